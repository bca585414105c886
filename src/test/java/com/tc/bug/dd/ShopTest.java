/*
 * Shop tests: one goes through the screens to level 2's shop, buys, leaves and comes back, then
 * starts the level. The other calls UI.buyItem directly with 10000 gold. Both check the gold, the
 * item charges on Rank and UI.itemBuy.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void shopSpendsGoldOnItemsForTheNextLevel() throws Exception {
		Phone.toSecondLevelsShop();
		GameActivity activity = Phone.app.get();
		assertEquals(GCanvas.ST_SHOP, GCanvas.gameStatus);
		assertEquals(1, Rank.rankID);

		int gold = Rank.money;
		Phone.frames(20);
		Phone.press(65);
		Phone.frames(20);
		Phone.press(66);
		// Buying item 0 takes its price and sets the bomb charges to its times.
		assertEquals(gold - Data.item[0].price, Rank.money);
		assertEquals(Data.item[0].times, Rank.fingerNum_bomb);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Phone.reach(GCanvas.ST_SELECTRANK, 400));
		Phone.frames(12);
		Phone.press(3);
		Phone.frames(12);
		Phone.press(6);
		assertTrue(Phone.reach(GCanvas.ST_SHOP, 400));

		gold = Rank.money;
		// The earlier purchase is still recorded after leaving and coming back; button 37 costs
		// nothing here.
		assertEquals(1, UI.itemBuy[0]);
		Phone.press(37);
		assertEquals(gold, Rank.money);
		// Button 38 costs more than the gold left: a toast, no change to the gold and no frog.
		Phone.press(38);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, Rank.money);
		assertEquals(0, Rank.vFrog.size());

		// Button 29 scrolls the item list to 7 and button 28 scrolls back to 0; 31 and 26 change
		// the selection and the page.
		Phone.press(29);
		assertEquals(7, UI.shopItemStart);
		Phone.press(28);
		assertEquals(0, UI.shopItemStart);
		Phone.press(31);
		assertEquals(1, UI.shopIndex);
		Phone.press(26);
		assertEquals(0, UI.shopPage);

		Phone.press(27);
		assertTrue(Phone.reach(GCanvas.ST_RANK, 400));
		// Starting the level keeps the bought bomb charges.
		assertEquals(Data.item[0].times, Rank.fingerNum_bomb);
	}

	@Test
	public void buyItemKeepsLockedItemsAndExclusiveFingers() throws Exception {
		Phone.loaded();
		UI.initShop();
		Rank.money = 10000;
		// Item 4 is refused while its opening level is still locked.
		assertFalse(UI.buyItem(4));
		assertEquals(10000, Rank.money);

		Rank.rankOpen[Data.item[4].openRank] = 0;
		assertTrue(UI.buyItem(4));
		assertEquals(10000 - Data.item[4].price, Rank.money);
		assertEquals(Data.item[4].times, Rank.fingerNum_cut);
		// Buying item 4 gives the cut charges and marks item 0 as -1; after that neither item can
		// be bought and no bomb charges are added.
		assertEquals(-1, UI.itemBuy[0]);
		assertFalse(UI.buyItem(0));
		assertFalse(UI.buyItem(4));
		assertEquals(0, Rank.fingerNum_bomb);
	}
}
