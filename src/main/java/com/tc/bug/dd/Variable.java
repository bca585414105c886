/*
 * Evaluates a small text scripting language over shared static state: integer variables (the
 * scalar temp and the byte array behind event[n]), arithmetic expressions, boolean conditions and
 * strings with {int x} placeholders. The packed short parameters read by getInt, getBool,
 * getString and getArray either hold literals or index expression strings, which are handed to
 * getIntValue, conditionIsTrue and parseStr. Both expression evaluators recurse by splitting at
 * the last lowest-precedence operator outside parentheses, after stripping prefix marks and one
 * pair of outer parentheses. The isNot and minus fields carry that prefix result out of the
 * stripping helpers, so each caller copies them before recursing. Integer.MAX_VALUE is returned
 * where a name or type cannot be resolved.
 */
package com.tc.bug.dd;

import java.util.Vector;

public final class Variable {

	/**
	 * Type codes held in the top three bits of a packed short parameter; see getParamType.
	 */
	private static final short T_INT_B  = 4;
	private static final short T_INT_M  = 6;
	private static final short T_BOOL   = 7;
	private static final short T_IEXP   = 0;
	private static final short T_BEXP   = 1;	
	private static final short T_STR    = 2;
	private static final short T_ARRAY  = 3;	
	private static final short T_INT    = 5;
	
    /**
     * Number of event[n] slots, so valid indices run from 0 to 99.
     */
    static final int SCRIPTVARMAX = 100;

	/**
	 * Scalar variable read and written under the name temp.
	 */
	static int temp;	
	/**
	 * Backing store for event[n]; writes keep only the low byte of the value, so 300 is stored as
	 * 44.
	 */
	static byte [] scriptVar = new byte[SCRIPTVARMAX];
	
	/**
	 * Only the exact text true, after trimming, yields true; any other text, including TRUE or 1,
	 * yields false.
	 */
	static boolean getBoolValue(String param) {
		param = param.trim();
		if (param.equals("true")) 
			return true;
		else if (param.equals("false")) 
			return false;
		return false;
	}
	
	static String getStrValue(String param) {
		param = param.trim();
		return "!!!error string!!!";
	}
	
	/**
	 * Resolves a literal, temp or name[index] to an int and does no arithmetic, so text with
	 * operators must go through arithValue. An unknown name prints a message and returns
	 * Integer.MAX_VALUE.
	 */
	static int getIntValue(String params)
	{
		int result = 0;
		String param = params.trim();
		try
		{		
			result = Integer.parseInt(param);
		}
		catch (NumberFormatException e)
		{			
			//not int, a variable or array
			String[] paramTemp;
			paramTemp = checkArray(param);
			if (paramTemp != null)
			{
				result = getArrayValue(paramTemp);
			}
			else if (param.equals("temp"))
			{
				result = temp;					
			}
			else
			{
				result = Integer.MAX_VALUE;
				System.out.println("get int value error !!!     " + params);
			}
		}
		return result;
	}
	
	/**
	 * Assigns the arithmetic value of value to temp or to an event[n] slot; the expression is
	 * evaluated even when the name is neither, and then nothing is stored.
	 */
	static void set(String params, String value)
	{
		String [] arrayItem = checkArray(params);
		int val = arithValue(value);
		if (arrayItem != null)
		{
			setArrayValue(arrayItem, val);
		}
		else if (params.equals("temp"))
		{
			temp = arithValue(value);			
		}
	}	
	
	/**
	 * The index is resolved with getIntValue, so it may be a literal, temp or another array
	 * element but not an expression. event reads a stored byte; point maps Message.canSendAgian to
	 * 1 or 0.
	 */
	private static int getArrayValue(String[] paramTemp)
	{
		int result = 1;
		String arrayItem = paramTemp[0];
		int params = getIntValue(paramTemp[1]);
		
		if (arrayItem.equals("event"))
			result = scriptVar[params];
		else if (arrayItem.equals("point")) {
			if (Message.canSendAgian(params))
				result = 1;
			else
				result = 0;
		}
		else {
			arrayItem.equals("turn");
			System.out.println ("get array value error !!!   " + arrayItem );
			result = Integer.MAX_VALUE;
		}
		return result;
	}
	
	/**
	 * Only event is writable; an index outside 0 to 99 throws ArrayIndexOutOfBoundsException.
	 */
	private static void setArrayValue(String[] paramTemp, int value)
	{
		String arrayItem = paramTemp[0];
		int params = getIntValue(paramTemp[1]);
		
		if (arrayItem.equals("event"))
			scriptVar[params] = (byte)value;
		else
			System.out.println ("set array value error !!!    " + arrayItem);
	}
	
	/**
	 * Splits src at each occurrence of key, trimming the pieces and dropping empty ones; for
	 * example a, b,,c split on a comma gives a, b and c.
	 */
	static String[] splitString(String src, String key)
	{
		Vector vt = new Vector();
		
		String part;		
		int w = 0;
		boolean end = false;		

		while (!end) {
			int pos = src.indexOf(key, w);
			if (pos == -1)
			{
				end = true;
				pos = src.length();
			}
			
			int endPos = pos;
			// A text with \r\n line endings split on \n leaves the \r out of each piece.
			if (pos > 0 && src.charAt(pos - 1) == '\r')
				endPos = pos - 1;
			
			part  = src.substring(w,endPos).trim();
			if (!part.equals("")) 
				vt.addElement(part);
			w = pos + 1;
		}
		
		String[] result = new String[vt.size()];
		
		vt.copyInto(result);		
		return result;
	}

	/**
	 * Splits name[index] into name and index, e.g. event[3] gives event and 3, and returns null
	 * when there is no [. A [ with no ] anywhere in the text throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String[] checkArray(String paramName)
	{
		String[] result = null;
		int pos = paramName.indexOf("[");
		if (pos == -1)
		{
			result = null;
		}
		else
		{
			result = new String[2];
			result[0] = paramName.substring(0, pos);
			result[1] = paramName.substring(pos + 1, 
											paramName.indexOf("]"));
		}	
		return result;
	}	
	
	/**
	 * Copies text outside braces and replaces each {int x} with getIntValue(x) and each {str x}
	 * with getStrValue(x); e.g. HP {int temp} with temp at 5 gives HP 5. A placeholder whose first
	 * word is neither int nor str produces nothing.
	 */
	private static String parseStr(String paramName)
	{
		StringBuffer buff = new StringBuffer();
		boolean isTxt    = true;
		StringBuffer varName = new StringBuffer();
		char c;
		for (int i = 0; i < paramName.length(); i++)
		{
			c = paramName.charAt(i);
			if (c == '{')
			{
				isTxt = false;
			}
			else if (c == '}')
			{
				isTxt = true;
				String[] s = splitString(varName.toString(), " ");
				if (s[0].equals("int"))
					buff.append(getIntValue(s[1]));
				if (s[0].equals("str"))
					buff.append(getStrValue(s[1]));
				varName = new StringBuffer();
			}
			else
			{
				if (isTxt)
				{
					buff.append(c);
				}
				else
				{
					varName.append(c);
				}
			}
		}
		return buff.toString();
	}
	
	//for 'bool'
	
	private static boolean isNot = false;	
	
	/**
	 * Returns the last @ (or) at parenthesis depth 0, else the last & (and), else -1; splitting
	 * there makes & bind tighter than @ and groups left to right. Position 0 is never chosen.
	 */
	private static int  getFlagIndex(String string) {
		int level = 0;
		int tempChar;
		int and = -1, or = -1;
		for (int i=0;i<string.length();i++) {
			tempChar = string.charAt(i);
			if (tempChar =='(')
				level ++;
			else if (tempChar == ')' )
				level --;
			if ( i >0 && level == 0 && tempChar == '&')
				and = i;
			else if ( i >0 && level == 0 && tempChar == '@')
				or = i;
		}
		return or != -1 ? or : and;
	}
	
	/**
	 * Evaluates one comparison a>b, a<b, a=b or a~b (not equal) on arithmetic values, split at the
	 * last comparison character, e.g. temp>3 compares arithValue of temp with 3.
	 */
	private static boolean getCompValue(String string)// if couldn't find '&' '@' . a simple expression
	{
		boolean result = false;
		int flagIndex = -1;
		int tempChar;
		for (int i=0;i<string.length();i++) {
			tempChar = string.charAt(i);
			if (tempChar == '>'||tempChar == '<'||tempChar == '='||tempChar == '~' )
				flagIndex = i;
		}
		if (flagIndex == -1)// if do not find compare flag
		{
			boolean notIsExist = false;
			// Any ! in the text causes its first character to be dropped before the literal is
			// read, so !true gives false and !false gives true.
			if (string.indexOf('!') != -1)
				notIsExist = true;
			else
				notIsExist = false;
			if (notIsExist)//if '!' exist
			{
				if ( getBoolValue(string.substring(1 ,string.length())))//all double '!' is true
					result = false;
				else 
					result = true;
			}
			else 
				result	= getBoolValue(string);
		}
		else 
		{
			String stringTemp1 = string.substring(0, flagIndex );
			String stringTemp2 = string.substring(flagIndex+1,string.length());
			switch (string.charAt(flagIndex))
			{
			case '>':// >
				if (arithValue( stringTemp1)> arithValue( stringTemp2 ) )
					result = true;
				else
					result = false;
				break;
			case '<':
				if (arithValue( stringTemp1) < arithValue( stringTemp2)  )
					result = true;
				else
					result = false;
				break;
			case '=':
				if (arithValue( stringTemp1) == arithValue( stringTemp2)  )
					result = true;
				else
					result = false;
				break;
			case '~':
				if (arithValue( stringTemp1) != arithValue( stringTemp2)  )
					result = true;
				else
					result = false;
				break;
			}  
		}
		return result;
	}
	
	/**
	 * Strips leading ! marks and one pair of outer parentheses when they enclose the whole rest,
	 * setting isNot to whether the ! count is odd. Text with no ( after the marks, or whose first
	 * group closes early as in (a)&(b), is returned unchanged with isNot false. For an odd count
	 * the parentheses are kept so the caller recurses, e.g. !(temp>1) becomes (temp>1). Empty text
	 * throws StringIndexOutOfBoundsException.
	 */
	private static String getSubString(String string,int star, int end)
	{
		String tempString = string.substring(star,end);
		int level   = 0;
		isNot       = false;
		int flagStar = 0;
		int tempChar;
		for (int i=0;i<tempString.length();i++) 
		{
			if (tempString.charAt(i) == '!' && i == flagStar)
				flagStar++;
			else 
				break;
		}
		if (tempString.charAt(flagStar) == '(')
		{
			level ++;
		}
		else 
			return tempString;
		for ( int i =flagStar+ 1 ;i < tempString.length();i++)
		{
			tempChar = tempString.charAt(i);
			if (tempChar == '(')
				level ++;
			else if (tempChar == ')')
				level --;
			if ( level== 0 && i < tempString.length()- 1)
				return tempString;
		}
		
		isNot = (flagStar %2 != 0);
		
		if (isNot)
			tempString = tempString.substring(flagStar,tempString.length());
		else 
			tempString = tempString.substring(flagStar+1,tempString.length()-1);
		return tempString;	
	}

		
	static boolean conditionIsTrue(String string) 
	{
		boolean result = false;
		int operator ;
		String allSub = string;
		allSub = getSubString(allSub , 0 , allSub.length());
		// Copied at once because the recursive calls below overwrite the shared isNot field.
		boolean isTmpNot = isNot;
		operator = getFlagIndex(allSub );
		if (operator == -1)// if not find operator '&' , '@'
		{
			boolean isExpression = false;//final decide isN't operator exists
			int tempChar;
			for (int i=0;i<allSub.length();i++) {
				tempChar = allSub.charAt(i);
				if ( tempChar =='&'||tempChar == '@'||tempChar == '(' )
				{
					isExpression = true;
					break;
				}
			}
			// A ( left here comes from a negated group kept in parentheses, so the group is
			// evaluated again and the result inverted.
			if (isExpression) //if an operator or bracket is still inside
			{ 
				if (isTmpNot)
				{ 
					if (conditionIsTrue(allSub))
						result = false;
					else 
						result = true;
				}
				else 
					result = conditionIsTrue(allSub);
			}
			else 
			{
				if (isTmpNot)// if exist '!'  must recursively judge is exist double operator or double brackets
				{ 
					if (getCompValue(allSub))// if is true , return false
						result = false;
					else 
						result = true;	
				}
				else 
					result = getCompValue(allSub);

			}
		}
		else//find operator '&' or '@' , to recursive this function 
		{
			// Both halves are always evaluated before combining, e.g. temp>1&event[2]=1@false
			// splits at @ into temp>1&event[2]=1 and false.
			boolean firstHalf = conditionIsTrue(allSub.substring(0,operator )); 
			int flag = allSub.charAt(operator);
			boolean secondHalf = conditionIsTrue(allSub.substring(operator+1,allSub.length() ));
			switch (flag)
			{
			case '&':
				if (firstHalf && secondHalf)
					result = true;
				else
					result = false;
				break;
			case '@':
				if (firstHalf||secondHalf )
					result = true;
				else
					result = false;
				break;
			}
		}
		return result;
	} // end bool
	////////////////////////////////////////////////////////////////////////////////////////////
	//for number
	private static	boolean minus = false;

	/**
	 * Arithmetic counterpart of getSubString: each leading ^ toggles minus, so ^^x is positive.
	 * With no ( after the marks they are dropped only when no top-level operator remains, so ^5+3
	 * stays whole and later evaluates as -5 plus 3, giving -2.
	 */
	private static String getSubString_Var(String string,int star, int end)
	{
		String tempString = string.substring(star,end);
		int level   = 0;
		int flagStarTemp = 0;
		int tempChar;
		minus = false;
		for (int i=0;i<tempString.length();i++)
		{
			if (tempString.charAt(i) == '^' && i == flagStarTemp)
			{
				flagStarTemp ++;
				minus = !minus;
			}
			else 
				break;
		}
		if (tempString.charAt(flagStarTemp) == '(')
			level ++ ;
		else 
		{
			if (flagStarTemp > 0 && getFlag4Index(tempString) == -1)
				tempString = tempString.substring(flagStarTemp,tempString.length());
			return tempString;
		}
		for ( int i =flagStarTemp+ 1 ;i < tempString.length();i++)
		{
			tempChar = tempString.charAt(i);
			if (tempChar == '(')
				level ++;
			else if (tempChar == ')')
				level --;
			if ( level== 0 && i < tempString.length()- 1)
				return tempString;
		}
		if (minus)
			tempString = tempString.substring(flagStarTemp,tempString.length());
		else 
			tempString = tempString.substring(flagStarTemp+1,tempString.length()- 1);
		return tempString;	
		
	}
		
	/**
	 * Returns the last top-level + or -, else the last top-level *, / or %, else -1, giving + and
	 * - lower precedence and left-to-right grouping: 2-3-4 splits at the second - into (2-3)-4 =
	 * -5. A leading - leaves an empty left side that throws, so negative values are written with
	 * ^.
	 */
	private static int getFlag4Index(String string)
	{
		int level = 0;
		int tempChar;
		int add = -1, mul = -1;
		for (int i = 0; i < string.length() ; i ++)
		{
			tempChar = string.charAt(i);
			if (tempChar =='(')
				level ++;
			else if (tempChar == ')')
				level --;
			if ( level == 0 && ( tempChar == '+'||tempChar == '-' ) )
				add = i;
			else if ( level == 0 && 
			 ( tempChar == '*'||tempChar == '/'||tempChar == '%' )
		     )
				mul = i;
		}
		return add != -1 ? add : mul;
	}
	
	/**
	 * Evaluates an integer expression, e.g. 2*(3+4): the top-level * splits it into 2 and (3+4),
	 * whose parentheses are stripped on recursion, giving 14. Division and remainder truncate
	 * toward zero and throw ArithmeticException on a zero divisor. Brackets are not grouping here,
	 * so array indices must not contain operators.
	 */
	private static int arithValue(String string)
	{
		
		int operator;
		int result = 0;
		String allSub = string;
		allSub = getSubString_Var(allSub , 0 ,allSub.length() );
		// Copied at once because the recursive calls below overwrite the shared minus field.
		boolean isTmpminus = minus;
		operator = getFlag4Index(allSub );
		if (operator == -1)
		{
			boolean isExpression = false;
			int tempChar;
			for (int i=0;i<allSub.length();i++) {
				tempChar = allSub.charAt(i);
				if ( tempChar =='+'||tempChar == '-'||tempChar == '*'||
					 tempChar =='/'||tempChar == '%'||tempChar == '^'||
					 tempChar =='(' )
				{
					isExpression = true;
					break;
				}
			}
			// A remaining ( or ^ needs another pass; e.g. ^(3+4) arrives here as (3+4) and yields
			// -7.
			if (isExpression) 
			{ 
				if (isTmpminus)
					result = -arithValue(allSub);
				else 
					result = arithValue(allSub);
			}
			else 
			{
				if (isTmpminus)
					result = -getIntValue(allSub );
				else 
					result = getIntValue(  allSub);
			}
		}
		else// get operator
		{ 
			int firstHalf = arithValue(allSub.substring(0,operator ));
			int flag = allSub.charAt(operator);
			int secondHalf = arithValue(allSub.substring(operator+1,allSub.length()));
			switch (flag)
			{
			case '+':
				result =   firstHalf + secondHalf;
				break;
			case '-':
				result =   firstHalf - secondHalf;
				break;
			case '*':
				result =   firstHalf * secondHalf;
				break;
			case '/':
				result =   firstHalf / secondHalf;
				break;
			case '%':
				result =   firstHalf % secondHalf;
				break;
			}		
		}
		return result;
	}///* end var */////////	
	
	/**
	 * Top three bits of the 16-bit value; types 4 to 7 make the short negative, but masking the
	 * sign-extended shift recovers the type, e.g. -16377 gives 6.
	 */
	private static int getParamType(short value) {
		return value >> 13 & ((1 << 3) - 1);
	}
	
	/**
	 * Low 13 bits, range 0 to 8191; -16377 gives 7, so getInt returns -7 for it as T_INT_M.
	 */
	private static int getParamValue(short value) {
		return value & ((1 << 13) - 1);
	}
	
	/**
	 * T_IEXP indexes t_exp and resolves that text with getIntValue, not arithValue; T_INT_B
	 * indexes t_b_Int; T_INT is the literal and T_INT_M its negation. Any other type yields
	 * Integer.MAX_VALUE.
	 */
	static int getInt(short value, String[] t_exp, int[] t_b_Int) {
		int type = getParamType(value);
		int v = getParamValue(value);
		switch (type) {
		case T_IEXP:
			v = getIntValue(t_exp[v]);
			break;
		case T_INT_B:
			v = t_b_Int[v];
			break;
		case T_INT:
			break;
		case T_INT_M:
			v = -v;
			break;
		default:
			v = Integer.MAX_VALUE;
		}
		return v;
	}
	
	/**
	 * Decodes only the literal forms; table types here also yield Integer.MAX_VALUE.
	 */
	static int getInt(short value) {
		int type = getParamType(value);
		int v = getParamValue(value);
		switch (type) {
		case T_INT:
			break;
		case T_INT_M:
			v = -v;
			break;
		default:
			v = Integer.MAX_VALUE;
		}
		return v;
	}

	/**
	 * For T_BOOL a value of 0 means true and anything else false; T_BEXP evaluates t_exp[v] as a
	 * condition; other types give false.
	 */
	static boolean getBool(short value, String[] t_exp) {
		int type = getParamType(value);
		int v = getParamValue(value);
		switch (type) {
		case T_BOOL:
			return v == 0 ? true : false;
		case T_BEXP:
			return conditionIsTrue(t_exp[v]);
		default:
			return false;
		}
	}
	
	/**
	 * 8191, all value bits set, returns the text null rather than a null reference; the type bits
	 * are not checked.
	 */
	static String getString(short value, String[] t_exp) {
		int v = getParamValue(value);
		if (v == 8191)
			return "null";
		else
			return parseStr(t_exp[v]);
	}
	
	/**
	 * 8191 returns a null reference; otherwise the same array object held in t_array is returned.
	 */
	static short[] getArray(short value, short[][] t_array) {
		int v = getParamValue(value);
		if (v == 8191)
			return null;
		else
			return t_array[v];
	}

	
	
}
