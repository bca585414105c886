/*
 * Tests of the main menu's buttons and of the key handling. Dialogs are read back through
 * ShadowAlertDialog's latest dialog. The volume keys are sent straight to the activity's
 * onKeyDown.
 */
package com.tc.bug.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Text of the most recently shown alert dialog; it fails if none has been shown.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void menuButtonsOpenTheirScreensAndDialogs() throws Exception {
		Phone.menu();
		Phone.press(46);
		Phone.frames(12);
		// Buttons 48 and 49 each open a dialog, which the checks tell apart by its text.
		Phone.press(48);
		assertTrue(dialogMessage().contains("点击击杀虫子"));
		Phone.press(49);
		assertTrue(dialogMessage().contains("游戏名称：虫出没！"));

		Phone.press(22);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", dialogMessage());
		// Answering no to the exit question closes the dialog and the game stays on the menu.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.frames(5);
		assertFalse(exit.isShowing());
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);

		// Button 47 turns both music and effects off; a second press turns music back on.
		Phone.press(47);
		assertFalse(Sound.isPlayBG);
		assertFalse(Sound.isPlayEffect);
		Phone.press(47);
		assertTrue(Sound.isPlayBG);

		Phone.press(0);
		assertTrue(Phone.reach(GCanvas.ST_SELECTRANK, 400));
	}

	@Test
	public void volumeKeysStepWithinBoundsAndBackAsksToExit() throws Exception {
		GameActivity activity = Phone.menu();
		// Six steps down reach the floor of 0; one step up from there gives 2, in currentVol and
		// CurVol alike.
		for (int i = 0; i < 6; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		}
		assertEquals(0, GCanvas.currentVol);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(2, GCanvas.currentVol);
		assertEquals(2, GCanvas.CurVol);
		// Twenty steps up stop at MaxVol.
		for (int i = 0; i < 20; i++) {
			activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		}
		assertEquals(GCanvas.MaxVol, GCanvas.currentVol);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗?", dialogMessage());
	}
}
