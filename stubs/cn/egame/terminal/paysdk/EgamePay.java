/*
 * Stand-in for the 爱游戏 (egame) billing SDK, which no registry serves. The billing
 * service is not rebuilt: every pay request answers unpaid (payFailed). Only a test's
 * own call to answerPaid(true) makes it answer paid; nothing in the game sets it.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

public final class EgamePay {
	private static boolean paid;

	public static void answerPaid(boolean paid) {
		EgamePay.paid = paid;
	}

	public static void pay(Activity activity, String alias, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(alias);
		} else {
			listener.payFailed(alias, -1);
		}
	}
}
