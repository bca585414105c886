/*
 * Handles paid purchase points. send posts a pay request on the handler, and the pay callbacks or
 * the confirm dialog lead to sendSucess or sendfaile. Both outcomes read the static index set by
 * send, so it must not change before the result arrives. PPData marks bought points, and a nonzero
 * reBuy entry lets a point be bought again. A success saves the records. PPContext, PPInfo, reBuy
 * and PPData are indexed by the PP_ codes and must be filled before any send.
 */
package com.tc.bug.dd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.io.IOException;

public class Message {

	final static String filename_pp = "BUGSMS";

	static Handler handler = new Handler();

	static Message me;

	final static byte PP_RANK = 0;
	final static byte PP_MONEY1 = 1;
	final static byte PP_MONEY2 = 2;
	final static byte PP_MONEY3 = 3;
	final static byte PP_MONEY4 = 4;

	final static byte PP_ITEMLOCK = 5;

	final static byte PP_BOMB = 6;

	final static byte PP_SUPERITEM = 7;
	final static byte PP_CUT = 8;

	final static byte PP_ITEM = 9;
	final static byte PP_RANK1 = 10;

	/* 资费点数据 */
	static String PPInfo[];
	static String PPContext[];
	static String PPName[];
	static public final byte PP_CONTEXT = 0;
	static public final byte PP_NAME = 2;
	static public final byte PP_INFO = 3;
	static public final byte PP_REBUY = 1;

	static byte reBuy[];
	static byte PPData[];
	static int index;

	/**
	 * Only registers the instance in me; all purchase logic is static.
	 */
	public Message() throws IOException {
		me = this;
	}

	public void toSendState(int index) {
		send(index);
	}

	public static void send(int index) {
		// Kept in a static field because the callbacks run later and find the point through it.
		Message.index = index;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The PPContext entry is the value handed to the pay SDK for this point.
				String context = PPContext[Message.index];
				String info = PPInfo[Message.index];
				EgamePay.pay(GameActivity.me, context,
						new EgamePayListener() {
							@Override
							public void paySuccess(String param) {
								sendSucess();
							}

							@Override
							public void payFailed(String arg0, int arg1) {
								System.out.println("item: " + arg0
										+ "   error: " + arg1);
								sendfaile();
							}

							@Override
							public void payCancel(String arg0) {
								sendfaile();
							}
						});
			}
		});
	}

	private static void reSetPP() {
		// A point with a nonzero reBuy entry is cleared right after being marked bought, so
		// canSendAgian stays true for it.
		if (reBuy[index] != 0) {
			PPData[index] = 0;
		}
	}

	static boolean canSendAgian(int index) {
		return PPData[index] == 0 ? true : false;
	}

	static void sendSucess() {
		// PP_RANK and PP_RANK1 share the unlock reward and mark each other bought, so either one
		// unlocks the level once.
		switch (index) {
		case PP_RANK:
		case PP_RANK1:
			GameActivity.me.showToast("关卡开启成功！\n获得金币999");
			Rank.money += 999;
			GCanvas.sound.playMusicFromSoundPool(16);
			Engine.setButtonVisible(new short[] { 63, 64 }, false);
			Engine.setButtonVisible(new short[] { 52, 57 }, true);
			PPData[PP_RANK1] = 1;
			PPData[PP_RANK] = 1;
			Rank.setStatus((byte) 2);
			break;
		case PP_MONEY1:
			Rank.money += 1000;
			GameActivity.me.showToast("获得金币1000");
			UI.moneyIndex = 1;
			break;
		case PP_MONEY2:
			Rank.money += 2500;
			Rank.bombNum++;
			UI.moneyIndex = 1;
			GameActivity.me.showToast("获得金币2500,核弹X1");
			break;
		case PP_MONEY3:
			Rank.money += 6000;
			Rank.bombNum += 2;
			UI.moneyIndex = 1;
			GameActivity.me.showToast("获得金币6000,核弹X2");
			break;
		case PP_MONEY4:
			Rank.money += 20000;
			Rank.bombNum += 3;
			UI.moneyIndex = 1;
			GameActivity.me.showToast("获得金币20000,核弹X3");
			break;
		case PP_ITEMLOCK:
			GameActivity.me.showToast("所有道具解锁！");
			break;
		case PP_BOMB:
			Rank.bombNum += 5;
			GameActivity.me.showToast("获得核弹X5");
			break;
		case PP_SUPERITEM:
			GameActivity.me.showToast("超级道具开启！");
			break;
		case PP_CUT:
			GameActivity.me.showToast("水果刀开启！");
			Rank.fingerNum_cut = 9999;
			break;
		case PP_ITEM:
			GameActivity.me.showToast("获得推荐道具！");
			Rank.getRecommendItem();

			break;
		}
		// Marking before reSetPP lets repeatable points clear again; both records are then written
		// to keep the purchase.
		PPData[index] = 1;
		reSetPP();
		GCanvas.sound.playMusicFromSoundPool(12);
		Record.writeSmsDB();
		Record.writeDB();
		GCanvas.canResetPause = true;
	}

	static void sendfaile() {
		// Only the two level points react to failure: PP_RANK goes back to Rank.toPay, while
		// PP_RANK1 resumes music and moves to status 13.
		switch (index) {
		case PP_RANK:
			Rank.toPay();
			break;
		case PP_RANK1:
			
			if (Sound.isPlayBG) {
				Sound.playCurMusic();
			}
			Engine.toNextStatus((byte) 13);
			GCanvas.sound.playMusicFromSoundPool(28);
			break;

		}
		GCanvas.canResetPause = true;
	}

	public static void showPayPoint(String PPInfo) {
		// A local dialog that settles the current index without the pay SDK: confirm counts as
		// success, cancel as failure.
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.me);
		builder.setMessage(PPInfo);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendSucess();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendfaile();
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
