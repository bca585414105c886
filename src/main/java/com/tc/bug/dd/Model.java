/*
 * Animates one sprite instance from per-model motion tables held in Data. It does nothing until
 * reset and setVisible(true) have been called. After that, each run call applies any pending
 * status, reads the current frame's clip index, flip flag, offsets and duration through
 * setMotionVaules, fires that frame's scripted events, then advances the frame counter. paint
 * later queues the image at the sx and sy that run computed; isStatusOver becomes true whenever a
 * status's frame list wraps to its start, and setStatus clears it.
 */
package com.tc.bug.dd;

public  class Model {
	public static final byte M_CURINDEX = 0, M_TRANS = 1, M_FRAMETIMES = 2,
			M_ADJUSTX = 3, M_ADJUSTXDGX = 4, M_ADJUSTY = 5, M_ADJUSTYDGX = 6;
	public static final byte FE_SHAKE = 0, FE_SETSTATUS = 1, FE_ADDEFF = 2,
			FE_SCALE = 3, FE_ROTATE = 4, FE_ALPHA = 5, FE_MUSIC = 6,
			FE_COLOR = 7, FE_ISDRAW = 8;
	short model;
	float x, y;
	byte curIndex, trans, frameTimes;
	int sx, sy;
	/**
	 * A requested status waits in nextStatus; run copies it to curStatus and restarts at frame 0,
	 * so a change takes effect on the next run.
	 */
	byte curStatus, nextStatus;
	int index;
	boolean visible, isMirror, isStatusOver;
	public boolean isDrawFrame;
	/**
	 * Hit box copied per instance from Data.defaultArea; hit reads only row 0.
	 */
	int[][] area;
	int drawLevel;
	boolean isCenter;

	void reset(int model, float x, float y, int status, boolean isMir) {
		this.model = (short) model;
		this.x = x;
		this.y = y;
		curStatus = nextStatus = (byte) status;
		isMirror = isMir;
		index = frameTimes = 0;
		visible = false;
		isStatusOver = false;
		initArea();
		isCenter = false;
	}

	void run() {
		if (!visible) {
			return;
		}
		// sx and sy are rebuilt from zero each tick so frame offsets do not pile up across runs.
		sx = sy = 0;
		if (curStatus != nextStatus) {
			curStatus = nextStatus;
			index = frameTimes = 0;
		}
		setMotionVaules(curStatus, isMirror);
		// frameTimes counts the runs left on this frame. With a table duration of 3, the first run
		// loads 3 and drops it to 2, the second to 1, and the third to 0, which moves to the next
		// frame, so the frame shows for three runs; a duration of 0 or 1 advances on every run.
		if (--frameTimes <= 0) {
			if (++index >= motionLen) {
				index = frameTimes = 0;
				isStatusOver = true;
			}
		}
		// The screen position is the negated frame adjustment plus the model position, plus
		// Rank.offY on y.
		sx = (int) (sx + x);
		sy = (int) (sy + (y + Rank.offY));
	}

	/**
	 * isDrawFrame is reset to true on every tick, so an FE_ISDRAW event hides the sprite only
	 * while its frame keeps firing it.
	 */
	private void setMotionVaules(byte status, boolean mir) {
		isDrawFrame = true;
		curIndex = (byte) getMotinVaule(model, status, M_CURINDEX, index);
		// When mirrored, the table's flip value has its low bit toggled and the x adjustment comes
		// from the separate mirrored column.
		trans = (byte) (mir ? getMotinVaule(model, status, M_TRANS, index) ^ 1
				: getMotinVaule(model, status, M_TRANS, index));
		sx += getMotinVaule(model, status, mir ? M_ADJUSTXDGX : M_ADJUSTX,
				index) * -1;
		sy += getMotinVaule(model, status, M_ADJUSTY, index) * -1;
		// The duration is loaded only when the countdown is spent, so it is read once per frame.
		if (frameTimes <= 0) {
			frameTimes = (byte) getMotinVaule(model, status, M_FRAMETIMES,
					index);
		}
		motionLen = getMotionLength(model, status);
		// Events run on every tick of the current frame, not once per frame: a frame lasting three
		// runs fires its events three times.
		runFrameEvent(status, index, mir);
	}

	private int motionLen;

	/**
	 * A status with no table falls back to status 0 of the same model; a model with no table gives
	 * 0 for every quality.
	 */
	public static short getMotinVaule(short motionIndex, byte st, byte quality,
			int index) {
		if (Data.spriteMotionData[motionIndex] != null) {
			return (Data.spriteMotionData[motionIndex][st] != null) ? (short) Tools.getMotionValue(
					Data.spriteMotionData[motionIndex][st][index], quality)
					: getMotinVaule(motionIndex, (byte) 0, quality, index);
		} else {
			return 0;
		}
	}

	public static int getMotionLength(short motionIndex,
			byte st) {
		if (Data.spriteMotionData[motionIndex] != null) {
			return (Data.spriteMotionData[motionIndex][st] != null ? Data.spriteMotionData[motionIndex][st].length
					: Data.spriteMotionData[motionIndex][0].length);
		} else {
			return 0;
		}
	}

	void setStatus(byte st) {
		nextStatus = st;
		isStatusOver = false;
	}

	void setVisible(boolean is) {
		visible = is;
	}

	void setMirror(boolean is) {
		isMirror = is;
	}

	void setDrawLevel(int lev) {
		drawLevel = lev;
	}

	/**
	 * Draws the whole image when there is no clip table, a single clip when there are clips but no
	 * frame data, and a composed frame when both exist.
	 */
	void paint() {
		if (!visible || !isDrawFrame) {
			return;
		}
		if (Data.spriteClipData[model] == null) {
			Tools.addImage(0, model, sx, sy, (byte) 2, (byte) 0, drawLevel);
		} else if (Data.spriteFrameData[model] == null) {
			// Centred clips are placed at the raw x and y, ignoring the frame adjustments and
			// Rank.offY.
			if (isCenter) {
				Tools.addImage(0, model, x, y, Data.spriteClipData[model][curIndex],
						(byte) 12, trans == 0 ? (byte) 0 : (byte) 1, drawLevel);
			} else {
				Tools.addImage(0, model, sx, sy, Data.spriteClipData[model][curIndex],
						(byte) 2, trans == 0 ? (byte) 0 : (byte) 1, drawLevel);
			}
			
		} else {
			Tools.addFrame(0, model, Data.spriteFrameData[model],
					Data.spriteClipData[model], sx, sy, curIndex, trans == 0 ? false
							: true, (byte) 2, drawLevel);
		}
	}
	
	// x y w h
	void initArea() {
		if (Data.defaultArea[model] == null) {
			System.out.println("defaultArea-null" + " : " + model);
			area = null;
		} else {
			// Copies only the first two rows and four columns, so the source entry needs at least
			// that many.
			area = new int[2][4];
			for (int i = 0; i < area.length; i++) {
				for (int j = 0; j < area[i].length; j++) {
					area[i][j] = Data.defaultArea[model][i][j];
				}
			}
		}
	}

	void runFrameEvent(int state, int index, boolean isMirror) {
		if (Data.frameScript[model] == null) {
			return;
		}
		if (Data.frameScript[model][state] == null) {
			return;
		}
		if (Data.frameScript[model][state][index] == null) {
			return;
		}
		// Each event row holds its type at index 0 and its parameters after it.
		short[][] fEvent = Data.frameScript[model][state][index];
		for (int i = 0; i < fEvent.length; i++) {
			int index1 = 0, index2 = 0;
			float offsetX = 0, offsetY = 0;
			boolean mir = false;
			int dl;
			switch (fEvent[i][0]) {
			case FE_SHAKE:
				Engine.setShake(fEvent[i][1], fEvent[i][2]);
				break;
			case FE_SETSTATUS:
				// Only sets nextStatus, so the new status starts on the next run.
				setStatus((byte) fEvent[i][1]);
				break;
			case FE_ADDEFF:
				index1 = fEvent[i][1];
				index2 = fEvent[i][2];
				offsetX = x
						+ (isMirror ? -fEvent[i][3] : fEvent[i][3]);
				offsetY = y + fEvent[i][4];
				mir = (fEvent[i][5] == 0 ? true : false);
				dl = Rank.getLayer(fEvent[i][6]);
				// Values above 10 add a regular effect drawn at layer plus y; smaller values add a
				// colour effect picked from the three ids, at the sprite position with a random
				// angle.
				if (index1 > 10) {
					Effect.addEffect(offsetX, offsetY, index1, index2,
							mir, (int) (dl + y));
				} else {
					int[] rndEft = { 40, 52, 53 };
					float angle = GameMath.getRandom(360);
					Effect.addEffect_color(x, y, rndEft[GameMath
							.getRandom(rndEft.length - 1)], index1, false,
							0, angle);
				}
				break;
			case FE_SCALE:
				Tools.setScale((int) x, (int) y, fEvent[i][1], fEvent[i][2]);
				break;
			case FE_ROTATE:
				Tools.setRotate(x, y, fEvent[i][1]);
				break;
			case FE_ALPHA:
				Tools.setAlpha(fEvent[i][1]);
				break;
			case FE_MUSIC:
				int sound = fEvent[i][1];
				// A sound of -1 plays one chosen by GameMath.getRandom(1, 3).
				if (sound == -1) {
					int rnd = GameMath.getRandom(1, 3);
					GCanvas.sound.playMusicFromSoundPool(rnd);
				} else {
				    GCanvas.sound.playMusicFromSoundPool(sound);
				}
				break;
			case FE_ISDRAW:
				isDrawFrame = fEvent[i][1] == 1 ? true : false;
				break;
			}
		}
	}

	boolean hit(int px, int py) {
		// Tests only the first area row; its x offset is added to x, while its y offset is
		// subtracted from y.
		return (area == null) ? false : GameMath.inArea(x + area[0][0], y
				- area[0][1], area[0][2], area[0][3], px, py);
	}
}
