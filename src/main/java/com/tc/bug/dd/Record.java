/*
 * Saves and restores game progress in app-private files. writeDB and readDB stream money, rank and
 * bombs, then Rank.rankOpen, the isClear flag of each Data.rf entry, Rank.bugInfo,
 * Rank.teachEvent, Rank.itemInfo, UI.day and UI.getGiftDay. No lengths are stored, so both methods
 * must keep the same order, and the arrays must have the same sizes when loading as when saving. A
 * second file holds the raw bytes of Message.PPData, and the vector and array helpers write a byte
 * count before each list and row.
 */
package com.tc.bug.dd;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Record {
	static final String filename = "bugdd";
	static String smsName = "bugsmsdd";
	/**
	 * Ends in the same name as filename but under a fixed directory; createFile and deleteFile use
	 * this path, while the DB methods go through the context.
	 */
	static String path = "/data/data/com.tc.bug.dd/files/bugdd";
	static byte RECORDMAX = 2;

	/**
	 * Any error leaves Message.PPData as it was; a short file fills only its leading bytes.
	 */
	static void readSmsDB() {
		try {
			FileInputStream in = GameActivity.context.openFileInput(smsName);
			DataInputStream dis = new DataInputStream( in );
			dis.read(Message.PPData);
			dis.close();
		} catch (Exception e) {
			
		}
	}

	public static void writeSmsDB(){
		try {
			FileOutputStream out = GameActivity.context.openFileOutput(smsName, 0);
			DataOutputStream dos = new DataOutputStream(out);
			dos.write(Message.PPData);
			dos.close();
		} catch (FileNotFoundException e) {
			
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Returns true only after every field has been written; any exception is printed and gives
	 * false.
	 */
	static boolean writeDB() {
		DataOutputStream dos = null;
		try {
			FileOutputStream out = GameActivity.context.openFileOutput(filename, 0);
			dos = new DataOutputStream(out);
			dos.writeInt(Rank.money);
			dos.writeInt(Rank.rankID);
			dos.writeInt(Rank.bombNum);
			for (int i = 0; i < Rank.rankOpen.length; i++) {
				dos.writeInt(Rank.rankOpen[i]);
			}
			for (int i = 0; i < Data.rf.length; i++) {
				dos.writeBoolean(Data.rf[i].isClear);
			}
			for (int i = 0; i < Rank.bugInfo.length; i++) {
				dos.writeBoolean(Rank.bugInfo[i]);
			}
			for (int i = 0; i < Rank.teachEvent.length; i++) {
				dos.writeInt(Rank.teachEvent[i]);
			}
			for (int i = 0; i < Rank.itemInfo.length; i++) {
				dos.writeBoolean(Rank.itemInfo[i]);
			}
			dos.writeInt(UI.day);
			dos.writeUTF(UI.getGiftDay);
			out.close();
			dos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Tools.close(dos);
		}
		return false;
	}
	
	/**
	 * Looks up the save file in the context's files directory, the place openFileInput reads from.
	 */
	public static boolean fileIsExists(){
		File f=GameActivity.context.getFileStreamPath(filename);
		return f.exists();
	}
	

	public static void createFile(){
		File f=new File(path);
		if (!f.exists()){
		     try {
		          f.createNewFile();
		     } catch (IOException e) {
		     }
		}
		
	}

	public static void deleteFile() {
		
	    	File file = new File(path); 
		 if(file.exists()) file.delete();
	   }
	

	/**
	 * The count and each row length go out as single bytes, so they must stay within 0 to 127 to
	 * read back through readByte; null and empty both write 0.
	 */
	static void writeVector(DataOutputStream dos, Vector<int[]> v) throws IOException {
		if (v == null || v.size() == 0) {
			dos.writeByte(0);
			return;
		}
		dos.writeByte(v.size());
		for (int i = 0; i < v.size(); i++) {
			int[] temp = v.elementAt(i);
			dos.writeByte(temp.length);
			for (int j = 0; j < temp.length; j++) {
				dos.writeInt(temp[j]);
			}
		}
	}

	/**
	 * Returns an empty Vector rather than null when the stored count is 0.
	 */
	static Vector readVecor(DataInputStream dis) throws IOException {
		Vector v = new Vector();
		int len = dis.readByte();
		if (len == 0) {
			return v;
		}
		for (int i = 0; i < len; i++) {
			int len2 = dis.readByte();
			int[] temp = new int[len2];
			for (int j = 0; j < temp.length; j++) {
				temp[j] = dis.readInt();
			}
			v.addElement(temp);
		}
		return v;
	}

	static void writeArray(DataOutputStream dos, int[][] array)
			throws IOException {
		if (array == null) {
			dos.writeByte(0);
		} else {
			dos.writeByte(array.length);
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null) {
					dos.writeByte(0);
				} else {
					dos.writeByte(array[i].length);
					for (int j = 0; j < array[i].length; j++) {
						dos.writeInt(array[i][j]);
					}
				}
			}
		}
	}

	/**
	 * An empty or null outer array reads back as null, and an empty or null row reads back as a
	 * null row, so a zero-length row does not survive a round trip.
	 */
	static int[][] readArray(DataInputStream dis) throws IOException {
		int[][] array = null;
		int len = dis.readByte();
		if (len == 0) {
			return array;
		} else {
			array = new int[len][];
			for (int i = 0; i < array.length; i++) {
				int tmp = dis.readByte();
				if (tmp != 0) {
					array[i] = new int[tmp];
					for (int j = 0; j < array[i].length; j++) {
						array[i][j] = dis.readInt();
					}
				}
			}
		}

		return array;
	}

	/**
	 * copyInto succeeds only if every element is an int array; an empty vector gives null.
	 */
	public static int[][] getVector(Vector v) {
		int len = v.size();
		int temp[][] = null;
		if (len == 0) {
			return temp;
		} else {
			temp = new int[len][];
			v.copyInto(temp);
		}
		return temp;
	}

	/**
	 * A missing file or a short read returns false, but fields read before the failure keep their
	 * new values.
	 */
	static boolean readDB() {
		DataInputStream dis = null;
		try {
			FileInputStream in = GameActivity.context.openFileInput(filename);
			dis = new DataInputStream(in);
			Rank.money = dis.readInt();
			Rank.rankID = dis.readInt();
			Rank.bombNum = dis.readInt();
			for (int i = 0; i < Rank.rankOpen.length; i++) {
				Rank.rankOpen[i] = dis.readInt();
			}
			for (int i = 0; i < Data.rf.length; i++) {
				Data.rf[i].isClear = dis.readBoolean();
			}
			for (int i = 0; i < Rank.bugInfo.length; i++) {
				Rank.bugInfo[i] = dis.readBoolean();
			}
			for (int i = 0; i < Rank.teachEvent.length; i++) {
				Rank.teachEvent[i] = dis.readInt();
			}
			for (int i = 0; i < Rank.itemInfo.length; i++) {
				Rank.itemInfo[i] = dis.readBoolean();
			}
			UI.day = dis.readInt();
			UI.getGiftDay = dis.readUTF();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Tools.close(dis);
		}
		return false;
	}
}
