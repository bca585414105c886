/*
 * Holds one touch button of the game's screens: its numeric id chooses both the artwork drawn by
 * drawButton and the action run by releasedEvent. A touch goes through the guarded event methods
 * in order: pressedEvent marks the button pressed, which drawButton shows by scaling the art to
 * 110 percent, and releasedEvent runs the id's action and then returns the button to normal.
 * getButtonId does the hit test that matches a touch point to a button. Each event and the hit
 * test ignore the button while it is hidden or held, and many actions work through shared static
 * state in UI, Rank, Engine and Sound.
 */
package com.tc.bug.dd;

public final class Button {
	/**
	 * Together with isHold, this is checked by every event handler and by getButtonId, so a hidden
	 * or held button neither reacts nor claims touches.
	 */
	boolean visible = true;
	boolean isHold = false,isActivate;
	/**
	 * Values arrive as int and are narrowed to short, so numbers outside the short range wrap
	 * around. The same id is used as the switch key in both drawButton and releasedEvent.
	 */
	short id, x, y, w, h;
	public static final byte ST_NORMAL = 0, ST_PRESSED = 1, ST_FREEZE = 2;
	byte status;
	/**
	 * Static, so one counter is shared by all buttons: every drawButton call lowers it by one
	 * until it reaches zero, whether or not that button is visible.
	 */
	static byte daly = 4;

	/**
	 * Starts visible, not held and in the normal state, so the button can take touches at once.
	 */
	public Button(int id, int x, int y, int w, int h) {
		super();
		this.id = (short) id;
		this.x = (short) x;
		this.y = (short) y;
		this.w = (short) w;
		this.h = (short) h;
		this.visible = true;
		this.isHold = false;
		status = ST_NORMAL;
	}

	/**
	 * Queues this button's artwork at draw level lev, using the art chosen by id. Most cases draw
	 * around the centre (x + w/2, y + h/2) and call setScale first while pressed. Some cases
	 * ignore lev and use a fixed level, and the shop tab and banner cases place the art from x, y
	 * instead of the centre.
	 */
	void drawButton(int lev) {

		// The counter is lowered before the visibility check, so hidden buttons still count it
		// down.
		if (daly > 0)
			daly--;

		if (!visible)
			return;

		switch (id) {
		case 0: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(2, 1, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 1: {
			// small horizontal wobble driven by the game clock
			int[] moveX = { 0, 1, 0, -1 };
			// gameTime modulo 4 walks the offsets 0, 1, 0, -1. For example, gameTime 6 gives index
			// 2 and offset 0, and gameTime 7 gives -1.
			int addX = moveX[GCanvas.gameTime % moveX.length];
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2 + addX, y + h / 2, 110, 110);
			}
			Tools.addImage(9, 10, x + w / 2 + addX, y + h / 2, (byte) 12,
					(byte) 0, lev);
		}
			break;
		case 2: {
			int[] moveX = { 0, -1, 0, 1 };
			int addX = moveX[GCanvas.gameTime % moveX.length];
			// With rank page 0 selected, the arrow-style art (flag 1) is replaced by a fixed 52x54
			// frame, whose source x moves to 52 while pressed.
			if (UI.selectRankIndex != 0) {
				if (status == ST_PRESSED) {
					Tools.setScale(x + w / 2 + addX, y + h / 2, 110, 110);
				}
				Tools.addImage(9, 10, x + w / 2 + addX, y + h / 2,
						(byte) 12, (byte) 1, lev);
			} else {
				if (status == ST_PRESSED) {
					Tools.setScale(x + w / 2, y + h / 2, 110, 110);
				}
				Tools.addImage(5, 1, x + w / 2, y + h / 2, (status == ST_PRESSED ? 52
						: 0), 0, 52, 54, (byte) 12,
						(byte) 0, lev);
			}
		}
			break;
		case 3: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(9, 11, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16: {
			// Maps ids 5 to 16 onto slots 0 to 11 of the selected rank page. The rankOpen index is
			// selectRankIndex * 12 + i, so page 1 with id 7 reads rankOpen[14].
			int i = id - 5;
			if (id == 16) {
				// A negative rankOpen entry marks a locked rank, which is drawn after setColor(0).
				if (Rank.rankOpen[UI.selectRankIndex * 12 + i] < 0) {
					Tools.setColor(0);
				}
				if (status == ST_PRESSED) {
					Tools.setScale(x + w / 2, y + h / 2, 110, 110);
				}
				// The last slot uses a separate 50x50 image whose source row is picked by the
				// page: page 2 reads from y = 100.
				Tools.addImage(9, 8, x + w / 2, y + h / 2, 0,
						UI.selectRankIndex * 50, 50, 50, (byte) 12,
						(byte) 0, lev);
			} else {
				// Tilts slots 0, 2, 4, 7, 9 and 11 by 352 degrees and leaves the others upright.
				if ((i < 6 && i % 2 == 0) || (i >= 6 && i % 2 == 1)) {
					Tools.setRotate(x + w / 2, y + h / 2, 352.0F);
				}
				if (Rank.rankOpen[UI.selectRankIndex * 12 + i] < 0) {
					Tools.setColor(0);
				}
				if (status == ST_PRESSED) {
					Tools.setScale(x + w / 2, y + h / 2, 110, 110);
				}
				Tools.addImage(9, 7, x + w / 2, y + h / 2, (byte) 12,
						(byte) 0, lev);
				// The same rotate, colour and scale setup is given again before the number, so the
				// number is drawn with the same settings as the tile.
				if ((i < 6 && i % 2 == 0) || (i >= 6 && i % 2 == 1)) {
					Tools.setRotate(x + w / 2, y + h / 2, 352.0F);
				}
				if (Rank.rankOpen[UI.selectRankIndex * 12 + i] < 0) {
					Tools.setColor(0);
				}
				if (status == ST_PRESSED) {
					Tools.setScale(x + w / 2, y + h / 2, 110, 110);
				}
				// The number shown is the slot plus one, so slot 0 is labelled 1.
				Tools.addNum(i + 1, 9, 2, x + w / 2, y + h / 2, 10, -3,
						(byte) 12, lev);
				int spe = Data.rf[UI.selectRankIndex * 12 + i].speRank;
				// The badge shows only when the rank has a special rank (speRank not 0) and that
				// special rank is not cleared yet.
				if (spe != 0 && !Data.rf[spe].isClear) {
					if (Rank.rankOpen[UI.selectRankIndex * 12 + i] < 0) {
						Tools.setColor(0);
					}
					if (status == ST_PRESSED) {
						Tools.setScale(x + w / 2 - 15, y + h / 2 - 15,
								110, 110);
					}
					Tools.addImage(9, 9, x + w / 2 - 15, y + h / 2 - 15,
							(byte) 12, (byte) 0, lev);
				}
			}
			// Negative lock values are clamped to 0, and each step moves the 23-pixel-tall source
			// strip down. For example, rankOpen 2 reads from y = 46.
			int clipY = Math
					.max(Rank.rankOpen[UI.selectRankIndex * 12 + i], 0);
			Tools.addImage(9, 6, x + w / 2, y + h / 2 + 43, 0, clipY * 23, 56,
					23, (byte) 12, (byte) 0, lev);

		}
			break;
		case 17:
		case 62: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(5, 1, x + w / 2, y + h / 2, (status == ST_PRESSED ? 52
					: 0), 0, 52, 54, (byte) 12,
					(byte) 0, lev);
		}
			break;
		case 18: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(4, 20, x + w / 2, y + h / 2, 0, 0, 88, 34,
					(byte) 12, (byte) 0, lev);
		}
			break;
		case 19:
		case 51: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(4, 20, x + w / 2, y + h / 2, 0, 34, 88, 34,
					(byte) 12, (byte) 0, lev);
		}
			break;
		case 22: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(2, 4, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 24: {
			// The source row switches to 105 while pressed, so the pressed look comes from a
			// different frame rather than from setScale.
			Tools.addImage(4, 31, x, y, 0, (status == ST_PRESSED ? 105 : 0),
					399, 105, (byte) 13, (byte) 0, lev);
		}
			break;
		case 25: {
			// Shows the tab's highlighted frame (y = 54) when the shop is on page 0. Tab 26 does
			// the same for page 1.
			Tools.addImage(10, 1, x, y, 0, (UI.shopPage == 0 ? 54 : 0), 122,
					54, (byte) 13, (byte) 0, lev);
		}
			break;
		case 26: {
			Tools.addImage(10, 2, x, y, 0, (UI.shopPage == 1 ? 54 : 0), 122,
					54, (byte) 13, (byte) 0, lev);
		}
			break;

		case 27: {
			int[] moveX = { 0, 1, 0, -1 };
			int addX = moveX[GCanvas.gameTime % moveX.length];
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2 + addX, y + h / 2, 110, 110);
			}
			Tools.addImage(10, 3, x + w / 2 + addX, y + h / 2, (byte) 12,
					(byte) 0, lev);
		}
			break;

		case 28: {
			// The left arrow appears only on shop page 0 when the list is not already at start 0.
			// The position is fixed at x 19 and sways over 8 frames: gameTime 10 gives offset 2,
			// so x is 21.
			if (UI.shopPage == 0 && UI.shopItemStart != 0) {
				int[] movex = { 0, 1, 2, 1, 0, -1, -2, -1 };
				if (status == ST_PRESSED) {
					Tools.setScale(19 + movex[GCanvas.gameTime % 8], 114, 110,
							110);
				}
				Tools.addImage(10, 4, 19 + movex[GCanvas.gameTime % 8], 114.0F,
						(byte) 12, (byte) 0, lev);
			}
		}
			break;
		case 29: {
			// Mirror of the left arrow, shown when the list is not already at start 7. It is drawn
			// flipped (flag 1) around x 515.
			if (UI.shopPage == 0 && UI.shopItemStart != 7) {
				int[] movex = { 0, -1, -2, -1, 0, 1, 2, 1 };
				if (status == ST_PRESSED) {
					Tools.setScale(515 + movex[GCanvas.gameTime % 8], 114, 110,
							110);
				}
				Tools.addImage(10, 4, 515 + movex[GCanvas.gameTime % 8], 114.0F,
						(byte) 12, (byte) 1, lev);
			}
		}
			break;
		case 46: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(2, 3, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 47: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			// The source row follows Sound.isPlayBG: row 0 while music is on and row 208 while it
			// is off.
			Tools.addImage(2, 7, x + w / 2, y + h / 2, 0, (Sound.isPlayBG ? 0
					: 208), 52, 52, (byte) 12, (byte) 0,
					lev);
		}
			break;
		case 48: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(2, 7, x + w / 2, y + h / 2, 0, 52, 52, 52,
					(byte) 12, (byte) 0, lev);
		}
			break;
		case 49: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(2, 7, x + w / 2, y + h / 2, 0, 52 * 2, 52, 52,
					(byte) 12, (byte) 0, lev);
		}
			break;
		case 52: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			int drawLevel = 0;
			// Drawn at level 3000 while the mid-game menu is open, otherwise at lev.
			if (Rank.status == Rank.ST_MIDMENU) {
				drawLevel = 3000;
			} else {
				drawLevel = lev;
			}
			Tools.addImage(4, 38, x + w / 2, y + h / 2,
					status == ST_PRESSED ? 42 : 0, 0, 42, 42,
					(byte) 12, (byte) 0, drawLevel);
		}
			break;
		case 53: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			// Cases 53 to 55 always use level 3000 and differ only in the source row (0, 44 and
			// 88). The pressed frame is taken from x = 140.
			Tools.addImage(4, 39, x + w / 2, y + h / 2,
					status == ST_PRESSED ? 140 : 0, 0, 140, 44,
					(byte) 12, (byte) 0, 3000);
		}
			break;
		case 54: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(4, 39, x + w / 2, y + h / 2,
					status == ST_PRESSED ? 140 : 0, 44, 140, 44,
					(byte) 12, (byte) 0, 3000);
		}
			break;
		case 55: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(4, 39, x + w / 2, y + h / 2,
					status == ST_PRESSED ? 140 : 0, 44 * 2, 140, 44,
					(byte) 12, (byte) 0, 3000);
		}
			break;
		case 56: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(4, 32, x + w / 2, y + h / 2, (byte) 12, (byte) 0,
					lev);
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			// The sound toggle overlay picks its row from isPlayBG (0 or 32) and is drawn at level
			// 3000 above the base image.
			Tools.addImage(4, 24, x + w / 2, y + h / 2, 0, (Sound.isPlayBG ? 0
					: 32), 52, 32, (byte) 12, (byte) 0, 3000);
		}
			break;
		case 57: {
			// Drawing is handed to Rank: the bomb icon in normal ranks and the cut icon otherwise.
			if (Rank.isNormalRank()) {
				Rank.drawBombIcon(lev);
			} else {
				Rank.drawCutIcon(lev);
			}
		}
			break;
		case 58: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(11, 6, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 59: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(11, 3, x + w / 2, y + h / 2, (byte) 12, (byte) 0, 100);
		}
			break;
		case 60: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(5, 1, x + w / 2, y + h / 2, (status == ST_PRESSED ? 52
					: 0), 0, 52, 54, (byte) 12,
					(byte) 0, 100);
		}
			break;
		case 61: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(4, 50, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 63: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(12, 1, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		case 64: {
			if (status == ST_PRESSED) {
				Tools.setScale(x + w / 2, y + h / 2, 110, 110);
			}
			Tools.addImage(12, 2, x + w / 2, y + h / 2, (byte) 12, (byte) 0, lev);
		}
			break;
		}
	}

	/**
	 * Only sets the pressed state; any action waits until release. pointID, px and py are not
	 * read.
	 */
	void pressedEvent(int pointID, int px, int py) {
		if (!visible || isHold) {
			return;
		}
		status = ST_PRESSED;
	}

	/**
	 * Only the visibility and hold guard runs here; moving a finger changes nothing.
	 */
	void moveEvent(int pointID, int px, int py) {
		if (!visible || isHold) {
			return;
		}
	}

	/**
	 * Runs the action for this id and then resets status to normal. An id with no case still gets
	 * the reset.
	 */
	void releasedEvent(int pointID, int px, int py) {
		if (!visible || isHold) {
			return;
		}

		switch (id) {
		case 0: {
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			Engine.toNextStatus(Engine.SM_OPEN_SELECT);
		}
			break;
		case 1: {
			UI.selectRank_Right();
		}
			break;
		case 2: {
			UI.selectRank_left();
		}
			break;
		case 3: {
			UI.selectBigRank();
		}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16: {
			// For example, page 1 and id 5 give rankID 12. A locked rank plays only the back sound
			// and changes no state.
			int rankID = UI.selectRankIndex * 12 + id - 5;
			if (Rank.rankOpen[rankID] < 0) {
				GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
			} else {
				Rank.rankID = UI.selectRankIndex * 12 + id - 5;

				// Rank 0 and ranks that are not normal go to SM_SELECT_RANK; every other unlocked
				// rank goes through SM_SELECT_SHOP first.
				if (Rank.rankID == 0 || !Rank.isNormalRank()) {
					Engine.toNextStatus(Engine.SM_SELECT_RANK);
				} else {
					Engine.toNextStatus(Engine.SM_SELECT_SHOP);
				}
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			}
		}
			break;
		case 17: {
			// Sets the rank-select step to 4, resets the UI index and clears the engine's buttons.
			UI.selectRankStep = 4;
			UI.index = 0;
			Engine.clearButton();
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 18:
		case 55: {
			Engine.toNextStatus(Engine.SM_RANK_MENU);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 19: {
			// A nextRank of -1 means no following rank, so the player is sent back to the rank
			// menu. Record.writeDB runs in both branches.
			if (Data.rf[Rank.rankID].nextRank != -1) {
				Rank.rankID = Data.rf[Rank.rankID].nextRank;
				Engine.toNextStatus(Engine.SM_RANK_SHOP);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			} else {
				Engine.toNextStatus(Engine.SM_RANK_MENU);
				GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
			}
			Record.writeDB();
		}
			break;
		case 22: {
			GameActivity.me.exitGame();
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 23: {
			Rank.infoBack();
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 24: {
			// Switches the current rank to its special rank before entering the rank.
			Rank.rankID = Data.rf[Rank.rankID].speRank;
			Engine.toNextStatus(Engine.SM_RANK_RANK);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 25: {
			if (UI.shopPage == 1) {
				UI.changePage(0);
				GCanvas.sound.playMusicFromSoundPool(Sound.se_sure);
			}
		}
			break;
		case 26: {
			if (UI.shopPage == 0) {
				// Page 1 opens only while Message.canSendAgian(0) is false; otherwise a toast is
				// shown and the back sound plays.
				if (!Message.canSendAgian(0)) {
					UI.changePage(1);
					GCanvas.sound.playMusicFromSoundPool(Sound.se_sure);
				} else {
					GameActivity.me.showToast("金币商店暂未开启");
					GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
				}
			}
		}
			break;
		case 27: {
			Engine.toNextStatus(Engine.SM_SHOP_RANK);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 28: {
			if (UI.shopPage == 0 && UI.shopItemStart != 0) {
				// The shop list has two start positions, 0 and 7. Each arrow jumps to its start
				// and selects the first item there.
				UI.shopItemStart = 0;
				UI.shopIndex = 0;
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			}
		}
			break;
		case 29: {
			if (UI.shopPage == 0 && UI.shopItemStart != 7) {
				UI.shopItemStart = 7;
				UI.shopIndex = 7;
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			}
		}
			break;
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36: {
			// Ids 30 to 36 select the item at that offset from the current start. For example,
			// start 7 and id 32 give shopIndex 9.
			UI.shopIndex = (byte) (UI.shopItemStart + id - 30);
			GCanvas.sound.playMusicFromSoundPool(Sound.se_sure);

		}
			break;
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43: {
			UI.shopIndex = (byte) (UI.shopItemStart + id - 37);
			// The coin sound and star effect play only when buyItem succeeds on page 0.
			if (UI.buyItem(UI.shopPageList[UI.shopIndex]) && UI.shopPage == 0) {
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION);
				Rank.addMiniStar(x + w / 2, y + h / 2 - 40);
			}
		}
			break;
		case 44: {
			GameActivity.me.showToast("“生存模式”暂未开启");
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 45: {
			GameActivity.me.showToast("“杀戮模式”暂未开启");
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 46: {
			// Only steps 0 and 2 react. Moving from step 2 to step 3 also hides buttons 47 to 50.
			// Any other step does nothing.
			if (UI.setupStep == 0) {
				UI.setupStep = 1;
				UI.setupIndex = 0;
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			} else if (UI.setupStep == 2) {
				UI.setupStep = 3;
				UI.setupIndex = 0;
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
				Engine.setButtonVisible(new short[] { 47, 48, 49, 50 }, false);
			}
		}
			break;
		case 47:
		case 56: {
			// Both flags are flipped together, so they only switch between the same two values.
			// Music resumes or pauses according to the new isPlayBG, and the confirm sound plays
			// only if effects are now on.
			Sound.isPlayBG = !Sound.isPlayBG;
			Sound.isPlayEffect = !Sound.isPlayEffect;
			if (Sound.isPlayBG) {
				Sound.playCurMusic();
			} else {
				Sound.pauseCurMusic();
			}
			if (Sound.isPlayEffect) {
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			}
		}
			break;

		case 48: {
			GameActivity.me.drawHelp();
		}
			break;
		case 49: {
			GameActivity.me.drawAbout();
		}
			break;
		case 51:
		case 54: {
			Engine.toNextStatus(Engine.SM_RANK_SHOP);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 52: {
			// Opens the mid-game menu while the rank is running and closes it while it is open. In
			// any other rank state it does nothing.
			if (Rank.status == Rank.ST_RUN) {
				Rank.toMidMenu();
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			} else if (Rank.status == Rank.ST_MIDMENU) {
				Rank.midMenuBack();
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			}
		}
			break;
		case 53: {
			Rank.midMenuBack();
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 57: {
			// In normal ranks a bomb is used if one is left. With none left, the game pauses and
			// sends message 6 while Message.canSendAgian(0) is false, and otherwise shows a toast.
			// The select sound plays in all three branches.
			if (Rank.isNormalRank()) {
				if (Rank.bombNum > 0) {
					Rank.useNuclear();
				} else if (!Message.canSendAgian(0)) {
					GCanvas.toPause();
					Message.send(6);
				} else {
					GameActivity.me.showToast("核弹数量不足\n请去商店购买");
				}
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
			} else {
				if (Rank.fingerNum_cut <= 0) {
					// With no cuts left, rank 36 grants 9999 cuts directly and shows an effect;
					// every other rank pauses and sends message 8.
					if (Rank.rankID != 36) {
						GCanvas.toPause();
						Message.send(8);
						GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
					} else if (Rank.fingerNum_cut <= 0) {
						GameActivity.me.showToast("水果刀开启\n现在可以滑动屏幕切虫了");
						Rank.fingerNum_cut = 9999;
						Effect.addEffect(24.0F, 291.0F, 63, 0, false, 2000);
						GCanvas.sound.playMusicFromSoundPool(Sound.SE_BOMB);
					}
				} else {
					// the button keeps its pressed state here
					return;
				}
			}
		}
			break;
		case 58: {
			UI.toPerday2();
		}
			break;
		case 59: {
			Message.send(4);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 60: {
			UI.toMenu();
		}
			break;
		case 61: {
			Message.send(9);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 62: {
			Rank.recommendItemBack();
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 63: {
			Message.send(10);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 64: {
			if (Sound.isPlayBG) {
				Sound.playCurMusic();
			}
			Engine.toNextStatus(Engine.SM_RANK_SELECT);
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 65: {
			UI.isInfo = false;
			// Buttons 65, 66 and 70 hide and lock themselves after use, so each can run only once
			// until something unlocks it.
			UI.toInfo_pressed(Rank.TEACH_ITEM1);
			Engine.setButtonVisible(new short[] { 65 }, false);
			Engine.lockButton(new short[] { 65 }, true);
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 66: {
			UI.isInfo = false;
			UI.toInfo_pressed(Rank.TEACH_GO);
			UI.shopIndex = 0;
			Engine.setButtonVisible(new short[] { 66 }, false);
			Engine.lockButton(new short[] { 66 }, true);
			// Always tries to buy the first item on the current shop page, and rewards only a
			// successful buy on page 0.
			if (UI.buyItem(UI.shopPageList[UI.shopIndex]) && UI.shopPage == 0) {
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION);
				Rank.addMiniStar(x + w / 2, y + h / 2 - 40);
			}
		}
			break;
		case 67: {
			UI.isInfo = false;
			Engine.toNextStatus(Engine.SM_SHOP_RANK);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}
			break;
		case 70: {
			UI.isInfo = false;
			Engine.lockAllButton(false);
			Engine.setButtonVisible(new short[] { 70 }, false);
			Engine.lockButton(new short[] { 70 }, true);
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		}
			break;
		case 71: {
			GCanvas.toPause();
			GCanvas.canResetPause = false;
			Message.send(0);
			// Besides pausing and sending message 0, this unlocks buttons 52 and 57 and hides
			// buttons 23 and 71.
			Engine.lockButton(new short[] { 52, 57 }, false);
			Engine.setButtonVisible(new short[] { 23, 71 }, false);
		}
			break;

		}

		// Not reached when case 57 returns early.
		status = ST_NORMAL;
	}

	/**
	 * Returns this button's id as a byte when the point lies inside its x, y, w, h rectangle, and
	 * -1 when the button is hidden, held or missed. Ids above 127 would not fit in a byte.
	 */
	byte getButtonId(int dx, int dy) {
		if (visible
				&& !isHold
				&& GameMath.inArea(new int[] { x, y, w, h }, new int[] { dx, dy })) {
			return (byte) id;
		}
		return -1;
	}
}
