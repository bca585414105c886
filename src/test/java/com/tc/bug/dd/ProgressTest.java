/*
 * Tests of what survives a relaunch and of the daily gift's day counter. The first compares the
 * fields after a relaunch with their values before it. The second sets UI.day and UI.getGiftDay
 * directly and calls UI.checkNextDay. Dates are local yyyy-MM-dd strings built by daysAgo.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	private static String daysAgo(int days) {
		// The date a given number of whole days before now, in the same format as UI.getGiftDay.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void progressComesBackOnTheNextLaunch() throws Exception {
		Phone.toSecondLevelsShop();
		int gold = Rank.money;
		boolean[] seenBugs = Rank.bugInfo.clone();
		assertTrue(Record.fileIsExists());

		Phone.launch();
		// Right after launch the gold is still the first-loaded 0; it is restored only by the time
		// the menu is reached.
		assertEquals(0, Rank.money);
		assertTrue(Phone.reach(GCanvas.ST_MENU, 400));
		assertEquals(gold, Rank.money);
		assertEquals(3, Rank.rankOpen[0]);
		assertEquals(0, Rank.rankOpen[1]);
		assertTrue(Rank.rankOpen[36] > 0);
		assertTrue(Data.rf[0].isClear && Data.rf[36].isClear);
		assertFalse(Data.rf[1].isClear);
		assertArrayEquals(seenBugs, Rank.bugInfo);
		assertEquals(1, Rank.teachEvent[Rank.TEACH_PRESSBUG]);
		assertEquals(1, Rank.teachEvent[Rank.TEACH_USECUT]);
		assertEquals(1, UI.day);
		assertEquals(daysAgo(0), UI.getGiftDay);
	}

	@Test
	public void giftDaysRunOnConsecutiveDatesOnly() throws Exception {
		Phone.loaded();
		UI.day = 2;
		UI.getGiftDay = daysAgo(0);
		// Same day: no gift and no change to the day.
		UI.checkNextDay();
		assertFalse(UI.canGetGift);
		assertEquals(2, UI.day);

		// Yesterday: a gift, the day is kept and the date moves to today. Three days back: a gift,
		// and the day counter resets to 0.
		UI.getGiftDay = daysAgo(1);
		UI.checkNextDay();
		assertTrue(UI.canGetGift);
		assertEquals(2, UI.day);
		assertEquals(daysAgo(0), UI.getGiftDay);

		UI.getGiftDay = daysAgo(3);
		UI.checkNextDay();
		assertTrue(UI.canGetGift);
		assertEquals(0, UI.day);
	}
}
