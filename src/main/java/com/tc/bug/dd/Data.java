/*
 * Loads game data from packed asset files into static arrays that the rest of the game reads. A
 * pack starts with a header, which openPack reads into files (entry names) and offsetArray
 * (cumulative end offsets). The loaders then walk the entries or skip over them in order: loadDB
 * hands named entries to the init* parsers, and loadSpriteData reads numbered sprite entries
 * through getSpecialData and its read* helpers. openPack must run before anything that reads files
 * or offsetArray, and both loaders clear those fields afterwards. readFrameScript passes its area
 * to loadSpriteData through the shared tempArea field, so the two must stay paired.
 */
package com.tc.bug.dd;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public final class Data {
	/**
	 * These values match the slots of the array that getSpecialData returns: 'c' fills 0, 'f'
	 * fills 1, 'm' fills 2, 'o' fills 3 and 's' fills 4.
	 */
	static final byte	DATA_CLIP	= 0;
	static final byte	DATA_FRAME	= 1;
	static final byte	DATA_MOTION	= 2;
	static final byte	DATA_OFFSET	= 3;
	static final byte	DATA_SCRIPT	= 4;

	public static final byte	EMPTY		= -1;
	public static final byte	PERFRAME	= 24;

	static final short	L_BG			= 0;
	static final short	L_DECOR			= 1500;
	static final short	L_EFECT			= 2000;
	static final short	L_FG			= 3000;
	static final short	L_INFO			= 7000;
	static final short	L_INTERFACE		= 5000;
	static final short	L_MASK			= 4000;
	static final short	L_MAX			= 8000;
	static final short	L_ROLE			= 1000;
	static final short	L_SHANDOW		= 100;
	static final short	L_TALK			= 6000;

	/**
	 * getInt reads one of these from the top three bits of a script parameter. Only T_INT and
	 * T_INT_M give a real value; every other type gives Integer.MAX_VALUE.
	 */
	private static final short	T_ARRAY	= 3;
	private static final short	T_BEXP	= 1;
	private static final short	T_BOOL	= 7;
	private static final short	T_IEXP	= 0;
	private static final short	T_INT	= 5;
	private static final short	T_INT_B	= 4;
	private static final short	T_INT_M	= 6;
	private static final short	T_STR	= 2;

	/**
	 * initBug fills this with one row of exactly 12 ints per bug entry, in the order the fields
	 * appear in the file.
	 */
	static int[][] bugData;
	static String[] bugInfo;
	static short curMapFileName;
	static short[][][] defaultArea;
	static String[] files;
	/**
	 * Indexed by sprite number, then motion state (up to 30), then frame, then script command,
	 * then parameter; built by readFrameScript.
	 */
	static short[][][][][] frameScript;
	static Item[] item;
	static short[][] buttonData = {
			{ 181, 200, 172, 69 },
			{ 466, 105, 45, 54 },
			{ 22, 105, 45, 54 },
			{ 182, 248, 170, 62 },
			{ 472, 17, 52, 54 },
			{ 42, 70, 50, 50 },
			{ 122, 70, 50, 50 },
			{ 202, 70, 50, 50 },
			{ 282, 70, 50, 50 },
			{ 362, 70, 50, 50 },
			{ 442, 70, 50, 50 },
			{ 42, 160, 50, 50 },
			{ 122, 160, 50, 50 },
			{ 202, 160, 50, 50 },
			{ 282, 160, 50, 50 },
			{ 362, 160, 50, 50 },
			{ 442, 160, 50, 50 },
			{ 472, 17, 52, 54 },
			{ 128, 270, 88, 34 },
			{ 315, 270, 88, 34 },
			{ 206, 189, 120, 45 },
			{ 206, 247, 120, 45 },
			{ 5, 5, 47, 47 },
			{ 122, 50, 295, 220 },
			{ 68, 128, 399, 105 },
			{ 10, 1, 122, 54 },
			{ 135, 1, 122, 54 },
			{ 437, 0, 89, 60 },
			{ 2, 95, 38, 44 },
			{ 498, 95, 38, 44 },
			{ 45, 73, 55, 50 },
			{ 110, 73, 55, 50 },
			{ 175, 73, 55, 50 },
			{ 240, 73, 55, 50 },
			{ 305, 73, 55, 50 },
			{ 370, 73, 55, 50 },
			{ 435, 73, 55, 50 },
			{ 45, 125, 48, 38 },
			{ 110, 125, 48, 38 },
			{ 175, 125, 48, 38 },
			{ 240, 125, 48, 38 },
			{ 305, 125, 48, 38 },
			{ 370, 125, 48, 38 },
			{ 435, 125, 48, 38 },
			{ 207, 182, 120, 45 },
			{ 207, 243, 120, 45 },
			{ 456, 3, 74, 50 },
			{ 468, 53, 52, 52 },
			{ 468, 105, 52, 52 },
			{ 468, 157, 52, 52 },
			{ 468, 209, 52, 52 },
			{ 315, 270, 88, 34 },
			{ 489, 3, 42, 42 },
			{ 390, 55, 140, 44 },
			{ 390, 115, 140, 44 },
			{ 390, 175, 140, 44 },
			{ 390, 235, 140, 44 },
			{ 3, 266, 43, 51 },
			{ 198, 258, 137, 55 },
			{ 165, 183, 204, 43 },
			{ 365, 33, 52, 54 },
			{ 165, 221, 204, 43 },
			{ 369, 60, 52, 54 },
			{ 345, 250, 170, 62 },
			{ 488, 4, 37, 35 },
			{ 122, 50, 295, 220 },
			{ 45, 73, 55, 100 },
			{ 437, 0, 89, 60 },
			{ 122, 50, 295, 220 },
			{ 3, 266, 43, 51 },
			{ 122, 50, 295, 220 } };

	/**
	 * Cumulative end offset of each pack entry, counted from the end of the header. Entry i spans
	 * from offsetArray[i-1] (or 0 when i is 0) to offsetArray[i].
	 */
	static int[] offsetArray;

	static short[][][] spriteClipData;
	static short[][][] spriteFrameData;
	static byte[][][][] spriteMotionData;
	/**
	 * readFrameScript writes this, and loadSpriteData copies it into defaultArea and then clears
	 * it.
	 */
	private static short[][] tempArea;
	static Wave[] wave;
	static RankInfo[] rf;

	/**
	 * frameScript and defaultArea are kept. loadSpriteData only reallocates when spriteClipData is
	 * null, so after this call the next load builds all five arrays again.
	 */
	static void freeSpriteData(){
		spriteClipData = null;
		spriteFrameData = null;
		spriteMotionData = null;
	}

	/**
	 * Gathers the enemy type ids used by every wave of the current rank, adds the extra ids that
	 * some types pull in, and passes the ids as decimal strings to Tools.loadImages. The current
	 * rank's wave array must be non-null.
	 */
	static void loadBugImage() {
		Vector<Byte> v = new Vector<Byte>();
		int i;
		for(i = 0; i < rf[Rank.rankID].wave.length; i++){
			int waveId = rf[Rank.rankID].wave[i];
			for(int j=0; j<wave[waveId].enemy.length; j++){
				byte type = (byte) wave[waveId].enemy[j];
				// Type 13 adds image 8 and never adds 13 itself.
				if(type == 13 && !v.contains(8)){
					v.add(Byte.valueOf((byte) 8));
				}else if(!v.contains(type)){
					v.add(Byte.valueOf(type));
					// The extra ids added here are not checked against v, so duplicates can
					// appear; the string pass below removes them.
					switch (type) {
					case 10:
						v.add(Byte.valueOf((byte) 11));
						break;
					case 17:
						v.add(Byte.valueOf((byte) 18));
						v.add(Byte.valueOf((byte) 19));
						break;
					case 24:
						v.add(Byte.valueOf((byte) 25));
						break;
					case 29:
						v.add(Byte.valueOf((byte) 24));
						v.add(Byte.valueOf((byte) 25));
						break;
					case 22:
						v.add(Byte.valueOf((byte) 23));
						break;
					case 26:
						v.add(Byte.valueOf((byte) 23));
						break;
					case 28:
						v.add(Byte.valueOf((byte) 14));
						v.add(Byte.valueOf((byte) 19));
						v.add(Byte.valueOf((byte) 20));
						v.add(Byte.valueOf((byte) 21));
						break;
					case 15:
						v.add(Byte.valueOf((byte) 0));
						v.add(Byte.valueOf((byte) 1));
						v.add(Byte.valueOf((byte) 2));
						v.add(Byte.valueOf((byte) 3));
						v.add(Byte.valueOf((byte) 6));
						v.add(Byte.valueOf((byte) 7));
						v.add(Byte.valueOf((byte) 12));
						break;
					}
				}
			}
		}
		Vector<String> vs = new Vector<String>();
		for(i = 0; i < v.size(); i++){
			// Turns each Byte into its decimal text, such as "23". The vs.contains check drops
			// repeats, for example 23, which both 22 and 26 add.
			String type = "" + v.elementAt(i);
			if(!vs.contains(type)){
				vs.addElement(type);
			}
		}
		String[] str = new String[vs.size()];
		vs.copyInto(str);
		Tools.loadImages(0, str); 
	}

	/**
	 * Allocation happens only on the first call (or after freeSpriteData), so later calls
	 * overwrite slots in the existing arrays.
	 */
	static void loadSpriteData() {
		DataInputStream is = Tools.openFile("bin/sharedassets4.assets");
		try {
			openPack(is);
			if (spriteClipData == null) {
				// Arrays are sized by the largest numeric entry name. For example, names "0", "3"
				// and "7" give length 8, and slots with no entry stay null.
				final int len = getPackLen(files);
				spriteClipData = new short[len][][];
				spriteFrameData = new short[len][][];
				spriteMotionData = new byte[len][][][];
				frameScript = new short[len][][][][];
				defaultArea = new short[len][][];
			}
			String[] sprite = new String[spriteClipData.length];
			for (int i = 0; i < sprite.length; i++) {
				sprite[i] = String.valueOf(i);
			}
			// strOrder returns the pack positions of every entry whose name is 0..len-1, in
			// ascending order, so the stream only ever moves forward.
			int[] oIndex = strOrder(files, sprite);
			int skip = 0;
			for (int i = 0; i < oIndex.length; i++) {
				final int index = oIndex[i];
				int pos = Integer.parseInt(files[index]);
				// skip holds the end offset of the entry read last, so this skips the gap to the
				// next entry's start. With offsets {100, 250, 400}, reading index 2 right after
				// index 0 skips 250 - 100 = 150 bytes. This assumes getSpecialData consumes
				// exactly one entry.
				is.skipBytes((index == 0 ? 0 : offsetArray[index - 1]) - skip);
				Object[] obj = getSpecialData(is);
				spriteClipData[pos] = (short[][]) obj[0];
				spriteFrameData[pos] = (short[][]) obj[1];
				spriteMotionData[pos] = (byte[][][]) obj[2];
				frameScript[pos] = (short[][][][]) obj[4];
				// Clearing tempArea stops an entry without an 's' section from inheriting the
				// previous sprite's area.
				defaultArea[pos] = tempArea;
				tempArea = null;
				skip = offsetArray[index];
			}
		} catch (Exception ex) {
			System.out.println("read sprite.pak error!");
			ex.printStackTrace();
		} finally {
			Tools.close(is);
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Entries are taken in pack order. The parsers do not reposition the stream, so each must
	 * consume exactly its entry's bytes for the next entry to line up.
	 */
	static void loadDB() {
		DataInputStream is = Tools.openFile("bin/sharedassets0.assets");
		try {
			openPack(is);
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals("sms")) {
					initSMS(is);
				} else if (files[i].equals("bug")) {
					initBug(is);
				} else if (files[i].equals("wave")) {
					initWave(is);
				} else if (files[i].equals("rank")) {
					initRankInfo(is);
				} else if (files[i].equals("item")) {
					initItem(is);
				} else {
					// Unrecognised entries are skipped by their length, the end offset minus the
					// previous end offset.
					int start = i == 0 ? 0 : offsetArray[i - 1];
					is.skipBytes(offsetArray[i] - start);
				}
			}
		} catch (Exception e) {
			System.out.println("read db error!");
			e.printStackTrace();
		} finally {
			Tools.close(is);
		}
		files = null;
		offsetArray = null;
	}

	/**
	 * Each record holds a length-prefixed UTF-8 context string, an int stored into a byte, then
	 * two more length-prefixed strings.
	 */
	static void initSMS(DataInputStream dis) {
		try {
			short len = dis.readShort();
			System.out.println("len: "+len);
			Message.PPData = new byte[len];
			Message.PPContext = new String[len];
			Message.reBuy = new byte[len];
			Message.PPName = new String[len];
			Message.PPInfo = new String[len];
			for (int i = 0; i < len; i++) {
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPContext[i] = new String(strBuff, "UTF-8");
				Message.reBuy[i] = (byte) dis.readInt();
				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPName[i] = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				Message.PPInfo[i] = new String(strBuff, "UTF-8");
				System.out.println("PPContext["+i+"]: "+Message.PPContext[i]);
				System.out.println("reBuy["+i+"]: "+Message.reBuy[i]);
				System.out.println("PPName["+i+"]: "+Message.PPName[i]);
				System.out.println("PPInfo["+i+"]: "+Message.PPInfo[i]);
			}
		} catch (Exception e) {
			System.out.println("sms data error!");
		}
	}

	/**
	 * Each record is: four bytes (BG, BGM, type, speRank), a short nextRank, then a
	 * length-prefixed comma list of wave ids. The text "Null" leaves that rank's wave array null.
	 */
	static void initRankInfo(DataInputStream dis) {
		try {
			short len = dis.readShort();
			rf = new RankInfo[len];
			for (int i = 0; i < len; i++) {
				rf[i] = new RankInfo();
				rf[i].id = i;
				rf[i].BG = dis.readByte();
				rf[i].BGM = dis.readByte();
				rf[i].type = dis.readByte();
				rf[i].speRank = dis.readByte();
				rf[i].nextRank = dis.readShort();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String list = new String(strBuff, "UTF-8");
				if (list.equals("Null")) {
					System.out.println(i + "  关卡信息~");
				} else {
					// For example, "3,5,9" gives wave {3, 5, 9}.
					String[] params = Variable.splitString(list, ",");
					rf[i].wave = new int[params.length];
					for (int j = 0; j < rf[i].wave.length; j++) {
						rf[i].wave[j] = Integer.parseInt(params[j]);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("rankWave data error!");
		}
	}

	/**
	 * Each record is: a random flag byte (1 means true), a gap byte, a length-prefixed team
	 * string, then infoType. The order of the reads must match the file, even though infoType
	 * comes after the string.
	 */
	static void initWave(DataInputStream dis) {
		try {
			short len = dis.readShort();
			wave = new Wave[len];
			for (int i = 0; i < len; i++) {
				wave[i] = new Wave();
				wave[i].id = i;
				wave[i].isRandom = dis.readByte() == 1;
				wave[i].gap = dis.readByte();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String team = new String(strBuff, "UTF-8");
				wave[i].infoType = dis.readByte();
				if(team.equals("Null")){
					System.out.println(i + "  波次错误~");
				}else{
					String[] params = Variable.splitString(team, ",");
					// The team string alternates type and count, so "4,10,7,2" gives enemy {4, 7}
					// and enemyNum {10, 2}. Integer division drops an odd trailing value.
					int sLen = params.length/2;
					wave[i].enemy = new int[sLen];
					wave[i].enemyNum = new int[sLen];
					for (int j = 0; j < wave[i].enemy.length; j++) {
						
						wave[i].enemy[j] = Integer.parseInt(params[j*2]);
						wave[i].enemyNum[j] =Integer.parseInt(params[j*2+1]);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Wave data error!");
		}
	}

	/**
	 * Slots 0–3 and 6–9 come from single signed bytes, 4–5 from ints, 10 from a short and 11 from
	 * a byte. The info string sits between slot 9 and slot 10 in the file.
	 */
	static void initBug(DataInputStream dis) {
		try {
			short len = dis.readShort();
			bugInfo = new String[len];
			bugData = new int[len][];
			for (int i = 0; i < len; i++) {
				bugData[i] = new int[12];

				bugData[i][0] = dis.readByte();
				bugData[i][1] = dis.readByte();
				bugData[i][2] = dis.readByte();
				bugData[i][3] = dis.readByte();
				bugData[i][4] = dis.readInt();
				bugData[i][5] = dis.readInt();
				bugData[i][6] = dis.readByte();
				bugData[i][7] = dis.readByte();
				bugData[i][8] = dis.readByte();
				bugData[i][9] = dis.readByte();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				bugInfo[i] = new String(strBuff, "UTF-8");
				bugData[i][10] = dis.readShort();
				bugData[i][11] = dis.readByte();
			}
		} catch (Exception e) {
			System.out.println("Bug data error!");
		}
	}
	
	/**
	 * Each record is: times (int), openRank (byte), price (short), imageId (byte), then a
	 * length-prefixed UTF-8 info string.
	 */
	static void initItem(DataInputStream dis) {
		try {
			short len = dis.readShort();
			item = new Item[len];
			for (int i = 0; i < len; i++) {
				item[i] = new Item();
				item[i].id = i;
				item[i].times = dis.readInt();
				item[i].openRank = dis.readByte();
				item[i].price = dis.readShort();
				item[i].imageId = dis.readByte();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				item[i].info = new String(strBuff, "UTF-8");
			}
		} catch (Exception e) {
			System.out.println("item data error!");
		}
	}

	/**
	 * Header layout: a short that must equal 'A', a short entry count, that many names each
	 * prefixed by one unsigned length byte, then that many int end offsets. On a mismatch it
	 * returns -1 and leaves files and offsetArray untouched.
	 */
	public static int openPack(DataInputStream is) throws Exception {
		if ((char) is.readShort() == 'A') {
			short len = is.readShort();
			files = new String[len];
			offsetArray = new int[len];
			int i;
			for (i = 0; i < len; i++) {
				int nameLen = is.read();
				byte[] contentBuff = new byte[nameLen];
				is.readFully(contentBuff);
				files[i] = new String(contentBuff, "UTF-8");
			}
			for (i = 0; i < len; i++) {
				offsetArray[i] = is.readInt();
			}
			return len;
		}
		System.out.println("file format error");
		return -1;
	}

	/**
	 * Every name must parse as an int, or Integer.parseInt throws.
	 */
	static int getPackLen(String[] names) {
		int max = 0;
		for (int i = 0; i < names.length; i++) {
			int v = Integer.parseInt(names[i]);
			if (v > max) {
				max = v;
			}
		}
		return max + 1;
	}

	/**
	 * Matches names by numeric value, not by text, collects the positions j in modle, and sorts
	 * them ascending with an exchange sort. For example, modle {"5", "2", "9"} and str {"2", "5",
	 * "9"} give {1, 0, 2}, sorted to {0, 1, 2}. The XOR swap is correct here because i and j are
	 * always different positions.
	 */
	static int[] strOrder(String[] modle, String[] str) {
		Vector v = new Vector();
		int i;
		for (i = 0; i < str.length; i++) {
			for (int j = 0; j < modle.length; j++) {
				if (Integer.parseInt(modle[j]) == Integer.parseInt(str[i])) {
					v.addElement(String.valueOf(j));
				}
			}
		}
		int[] index = new int[v.size()];
		for (i = 0; i < index.length; i++) {
			index[i] = Integer.parseInt(v.elementAt(i).toString());
		}
		for (i = 0; i < index.length; i++) {
			for (int j = i + 1; j < index.length; j++) {
				if (index[i] > index[j]) {
					index[i] ^= index[j];
					index[j] = index[i] ^ index[j];
					index[i] ^= index[j];
				}
			}
		}
		return index;
	}

	/**
	 * Reads the header, positions the stream at the start of the named entry, and returns that
	 * entry's byte length. With offsets {40, 90} and the name at position 1, it skips 40 bytes and
	 * returns 50. It returns -1 if the name is absent or reading fails.
	 */
	public static int searchFile(DataInputStream is, String name) {
		int index = -1, start, i;
		try {
			openPack(is);
			for (int fi = 0; fi < files.length; fi++) {
				if (files[fi].equals(name)) {
					index = fi;
					break;
				}
			}

			if (index == -1) {
				return -1;
			}
			if (index == 0) {
				start = 0;
			} else {
				start = offsetArray[index - 1];
			}
			i = offsetArray[index] - start;
			is.skipBytes(start);
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	/**
	 * Reads a count byte, then that many sections, each tagged by a two-byte char. A tag it does
	 * not recognise reads nothing beyond the tag itself.
	 */
	public static Object[] getSpecialData(DataInputStream is) throws Exception {
		final byte len = is.readByte();
		final Object[] obj = new Object[5];
		for (int i = 0; i < len; i++) {
			final char flag = is.readChar();
			switch (flag) {
			case 'c':
				obj[0] = readClipData(is);
				break;
			case 'f':
				obj[1] = readFrame(is);
				break;
			case 'm':
				obj[2] = readMotionData(is);
				break;
			case 'o':
				obj[3] = readClipData(is);
				break;
			case 's':
				obj[4] = readFrameScript(is);
				break;
			}
		}
		return obj;
	}

	/**
	 * When the mark byte is 0, each clip is 4 bytes. Otherwise each clip is 8 bytes, joined in
	 * pairs with the high byte first. For example, if bToi yields 1 and 44, the value is (1 << 8)
	 * + 44 = 300.
	 */
	static short[][] readClipData(DataInputStream is) {
		short[][] clip = null;
		try {
			final byte mark = is.readByte();
			int perlen;
			if (mark == 0) {
				perlen = 4;
			} else {
				perlen = 8;
			}
			clip = new short[is.readShort()][perlen];
			for (int i = 0; i < clip.length; i++) {
				for (int j = 0; j < clip[i].length; j++) {
					clip[i][j] = (short) Tools.bToi(is.readByte());
				}
			}
			if (perlen == 8) {
				final int[] newCilp = new int[4];
				for (int i = 0; i < clip.length; i++) {
					int j;
					for (j = 0; j < newCilp.length; j++) {
						newCilp[j] = (Tools.bToi(clip[i][j * 2]) << 8)
								+ Tools.bToi(clip[i][j * 2 + 1]);
					}
					clip[i] = new short[4];
					for (j = 0; j < newCilp.length; j++) {
						clip[i][j] = (short) newCilp[j];
					}
				}
			}
		} catch (Exception e) {
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clip;
	}

	static byte[][] readFrameData(DataInputStream is) {
		byte[][] frame = null;
		try {
			int len = is.readByte();
			frame = new byte[len][];
			for (int i = 0; i < len; i++) {
				// The byte count per frame is (n - 4) * 5 + 4, so a stored n of 6 gives 14 bytes.
				int gLen = (is.readByte() - 4) * 5 + 4;
				frame[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readByte();
				}
			}
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	static short[][] readFrame(DataInputStream is) {
		short[][] frame = null;
		try {
			// The first short is read and discarded.
			is.readShort();
			int len = is.readShort();
			frame = new short[len][];
			for (int i = 0; i < len; i++) {
				// Each frame holds count * 9 + 2 shorts; a count of 3 gives 29.
				int gLen = is.readShort() * 9 + 2;
				frame[i] = new short[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readShort();
				}
			}
		} catch (Exception e) {
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	/**
	 * Slots are indexed by the state id read from the file, with room for states 0–19. Each filled
	 * slot has n steps of 7 bytes. An out-of-range id throws, is caught, and returns the partly
	 * filled array.
	 */
	static byte[][][] readMotionData(DataInputStream is) {
		byte[][][] motion = null;
		try {
			final int motionLen = is.readByte();
			motion = new byte[20][][];
			for (int i = 0; i < motionLen; i++) {
				final byte st = is.readByte();
				motion[st] = new byte[is.readByte()][7];
				for (int j = 0; j < motion[st].length; j++) {
					for (int m = 0; m < motion[st][j].length; m++) {
						motion[st][j][m] = is.readByte();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return motion;
	}

	/**
	 * Finds the named entry with searchFile, then reads a short row count and rows that each start
	 * with a signed length byte. Returns null if the file cannot be opened or the entry is
	 * missing.
	 */
	static short[][] readArray(String fileName, String name) {
		short[][] dat = null;
		DataInputStream is = Tools.openFile(fileName);
		if (is == null) {
			return dat;
		} else if (searchFile(is, name) != -1) {
			dat = null;
			try {
				final int len = is.readShort();
				dat = new short[len][];
				for (int i = 0; i < len; i++) {
					final int gLen = is.readByte();
					dat[i] = new short[gLen];
					for (int j = 0; j < gLen; j++) {
						dat[i][j] = is.readShort();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Tools.close(is);
		return dat;
	}

	/**
	 * Row and column counts are signed bytes, so each is at most 127. Only IOException is caught
	 * here.
	 */
	static short[][] readArray(String filePath) {
		DataInputStream dis = Tools.openFile(filePath);
		short[][] temp = null;
		try {
			if (dis != null) {
				byte rowCount = dis.readByte();
				byte colCount = dis.readByte();
				temp = new short[rowCount][colCount];
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < colCount; j++) {
						temp[i][j] = dis.readShort();
					}
				}
			} else {
				temp = null;
			}
		} catch (IOException e) {
			temp = null;
		} finally {
			Tools.close(dis);
		}
		return temp;
	}

	/**
	 * 根据curMapFileName取得地图的图块索引
	 */
	public static short[] getMIndex() throws IOException {
		// The table is a short count followed by (mapName, endOffset) short pairs, then all tile
		// indices. For the matching map, arrayLen is its end minus the end of the last
		// non-matching map read before it. If no map matches, arrayLen stays 0 and an empty array
		// is returned.
		int arrayLen = 0;
		short[] tileIndices = null;
		int curOffset = 0;
		DataInputStream dis = Tools.openFile("data/tileIndices.dat");

		try {
			final short len = dis.readShort();
			short offset = 0;
			for (int i = 0; i < len; i++) {
				short mapName = dis.readShort();

				if (Data.curMapFileName == mapName) {
					curOffset = dis.readShort();
					arrayLen = curOffset - offset;
				} else {
					// Reading every pair, including after a match, leaves the stream just past the
					// table.
					offset = dis.readShort();
				}
			}

			// With entries (1, 10) and (2, 25) and current map 2: arrayLen is 25 - 10 = 15, and
			// this skips (25 - 15) * 2 = 20 bytes, which is 10 shorts.
			dis.skipBytes((curOffset - arrayLen) * 2);

			tileIndices = new short[arrayLen];
			for (int i = 0; i < arrayLen; i++) {
				tileIndices[i] = dis.readShort();
			}
		} catch (Exception ex) {
			System.out.println("tileIndices error!!!!!");
			ex.printStackTrace();
		} finally {
			Tools.close(dis);
		}
		return tileIndices;
	}

	/**
	 * Splits on key, trims each piece, drops a '\r' just before a separator, and drops empty
	 * pieces. For example, "1,,2 " split on "," gives {"1", "2"}. The scan resumes one character
	 * past each match.
	 */
	static String[] splitString(String src, String key) {
		Vector vt = new Vector();
		int w = 0;
		int pos;
		boolean end = false;
		while (!end) {
			pos = src.indexOf(key, w);
			if (pos == -1) {
				pos = src.length();
				end = true;
			}
			int endIndex = pos;
			if (pos > 0 && src.charAt(pos - 1) == '\r') {
				endIndex = pos - 1;
			}
			String s = src.substring(w, endIndex).trim();
			if (!s.equals("")) {
				vt.addElement(s);
			}
			w = pos + 1;
		}
		String[] cs = new String[vt.size()];
		vt.copyInto(cs);
		return cs;
	}

	/**
	 * The section must start with the char 'A'. Then come baseX and baseY, two ignored shorts, and
	 * a 4x4 area table. Any read failure returns null.
	 */
	static short[][][][] readFrameScript(DataInputStream dis) {
		short[][][][] fs;
		try {
			final char flag = dis.readChar();
			if (flag == 'A') {
				final short baseX = dis.readShort();
				final short baseY = dis.readShort();
				dis.readShort();
				dis.readShort();
				Data.tempArea = new short[4][4];
				for (int i = 0; i < Data.tempArea.length; i++) {
					for (int j = 0; j < Data.tempArea[i].length; j++) {
						Data.tempArea[i][j] = dis.readShort();
					}
					// x becomes relative to baseX, and y becomes y - (baseY - value 3). For
					// example, y = 50, baseY = 40 and value 3 = 12 give 22.
					Data.tempArea[i][0] -= baseX;
					Data.tempArea[i][1] -= baseY - Data.tempArea[i][3];
				}
				final byte motionLen = dis.readByte();
				// Holds up to 30 motion states. Each state has zs frames, and each frame has a
				// list of commands. A script length of 0 leaves that frame null.
				fs = new short[30][][][];
				for (int i = 0; i < motionLen; i++) {
					final byte st = dis.readByte();
					final byte zs = dis.readByte();
					fs[st] = new short[zs][][];
					for (int j = 0; j < zs; j++) {
						final short scriptLen = dis.readShort();
						if (scriptLen != 0) {
							fs[st][j] = new short[scriptLen][];
							for (int k = 0; k < scriptLen; k++) {
								final short paramLen = dis.readShort();
								fs[st][j][k] = new short[paramLen];
								for (int m = 0; m < paramLen; m++) {
									int raw = dis.readShort();
									// Parameter 0 is kept raw; the others are decoded by getInt.
									// Undecodable types become Integer.MAX_VALUE, which the cast
									// to short turns into -1.
									if (m != 0) {
										raw = getInt((short) raw);
									}
									fs[st][j][k][m] = (short) raw;
								}
							}
						}
					}
				}
				// Three trailing shorts end the section and are discarded.
				dis.readShort();
				dis.readShort();
				dis.readShort();
			} else {
				System.out.println("错误的数据格式");
				fs = null;
			}
		} catch (Exception e) {
			System.out.println("动作脚本载入错误!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			fs = null;
		}
		return fs;
	}

	/**
	 * Takes the top three bits of the 16-bit parameter as a type from 0 to 7.
	 */
	private static int getParamType(short param) {
		return (param >> 13) & 0x0007;
	}

	/**
	 * Takes the low 13 bits, a value from 0 to 8191.
	 */
	private static int getParamValue(short param) {
		return param & 0x1fff;
	}

	/**
	 * For example, 0xA005 has type 5 and gives 5, while 0xC005 has type 6 and gives -5.
	 */
	static int getInt(short param) {
		final int type = getParamType(param);
		int value = getParamValue(param);

		switch (type) {
		case Data.T_INT:
			break;
		case Data.T_INT_M:
			value = -value;
			break;
		default:
			value = Integer.MAX_VALUE;
			break;
		}
		return value;
	}

}
