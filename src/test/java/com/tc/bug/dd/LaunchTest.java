/*
 * Launch tests: a new launch reaches the daily gift screen with all data loaded, even when the
 * media player cannot get music info. Claiming the gift pays 100 gold and leads to the menu.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchOfTheDayShowsTheGift() throws Exception {
		Phone.launch();
		assertTrue(Phone.reach(GCanvas.ST_PERDAY, 400));
		// Loading is complete here: 42 levels and 11 pay points are loaded.
		assertEquals(42, Data.rf.length);
		assertEquals(11, Message.PPData.length);
	}

	@Test
	public void aPhoneThatCannotPlayTheMusicStillShowsTheGift() throws Exception {
		Phone.launch();
		// The provider is replaced after launch, so the music that starts afterwards has no media
		// info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		assertTrue(Phone.reach(GCanvas.ST_PERDAY, 400));
	}

	@Test
	public void claimingTheFirstGiftGivesHundredGoldAndGoesOnToTheMenu() throws Exception {
		Phone.loaded();
		Phone.frames(30);
		// Button 58 claims the gift, as in Phone.menu; button 60 then leaves for the menu.
		Phone.press(58);
		Phone.frames(30);
		assertEquals(100, Rank.money);
		Phone.press(60);
		assertTrue(Phone.reach(GCanvas.ST_MENU, 400));
		assertEquals(1, UI.day);
	}
}
