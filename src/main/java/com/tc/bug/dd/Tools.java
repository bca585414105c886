/*
 * Queues 2D draw requests from static add methods into ring-buffer slots held in parallel arrays,
 * then replays them onto an Android Canvas ordered by level, and caches bitmaps loaded from asset
 * packs by group and path. A caller first tags the current slot with setAlpha, setRotate,
 * setScale, setSkew or setColor, then calls an add method, which fills the slot through
 * setDrawData and advances curIndex. Because of this, modifiers must be set before the add call
 * they belong to. drawAll buckets the queued slots by layer, sorts each bucket by level, draws
 * every slot with drawMe, and then empties the queue and arrayV. The images an entry refers to
 * must already be in imgGroup when it is queued or drawn.
 */
package com.tc.bug.dd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

public final class Tools {


	/**
	 * Opens an asset through the AssetManager of GCanvas.res. Returns null when opening throws
	 * IOException, after printing the trace, so callers have to cope with a null stream.
	 */
	public final static DataInputStream openFile(String filePath) {
		InputStream inputStream = null;
		DataInputStream dis = null;
		try {
			inputStream = GCanvas.res.getAssets().open(filePath);
			if (inputStream != null) {
				dis = new DataInputStream(inputStream);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return dis;
	}

	/**
	 * Ignores a null argument and swallows IOException, so finally blocks can call it
	 * unconditionally.
	 */
	public static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Maps a per-character marker from the second row of a TYPE_CHARS array to an opaque ARGB
	 * colour. 'A' and 'T' share white, and any character not listed gets the default colour.
	 */
	public static int getColor(char c) {

		int col = 0;
		switch (c) {
		case 'G':
			col = 0xff00ff00;
			break;
		case 'B':
			col = 0xffff0000;
			break;
		case 'W':
			col = 0xffe6e8fa;
			break;
		case 'Y':
			col = 0xfff6e09d;
			break;
		case 'C':
			col = 0xffff6f18;
			break;
		case 'A':
		case 'T':
			col = 0xffffffff;
			break;
		default:
			col = 0xff6dfffc;
			break;
		}
		return col;
	}

	/**
	 * Splits a flat index built as group * GRUOP_MAX + path. For example, 805 with GRUOP_MAX 400
	 * gives group 2 and path 5.
	 */
	private final static Bitmap getImage(int index) {
		int g = index / GRUOP_MAX;
		int i = index % GRUOP_MAX;
		return getImage(g, i);
	}

	/**
	 * Returns null and prints a message when the group array has not been allocated or the slot is
	 * empty. An index past the array length throws as usual for Java arrays.
	 */
	public final static Bitmap getImage(int mode, int index) {
		Bitmap img = null;
		if (imgGroup[mode] != null && imgGroup[mode][index] != null) {
			img = imgGroup[mode][index];
		} else {
			System.out.println("no image:  " + mode + " , " + index);
		}
		return img;
	}

	/**
	 * Each frame record starts with two shorts (the width and height read by getFrameSize),
	 * followed by one 9-short block per piece: clip row, dx, dy, mirrored dx, packed trans and
	 * angle, drawn width, drawn height, an alpha word and a colour word. The loop therefore starts
	 * at 2 and steps by 9.
	 */
	private final static void drawFrame(Canvas g, Paint paint, int path, short[][] frameDat, short[][] clipDat, int x,
			int y, int index, boolean isMirror) {
		short[] frameData = frameDat[index];
		for (int j = 2; j < frameData.length; j += 9) {
			int dx = frameData[j + (isMirror ? 3 : 1)];
			int dy = frameData[j + 2];
			int trans = getTransMode(frameData[j + 4]);
			int angle = getAngle(frameData[j + 4]);
			int dw = frameData[j + 5];
			int dh = frameData[j + 6];
			int argb = getARGB(frameData[j + 7], frameData[j + 8]);
			int alpha = getAlpha(frameData[j + 7]);

			// Clip rectangles are stored as signed bytes and read back unsigned, so a stored -56
			// means 200.
			int clipX = bToi(clipDat[frameData[j]][0]);
			int clipY = bToi(clipDat[frameData[j]][1]);
			int clipW = bToi(clipDat[frameData[j]][2]);
			int clipH = bToi(clipDat[frameData[j]][3]);
			// For trans values 4 to 7 the image is drawn rotated a quarter turn, so the stored
			// size is transposed before it is compared with the clip size.
			if (trans >= TRANS_ROTATE) {
				int temp = dw;
				dw = dh;
				dh = temp;
			}

			// The canvas is saved only when a rotation or scale is applied, and the same flag
			// guards the restore below, so saves and restores stay paired.
			boolean isChangeValue = angle != 0 || dw != clipW || dh != clipH;
			if (isChangeValue) {
				g.save();
				if (angle != 0) {
					setRotate(g, dx + x + dw / 2, dy + y + dh / 2, angle);
				}
				if (dw != clipW || dh != clipH) {
					// Scale is an integer percentage of the clip size, for example dw 64 over
					// clipW 32 gives 200. Clip width and height must be nonzero here.
					setScale(g, x + dx, y + dy, dw * 100 / clipW, dh * 100 / clipH);
				}
			}

			if (isMirror) {
				// XOR toggles the horizontal-flip bit of the piece's own transform. For example, 0
				// becomes 1, TRANS_VERTICAL 2 becomes TRANS_CENTER 3, and TRANS_ROTATE 4 becomes
				// 5.
				trans ^= TRANS_HORIZONTAL;// 转换水平翻转
			}
			// The paint is reset for each piece so that one piece's alpha does not carry into the
			// next. Frame alpha is already in the 0 to 255 range.
			paint.reset();
			paint.setAlpha(alpha);
			// TRANS_NONE is passed as the anchor because its value 0 equals LEFT_TOP, so the
			// piece's top-left corner lands at x + dx, y + dy.
			drawClipImage(g, paint, path, x + dx, y + dy, clipX, clipY, clipW, clipH, TRANS_NONE, trans);

			if (isChangeValue) {
				g.restore();
			}
		}
	}

	/**
	 * Reads every entry of the pack sequentially and stores each decoded bitmap at the slot given
	 * by the entry name parsed as an integer. The group array is allocated once and reused, so a
	 * reload overwrites slots. Any exception, including a non-numeric name, stops the remaining
	 * entries.
	 */
	public static void loadImages(int group) {

		DataInputStream dis = openFile("Managed/" + dirNames[group]);
		try {
			Data.openPack(dis);
			if (imgGroup[group] == null) {
				int max = Data.getPackLen(Data.files);
				imgGroup[group] = new Bitmap[max];
			}
			for (int i = 0; i < Data.files.length; i++) {
				// Offsets are cumulative end positions. With offsetArray {100, 250}, entry 0 is
				// 100 bytes and entry 1 is 150 bytes. Reading relies on the stream being
				// positioned at the first entry once openPack returns.
				int start = i == 0 ? 0 : Data.offsetArray[i - 1];
				int len = Data.offsetArray[i] - start;
				byte[] imgData = new byte[len];
				dis.readFully(imgData);
				Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, len);
				int imgIndex = Integer.parseInt(Data.files[i]);
				imgGroup[group][imgIndex] = img;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(dis);
		}
	}

	/**
	 * Loads only the entries whose names appear in names. Returns false when the pack cannot be
	 * opened, when nothing matches, or on any exception, and true otherwise.
	 */
	public static boolean loadImages(int group, String names[]) {
		DataInputStream dis = openFile("Managed/" + dirNames[group]);
		if (dis == null) {
			return false;
		}
		try {
			Data.openPack(dis);
			if (imgGroup[group] == null) {
				int max = Data.getPackLen(Data.files);
				imgGroup[group] = new Bitmap[max];
			}
			int oIndex[] = Data.strOrder(Data.files, names);
			if (oIndex.length == 0) {
				return false;
			}
			// skip holds the byte offset just past the last entry read, so skipBytes(start - skip)
			// jumps over unwanted entries. This needs oIndex in ascending order, because the
			// stream cannot move backwards. For example, with offsets {100, 250, 400} and wanted
			// indices {0, 2}: read 100 bytes, skip becomes 100; then skip 150, read 150, and skip
			// becomes 400.
			int skip = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int index = oIndex[i];
				int start = index == 0 ? 0 : Data.offsetArray[index - 1];
				int len = Data.offsetArray[index] - start;
				byte[] imgData = new byte[len];
				dis.skipBytes(start - skip);
				dis.readFully(imgData);
				Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
				int imgIndex = Integer.parseInt(Data.files[index]);
				imgGroup[group][imgIndex] = img;
				skip = Data.offsetArray[index];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			close(dis);
		}
		return true;
	}

	/**
	 * Resolves a drawable id by reflecting on the R.drawable field with that name and decodes it.
	 * The argument to getInt is ignored because the field is static. Returns null when no such
	 * field exists, and the bitmap is not stored in imgGroup.
	 */
	public static Bitmap createImage(String resName) {
		Bitmap bitmap = null;
		int resID;
		try {

			Field field = R.drawable.class.getDeclaredField(resName);
			resID = field.getInt(resName);
			bitmap = BitmapFactory.decodeResource(GCanvas.res, resID);
			return bitmap;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Recycles and clears a single slot. The guard checks only the upper bounds of group and
	 * index.
	 */
	public final static void removeImage(int group, int index) {
		if (group >= imgGroup.length || index >= imgGroup[group].length) {
			Log.v("removeImage", "removeImage error!");
			return;
		}
		if (imgGroup[group][index] != null) {
			imgGroup[group][index].recycle();
			imgGroup[group][index] = null;
		}
	}

	/**
	 * Recycles every bitmap in the group and drops the array, so the next load reallocates it.
	 */
	public final static void removeImageGroup(int group) {
		if (imgGroup[group] != null) {
			int len = imgGroup[group].length;
			for (int i = 0; i < len; i++) {
				if (imgGroup[group][i] != null) {
					imgGroup[group][i].recycle();
				}
			}
			imgGroup[group] = null;
		}
	}

	/**
	 * Drops every group array without recycling the bitmaps, unlike removeImageGroup.
	 */
	public final static void removeAllImage() {
		for (int i = 0; i < imgGroup.length; i++) {
			imgGroup[i] = null;
		}
	}

	/**
	 * The returned value is stored in the trans slot. drawMe chooses FILL only when that slot
	 * equals ISFILL (0x63), and any other value means STROKE.
	 */
	private final static byte getIsFill(boolean isFill) {
		if (isFill) {
			return ISFILL;
		}
		return -1;
	}

	/**
	 * Takes a percentage for the current slot. Values of 100 or more leave the slot at -1 (no
	 * change), and negatives are clamped to 0. At draw time 50 becomes 50 * 255 / 100 = 127.
	 */
	public static void setAlpha(int alpha) {
		if (alpha < 100) {
			alpha = alpha <= 0 ? 0 : alpha;
			Tools.alpha[curIndex] = (short) alpha;
		}
	}

	/**
	 * Stores the pivot and angle in arrayV and keeps the index, cast to short, in the current
	 * slot. The index is valid only until the next drawAll clears arrayV.
	 */
	public static void setRotate(float px, float py, float angle) {
		Tools.rotate[curIndex] = (short) addArray(new float[] { px, py, angle });
	}

	/**
	 * A scale of 100 by 100 is the identity, so nothing is stored in that case.
	 */
	public static void setScale(int px, int py, int scalex, int scaley) {
		if (scalex != 100 || scaley != 100) {
			Tools.scale[curIndex] = (short) addArray(new short[] { (short) px, (short) py, (short) scalex, (short) scaley });
		}
	}

	/**
	 * Shear factors are given in hundredths, so 50 becomes 0.5 at draw time.
	 */
	public static void setSkew(int px, int py, int shx, int shy) {
		Tools.skew[curIndex] = (short) addArray(new short[] { (short) px, (short) py, (short) shx, (short) shy });
	}

	/**
	 * Queues a clip entry. When drawn, it saves the canvas and replaces the clip. It is undone by
	 * the TYPE_RESTORE_CLIP entry queued by restore. Because entries are sorted by level, the pair
	 * only encloses entries whose levels fall between the two.
	 */
	public static void addClip(int x, int y, int w, int h, int level) {

		setDrawData(TYPE_CLIP, x, y, 0, 0, w, h, level, 0, LEFT_TOP, 0, null);
	}

	public static void restore(int x, int y, int w, int h, int level) {

		setDrawData(TYPE_RESTORE_CLIP, x, y, 0, 0, w, h, level, 0, LEFT_TOP, 0, null);
	}

	/**
	 * The first row of chars holds the glyphs and the second row holds colour markers for
	 * getColor. This form draws every character. offX is the character spacing, offY the line
	 * height, and max (stored as a byte) the wrap width, where -1 means manual breaks on a
	 * backslash.
	 */
	public static void addChars(char[][] chars, int x, int y, int offX, int offY, int max, byte anthor, int level) {

		int cIndex = addArray(chars);
		setDrawData(TYPE_CHARS, x, y, 0, chars[0].length, offX, offY, level, cIndex, anthor, max, null);
	}

	/**
	 * The colour goes into the imgIndex slot. A size of 0 in clipX means drawMe uses its default
	 * of 22.
	 */
	public static void addString(String str, int x, int y, byte anchor, int color, int level) {

		setDrawData(TYPE_STRING, x, y, 0, 0, 0, 0, level, color, anchor, 0, str);
	}

	/**
	 * clipY receives strokeWidth. drawMe reads it only to switch to a bold typeface when it is
	 * nonzero.
	 */
	public static void addString(String str, int x, int y, byte anchor, int size, int strokeWidth, int color, int level) {

		setDrawData(TYPE_STRING, x, y, size, strokeWidth, 0, 0, level, color, anchor, 0, str);
	}

	/**
	 * Same as the other addChars, but draws only characters start (inclusive) through end
	 * (exclusive).
	 */
	public static void addChars(char[][] chars, int x, int y, int offX, int offY, int start, int end, int max,
			byte anthor, int level) {

		int cIndex = addArray(chars);
		setDrawData(TYPE_CHARS, x, y, start, end, offX, offY, level, cIndex, anthor, max, null);
	}

	/**
	 * The start angle and sweep, in degrees, go into clipX and clipY. drawMe passes useCenter
	 * true, so the arc is drawn as a wedge.
	 */
	public static void addARC(int x, int y, int w, int h, int start, int arc, boolean isFill, byte anthor, int color,
			int level) {

		if (isDraw(x, y, w, h, anthor) == false) {
			return;
		}
		setDrawData(TYPE_ARC, x, y, start, arc, w, h, level, color, anthor, getIsFill(isFill), null);
	}

	/**
	 * The corner radii travel in clipX and clipY.
	 */
	public static void addRoundRect(float x, float y, int w, int h, int rw, int rh, boolean isFill, byte anthor,
			int color, int level) {

		if (isDraw(x, y, w, h, anthor) == false) {
			return;
		}
		setDrawData(TYPE_ROUND_RECT, x, y, rw, rh, w, h, level, color, anthor, getIsFill(isFill), null);
	}

	/**
	 * The number is stored in imgIndex and the image index in clipX. length becomes the count of
	 * equal-width digit cells across the image strip, and space is the extra gap between glyphs.
	 */
	public static void addNum(int num, int group, int path, int x, int y, int length, int space, byte anthor, int level) {

		int imgIndex = group * GRUOP_MAX + path;
		setDrawData(TYPE_NUM, x, y, imgIndex, 0, space, length, level, num, anthor, 0, null);
	}

	/**
	 * The frame and clip tables are stored in arrayV and the frame number in clipW. The mirror
	 * flag is stored as 1, which drawMe reads back as TRANS_HORIZONTAL.
	 */
	public static void addFrame(int group, int path, short[][] frameDat, short[][] clipDat, int x, int y, int index,
			boolean isMirror, byte anthor, int level) {

		int imgIndex = group * GRUOP_MAX + path;
		int fIndex = addArray(frameDat);
		int cIndex = addArray(clipDat);
		setDrawData(TYPE_FRAME, x, y, fIndex, cIndex, index, 0, level, imgIndex, anthor, isMirror ? 1 : 0, null);
	}

	/**
	 * The end point travels in clipW and clipH. drawMe shifts the end point by Rank.offX/offY and
	 * uses the start point as given.
	 */
	public static void addLine(int x, int y, int dx, int dy, byte anthor, int color, int level) {

		setDrawData(TYPE_LINE, x, y, 0, 0, dx, dy, level, color, anthor, 0, null);
	}

	public static void addRect(float x, float y, int w, int h, boolean isFill, byte anthor, int color, int level) {

		if (isDraw(x, y, w, h, anthor) == false) {
			return;
		}
		setDrawData(TYPE_RECT, x, y, 0, 0, w, h, level, color, anthor, getIsFill(isFill), null);
	}

	/**
	 * rgbRound is split into 16-bit halves for the two short slots and rebuilt in drawMe. For
	 * example, 0xff000000 becomes clipX 0xff00 and clipY 0, and (clipX << 16) | (clipY & 0xffff)
	 * gives 0xff000000 again.
	 */
	public static void addColorString(String str, int x, int y, byte anior, int rgbRound, int rgb, int level) {

		short x1 = (short) ((rgbRound >> 16) & 0xffff);
		short y1 = (short) (rgbRound & 0xffff);

		setDrawData(TYPE_COL_STRING, x, y, x1, y1, 0, 0, level, rgb, anior, 0, str);
	}

	/**
	 * The image's width and height are read immediately, so the image must already be loaded when
	 * this is called.
	 */
	public static void addImage(int group, int path, float x, float y, byte anthor, final byte trans, int level) {
		int index = group * GRUOP_MAX + path;
		int cw = getImage(index).getWidth();
		int ch = getImage(index).getHeight();

		if (isDraw(x, y, cw, ch, anthor) == false) {
			return;
		}
		setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, level, index, anthor, trans, null);
	}

	public static void addImage(int group, int path, float x, float y, int clipX, int clipY, int clipW, int clipH,
			byte anchor, final byte trans, int level) {
		int index = group * GRUOP_MAX + path;
		int cw = clipW;
		int ch = clipH;
		if (isDraw(x, y, cw, ch, anchor) == false) {
			return;
		}
		setDrawData(TYPE_IMG, x, y, clipX, clipY, cw, ch, level, index, anchor, trans, null);
	}

	/**
	 * Clip values are read as unsigned bytes, so a stored -56 means 200.
	 */
	public static void addImage(int group, int path, float x, float y, byte[] clip, byte anthor, final byte trans,
			int level) {
		int index = group * GRUOP_MAX + path;
		final int clipX = bToi(clip[0]);
		final int clipY = bToi(clip[1]);
		final int clipW = bToi(clip[2]);
		final int clipH = bToi(clip[3]);

		if (isDraw(x, y, clipW, clipH, anthor) == false) {
			return;
		}
		setDrawData(TYPE_IMG, x, y, clipX, clipY, clipW, clipH, level, index, anthor, trans, null);
	}

	public static void addImage(int group, int path, float x, float y, short[] clip, byte anthor, final byte trans,
			final int level) {
		int index = group * GRUOP_MAX + path;
		final int clipX = clip[0];
		final int clipY = clip[1];
		final int clipW = clip[2];
		final int clipH = clip[3];

		if (isDraw(x, y, clipW, clipH, anthor) == false) {
			return;
		}

		setDrawData(TYPE_IMG, x, y, clipX, clipY, clipW, clipH, level, index, anthor, trans, null);
	}

	public static void addImage(int group, int path, float x, float y, int clip[], byte anthor, final byte trans,
			final int level) {
		int index = group * GRUOP_MAX + path;
		final int clipX = clip[0];
		final int clipY = clip[1];
		final int clipW = clip[2];
		final int clipH = clip[3];

		if (isDraw(x, y, clipW, clipH, anthor) == false) {
			return;
		}

		setDrawData(TYPE_IMG, x, y, clipX, clipY, clipW, clipH, level, index, anthor, trans, null);
	}

	public static void addMesh(int group, int path, int meshW, int meshH, float[] verts, int vIndex, int[] colors,
			int cIndex, final int level) {
		int index = group * GRUOP_MAX + path;
		int vertsIndex = addArray(verts);
		int colIndex = addArray(colors);
		setDrawData(TYPE_MESH, meshW, meshH, vertsIndex, vIndex, colIndex, cIndex, level, index, LEFT_TOP, 0, null);
	}

	/**
	 * Returns without drawing when the bitmap is missing, the clip is empty, or the clip origin is
	 * negative. A clip overrunning the bitmap is trimmed: width 100, clipX 80 and clipW 40 give
	 * clipW 20. Rotated transforms swap w and h only for anchoring.
	 */
	public static void drawClipImage(Canvas g, Paint paint, int index, float x, float y, int clipX, int clipY,
			int clipW, int clipH, byte anchor, final int trans) {

		Bitmap img = getImage(index);
		if (img == null) {
			System.out.println("img == null" + "img == null" + "img == null" + "img == null" + "img == null"
					+ "img == null");
			return;
		}
		if (clipW <= 0 || clipH <= 0) {
			return;
		}
		if (clipX < 0 || clipY < 0) {
			return;
		}

		if (clipX + clipW > img.getWidth()) {
			clipW = img.getWidth() - clipX;
		}
		if (clipY + clipH > img.getHeight()) {
			clipH = img.getHeight() - clipY;
		}
		int w = trans < TRANS_ROTATE ? clipW : clipH;
		int h = trans < TRANS_ROTATE ? clipH : clipW;
		float ox = getX(x, w, anchor);
		float oy = getY(y, h, anchor);
		// src and dst are shared fields reused on every call. dst is always clipW by clipH at the
		// anchored origin.
		src.set(clipX, clipY, clipX + clipW, clipY + clipH);
		dst.set(ox, oy, clipW + ox, clipH + oy);
		if (trans == TRANS_NONE) {
			g.drawBitmap(img, src, dst, paint);
		} else {
			// Each case translates to the origin, flips or rotates, and translates back, so the
			// pixels stay in the box at (ox, oy). That box is clipW by clipH, or clipH by clipW
			// for the rotated cases. For example, under TRANS_HORIZONTAL a point at ox maps to ox
			// + clipW.
			g.save();
			g.translate(ox, oy);
			switch (trans) {
			case TRANS_HORIZONTAL:
				g.scale(-1, 1);
				g.translate(-clipW, 0);
				break;
			case TRANS_VERTICAL:
				g.scale(1, -1);
				g.translate(0, -clipH);
				break;
			case TRANS_CENTER:
				g.scale(-1, -1);
				g.translate(-clipW, -clipH);
				break;
			case TRANS_ROTATE:
				g.rotate(90);
				g.translate(0, -clipH);
				break;
			case TRANS_ROTATE_H:
				g.rotate(90);
				g.scale(1, -1);
				break;
			case TRANS_ROTATE_C:
				g.rotate(270);
				g.translate(-clipW, 0);
				break;
			case TRANS_ROTATE_V:
				g.rotate(90);
				g.scale(-1, 1);
				g.translate(-clipW, -clipH);
				break;
			}
			g.translate(-ox, -oy);
			g.drawBitmap(img, src, dst, paint);
			g.restore();
		}
	}

	/**
	 * Adding 3600 lets inputs down to -3600 come out in the range 0 to 359. For example, -90 gives
	 * 3510 % 360 = 270.
	 */
	public final static int getRotate(int d) {
		return Math.abs((d + 360 * 10) % 360);
	}

	/**
	 * Anchors a box whose size is the measured width by the text size. Since drawText positions by
	 * baseline, h is added so the box top lands at the anchored y. Coordinates are truncated to
	 * int.
	 */
	public final static void drawColorString(Canvas g, Paint paint, String str, float x, float y, byte anthor, int col) {

		int w = (int) paint.measureText(str);
		int h = (int) paint.getTextSize();
		x = (int) getX(x, w, anthor);
		y = (int) getY(y, h, anthor);

		paint.setColor(col);
		g.drawText(str, x, y + h, paint);

	}

	/**
	 * Returns true for every input, so the visibility checks in the add methods never skip an
	 * entry.
	 */
	public static final boolean isDraw(final float x, final float y, final int w, final int h, final byte anthor) {
		return true;
	}

	/**
	 * -1 marks "no modifier" in each of the five arrays. This runs for every slot at class load
	 * and after drawing any entry that used a save.
	 */
	public static void reset(int index) {
		Tools.alpha[index] = -1;
		Tools.rotate[index] = -1;
		Tools.scale[index] = -1;
		Tools.skew[index] = -1;
		color[index] = -1;
	}

	/**
	 * Callers cast the returned index to short for rotate, scale and skew, so at most 32768 arrays
	 * can be added per frame. arrayV is cleared by drawAll.
	 */
	private static int addArray(Object a) {
		arrayV.addElement(a);
		return arrayV.size() - 1;
	}

	/**
	 * drawObj has MAX entries, so at most MAX entries can be queued between drawAll calls.
	 * curIndex wraps to 0 after slot 399, so older slots are overwritten in turn.
	 */
	private static void setIndex() {
		drawObj[max_obj++] = (short) curIndex;

		if (++curIndex == MAX) {
			curIndex = 0;
		}
	}

	/**
	 * The clip slots are reused with a different meaning by each type. Ints are narrowed to short,
	 * so for example 40000 becomes -25536. Modifiers already set for curIndex stay attached
	 * because only these arrays are written here.
	 */
	private static void setDrawData(byte type, float x, float y, int clipX, int clipY, int clipW, int clipH, int level,
			int imgIndex, byte anchor, int trans, String str) {
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short) clipX;
		Tools.clipY[curIndex] = (short) clipY;
		Tools.clipW[curIndex] = (short) clipW;
		Tools.clipH[curIndex] = (short) clipH;
		Tools.x[curIndex] = x;
		Tools.y[curIndex] = y;
		Tools.drawLevel[curIndex] = (short) level;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte) trans;
		Tools.str[curIndex] = str;
		setIndex();
	}

	/**
	 * Draws immediately instead of queueing. Anchors not listed leave x and y as the top-left
	 * corner. A nonzero rotate turns the rectangle by that many degrees about (rotateX, rotateY)
	 * inside a save/restore pair.
	 */
	public final static void drawRect(Canvas g, Paint p, int x, int y, int w, int h, boolean isFill, byte anchor,
			int color, int rotate, int rotateX, int rotateY) {
		if (w <= 0 || h <= 0) {
			return;
		}
		switch (anchor) {
		case TOP:
			break;
		case HCENTER_VCENTER:
			x -= w / 2;
			y -= h / 2;
			break;
		case CENTER:
			x -= w / 2;
			y -= h / 2;
			break;
		case LEFT_BOTTOM:
		case BOTTOM: {
			y -= h;
		}
			break;
		case RIGHT_BOTTOM:
		case RIGHT: {
			x -= w;
			y -= h;
		}
			break;
		case RIGHT_TOP: {
			x -= w;
			break;
		}

		}
		p.setColor(color);
		p.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
		if (rotate == 0) {
			g.drawRect(x, y, x + w, y + h, p);
		} else {
			g.save();
			g.rotate(rotate, rotateX, rotateY);
			g.drawRect(x, y, x + w, y + h, p);
			g.restore();
		}
	}

	/**
	 * Replays one slot. The canvas is saved when the entry is a frame or mesh image or carries a
	 * rotation, scale or skew. Colour and alpha are applied to the paint. Rotate, scale and skew
	 * are then applied to the canvas in that order, with pivots shifted by Rank.offX/offY.
	 */
	public static void drawMe(Canvas g, Paint paint, int index) {

		paint.reset();
		float endx = x[index];
		float endy = y[index];
		boolean rotateAndScale = type[index] == TYPE_FRAME || type[index] == TYPE_MESHIMAGE || scale[index] != -1
				|| rotate[index] != -1 || skew[index] != -1;
		if (rotateAndScale) {
			g.save();
			paint.setAntiAlias(true); // 设置画笔抗锯齿
			paint.setFilterBitmap(true); // 设置增强板，和位图过滤进行优化
		}

		/**
		 * 设置图片颜色
		 */
		if (color[index] != -1) {
			// The colour and alpha markers are cleared right after use. Together with reset below,
			// this means every slot leaves drawMe with its modifiers at -1, so a wrapped-around
			// slot inherits none.
			changeColor(paint, color[index]);
			Tools.color[index] = -1;
		}

		/**
		 * 设置Alpha
		 */
		if (alpha[index] != -1) {
			setAlpha(paint, alpha[index]);
			alpha[index] = -1;
		}

		/* 设置旋转 */
		if (rotate[index] != -1) {
			float temp[] = (float[]) arrayV.elementAt(rotate[index]);
			setRotate(g, temp[0] - Rank.offX, temp[1] - Rank.offY, temp[2]);
		}

		/* 缩放 */
		if (scale[index] != -1) {

			short sx[] = (short[]) arrayV.elementAt(scale[index]);
			setScale(g, sx[0] - Rank.offX, sx[1] - Rank.offY, sx[2], sx[3]);
		}

		/* 斜切 */
		if (skew[index] != -1) {
			short sr[] = (short[]) arrayV.elementAt(skew[index]);
			setSkew(g, sr[0] - Rank.offX, sr[1] - Rank.offY, sr[2], sr[3]);
		}

		// Each case reads the generic slots with its own meaning. For most shapes imgIndex carries
		// the colour and trans carries the fill flag.
		switch (type[index]) {
		case TYPE_ROUND_RECT: {
			float x = endx;
			float y = endy;
			int rw = clipX[index];
			int rh = clipY[index];
			int w = clipW[index];
			int h = clipH[index];
			x = getX(x, w, anchor[index]);
			y = getY(y, h, anchor[index]);
			rectf.set(x, y, w + x, h + y);
			paint.setColor(imgIndex[index]);
			paint.setStyle(trans[index] == ISFILL ? Paint.Style.FILL : Paint.Style.STROKE);
			g.drawRoundRect(rectf, rw, rh, paint);
			break;
		}
		case TYPE_IMG: {

			drawClipImage(g, paint, imgIndex[index], endx, endy, clipX[index], clipY[index], clipW[index],
					clipH[index], anchor[index], trans[index]);
		}
			break;

		case TYPE_MESHIMAGE: {
			float verts[] = (float[]) arrayV.elementAt(clipX[index]);
			final int meshW = clipW[index];
			final int meshH = clipH[index];
			drawMeshImage(g, paint, imgIndex[index], meshW, meshH, verts);
			break;
		}
		case TYPE_STRING: {

			// 22 is the text size used when no size was given (clipX 0).
			paint.setTextSize(22);
			if (clipX[index] != 0) {
				paint.setTextSize(clipX[index]);
			}
			if (clipY[index] != 0) {
				paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
			}
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			drawColorString(g, paint, str[index], (int) endx, (int) endy, anchor[index], imgIndex[index]);
			// The string reference is dropped after drawing.
			str[index] = null;
		}
			break;
		case TYPE_NUM: {
			int num = imgIndex[index];
			int color = clipX[index];
			int w = clipW[index];
			int h = clipH[index];

			// The color local actually holds the image index stored in clipX, and drawNum receives
			// it as its index.
			drawNum(g, paint, num, color, (int) endx, (int) endy, w, h, anchor[index]);
		}
			break;
		case TYPE_FRAME: {
			final short fDat[][] = (short[][]) arrayV.elementAt(clipX[index]);
			final short cDat[][] = (short[][]) arrayV.elementAt(clipY[index]);
			final int frameindex = clipW[index];
			final boolean isMirror = trans[index] == TRANS_HORIZONTAL;
			// The frame is anchored using the width and height from the first two shorts of its
			// record.
			final short[] size = getFrameSize(fDat[frameindex]);
			float x = (int) getX(endx, size[0], anchor[index]);
			float y = (int) getY(endy, size[1], anchor[index]);
			drawFrame(g, paint, imgIndex[index], fDat, cDat, (int) x, (int) y, frameindex, isMirror);
		}
			break;

		case TYPE_LINE: {

			float y = endy;
			int w = clipW[index] - Rank.offX;
			int h = clipH[index] - Rank.offY;
			paint.setColor(imgIndex[index]);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			g.drawLine(endx, y, w, h, paint);
		}
			break;

		case TYPE_COL_STRING: {
			float sx = endx;
			float sy = endy;
			// The outline colour is drawn four times, one pixel left, right, up and down, and the
			// fill colour is drawn last on top. A centred anchor moves the text down by half of
			// GCanvas.strHeight.
			sy += (anchor[index] == HCENTER_VCENTER ? GCanvas.strHeight / 2 : 0);
			int rgb = (clipX[index] << 16) | (clipY[index] & 0xffff);
			drawColorString(g, paint, str[index], sx - 1, sy, anchor[index], rgb);
			drawColorString(g, paint, str[index], sx + 1, sy, anchor[index], rgb);
			drawColorString(g, paint, str[index], sx, sy - 1, anchor[index], rgb);
			drawColorString(g, paint, str[index], sx, sy + 1, anchor[index], rgb);
			drawColorString(g, paint, str[index], sx, sy, anchor[index], imgIndex[index]);
			str[index] = null;
		}
			break;

		case TYPE_ARC: {

			paint.setColor(imgIndex[index]);
			final int st = clipX[index];
			final int arc = clipY[index];
			final int w = clipW[index];
			final int h = clipH[index];
			final float x = (int) getX(endx, w, anchor[index]);
			final float y = (int) getY(endy, h, anchor[index]);
			// A new RectF is assigned to the shared rectf here.
			rectf = new RectF(x, y, w + x, h + y);
			paint.setStyle(trans[index] == ISFILL ? Paint.Style.FILL : Paint.Style.STROKE);
			g.drawArc(rectf, st, arc, true, paint);
			break;
		}
		case TYPE_RECT: {
			float x = endx;
			float y = endy;
			int w = clipW[index];
			int h = clipH[index];
			x = getX(x, w, anchor[index]);
			y = getY(y, h, anchor[index]);
			paint.setColor(imgIndex[index]);
			paint.setStyle(trans[index] == ISFILL ? Paint.Style.FILL : Paint.Style.STROKE);
			g.drawRect(x, y, x + w, y + h, paint);

			break;
		}
		case TYPE_CHARS: {
			final char[][] chars = (char[][]) arrayV.elementAt(imgIndex[index]);
			final int w1 = anthors[anchor[index]];
			final int round = clipW[index];
			final int roundORcol = clipH[index];
			final int start = clipX[index];
			final int end = clipY[index];
			final int max = trans[index];
			final int len = chars[0].length;
			int size = round;
			int size1 = GCanvas.strHeight;
			int lineWidth = Math.min(len, max) * size - (size - size1);

			float sx = endx;
			float sy = endy;
			int lineCount = 0;
			int chatCount = 0;
			paint.setColor(imgIndex[index]);
			paint.setTextSize(22);

			// With max -1, a backslash starts a new line and resets the column, and each glyph is
			// drawn at column * size, line * roundORcol. Otherwise the row is (i - start) / max.
			// For example, with start 0, end 5, max 3, size 20, roundORcol 20 and sx 100, i = 4
			// lands at -30 + 100 + 80 - 60 = 90.
			for (int i = start; i < end; i++) {
				paint.setColor(getColor(chars[1][i]));
				if (max == -1) {
					if (chars[0][i] == '\\') {
						lineCount++;
						chatCount = 0;
					} else {
						g.drawText(String.valueOf(chars[0][i]), chatCount * size + sx, lineCount * roundORcol + sy,
								paint);
						chatCount++;
					}
				} else {
					paint.setTextAlign(Paint.Align.CENTER); // 字符中间点
					g.drawText(String.valueOf(chars[0][i]),
							-size
									* (end >= max ? max : end)
									/ 2
									+ (sx + (i * size) + -((i - start) / max * roundORcol * max)),
							(i - start) / max * roundORcol + sy, paint);
				}
			}

		}
			break;
		case TYPE_CLIP:
			g.save();
			// Region.Op.REPLACE discards the current clip instead of intersecting with it.
			g.clipRect(endx, endy, endx + clipW[index], endy + clipH[index], Region.Op.REPLACE);
			break;
		case TYPE_RESTORE_CLIP:
			g.restore();
			break;
		}

		// Undoes this slot's save and restores every modifier array for the slot to -1.
		if (rotateAndScale) {
			reset(index);
			g.restore();
		}

	}

	/**
	 * -1 is the "no colour" marker, so 0xffffffff cannot be requested. 0 requests greyscale in
	 * changeColor.
	 */
	public static void setColor(int color) {
		Tools.color[curIndex] = color;
	}

	public final static void setClip(Canvas g, int x, int y, int w, int h) {

		g.clipRect(x, y, x + w, y + h);
	}

	/**
	 * Converts a percentage to the paint's 0 to 255 range.
	 */
	public final static void setAlpha(Paint paint, int alpha) {
		paint.setAlpha(alpha * 255 / 100);
	}

	/**
	 * The pivot is handled by translating to it, rotating, and translating back. The angle is in
	 * degrees.
	 */
	public static void setRotate(Canvas g, float px, float py, float angle) {
		g.translate(px, py);
		g.rotate(angle);
		g.translate(-px, -py);
	}

	/**
	 * Percentages become factors, for example 150 becomes 1.5, applied about (sorX, sorY).
	 */
	public final static void setScale(Canvas g, int sorX, int sorY, int percentX, int percentY) {

		g.translate(sorX, sorY);
		g.scale(percentX / 100f, percentY / 100f);
		g.translate(-sorX, -sorY);
	}

	public final static void setSkew(Canvas g, int px, int py, int shx, int shy) {

		g.translate(px, py);
		g.skew(shx / 100f, shy / 100f);
		g.translate(-px, -py);
	}

	/**
	 * Anchors without a case, including LEFT_TOP, TOP and BOTTOM, leave x unchanged. Halving uses
	 * integer division, so w 15 shifts by 7.
	 */
	private final static float getX(float x, int w, int anthor) {
		switch (anthor) {
		case LEFT:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
		case CENTER:
			x -= w / 2;
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			x -= w;
			break;
		}
		return x;
	}

	/**
	 * Anchors without a case, including LEFT, RIGHT and HCENTER, leave y unchanged.
	 */
	private final static float getY(float y, int h, int anthor) {

		switch (anthor) {
		case TOP:
		case LEFT_TOP:
		case RIGHT_TOP:
		case HCENTER_TOP:
			break;
		case LEFT_VCENTER:
		case RIGHT_VCENTER:
		case HCENTER_VCENTER:
		case CENTER:
			y -= h / 2;
			break;
		case BOTTOM:
		case LEFT_BOTTOM:
		case RIGHT_BOTTOM:
		case HCENTER_BOTTOM:
			y -= h;
			break;
		}
		return y;
	}

	/**
	 * 改变图片颜色，col 为 0 时改为灰度
	 */
	public static void changeColor(Paint p, int col) {
		// Otherwise each channel is scaled by its component / 255. For example, 0x80ff0000 keeps
		// red, removes green and blue, and roughly halves alpha. cm is shared, so it is reset
		// first.
		int alf = (col >> 24) & 0xff;
		int rgb_r = (col >> 16) & 0xff;
		int rgb_g = (col >> 8) & 0xff;
		int rgb_b = col & 0xff;
		cm.reset();
		if (col == 0) {
			cm.setSaturation(0.0f);
		} else {
			cm.setScale(rgb_r / 255f, rgb_g / 255f, rgb_b / 255f, alf / 255f);
		}
		p.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/**
	 * dir 0 to 5 tests bits 2, 4, 0, 5, 1 and 3 in that order. Any other dir returns false.
	 */
	private final static boolean checkAnthor(int anthor, int dir) {

		boolean flag = false;

		switch (dir) {

		case 0:
			flag = ((anthor >> 2) & 1) == 1;
			break;
		case 1:
			flag = ((anthor >> 4) & 1) == 1;
			break;
		case 2:
			flag = ((anthor >> 0) & 1) == 1;
			break;
		case 3:
			flag = ((anthor >> 5) & 1) == 1;
			break;
		case 4:
			flag = ((anthor >> 1) & 1) == 1;
			break;
		case 5:
			flag = ((anthor >> 3) & 1) == 1;
			break;
		}
		return flag;

	}

	/**
	 * Copies the width and height stored in the first two shorts of a frame record.
	 */
	private final static short[] getFrameSize(short[] dat) {
		short[] size = new short[2];
		size[0] = dat[0];
		size[1] = dat[1];
		return size;
	}

	/**
	 * Digits are extracted least significant first. The do-while yields one digit for 0, and ten
	 * cells are enough for any non-negative int. Each glyph is cut from a horizontal strip whose
	 * cells are width / h wide.
	 */
	private final static void drawNum(Canvas g, Paint paint, int num, int index, int x, int y, int w, int h,
			byte anthor) {
		int count = 0;
		int ns[] = new int[10];
		do {
			ns[count++] = num % 10;
			num /= 10;
		} while (num > 0);
		int iw = getImage(index).getWidth() / h;
		int ih = getImage(index).getHeight();
		// Left anchors draw from the most significant digit moving right. Centre anchors first
		// step back half the total advance. Right anchors draw from the least significant digit
		// moving left, so x marks the last glyph. For example, 305 with iw 20 and gap 2 under a
		// left anchor puts 3, 0, 5 at x, x + 22, x + 44.
		switch (anthor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			for (int i = count - 1; i >= 0; i--, x += iw + w) {
				drawClipImage(g, paint, index, x, y, ns[i] * iw, 0, iw, ih, anthor, TRANS_NONE);
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
		case CENTER:
			x -= (iw + w) * (count - 1) / 2;
			for (int i = count - 1; i >= 0; i--, x += iw + w) {
				drawClipImage(g, paint, index, x, y, ns[i] * iw, 0, iw, ih, anthor, TRANS_NONE);
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			for (int i = 0; i <= count - 1; i++, x -= iw + w) {
				drawClipImage(g, paint, index, x, y, ns[i] * iw, 0, iw, ih, anthor, TRANS_NONE);
			}
			break;
		}
	}

	/**
	 * Tests bit p. For example, src 0x0009 with p 3 gives true.
	 */
	public final static boolean getProperties(short src, byte p) {
		return (((src >> p) & 1) == 1);
	}

	/**
	 * Returns src with bit p set. For example, 0x0001 with p 3 gives 0x0009. Being an instance
	 * method, it needs a Tools object.
	 */
	public final short setProperties(short src, int p) {
		return (short) ((1 << p) | src);
	}

	/**
	 * 加载地图图片
	 * 
	 * @param mName
	 * @throws IOException
	 */
	static void createImage(String mName[][]) throws IOException {
		// Gathers the distinct names across all rows so each tile is decoded once. Each row gets a
		// fresh array in group mapGroup + i, replacing the old one without recycling it. mName may
		// have at most MAX_MAP rows.
		Vector v = new Vector();
		for (int i = 0; i < mName.length; i++) {
			int len = mName[i].length;
			imgGroup[mapGroup + i] = new Bitmap[len];
			for (int j = 0; j < len; j++) {
				String str = mName[i][j];
				if (!v.contains(str)) {
					v.addElement(str);
				}
			}
		}
		String str[] = new String[v.size()];
		v.copyInto(str);
		DataInputStream dis = openFile("images/tile.pak");
		try {
			Data.openPack(dis);
			int oIndex[] = Data.strOrder(Data.files, str);
			int skip = 0;
			for (int i = 0; i < oIndex.length; i++) {
				int index = oIndex[i];
				int start = index == 0 ? 0 : Data.offsetArray[index - 1];
				int len = Data.offsetArray[index] - start;
				byte[] imgData = new byte[len];
				// The same forward-only skip bookkeeping as loadImages(int, String[]), so oIndex
				// must ascend.
				dis.skipBytes(start - skip);
				dis.readFully(imgData);
				Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
				setMapImage(mName, Data.files[oIndex[i]], img);
				skip = Data.offsetArray[index];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(dis);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param mName
	 * @param curName
	 * @param img
	 */
	private static void setMapImage(String mName[][], String curName, Bitmap img) {
		// The break leaves only the inner loop. Each row therefore gets the bitmap at the first
		// position holding that name, and rows share the same Bitmap object. A name repeated
		// within a row is stored only at its first position.
		for (int i = 0; i < mName.length; i++) {
			for (int n = 0; n < mName[i].length; n++) {
				if (curName.equals(mName[i][n])) {
					imgGroup[mapGroup + i][n] = img;
					break;
				}
			}
		}
	}

	public static int bToi(int byte0) {
		// Turns a signed byte into 0 to 255. For example, -1 becomes 255.
		return byte0 < 0 ? (256 + byte0) : byte0;
	}

	/**
	 * A motion record is 7 bytes. Byte 0 is the unsigned id. In byte 1, the low 2 bits are trans
	 * and the upper 6 bits are a delay in sign-magnitude form. Bytes 2 to 6 form a 40-bit word
	 * holding four 10-bit offsets.
	 */
	static int getMotionValue(byte[] motion, int index) {
		int value = 0;
		switch (index) {
		case Tools.MOTION_ID:
			value = bToi(motion[0]);
			break;
		case Tools.MOTION_TRANS:
			value = motion[1] & 0x3;
			break;
		case Tools.MOTION_DELAY:
			// For example, byte 1 of 0x8D gives v1 35, magnitude 3 and sign bit set, so the delay
			// is -3, while trans is 1.
			int v1 = (motion[1] >> 2) & 0x3f;
			value = v1 & 0x1f;
			value = ((v1 >> 5) & 1) != 0 ? -value : value;
			break;
		case Tools.MOTION_OFF_LEFT:
		case Tools.MOTION_OFF_RIGHT:
		case Tools.MOTION_OFF_TOP:
		case Tools.MOTION_OFF_BOTTOM:
			long d1 = bToi(motion[2]);
			long d2 = bToi(motion[3]);
			long d3 = bToi(motion[4]);
			long d4 = bToi(motion[5]);
			long d5 = bToi(motion[6]);
			long temp = (d1 << 32) | (d2 << 24) | (d3 << 16) | (d4 << 8) | d5;
			// Offsets from left to bottom use shifts of 30, 20, 10 and 0. Bit 9 is the sign, so
			// 0x205 reads as -5.
			int tmp = (int) ((temp >> (30 - (index - 3) * 10)) & 0x3ff);
			value = (tmp & 0x200) == 0 ? tmp & 0x1ff : -(tmp & 0x1ff);
			break;
		default:
			System.out.println("getMotionValue error!");
			// Integer.MAX_VALUE signals an unknown field selector.
			value = Integer.MAX_VALUE;
			break;
		}
		return value;
	}

	/**
	 * Slot contents are not cleared here. Only the bucket counts, max_obj and arrayV are reset,
	 * and curIndex keeps cycling through the ring.
	 */
	static void drawAll(Canvas g, Paint p) {
		sort();
		for (int i = 0; i < group.length; i++) {
			for (int k = 0; k < gIndex[i]; k++) {
				drawMe(g, p, group[i][k]);
			}
		}
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		max_obj = 0;
		arrayV.removeAllElements();
	}

	/** 排序 */
	private static void sort() {
		// Each entry goes into the highest layer whose threshold is at most its level. For
		// example, level 1200 goes to the 1000 bucket because 1500 is higher. A negative level
		// matches no layer and is never drawn.
		int i = 0, k = 0;

		for (; i < max_obj; i++) {
			for (k = layer.length - 1; k >= 0; k--) {
				if (drawLevel[drawObj[i]] >= layer[k]) {
					group[k][gIndex[k]] = drawObj[i];
					gIndex[k]++;
					break;
				}
			}
		}

		for (i = 0; i < group.length; i++) {
			sortIngroup(group[i], gIndex[i]);
		}
	}

	/**
	 * Insertion sort by level. Equal levels keep their queue order, so an entry added later draws
	 * over an earlier one on the same level.
	 */
	private static void sortIngroup(short[] array, int max) {
		int i, j, k;
		i = 1;

		while (i < max) {
			if (drawLevel[array[i]] < drawLevel[array[i - 1]]) {
				k = array[i];
				j = i - 1;
				do {
					array[j + 1] = array[j];
				} while ((--j) >= 0 && drawLevel[k] < drawLevel[array[j]]);
				array[j + 1] = (short) k;
			}
			i++;
		}
	}

	/**
	 * 获取颜色
	 * 
	 * @param int argb, color
	 * @return 0xaarrggbb
	 */
	public static int getARGB(short argb, short color) {
		// Places the first short in the upper 16 bits and ORs in the second.
		return (argb << 16) | color;
	}

	/**
	 * 获取转换模式
	 * 
	 * @param trans
	 * @return
	 */
	public static int getTransMode(short tranAndAngle) {
		// Bits 12 to 14 hold the transform and bits 0 to 11 hold the angle. For example, 0x405A
		// gives trans 4 and angle 90.
		return (tranAndAngle >> 12) & 0x07;
	}

	/**
	 * 获取角度
	 * 
	 * @param angle
	 * @return
	 */
	public static int getAngle(short tranAndAngle) {
		return tranAndAngle & 0x0fff;
	}

	/**
	 * 仅用于地图
	 * 
	 * @param id
	 * @return
	 */
	public static int getDirId(short id) {
		// Bits 10 to 15 give a value from 0 to 63, and getTileId takes the low 10 bits, from 0 to
		// 1023. For example, 0x0C05 gives 3 and 5.
		return (id >> 10) & 0x3f;
	}

	/**
	 * 仅用于地图
	 * 
	 * @param id 地图トイルID
	 * @return
	 */
	public static int getTileId(short id) {
		return id & 0x03ff;
	}

	/**
	 * 获取透明度
	 * 
	 * @param ar
	 * @return
	 */
	public static int getAlpha(short ar) {
		// Takes the high byte. For example, 0x7F00 gives 127.
		return (ar >> 8) & 0xff;
	}

	/**
	 * The vertices are stored in arrayV and the mesh size in clipW and clipH.
	 * Canvas.drawBitmapMesh needs at least (meshW + 1) * (meshH + 1) * 2 floats.
	 */
	public static void addMeshImage(final int group, final int path, final int meshW, final int meshH,
			final float verts[], final int level) {
		int index = group * GRUOP_MAX + path;
		int v = addArray(verts);
		setDrawData(Tools.TYPE_MESHIMAGE, 0, 0, v, 0, meshW, meshH, level, index, (byte) 0, 0, null);
	}
	
	private static void drawMeshImage(Canvas g, Paint p, int imageIndex, int meshW, int meshH, float verts[]) {
		Bitmap img = getImage(imageIndex);
		if (img == null) {
			System.out.println("img == null!!!!!!!!!!!!!!!!");
			return;
		}
		g.drawBitmapMesh(img, meshW, meshH, verts, 0, null, 0, p);
	}

	/**
	 * Bit 0 flips horizontally and values of 4 and above rotate a quarter turn. drawFrame relies
	 * on this layout through its XOR and its >= TRANS_ROTATE test.
	 */
	public final static byte TRANS_NONE = 0x00;
	public static final byte TRANS_HORIZONTAL = 0x01; // 水平翻转
	public static final byte TRANS_VERTICAL = 0x02; // 垂直
	public static final byte TRANS_CENTER = 0x03; // 中心
	public static final byte TRANS_ROTATE = 0x04; // 旋转
	public static final byte TRANS_ROTATE_H = 0x05;// 水平旋转
	public static final byte TRANS_ROTATE_C = 0x06;// 中心选择
	public static final byte TRANS_ROTATE_V = 0x07;// 垂直旋转
	/**
	 * Anchor codes 0 to 15, read by getX, getY, drawRect and drawNum.
	 */
	public static final byte LEFT_TOP = 0x00; // 左上
	public static final byte LEFT_VCENTER = 0x01; // 左中
	public static final byte LEFT_BOTTOM = 0x02; // 左下
	public static final byte HCENTER_TOP = 0x03; // 水平居中 上
	public static final byte HCENTER_VCENTER = 0x04; // 水平垂直居中
	public static final byte HCENTER_BOTTOM = 0x05; // 水平居中 底部
	public static final byte RIGHT_TOP = 0x06; // 右上
	public static final byte RIGHT_VCENTER = 0x07; // 右中
	public static final byte RIGHT_BOTTOM = 0x08; // 右下
	public static final byte BOTTOM = 0x09; // 底部
	public static final byte LEFT = 0x0a;
	public static final byte RIGHT = 0x0b;
	public static final byte CENTER = 0x0c;
	public static final byte TOP = 0x0d;
	public static final byte HCENTER = 0x0e;
	public static final byte VCENTER = 0x0f;

	/**
	 * Field selectors for getMotionValue. Selectors 3 to 6 index the four packed offsets.
	 */
	public static final byte MOTION_ID = 0, MOTION_TRANS = 1, MOTION_DELAY = 2, MOTION_OFF_LEFT = 3,
			MOTION_OFF_RIGHT = 4, MOTION_OFF_TOP = 5, MOTION_OFF_BOTTOM = 6;

	public static final byte TILE_EMPTY = 0, TILE_HIT = 1, TILE_LD_REBOUND = 2, TILE_NULL = 3, TILE_RB_PASS_B = 4,
			TILE_RB_PASS_T = 5, TILE_RB_PASS_LR = 6, TILE_RT_PASS_B = 7, TILE_RT_PASS_T = 8, TILE_RT_PASS_LR = 9,
			TILE_LB_PASS_B = 10, TILE_LB_PASS_T = 11, TILE_PASS_DISPEAR = 12, TILE_TOP = 14, TILE_PASS = 15;

	/**
	 * Pack asset names read from under "Managed/", indexed by the D_ constants. The length of this
	 * array also fixes mapGroup.
	 */
	public final static String[] dirNames = { "1031e86fe2f955e48a6d3f1e61cbdaf0", "5ae78161f6fd23d4f844dfc30a00e9c7",
			"open" /* openning */, "logo", "rank" /* 排名 */, "public" /* 公共 */, "ui", "bg1", "food", "select", "shop",
			"perday", "pay", "bg2", "bg3" };
	public final static byte D_MODEL = 0, D_DECK = 1, D_OPEN = 2, D_LOGO = 3, D_RANK = 4, D_PUBLIC = 5, D_UI = 6,
			D_BG1 = 7, D_FOOD = 8, D_SELECT = 9, D_SHOP = 10, D_PERDAY = 11, D_PAY = 12, D_BG2 = 13, D_BG3 = 14,
			TILE_DECK = D_BG2;

	// 所有数据保存变量数组
	private final static int MAX = 400, MAX_MAP = 5;

	/**
	 * Map tiles use groups mapGroup up to mapGroup + MAX_MAP - 1, after the pack groups.
	 */
	static int mapGroup = dirNames.length;
	/**
	 * Rows are allocated lazily by the loaders and can be null.
	 */
	private static Bitmap imgGroup[][] = new Bitmap[mapGroup + MAX_MAP][];// 放置地图使用

	final public static byte TYPE_ROUND_RECT = 0x00;
	final public static byte TYPE_RECT = 0x01;
	final public static byte TYPE_ARC = 0x02;
	final public static byte TYPE_LINE = 0x03;
	final public static byte TYPE_STRING = 0x04;
	final public static byte TYPE_IMG = 0x05;
	final public static byte TYPE_NUM = 0x06;
	final public static byte TYPE_PANE = 0x07;
	final public static byte TYPE_FRAME = 0x08;// 帧动画
	final public static byte TYPE_COL_STRING = 0x09;// 带边框的文本
	final public static byte TYPE_CHARS = 0x0a;
	final public static byte TYPE_CHARS2 = 0x0c;
	final public static byte TYPE_MESH = 0x0d;
	final public static byte TYPE_MESHIMAGE = 0x0e;
	final public static byte ISFILL = 0x63;
	/**
	 * Has the same value as ISFILL, but the two are compared against different arrays (type and
	 * trans).
	 */
	final public static byte TYPE_CLIP = (byte) 0x63;
	final public static byte TYPE_RESTORE_CLIP = (byte) 0x64;

	// BOTTOM 至 VCENTER 取 getX/getY 对它们的同等锚点之值
	private static int[] anthors = new int[] { 1, 2, 3, 3, 6, 3, 5, 5, 7, 3, 1, 1, 6, 1, 1, 1 };
	// 图片绘制裁剪参数
	final static short GRUOP_MAX = 400;
	// 裁剪区域
	static Rect src = new Rect();
	/**
	 * Shared by every drawClipImage call.
	 */
	static RectF dst = new RectF();
	/**
	 * The next slot to fill in the 400-slot ring.
	 */
	public static int curIndex = 0;
	/**
	 * The number of entries queued since the last drawAll, and the next free position in drawObj.
	 */
	public static short max_obj = 0;
	// 数据保存变量数组
	public static short drawObj[] = new short[MAX], clipX[] = new short[MAX], clipY[] = new short[MAX],
			clipW[] = new short[MAX], clipH[] = new short[MAX];
	public static float x[] = new float[MAX], y[] = new float[MAX];

	public static short drawLevel[] = new short[MAX];
	/**
	 * Holds an image index, a colour, a number or an arrayV index, depending on the entry type.
	 */
	public static int imgIndex[] = new int[MAX];
	public static byte anchor[] = new byte[MAX]; // 轴点
	public static byte trans[] = new byte[MAX]; // 转换
	public static String str[] = new String[MAX]; // 字符串
	public static byte type[] = new byte[MAX]; // 图片类型 TYPE_IMG or TYPE_RECT
	public static short alpha[] = new short[MAX]; // alpha值
	public static short scale[] = new short[MAX]; // scale值
	public static short rotate[] = new short[MAX];// 角度
	public static short skew[] = new short[MAX]; // 斜切
	/**
	 * -1 means no colour filter.
	 */
	public static int color[] = new int[MAX];
	static {
		// Placed after every array that reset touches, because static initializers run in textual
		// order.
		for (int i = 0; i < MAX; i++) {
			reset(i);
		}
	}
	/**
	 * Holds the per-frame arrays that slots refer to by index. It is emptied at the end of
	 * drawAll.
	 */
	static Vector arrayV = new Vector();// 数据中有数组的情况 frame, scale, rotate, skew

	static RectF rectf = new RectF();
	private static ColorMatrix cm = new ColorMatrix();// 颜色矩阵，用来改变颜色

	/**
	 * The thresholds must ascend, because sort scans them from the top down.
	 */
	static short layer[] = { 0, 1 * 100, 1 * 1000, (short) (1.5 * 1000), 2000, 3 * 1000, 4 * 1000, 5 * 1000, 6 * 1000,
			7 * 1000, 8 * 1000 };
	/**
	 * One bucket per layer. gIndex counts how many slots each bucket holds in the current frame.
	 */
	static short[][] group = new short[layer.length][MAX + 300];
	static short[] gIndex = new short[layer.length];
}
