/*
 * Robolectric tests that drive level 1 through Phone's helpers and check each weapon and defence
 * in turn. Each test starts with level() or Phone.loaded(), so it runs from a new launch with the
 * game's statics restored. After that it sets static fields on Rank straight away and places bugs
 * through bugAt. Checks go by Bug.canTouch(), curStatus and the counters on Rank. The counts of
 * bugs by id read Rank.vBug, so they see whatever the last frame left there.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemTest {

	/** Level 1 (rank 0) running with the waves given, the info boxes already seen and no more waves coming. */
	private static void level(int... waves) throws Exception {
		// Phone.menu() relaunches the game, claims the day's gift and waits for the main menu
		// before the level is entered.
		Phone.menu();
		// With no arguments the level keeps its own waves.
		if (waves.length > 0) {
			Data.rf[0].wave = waves;
		}
		// Marks the press-bug teaching event done and every bug's info as seen, so no info box
		// stops the level before ST_RUN.
		Rank.teachEvent[Rank.TEACH_PRESSBUG] = 1;
		Arrays.fill(Rank.bugInfo, true);
		Phone.firstLevel();
		Phone.until(Rank.ST_RUN, 200);
	}

	/**
	 * Adds one bug at game coordinates (x, y) and gives it back after one frame.
	 */
	private static Bug bugAt(int x, int y) throws InterruptedException {
		Rank.waveWaitTime = -100000;
		Rank.addBug(0, x, y, 1, 0, 0, -1);
		// The new bug is read back from the end of Rank.vBug, where the call above leaves it.
		Bug bug = Rank.vBug.lastElement();
		// One frame runs before the caller taps or checks, so the bug is already in play.
		Phone.frame();
		return bug;
	}

	@Test
	public void itemsAndPowersHitTheBugs() throws Exception {
		level();
		// Drops any bugs the wave has spawned so only the test's own bugs are counted.
		Rank.vBug.clear();

		Rank.fingerNum_bomb = 1;
		Bug a = bugAt(150, 100), b = bugAt(190, 100), far = bugAt(400, 280);
		// The tap lands 20 units from a (150) and from b (190), so both die; far, at (400, 280),
		// lives, and the single bomb charge is used up.
		Phone.tap(170, 100);
		assertFalse(a.canTouch() || b.canTouch());
		assertTrue(far.canTouch());
		assertEquals(0, Rank.fingerNum_bomb);

		Rank.fingerNum_poison = 1;
		Phone.tap((int) far.x, (int) far.y);
		Phone.frame();
		assertFalse(far.canTouch());
		assertEquals(0, Rank.fingerNum_poison);

		// The frog from addFrog(0) must take the bug at (350, 80) within two frames.
		Rank.addFrog(0);
		Bug eaten = bugAt(350, 80);
		Phone.frames(2);
		assertFalse(eaten.canTouch());

		Bug frozen = bugAt(100, 250);
		Rank.isBlizzard = true;
		Rank.blizzardIndex = 1;
		Phone.frames(2);
		assertEquals(Bug.ST_FREEZE, frozen.curStatus);

		// Clears the frozen bug first, so the mine can only be set off by the bug placed on it.
		Rank.vBug.clear();
		Rank.isMine = true;
		Rank.mineIndex = 1;
		Phone.frames(2);
		// The mine only exists after the frames above have run, so it has to be looked up after
		// them.
		Mine mine = Rank.vMine.lastElement();
		Bug mined = bugAt((int) mine.x, (int) mine.y);
		Phone.frames(2);
		assertFalse(mined.canTouch());

		Rank.bombNum = 1;
		Bug n1 = bugAt(120, 60), n2 = bugAt(420, 260);
		// Button 57 is the item button; unlike the finger bomb, it kills two bugs in opposite
		// corners in one go.
		Phone.press(57);
		Phone.frames(6);
		assertFalse(n1.canTouch() || n2.canTouch());
		assertEquals(0, Rank.bombNum);
	}

	@Test
	public void coversAndSpareFoodTakeTheBites() throws Exception {
		level();
		Rank.vBug.clear();
		Rank.coverHP = 1;
		bugAt(266 + 60, 160);
		// After 25 frames the bug's bite has used the cover's one HP while foodHp is still 12.
		Phone.frames(25);
		assertEquals(0, Rank.coverHP);
		assertEquals(12, Rank.foodHp);

		Rank.vBug.clear();
		Rank.coverEleHP = 1;
		Bug shocked = bugAt(266 - 60, 160);
		Phone.frames(3);
		assertFalse(shocked.canTouch());
		assertEquals(0, Rank.coverEleHP);

		// With a spare food of 12, the bite after 35 frames lowers foodHp2 to 11 and leaves foodHp
		// at 12.
		Rank.foodHp2 = 12;
		bugAt(266, 160 + 30);
		Phone.frames(35);
		assertEquals(11, Rank.foodHp2);
		assertEquals(12, Rank.foodHp);
	}

	@Test
	public void recommendedItemsOfferedUnpaidGiveNothing() throws Exception {
		level();
		Rank.toRecommendItem();
		Phone.frames(2);
		// The billing answers unpaid here, so the offer stays on screen and gives no cut charges
		// and no frog.
		Phone.press(61);
		Phone.frame();
		assertEquals(Rank.ST_ITEM, Rank.status);
		assertEquals(0, Rank.fingerNum_cut);
		assertTrue(Rank.vFrog.isEmpty());
		// Button 62 turns the offer down, as Phone.play does, and the level runs again.
		Phone.press(62);
		assertEquals(Rank.ST_RUN, Rank.status);
	}

	@Test
	public void holesSpawnSlugs() throws Exception {
		// Runs level 1 with the first wave of level 7's data; the test passes once a bug with id 8
		// appears within 800 frames.
		level(Data.rf[6].wave[0]);
		for (int i = 0; i < 800 && !hasBug(8); i++) {
			Phone.frame();
		}
		assertTrue(hasBug(8));
	}

	@Test
	public void splittersBreakIntoSmallerBugs() throws Exception {
		level(Data.rf[15].wave[0]);
		Bug splitter = null;
		// If no touchable bug with id 17 appears within 800 frames, splitter stays null and the
		// hurt call below fails with a NullPointerException.
		for (int i = 0; i < 800 && splitter == null; i++) {
			Phone.frame();
			for (Bug b : Rank.vBug) {
				if (b.id == 17 && b.canTouch()) {
					splitter = b;
				}
			}
		}
		// One press hit breaks the id 17 bug into two id 18 bugs; one of those then breaks into
		// two id 19 bugs.
		splitter.hurt(1, 0, 0, Bug.DT_PRESS);
		assertEquals(2, count(18));
		Bug half = null;
		for (Bug b : Rank.vBug) {
			if (b.id == 18) {
				half = b;
			}
		}
		half.hurt(1, 0, 0, Bug.DT_PRESS);
		assertEquals(2, count(19));
	}

	@Test
	public void theCutLineHitsTheBugItCrosses() throws Exception {
		Phone.loaded();
		Bug bug = new Bug((byte) 0, 1);
		bug.init(200, 150);
		// With the bug at (200, 150), the cases fit a segment from (x, y) at the given angle and
		// length: (150,150) along 0 reaches 250 and crosses it. (200,100) along 90 does too.
		// (150,250) passes below it, and (50,150) stops at 150.
		assertTrue(Rank.checkCut(150, 150, 0, 100, bug));
		assertTrue(Rank.checkCut(200, 100, 90, 100, bug));
		assertFalse(Rank.checkCut(150, 250, 0, 100, bug));
		assertFalse(Rank.checkCut(50, 150, 0, 100, bug));
	}

	private static boolean hasBug(int id) {
		return count(id) > 0;
	}

	/**
	 * Counts the bugs with this id in Rank.vBug; 0 when the list is empty.
	 */
	private static int count(int id) {
		int n = 0;
		for (Bug b : Rank.vBug) {
			n += b.id == id ? 1 : 0;
		}
		return n;
	}
}
