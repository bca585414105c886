/*
 * Tests of the level select, a win, a loss, the pause menu, the knife level, gold bugs and the
 * star rating. Most tests drive the game only through Phone's taps and frames. A few call Bug and
 * Rank methods directly after Phone.loaded() or Phone.launch(). Steps run in order on the same
 * static state, so each assertion depends on every press before it.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/**
	 * Sends the back key down straight to the running activity, as the phone's key would.
	 */
	private static void back() {
		GameActivity.me.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void levelSelectBrowsesChaptersAndRefusesLockedOnes() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer the game creates, in order, for the music check at the end.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Phone.menu();
		Phone.levelSelect();
		Phone.press(1);
		assertEquals(1, UI.selectRankIndex);
		// Chapter 2 is refused with a toast and the step stays at 1.
		Phone.press(3);
		assertEquals("暂未开启", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UI.selectRankStep);
		Phone.press(2);
		assertEquals(0, UI.selectRankIndex);
		Phone.press(3);
		Phone.frames(12);
		assertEquals(3, UI.selectRankStep);

		// On a new launch level 2 is not yet open, so button 6 leaves the screen on the level
		// select.
		Phone.press(6);
		Phone.frames(5);
		assertEquals(GCanvas.ST_SELECTRANK, GCanvas.gameStatus);
		// Button 17 goes back from the level grid to the chapters (step 1).
		Phone.press(17);
		Phone.frames(12);
		assertEquals(1, UI.selectRankStep);
		Phone.press(3);
		Phone.frames(12);
		// Button 5 starts level 1 (rank 0), as Phone.firstLevel does.
		Phone.press(5);
		assertTrue(Phone.reach(GCanvas.ST_RANK, 400));
		assertEquals(0, Rank.rankID);
		// the menu's music gave way to the level's: its player is released
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void levelSelectLeavesByTheFirstChaptersLeftArrowOrBack() throws Exception {
		Phone.menu();
		Phone.levelSelect();
		// On the first chapter, button 2 leaves to the menu instead of moving to a chapter before
		// it.
		Phone.press(2);
		assertTrue(Phone.reach(GCanvas.ST_MENU, 400));
		Phone.press(0);
		Phone.reach(GCanvas.ST_SELECTRANK, 400);
		back();
		assertTrue(Phone.reach(GCanvas.ST_MENU, 400));
	}

	@Test
	public void tappingEveryBugWinsTheLevelAndOpensTheNext() throws Exception {
		Phone.winFirstLevel();
		assertEquals(Rank.ST_WIN, Rank.status);
		assertTrue(Rank.score > 0);
		// Winning gives level 1 the value 3 in rankOpen and opens level 2 at 0, and the progress
		// file is written.
		assertEquals(3, Rank.rankOpen[0]);
		assertEquals(0, Rank.rankOpen[1]);
		assertTrue(Data.rf[0].isClear);
		assertTrue(Record.fileIsExists());
	}

	@Test
	public void bugsLeftAloneEatTheFoodAndFailTheLevel() throws Exception {
		Phone.menu();
		Phone.firstLevel();
		// Without defending, play lets the bugs eat for up to 8000 frames; level 2 stays at -1 in
		// rankOpen.
		assertEquals(Rank.ST_FAIL, Phone.play(8000, false));
		assertTrue(Rank.foodHp <= 0);
		assertEquals(-1, Rank.rankOpen[1]);
		assertFalse(Data.rf[0].isClear);
		assertTrue(Phone.reachButtons(51, 300));
		// Button 51 on the fail screen goes through the shop and its tutorial back into level 1.
		Phone.press(51);
		assertTrue(Phone.reach(GCanvas.ST_SHOP, 400));
		Phone.tutorial();
		assertTrue(Phone.reach(GCanvas.ST_RANK, 400));
		assertEquals(0, Rank.rankID);
	}

	@Test
	public void pauseMenuContinuesRestartsAndLeaves() throws Exception {
		Phone.menu();
		Phone.firstLevel();
		Phone.until(Rank.ST_INFO, 200);
		Phone.frames(10);
		// Button 23 closes the info box, as Phone.play does for info boxes other than IT_PRESSED.
		Phone.press(23);
		assertEquals(Rank.ST_RUN, Rank.status);
		Phone.press(52);
		assertEquals(Rank.ST_MIDMENU, Rank.status);
		Phone.frames(12);
		// In the pause menu, button 56 turns the music off and button 53 resumes; the back key
		// opens and closes the pause menu.
		Phone.press(56);
		assertFalse(Sound.isPlayBG);
		Phone.press(53);
		assertEquals(Rank.ST_RUN, Rank.status);
		back();
		assertEquals(Rank.ST_MIDMENU, Rank.status);
		back();
		assertEquals(Rank.ST_RUN, Rank.status);

		// Pausing the activity switches the game to ST_PAUSE; a tap at the screen centre returns
		// to the level.
		Phone.app.pause();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		Phone.tap(266, 160);
		assertEquals(GCanvas.ST_RANK, GCanvas.gameStatus);

		Phone.press(52);
		Phone.frames(12);
		// Button 54 restarts the level through the shop's tutorial; later, button 55 leaves to the
		// menu.
		Phone.press(54);
		assertTrue(Phone.reach(GCanvas.ST_SHOP, 400));
		Phone.tutorial();
		assertTrue(Phone.reach(GCanvas.ST_RANK, 400));
		Phone.until(Rank.ST_RUN, 200);
		Phone.press(52);
		Phone.frames(12);
		Phone.press(55);
		assertTrue(Phone.reach(GCanvas.ST_MENU, 400));
	}

	@Test
	public void knifeLevelAfterTheWinHandsOutTheKnifeAndSwipesCut() throws Exception {
		Phone.winFirstLevel();
		// After the win the game offers the knife level; button 24 enters it, and it is rank 36.
		assertTrue(Phone.until(Rank.ST_TOSPERANK, 300));
		Phone.press(24);
		assertTrue(Phone.reach(GCanvas.ST_RANK, 400));
		assertEquals(36, Rank.rankID);
		assertTrue(Phone.until(Rank.ST_INFO, 200));
		Phone.frames(10);
		Phone.press(23);
		// Button 57 here hands out 9999 cut charges, so any drop shows a cut was spent.
		Phone.press(57);
		assertEquals(9999, Rank.fingerNum_cut);
		Bug bug = null;
		// Info boxes that come up during the wait are closed so the level keeps running.
		for (int i = 0; i < 600 && bug == null; i++) {
			Phone.frame();
			if (Rank.status == Rank.ST_INFO) {
				Phone.frames(10);
				Phone.press(23);
			}
			for (Bug b : Rank.vBug) {
				// An x between 120 and 410 keeps the whole swipe, from x-60 to x+45, between 60
				// and 455, inside the screen.
				if (b.canTouch() && Phone.inReach(b.x, b.y) && b.x > 120 && b.x < 410) {
					bug = b;
				}
			}
		}
		int x = (int) bug.x, y = (int) bug.y;
		Phone.swipe(new int[][] { { x - 60, y }, { x - 45, y }, { x - 30, y }, { x - 15, y }, { x, y }, { x + 15, y },
				{ x + 30, y }, { x + 45, y } });
		Phone.frame();
		assertFalse(bug.canTouch());
		assertTrue(Rank.fingerNum_cut < 9999);
	}

	@Test
	public void goldBugsLeaveOnlyOnceTheyHaveCrossedTheScreen() throws Exception {
		Phone.loaded();
		Bug gold = new Bug((byte) 12, 1);
		gold.init(0, 0);
		// per side it comes from: where it enters, where it has gone out on the far side
		float[][] enterLeave = { { 100, -20, 100, 340 }, { 553, 100, -20, 100 }, { 100, 340, 100, -20 }, { -20, 100, 553, 100 } };
		// For each of the four entry sides, the bug cannot be removed at its entry point, although
		// that point is off screen, only at the far side.
		for (int dir = 0; dir < 4; dir++) {
			gold.rndDir = dir;
			gold.x = enterLeave[dir][0];
			gold.y = enterLeave[dir][1];
			assertFalse(gold.canRemove());
			gold.x = enterLeave[dir][2];
			gold.y = enterLeave[dir][3];
			assertTrue(gold.canRemove());
		}
	}

	@Test
	public void starsGoByTheFoodLeft() throws Exception {
		Phone.launch();
		// Pairs of food left and expected stars: 12 and 10 give 3, 9 and 6 give 2, 5 and 1 give 1.
		int[][] foodStars = { { 12, 3 }, { 10, 3 }, { 9, 2 }, { 6, 2 }, { 5, 1 }, { 1, 1 } };
		for (int[] fs : foodStars) {
			Rank.foodHp = fs[0];
			assertEquals(fs[1], Rank.getPingjia());
		}
	}
}
