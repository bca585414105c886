/*
 * Billing tests: whether a pay request is answered paid is set per test with EgamePay.answerPaid.
 * The tests check the grant, whether the pay point can be sent again, and what is unlocked, for
 * each answer. The @After method resets the answer to unpaid so the next test starts unpaid.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@After
	public void billingAnswersUnpaidAgain() {
		EgamePay.answerPaid(false);
	}

	/** Level 2 (rank 1) played until its boss's coins ask for pay point 0. */
	private static int toThePayScreen() throws Exception {
		// Runs through level 2's shop tutorial, then plays defending until the pay screen; it
		// returns the gold held before that play.
		Phone.toSecondLevelsShop();
		Phone.tutorial();
		Phone.reach(GCanvas.ST_RANK, 400);
		int gold = Rank.money;
		assertEquals(Rank.ST_PAY, Phone.play(20000, true));
		return gold;
	}

	@Test
	public void unpaidPayPointsTakeTheirFailureBranchAndGrantNothing() throws Exception {
		int gold = toThePayScreen();
		// Unpaid, the 999 gold is not granted and the pay point stays open; button 63 then leaves
		// to the level select and level 3 stays locked.
		assertTrue(Rank.money < gold + 999);
		assertTrue(Message.canSendAgian(Message.PP_RANK));
		Phone.press(63);
		assertTrue(Phone.reach(GCanvas.ST_SELECTRANK, 400));
		assertTrue(Message.canSendAgian(Message.PP_RANK1));
		assertEquals(-1, Rank.rankOpen[2]);
	}

	@Test
	public void aPaidAnswerUnlocksTheLevelsAfterTheSecond() throws Exception {
		toThePayScreen();
		int gold = Rank.money;
		// Paid, button 63 adds exactly 999 gold, closes PP_RANK for good and resumes the level;
		// winning opens level 3.
		EgamePay.answerPaid(true);
		Phone.press(63);
		assertEquals(gold + 999, Rank.money);
		assertFalse(Message.canSendAgian(Message.PP_RANK));
		assertEquals(Rank.ST_RUN, Rank.status);
		assertEquals(Rank.ST_WIN, Phone.play(20000, true));
		assertEquals(0, Rank.rankOpen[2]);

		Phone.reachButtons(19, 300);
		Phone.press(19);
		assertTrue(Phone.reach(GCanvas.ST_SHOP, 400));
		Phone.frames(20);
		// Button 70, then 26, shows shop page 1, where button 37 buys 1000 gold.
		Phone.press(70);
		Phone.press(26);
		assertEquals(1, UI.shopPage);
		gold = Rank.money;
		Phone.press(37);
		Phone.frame();
		assertEquals(gold + 1000, Rank.money);
	}

	@Test
	public void paidPointsAreGrantedAndRecordedAndOnlyReBuyOnesOpenAgain() throws Exception {
		Phone.loaded();
		EgamePay.answerPaid(true);
		// PP_MONEY1 gives 1000 and can be bought again; PP_SUPERITEM can be bought once only and
		// sets the item time factor to 3.
		Message.send(Message.PP_MONEY1);
		Phone.frame();
		assertEquals(1000, Rank.money);
		assertTrue(Message.canSendAgian(Message.PP_MONEY1));
		Message.send(Message.PP_SUPERITEM);
		Phone.frame();
		assertFalse(Message.canSendAgian(Message.PP_SUPERITEM));
		assertEquals(3, UI.getItemTimePer());

		// After a relaunch both answers still hold, so the one-time purchase was saved.
		Phone.loaded();
		assertFalse(Message.canSendAgian(Message.PP_SUPERITEM));
		assertTrue(Message.canSendAgian(Message.PP_MONEY1));
	}
}
