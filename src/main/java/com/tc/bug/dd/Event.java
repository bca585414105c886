/*
 * Runs one scripted event. init turns a flat table of command rows into a tree of Vector blocks,
 * endInit reads the trigger settings from prop, and run is then called every tick to test the
 * trigger and advance the tree. Each block keeps its type, status and cursor as strings in slots 0
 * to 2, followed by leaf rows or child blocks from slot 3. Sync blocks run all their rows each
 * tick, while step blocks run only the row at their cursor. Each executed leaf calls setEnd with
 * its stored path index, which walks the tree from the root, marks the leaf done and moves cursors
 * on.
 */
package com.tc.bug.dd;

import java.util.Vector;

public class Event
{
	static final short s_text = 96;
	static final short s_choose = 97;
	static final short s_setScene = 98;
	static final short s_over = 99;
	static final short s_set = 100;
	static final short s_wait = 101;
	static final short s_complete = 102;
	static final short s_ctrl = 103;
	static final short s_save = 104;
	static final short s_random = 105;
	static final short s_aside = 106;
	static final short s_payPoint = 107;
	static final short s_teach = 108;
	static final short s_reset = 109;
	static final short s_textArea = 110;
	static final short s_skip = 111;

	static final short e_camera = 1;
	static final short e_showLayer = 3;
	static final short e_addEff = 4;
	static final short e_removeEff = 5;
	static final short e_setBGM = 6;
	static final short e_shake = 7;
	static final short e_flash = 8;
	static final short e_mask = 9;
	
	static final short p_0 = 3;
	static final short p_1 = 4;
	static final short p_2 = 5;
	static final short p_3 = 6;
	static final short p_4 = 7;
	static final short p_5 = 8;
	static final short p_6 = 9;
	static final short p_7 = 10;
	static final short p_8 = 11;
	
	static final short n_appear = 64;
	static final short n_move = 66;
	static final short n_dir = 68;
	static final short n_status = 72;
	static final short n_stop = 75;
	static final short n_AI = 76;
	static final short n_modle = 77;
	static final short n_disappear = 78;
	
	static final short L_LEFT = 251;
	static final short L_RIGHT = 250;
	static final short L_SYNC = 249;
	static final short L_ENDSYNC = 248;
	static final short L_ELSE = 247;
	static final short L_IF = 255;
	static final short L_ENDIF = 254;
	static final short L_LOOP = 253;
	static final short L_ENDLOOP = 252;
	
	static final byte up = 0;
	static final byte right = 1;
	static final byte down = 2;
	static final byte left = 3;
	
	static final byte add = 9;
	static final byte reduce = 10;
	
    /**
     * Command codes that canSkip accepts while isSkiping is set; parseOrder ends such rows at once
     * without running them.
     */
    short[] skipOrder = {96,106,4,5,7,8,9,97,101,104,106,108,110} ;
	public static final int OCCUR_AREA = 0;
	public static final int OCCUR_SPRITE = 1;
	public static final int OCCUR_NULL = 2;
	public static final int OCCUR_NEXT_AREA = 3;
	public static final int OCCUR_EXPRESSION = 4;
	final static byte DT_0 = 0;
	final static byte DT_1 = 1;
	public static final int OCCUR_ERROR = -1;
	static final byte ORDER_READY = 0;
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;
	public String typeName;
	/**
	 * Index into Variable.scriptVar of this event's completion flag, or negative for none; run
	 * does nothing while that flag is nonzero.
	 */
	public int sVar;
	/**
	 * Raw properties read by endInit (slot 1 script variable id, slot 2 condition string, slot 3
	 * key flag) and then set to null.
	 */
	short[] prop;
	/**
	 * Path strings of all leaf rows, indexed by the short stored in each leaf's slot 1; setEnd
	 * turns a leaf back into its place in vRoot through this list.
	 */
	Vector path = new Vector();
	private Vector vRoot = new Vector();
	/**
	 * Area trigger values from setCondition; the first value is stored one lower than written.
	 */
	private int[] area;
	private int occurType;
	private int[] occurNpcs;
	private String expression;
	boolean eventIsAlive;
	boolean isOver = false;
	public boolean isKeyAlive;
	final static	int	BLOCK_SYNC = 0;
	final static	int	BLOCK_STEP = 1;
	/**
	 * Chooses the DT_1 or DT_0 tables in getExp, getBInt and getArray; any other value makes them
	 * return null, so it must be set before endInit.
	 */
	byte dataType;
	boolean inEventArea =true;
	/**
	 * State shared by all events: a map change recorded by toMap and applied when an event
	 * completes, plus the wait time and the skip flags.
	 */
	static boolean isChangeMap;
	static int mapID;
	static int posX;
	static int posY;
	static int dir;
	static boolean toChooseRank;
	static int waitTime;
	static boolean canSkip;
	static boolean isSkiping;
	/**
	 * True only while isSkiping is set and id appears in skipOrder.
	 */
	public boolean canSkip(int id)
	{
		if ( isSkiping)
			for (int i = 0; i < skipOrder.length; i++)
				if ( id == skipOrder[i] )
					return true;
		return false;
	}
	
	int getOrder(short order )
	{
        return order;
	}
	
	int getOrderLen(short order )
	{
        return order 	& 0xff;
	}
	
	String[] getExp ()
	{
		String[] exp = null;
		switch (dataType) {
		case DT_1:
			exp = Script.gExp;
    		break;
		case DT_0:
			exp = Script.exp;
		    break;
		}
		return exp;
	}
	
	int[] getBInt ()
	{
		int[] bInt = null;
		switch (dataType) {
		case DT_1:
			bInt = Script.gBInt;
    		break;
		case DT_0:
			bInt = Script.bInt;
		    break;
		}
		return bInt;
	}
	
	short[][] getArray ()
	{
		short[][] array = null;
		switch (dataType) {
		case DT_1:
			array = Script.gArray;
    		break;
		case DT_0:
			array = Script.array;
		    break;
		}
		return array;
	}
	
	int getInt( short id )
	{
		return Variable.getInt( id , getExp() , getBInt() );
	}
	
	boolean getBool( short id )
	{
		return Variable.getBool( id, getExp() );
	}
	
	String getString( short id )
	{
		return Variable.getString( id, getExp() );
	}
	
	short[] getArray( short id )
	{
		return Variable.getArray( id, getArray() );
	}
	
	/**
	 * The root is a step block (state 1) over all rows with an empty base path, so top-level paths
	 * read "|3", "|4" and so on.
	 */
	public void init( short[][] order )
	{
		vRoot = parseOrderGroup( order , 0, order.length, "" , 1);
	}
	
	/**
	 * Needs prop and dataType set first; setCondition runs after isKeyAlive is read because a
	 * sprite trigger clears it again.
	 */
	public void endInit()
	{
		sVar =getInt(prop[1]);
		isKeyAlive= getBool(prop[3]) ;
		setCondition(getString(prop[2]));
		prop=null;
	}
	
	
	public void run()
	{
		// Runs only while the event has no completion flag or the flag is still 0; once activated,
		// the tree advances on every call until it finishes.
		if(sVar<0||Variable.scriptVar[sVar]==0)
		{
			if(!eventIsAlive)
			{
				checkEventCondition();
			}
			if(eventIsAlive)
			{
				runOrder( vRoot );
				// The tree finishes either when s_complete sets isOver or when the root block
				// reaches ORDER_END.
				if(isOver||Variable.getIntValue((String)vRoot.elementAt(1))==ORDER_END)
				{
					{
						// Only an event whose flag is still 0 is reset for reuse; a completed
						// event keeps its tree and stays blocked by the gate above.
						if(sVar<0||Variable.scriptVar[sVar]==0)
						   initVector(vRoot);
						eventIsAlive=false;
						isOver = false;
						Script.isUserCtrl = true;
						canSkip =false;
						isSkiping =false;
					}
				}
			}
		}
	}
	/**
	 * Drops everything up to the first space, then splits on commas. For example, "x
	 * area,2,10,20,30" gives OCCUR_AREA with area {1,10,20,30}. With no space, indexOf gives -1
	 * and the whole string is used.
	 */
	private void setCondition (String _Cond) 
	{
		String Cond = _Cond.substring(_Cond.indexOf(' ')+1,_Cond.length());
		String[] param = Variable.splitString(Cond,",");
		String type = param[0];
		if(type.equals("area"))
		{
			occurType = OCCUR_AREA;
			area=new int[]{Variable.getIntValue(param[1])-1,Variable.getIntValue(param[2]),Variable.getIntValue(param[3]),Variable.getIntValue(param[4])};
		}
		else if(type.equals("nextArea"))
		{
			occurType = OCCUR_NEXT_AREA;
			area=new int[]{Variable.getIntValue(param[1])-1,Variable.getIntValue(param[2]),Variable.getIntValue(param[3]),Variable.getIntValue(param[4])};
		}
		else if(type.equals("sprite"))
		{
			occurNpcs = new int[param.length-1];
			for(int i=0;i<occurNpcs.length;i++)
			occurNpcs[i] = Variable.getIntValue(param[i+1]);
			occurType = OCCUR_SPRITE;
			isKeyAlive = false;
		}
		else if(type.equals("null"))
		{
			occurType = OCCUR_NULL;
		}
		else if(type.equals("expression"))
		{
			occurType = OCCUR_EXPRESSION;
			expression=param[1];
		}
		else
			occurType = OCCUR_ERROR;
	}
	/**
	 * Acts only while the user has control: a null trigger fires at once, and an expression
	 * trigger fires when Variable.conditionIsTrue accepts the stored text. No other trigger type
	 * sets eventIsAlive here.
	 */
	private void checkEventCondition()
	{
		if (Script.isUserCtrl) {
			switch (occurType) {
			case OCCUR_NULL:
				eventIsAlive = true;
				break;

			case OCCUR_EXPRESSION:
				if (Variable.conditionIsTrue(expression))
					eventIsAlive = true;
				break;
			}
		}
	}
	
	/**
	 * Each call appends a new entry, so the returned index is the position of this path in the
	 * list.
	 */
	short setPath( String path )
	{
		this.path.addElement(path);
		return (short) (this.path.size()-1);
	}
	/**
	 * Leaf layout: slot 0 is the status, slot 1 the path index, then the source row, so the
	 * command lands in slot 2 and the first parameter in slot 3.
	 */
	private void addElement(Vector v, short state, String path, short[] order) {
		short[] temp = new short[ order.length + 2 ];
		temp[0] = state;
		temp[1] = setPath( path );
		System.arraycopy( order, 0, temp, 2, order.length );
		v.addElement( temp );
	}
	/**
	 * Each element is named by the parent path plus its own slot number, since count starts at 3
	 * just like the first element slot. A child block starts with its opener row and ends with the
	 * matching closer. For rows [IF, a, ENDIF] at the root, slot 3 holds a block with IF as
	 * "|3|3", a as "|3|4" and ENDIF as "|3|5".
	 */
	private Vector parseOrderGroup(short[][] order, int curLine, int length,
			String path, int state) {
		int count = 3;
		Vector v = new Vector();
		v.addElement("" + state);
		v.addElement("" + ORDER_READY);    // 执行（进行）状态
		v.addElement("" + count);     // 当前指令行
		
		if (curLine > 0) {
//		直接走下一条指令
			String name = path + "|" + (count++);
			addElement(v, ORDER_READY, name,order[curLine - 1]);
		}

		for (int i = curLine; i < length; i++) {
			
			String name = path + "|" + (count++);
			int tempInt;
			int commond = getOrder(order[i][0]);
			switch (commond) {
			case L_SYNC:
				tempInt = getEndIndex(order, i, L_SYNC, L_ENDSYNC);
				v.addElement(parseOrderGroup(order, i + 1, tempInt + 1, name,
						BLOCK_SYNC));
				// The child took the rows up to and including the closer, so the loop resumes
				// after it.
				i = tempInt;
				break;
//				同步块
			case L_LEFT:
				tempInt = getEndIndex(order, i, L_LEFT, L_RIGHT);
				v.addElement(parseOrderGroup(order, i + 1, tempInt + 1, name,
						BLOCK_STEP));
				i = tempInt;
				break;
//				步骤块
			case L_LOOP:
				tempInt = getEndIndex(order, i, L_LOOP, L_ENDLOOP);
				v.addElement(parseOrderGroup(order, i + 1, tempInt + 1, name,
						BLOCK_STEP));
				i = tempInt;
				break;
//				　循环块
			case L_IF:
				tempInt = getEndIndex(order, i, L_IF, L_ENDIF);
				v.addElement(parseOrderGroup(order, i + 1, tempInt + 1, name,
						BLOCK_STEP));
				i = tempInt;
				break;
//				条件块
			default:
				addElement(v, ORDER_READY, name,order[i]);
			}

		}
		return v;
	}
	
	/**
	 * Scans only this block's own leaves; an else inside a child block is not found.
	 */
	private int getElseIndex ( Vector v )
	{
		for(int i=3; i<v.size(); i++)
		{
			Object obj = v.elementAt( i );
			if ( obj instanceof Vector )
				continue;
			if ( getCommand((short[])obj) == L_ELSE )
				return i;
		}
		return -1;
	}
	
	/**
	 * Starts on the opener, so the count is 1 after the first row, and returns the row where it
	 * drops back to 0. For IF, IF, ENDIF, ENDIF the counts are 1, 2, 1, 0, so it returns 3.
	 * Returns -1 if the rows run out first.
	 */
	private int getEndIndex(short[][] order, int curLine,short _orderBegin,short _orderEnd) {
		// 第一个begin直接在节点上
		int branchCount = 0;
		for (int i = curLine; i < order.length; i++) {
			int commond = getOrder(order[i][0]);
			if (commond == _orderBegin) {
				branchCount++;
				continue;
			} else if (commond == _orderEnd) {
				if (--branchCount == 0) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Marks one leaf done by its path index and updates the status and cursor of every block on
	 * the way down.
	 */
	public void setEnd ( int flagIdx )
	{
		String path = (String) this.path.elementAt(flagIdx);
		getOrderEnd(vRoot, path);
	}
	private short getOrderEnd(Vector vector, String path) {
		// 判断某条指令结束逻辑，退出条件
		int len = vector.size();
		if (len <= 0)
			return ORDER_END;
		// For path "|5|3", this finds the second '|' at 2, so curLine is 5 and the rest "|3" is
		// passed down to the child in slot 5.
		int commond = path.indexOf('|', 1);
		if (commond == -1)
			commond = path.length();
		int branch = Variable.getIntValue((String) vector.elementAt(0));// 类型(同步or步骤)
		int curLine = Variable.getIntValue(path.substring(1, commond));// 索引
		int tempInt=ORDER_END;
		switch (branch) {
		case BLOCK_SYNC:
			tempInt = ORDER_END;
			// 同步结束判定
			for (int i = 4; i < vector.size() - 1; i++) {
				Object obj = vector.elementAt(i);
				if (obj instanceof Vector) {
					Vector block = (Vector) obj;
					if (i == curLine) {
						String subName = path
								.substring(commond, path.length());
						if (getOrderEnd(block, subName) != ORDER_END) {
							tempInt = ORDER_READY;
						}
					} else if (Variable.getIntValue((String) block
							.elementAt(1)) != ORDER_END) {
						tempInt = ORDER_READY;
					}
				} else {
					short[] tmp = (short[]) obj;
					if (i == curLine)
						tmp[0] = ORDER_END;
					if (tmp[0] != ORDER_END)
						tempInt = ORDER_READY;
				}
			}
			vector.setElementAt("" + tempInt, 1);
			break;
		// Moves the cursor one step once the addressed element has ended; the block ends when that
		// element is the last slot, its closer.
		case BLOCK_STEP:
			
			// 步骤结束判定
			Object obj = vector.elementAt(curLine);
			String sCurLine ;
			if (obj instanceof Vector) {
				Vector block = (Vector) obj;
				String subName = path.substring(commond, path.length());
				if (getOrderEnd(block, subName) == ORDER_END) {
					sCurLine = ""
							+ (Variable.getIntValue((String) vector
									.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					if (curLine == vector.size() - 1) {
						tempInt = ORDER_END;
						vector.setElementAt("" + tempInt, 1);
					} else
						tempInt = ORDER_READY;
				}else{
					tempInt=ORDER_READY;
				}
				// 执行动作体结束
			} else {
				sCurLine = ""
						+ (Variable.getIntValue((String) vector.elementAt(2)) + 1);
				vector.setElementAt(sCurLine, 2);
				((short[]) vector.elementAt(curLine))[0] = ORDER_END;
				
				if (curLine == vector.size() - 1) {
					tempInt = ORDER_END;
					vector.setElementAt("" + tempInt, 1);
				} else
					tempInt = ORDER_READY;
				// 执行一个动作体
			}
			break;
		}
		return (short) tempInt;
	}
	
	/**
	 * A sync block runs all its middle elements each tick. A step block runs only the element at
	 * its cursor, and control rows may move the cursor and recurse in the same tick.
	 */
	private void runOrder(Vector vector) {
		// 执行指令
		if(vector.size()<=0 || Variable.getIntValue((String)vector.elementAt(1)) == ORDER_END )
//		  空块  或  本块已结束
		  return;
		int tempInt;
		int branch = Variable.getIntValue((String) vector.elementAt(0));
		int curLine;
		switch (branch) {
		case BLOCK_SYNC:
			for (tempInt = 4; tempInt < vector.size() - 1; tempInt++) {
				Object obj = vector.elementAt(tempInt);
				if (obj instanceof Vector) {
					Vector block = (Vector) obj;
					runOrder(block);
				} else
					parseOrder((short[])obj);
			}
			break;
		case BLOCK_STEP:
			curLine = Variable.getIntValue((String) vector.elementAt(2));// 正在执行的行
			Object obj = vector.elementAt(curLine);// 指定行
			String sCurLine ;
			if (obj instanceof Vector) {
				Vector block = (Vector) obj;
				runOrder(block);// 递归
			} else {
				short[] order = (short[]) obj;
				boolean isTrue;			
				int commond = getCommand(order);
				switch (commond) {
				// Reaching else from inside the taken branch jumps to the closer and ends the
				// block.
				case L_ELSE:
					curLine = vector.size() - 1;
					vector.setElementAt("" + curLine,2);
					setEnd(((short[]) vector.elementAt(curLine))[1]);
					break;
				// Openers do nothing themselves; the cursor steps past them and the next row runs
				// in the same tick.
				case L_SYNC:
				case L_LEFT:
					// 执行动作后跳过推进一步
					sCurLine = ""
							+ (Variable.getIntValue((String) vector
									.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					runOrder(vector);
					break;
				// A closer ends the block through setEnd, because it is the block's last slot.
				case L_RIGHT:
				case L_ENDIF:
				case L_ENDSYNC:
					sCurLine = ""
							+ (Variable.getIntValue((String) vector
									.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					setEnd(((short[]) obj)[1]);
					break;
				// order[3] is the id of the condition. If it is false, the cursor goes to the row
				// after else, or to the closer when there is no else.
				case L_IF:
					if (getBool(order[3])) {
						curLine++;
						vector.setElementAt("" + curLine,2);
						runOrder(vector);
					} else {					
						curLine = getElseIndex( vector );
						if(curLine==-1)
						{curLine=vector.size()-1;
						vector.setElementAt("" + curLine,2);
						setEnd(((short[]) vector.elementAt(curLine))[1]);
						}else{
						curLine++;
						vector.setElementAt("" + curLine,2);
						runOrder(vector);
						}
					}
					break;
				// While the condition holds, the whole block is reset (cursor back to 3, all
				// leaves ready) and row 4 runs; otherwise the block ends at its closer.
				case L_LOOP:
					// 运行到此指令后：重置此分枝XML，重新起始
					 isTrue = getBool(order[3]);
					if (isTrue) {
						initVector(vector);
						curLine++;
						vector.setElementAt("" + curLine,2);
						runOrder(vector);
					} else {
						curLine = vector.size() - 1;
						vector.setElementAt("" + curLine,2);
						setEnd(((short[]) vector.elementAt(curLine))[1]);
					}
					break;
				// Going back to the loop row makes the condition be checked again in the same
				// tick.
				case L_ENDLOOP:
					// 运行到此指令后：回到本分枝起始
					curLine = 3;
					vector.setElementAt("" + curLine,2);
					runOrder(vector);
					break;
				default:
					// 普通指令
					parseOrder((short[])obj);
				}
			}
			break;
		}
	}
	/**
	 * Slot 0, the block type, is kept; the status goes back to ORDER_READY, the cursor to the
	 * first element slot, and every leaf in all child blocks to 0.
	 */
	private void initVector(Vector v) {
		// 重置流程
		for (int i = 0; i < v.size(); i++) {
			Object obj = v.elementAt(i);
			switch (i) {
			case 0:
				break;
			case 1:
				v.setElementAt("0", 1);
				break;
			case 2:
				v.setElementAt("3", 2);
				break;
			default:
				if (obj instanceof Vector)
					initVector( ((Vector) obj));
				else
				{
					short[] order = (short[]) obj;
					order[0] = 0;
				}
			}
		}
	}
	private void parseOrder(short[] order) {
		// A leaf runs once per reset: slot 0 goes from 0 to 1 here and to ORDER_END through
		// setEnd, so later ticks pass over it.
		if (order[0] == 0) {
			// 脚本解析指令
			order[0] = 1;
			
			int level = -10000;
			String value;
			byte id;
			byte depth;
			int orderCode= getCommand(order);
			// Skippable commands are marked done without any effect.
			if(canSkip(orderCode))
			{
				setEnd(order[1]);
				return;
			}
			
			switch (orderCode) {
			case s_payPoint:
				int point = getInt(order[3]);
				if(Message.canSendAgian(point))
				{
					GCanvas.msg.toSendState(point);
					stopCurSprite();
				}
				break;
			// Clears the completion flag of the event at that index in Script.gEvents and rewinds
			// its tree so it can fire again.
			case s_reset:
				int index = getInt(order[3]);
				if(Script.gEvents[index].sVar>=0)
				Variable.scriptVar[Script.gEvents[index].sVar] = 0;
				Script.gEvents[index].initVector( Script.gEvents[index].vRoot );
				break;
			case s_set:
				String key = getString(order[3]);
				value = getString(order[4]);
				Variable.set(key, value);
				break;
			case s_wait:
				waitTime = getInt(order[3]);
				break;
			// Stores the result as a byte in this event's flag, which stops further runs if it is
			// nonzero. It then applies any pending map change and sets isOver, so run finishes the
			// event.
			case s_complete:
				int result = getInt(order[3]);
				if(this.sVar>=0)
				Variable.scriptVar[sVar]=(byte)result;
				if ( isChangeMap )
				{
					changeMap();
				}
				if(toChooseRank)
				{
					toChooseRank();
				}
				isOver = true;
				break;
			// When control is taken from the user, Rank.resetAllKey is also called.
			case s_ctrl:
				Script.isUserCtrl = getBool(order[3]);
				if(!Script.isUserCtrl)Rank.resetAllKey();
				break;
			// Turning skipping on or off always clears isSkiping.
			case s_skip:
				canSkip = getBool(order[3]);
				isSkiping = false;
				break;
			case e_addEff:
				id = (byte) getInt(order[3]);
				level = getInt(order[4]);
				int x = getInt(order[5]) + 8;
				int y = getInt(order[6]) - 8;
				int width = getInt(order[7]);
				id = (byte) getInt(order[8]);
				depth = (byte) getInt(order[9]);
				int center = getInt(order[10]);
				int backgroundAlpha = getInt(order[11]);
				if (width == 0)
					width = 52;
				break;
			case e_removeEff:
				level = getInt(order[3]);
				Effect.removeEffect(level);
				break;
			case e_shake:
				Engine.shakeTime = getInt(order[3]);
				break;
			case e_flash:
				int frame = getInt(order[3]);
				int colorIndex = getInt(order[4]);
				Engine.setScreenFlash( frame, colorIndex );
				break;
			case n_status:
				id = (byte) getInt(order[3]);
				byte id2 = (byte) getInt(order[4]);
				break;
			case n_AI:
				id = (byte) getInt(order[3]);
				break;
			case e_camera:
				break;
			case e_showLayer:
				// 显示/隐藏地图层
				short[] array = getArray( order[3] );
				// All layers are hidden first. Only the ids in the array that match a layer index
				// are shown again, so out-of-range ids are ignored and a null array leaves every
				// layer hidden.
				for (int i = 0; i < Engine.layer.length; i++)
					Engine.layer[i] = false;
				if (array != null)
					for (int i = 0; i < array.length; i++) {
						for (int j = 0; j < Engine.layer.length; j++) {
							if (array[i] == j) {
								Engine.layer[j] = true;
								break;
							}
						}
					}

				break;
			case e_mask:
				break;
			case n_stop:
				break;
				
			default:
				break;
			}
			// Every command ends in the same call, so in a step block the next row runs on the
			// next tick; s_wait only stores waitTime here.
			setEnd(order[1]);// 设置完成标志，准备下一步
		}
	}

	public static void stopCurSprite()
   {
   }
	
	/**
	 * Only records the target and raises isChangeMap; the change is made when an event reaches
	 * s_complete.
	 */
	public static void toMap( int id, int x, int y, int dir )
	{
		mapID=id;
		posX=x;
		posY=y;
		Event.dir =dir;
		isChangeMap=true;
	}
	
	public static void changeMap()
	{
	}
	
	public static void toChooseRank()
	{
	}

	/**
	 * The source row's command sits in slot 2 of the leaf array.
	 */
	private int getCommand( short[] script )
	{
		return getOrder( script[2] );
	}

	/**
	 * Advances the tree once without the trigger or flag checks of run, and reports whether the
	 * root block has ended.
	 */
	public boolean runInitEvent() 
	{
		runOrder( vRoot );
		return Variable.getIntValue((String)vRoot.elementAt(1))==ORDER_END;
	}
}
