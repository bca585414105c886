/*
 * Loads per-level and global event scripts from asset streams into static tables and steps them
 * once per tick. loadScript and loadGlobalScript both parse through loadScriptDat into the tmp*
 * staging fields, copy the results into the rank fields (eventIndex, exp, bInt, array, events) or
 * the global ones (gEvents, gEventIndex, gExp, gBInt, gArray), then call freeTemp, so one loader
 * must finish before the other starts. runScript then runs rank or global events, with curEvent
 * and curGEvent letting one live event hold the tick. loadTxt separately reads a whole asset as
 * UTF-8 text.
 */
package com.tc.bug.dd;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Script {

	static int[] bInt;
	static String exp[];
	static short[][] array;
	static Event[] events;
	

	static byte[] curBattleEvent;
	/**
	 * Positions in events of the type 1 and type 3 events, in file order; runRankScript walks only
	 * these.
	 */
	static byte[] eventIndex;
	/**
	 * Positions of type 2 events, written directly by loadScriptDat rather than staged, so the
	 * last load that found such events sets it and freeTemp leaves it alone.
	 */
	static byte[] bEventIndex;
	static byte[] gEventIndex;

	/**
	 * Position of the type 0 event in events, or -1 when the rank script has none; if several
	 * exist, the last one read wins.
	 */
	static int initEventIndex = -1;
	static boolean isUserCtrl = true;		// true == 受用户操作, false == 不受用户操作

	/**
	 * Position within eventIndex (not within events) of the first live rank event found on the
	 * last rank pass, or -1 when none was live.
	 */
	static int curEvent = -1;
	
	static Event[] gEvents;
	static int[] gBInt;
	static String[] gExp;
	static short[][] gArray;
	
	/**
	 * Drops rank events and staging arrays; global events and tables stay loaded.
	 */
	public static void free() {
		freeTemp();
		eventIndex = null;
		events = null;
	}
	
	public static void initScriptVar() {
		for (int i = 0; i < Variable.scriptVar.length; i++) {
			Variable.scriptVar[i] = 0;
		}
	}

	/**
	 * 运行脚本事件
	 */	
	public static void runScript() {
		// While Event.waitTime is positive, the tick only counts it down, so no event runs until
		// it reaches zero.
		if (Event.waitTime > 0) {
			Event.waitTime--;
		} // wait for some time
		else {
			// A global event that was live on the last global pass keeps curGEvent set and blocks
			// the rank pass; the global pass runs whenever curEvent is -1, including when the rank
			// pass was skipped, because curEvent keeps its old -1.
			if (curGEvent == -1) runRankScript();
			if (curEvent == -1) runGlobalScript();
		}
	}

	/**
	 * Same role as curEvent, but as a position within gEventIndex.
	 */
	static int curGEvent = -1;
	
	/**
	 * Finds the first live event in eventIndex order; if one is live, only it runs, otherwise
	 * run() is called on each indexed event in order.
	 */
	private static void runRankScript() {
		curEvent = -1;
		for (int i = 0; i < eventIndex.length; i++) {
			if (events[eventIndex[i]].eventIsAlive) {
				curEvent = i;
				break;
			}
		}

		if (curEvent == -1) {
			for (int i = 0; i < eventIndex.length; i++)
				events[eventIndex[i]].run();
		} else {
			events[eventIndex[curEvent]].run();
		}
	}
	
	/**
	 * Returns at once when no global events were loaded, leaving curGEvent unchanged.
	 */
	private static void runGlobalScript() {
		if (gEvents == null) return;

		curGEvent = -1;
		for (int i = 0; i < gEventIndex.length; i++) {
			if (gEvents[gEventIndex[i]].eventIsAlive) {
				curGEvent = i;
				break;
			}
		}

		if (curGEvent == -1) {
			for (int i = 0; i < gEventIndex.length; i++)
				gEvents[gEventIndex[i]].run();
		} else {
			gEvents[gEventIndex[curGEvent]].run();
		}
	}
	
	/**
	 * 运行初始化脚本事件
	 */
	public static boolean runInitEvent() {
		// With no type 0 event, the init phase counts as done at once; otherwise the result comes
		// from that event.
		return (initEventIndex == -1) ? true : events[initEventIndex].runInitEvent();
	}
	
	/**
	 * Each resData row starts with a type code followed by ids; the ids become decimal strings,
	 * e.g. row {77, 3, 12} gives {"3", "12"} for Tools.loadImages(0, ...); rows with any other
	 * code are ignored.
	 */
	public static void loadRes() {
		for (int i = 0; i < resData.length; i++) {
			int len = resData[i].length - 1;
			String[] temp = new String[len];
			for (int j = 0; j < len; j++) temp[j] = "" + resData[i][j + 1];

			switch(resData[i][0]) {
			case 77:	// 图片资源
				Tools.loadImages(0, temp);
				break;
			}
		}
	}

	static short[][] resData;
	
	/**
	 * 加载脚本事件
	 */
	public static void loadScript(int gameRank) throws Exception {
		// Resets rank state first, so a failed lookup leaves eventIndex null and no init event.
		isUserCtrl = true;
		eventIndex = null;
		initEventIndex = -1;

		DataInputStream dis = Tools.openFile("bin/sharedassets6.assets");
		// Positions dis at the section named by the level number as text; -1 means no such
		// section, and resData and events from the previous level stay as they were.
		int fileLen = Data.searchFile(dis, "" + gameRank);
		if (fileLen == -1) {
			Tools.close(dis);
			return;
		}


		
		// Resource table: a byte row count, then per row a byte length and that many shorts, read
		// before the script data.
		byte resLen = dis.readByte();
		resData = new short[resLen][];
		for (int i = 0; i < resLen; i++) {
			byte tmpLen = dis.readByte();
			resData[i] = new short[tmpLen];
			for (int j = 0; j < tmpLen; j++) {
				resData[i][j] = dis.readShort();
			}
		}



		// Rank scripts always carry all three sections; tmpIndex stays null when no type 1 or type
		// 3 event exists.
		loadScriptDat(dis, true, true, true);
		eventIndex = tmpIndex;
		exp = tmpExp;
		bInt = tmpBInt;
		array = tmpArray;

		events = tmpEvent;
		// dataType 0 marks rank events (loadGlobalScript uses 1); endInit runs only after every
		// event has been parsed.
		for (int i = 0; i < events.length; i++) {
			events[i].dataType = 0;
			events[i].endInit();
		}

		dis.close();
		freeTemp();
	}
	
	/**
	 * 加载全局脚本事件
	 */
	public static void loadGlobalScript() throws Exception {
		// A null stream means no global script; earlier global state is kept.
		DataInputStream dis = Tools.openFile("bin/sharedassets5.assets");
		if (dis == null) {
			return ;
		}

		boolean hasProp, hasDat, hasEvent;
		// Three header bytes switch the optional sections on; only the value 1 counts as present.
		hasProp = (dis.readByte() == 1) ? true : false;
		hasDat = (dis.readByte() == 1) ? true : false;
		hasEvent = (dis.readByte() == 1) ? true : false;

		loadScriptDat(dis, hasProp, hasDat, hasEvent);
		gExp = tmpExp;
		gBInt = tmpBInt;
		gArray = tmpArray;

		if (hasProp) Engine.initGame(tmpDat1);
		if (hasDat) {
			int len = tmpDat2.length;
			String[] names = new String[len];
			short[] levels = new short[len];
			for (int i = 0; i < len; i++) {
				// Each tmpDat2 row resolves its first entry as a string and its second as an int
				// against the global tables just loaded.
				names[i] = Variable.getString(tmpDat2[i][0], gExp);
				levels[i] = (short) Variable.getInt(tmpDat2[i][1], gExp, gBInt);
			}
		}
		if (hasEvent) {
			gEvents = tmpEvent;
			for (int i = 0; i < gEvents.length; i++) {
				gEvents[i].dataType = 1;
				gEvents[i].endInit();
			} 
			gEventIndex = tmpIndex;
		}
		
		dis.close();
		freeTemp();
	}

	// ---------------------------------------------------
	static short[] tmpDat1;
	static short[][] tmpDat2;
	static Event[] tmpEvent;
	static byte[] tmpIndex;
	static String[] tmpExp;
	static int[] tmpBInt;
	static short[][] tmpArray;
	/**
	 * Clears the staging fields once their arrays have been copied out; bEventIndex and
	 * initEventIndex are not staged and survive.
	 */
	private static void freeTemp() {
		tmpDat1 = null;
		tmpDat2 = null;
		tmpEvent = null;
		tmpIndex = null;

		tmpExp = null;
		tmpBInt = null;
		tmpArray = null;
	}

	/**
	 * Reads sections in a fixed order: optional short table, optional table of short rows,
	 * optional events, then always strings, ints and short rows. Every count and length is a
	 * signed short, so values must stay within 0..32767; a negative one makes array creation
	 * throw.
	 */
	private static void loadScriptDat(DataInputStream dis, boolean hasDat1, boolean hasDat2, boolean hasEvent) throws Exception {
		int len;
		if (hasDat1) {
			len = dis.readShort();
			tmpDat1 = new short[len];
			for (int i = 0; i < len; i++) tmpDat1[i] = dis.readShort();
		}

		if (hasDat2) {
			len = dis.readShort();
			tmpDat2 = new short[len][];
			for (int i = 0; i < tmpDat2.length; i++) {
				len = dis.readShort();
				tmpDat2[i] = new short[len];
				for (int j = 0; j < tmpDat2[i].length; j++) tmpDat2[i][j] = dis.readShort();
			}
		}

		if (hasEvent) {
			len = dis.readShort();		// event 数量

			Vector v = new Vector();
			Vector vBattle = new Vector();
			tmpEvent = new Event[len];

			for (int i = 0; i < len; i++) {
				tmpEvent[i] = new Event();
				// Each event: a prop count and shorts, then an order count with length-prefixed
				// short rows handed to init.
				int tLen = dis.readShort();
				tmpEvent[i].prop = new short[tLen];
				for (int j = 0; j < tLen; j++)
					tmpEvent[i].prop[j] = dis.readShort();

				int orderLen = dis.readShort();		// order组数
				short[][] orders = new short[orderLen][];
				for (int j = 0; j < orderLen; j++) {
					int pLen = dis.readShort();
					orders[j] = new short[pLen];
					for (int k = 0; k < pLen; k++)
						orders[j][k] = dis.readShort();
				}
				tmpEvent[i].init(orders);

				// The type is evaluated after init; types outside 0–3 stay in tmpEvent but are
				// listed in no index.
				switch (tmpEvent[i].getInt(tmpEvent[i].prop[0])) {
				case 0:		// 初始化事件
					initEventIndex = i;
					break;
				case 1:
				case 3:
					v.addElement("" + i);
					break;
				case 2:		// 战斗事件
					vBattle.addElement("" + i);
					break;
				}
			}

			// Positions are kept as strings and parsed back with Byte.parseByte, so a position
			// above 127 throws NumberFormatException.
			if (!v.isEmpty()) {
				tmpIndex = new byte[v.size()];
				for (int i = 0; i < tmpIndex.length; i++) {
					tmpIndex[i] = Byte.parseByte(v.elementAt(i).toString());
				}
			}
			if (!vBattle.isEmpty()) {
				bEventIndex = new byte[vBattle.size()];
				for (int i = 0; i < bEventIndex.length; i++) {
					bEventIndex[i] = Byte.parseByte(vBattle.elementAt(i).toString());
				}
			}
		}

		// 字符串
		len = dis.readShort();
		tmpExp = new String[len];
		for (int i = 0; i < len; i++) {
			// Each string is a short byte length plus raw UTF-8 bytes, not the modified UTF-8 that
			// readUTF expects.
			int bLen = dis.readShort();
			byte[] buff = new byte[bLen];
			dis.readFully(buff);
			tmpExp[i] = new String(buff, "UTF-8");
		}

		len = dis.readShort();
		tmpBInt = new int[len];
		for (int i = 0; i < len; i++) tmpBInt[i] = dis.readInt();

		len = dis.readShort();
		tmpArray = new short[len][];
		for (int i = 0; i < len; i++) {
			int aLen = dis.readShort();
			tmpArray[i] = new short[aLen];
			for (int j = 0; j < aLen; j++) tmpArray[i][j] = dis.readShort();
		}
	}








	/**
	 * Returns the asset at filePath decoded as UTF-8, or null if it cannot be opened or a read
	 * fails; the content is copied in 2048-byte chunks.
	 */
	static String loadTxt(String filePath) 
	{
		InputStream is = null;
		try
		{
			is = GCanvas.res.getAssets().open(filePath);
			Log.i("LOAD_TXT", "load text successed!");
			Log.i("TEXT_PATH", filePath);
		}
		catch (IOException e1)
		{
			Log.i("LOAD_TXT", "load text failed!");
			Log.i("TEXT_PATH", filePath);
			e1.printStackTrace();
		}

		String strReturn = null;
		if (is != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			byte[] buffer = new byte[2048];
			int len = 0;
			try {
				// read returns -1 at end of stream, which ends the loop.
				while((len = is.read(buffer)) > 0)
				{
					dos.write(buffer, 0, len);
				}
				strReturn = new String(baos.toByteArray(), "UTF-8");

				// release
				is.close();
				dos.close();
				baos.close();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return strReturn;
	}
}
