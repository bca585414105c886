package com.tc.bug.dd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** The phone's part under Robolectric: launch, frames (DrawThread's work), touches. */
final class Phone {
	/**
	 * The static, non-final fields of these classes are saved at the first launch and put back at
	 * every later launch. A class not listed keeps its state across tests.
	 */
	private static final Class<?>[] GAME = { GCanvas.class, Engine.class, UI.class, Rank.class, Data.class,
			Tools.class, Sound.class, Message.class, Record.class, Bug.class, Button.class, Effect.class,
			Script.class, Event.class, Variable.class, GameActivity.class, DropItem.class };
	/**
	 * This holds the first-load values and stays null until the first launch.
	 */
	private static Map<Field, Object> fresh;

	static Canvas screen;
	static ActivityController<GameActivity> app;

	private Phone() {
	}

	/** Starts GameActivity as a new process would: the game's statics as first loaded. */
	static GameActivity launch() throws Exception {
		freshProcess();
		// Every media source reports 1000 ms, so the game's players can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		app = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = app.get();
		// Frames are painted into this bitmap of the game's screen size.
		screen = new Canvas(Bitmap.createBitmap(GameActivity.screenWidth, GameActivity.screenHeight,
				Bitmap.Config.ARGB_8888));
		return activity;
	}

	/**
	 * The first call records the static fields and each later call restores them.
	 */
	private static void freshProcess() throws Exception {
		boolean first = fresh == null;
		if (first) {
			fresh = new HashMap<Field, Object>();
		}
		for (Class<?> c : GAME) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Static final fields are skipped, since reflection cannot set them.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					if (first) {
						// A copy is stored so that the game's writes into arrays do not change the
						// saved values.
						fresh.put(f, copy(f.get(null)));
					} else {
						// The value is copied again, so this test's changes do not reach the next
						// launch.
						f.set(null, copy(fresh.get(f)));
					}
				}
			}
		}
	}

	/**
	 * Arrays are copied at every level, and a Vector gets a new Vector with the same elements. Any
	 * other object is shared, so changes to its fields outlive the restore.
	 */
	private static Object copy(Object v) {
		if (v instanceof Vector) {
			return new Vector<Object>((Vector<?>) v);
		}
		if (v == null || !v.getClass().isArray()) {
			return v;
		}
		int len = Array.getLength(v);
		Object c = Array.newInstance(v.getClass().getComponentType(), len);
		for (int i = 0; i < len; i++) {
			Array.set(c, i, copy(Array.get(v, i)));
		}
		return c;
	}

	/** A first launch of the day: the gift claimed, then on to the main menu. */
	static GameActivity menu() throws Exception {
		loaded();
		GameActivity activity = GameActivity.me;
		frames(30);
		press(58);
		frames(30);
		press(60);
		reach(GCanvas.ST_MENU, 400);
		return activity;
	}

	/** A first launch with its loading done: the gift screen. */
	static void loaded() throws Exception {
		launch();
		reach(GCanvas.ST_PERDAY, 400);
	}

	/** From the main menu into level 1 (rank 0), which starts without the shop. */
	static void firstLevel() throws Exception {
		chapters();
		press(5);
		reach(GCanvas.ST_RANK, 400);
	}

	/** A first launch, then level 1 (rank 0) played and won. */
	static void winFirstLevel() throws Exception {
		menu();
		firstLevel();
		play(5000, true);
	}

	/** Level 1 won, its knife level played, then 19 goes on to level 2's shop. */
	static void toSecondLevelsShop() throws Exception {
		winFirstLevel();
		until(Rank.ST_TOSPERANK, 300);
		press(24);
		reach(GCanvas.ST_RANK, 400);
		play(5000, true);
		reachButtons(19, 300);
		press(19);
		reach(GCanvas.ST_SHOP, 400);
	}

	/** Frames until the level's status is the one wanted; false after max frames. */
	static boolean until(byte status, int max) throws InterruptedException {
		for (int i = 0; i < max && Rank.status != status; i++) {
			frame();
		}
		return Rank.status == status;
	}

	/** Frames until button id is offered; false after max frames. */
	static boolean reachButtons(int id, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			if (Engine.getButtonIndex(id) != -1) {
				return true;
			}
			frame();
		}
		return false;
	}

	/** The shop's first-visit tutorial: 65, 66 buys the first item, 67 starts the level. */
	static void tutorial() throws InterruptedException {
		frames(20);
		press(65);
		frames(20);
		press(66);
		frames(20);
		press(67);
	}

	/** From the main menu to the chapters of the level select. */
	static void levelSelect() throws Exception {
		press(0);
		reach(GCanvas.ST_SELECTRANK, 400);
		frames(12);
	}

	/** From the main menu into chapter 1's level grid. */
	static void chapters() throws Exception {
		levelSelect();
		press(3);
		frames(12);
	}

	/**
	 * Plays the level: closes the info boxes, turns down item offers and, defending, taps every
	 * bug, coin and item in reach; stops at a result screen or after max frames.
	 */
	static byte play(int max, boolean defend) throws InterruptedException {
		for (int i = 0; i < max && GCanvas.gameStatus == GCanvas.ST_RANK; i++) {
			frame();
			switch (Rank.status) {
			case Rank.ST_INFO:
				frames(10);
				// An IT_PRESSED box closes with 57 and every other box with 23.
				press(Rank.infoType == Rank.IT_PRESSED ? 57 : 23);
				break;
			case Rank.ST_ITEM:
				press(62);
				break;
			case Rank.ST_RUN:
				if (!defend) {
					break;
				}
				// The lists are copied, because a tap can remove elements and a Vector iterator
				// would fail.
				for (Coin c : new Vector<Coin>(Rank.vCoins)) {
					tap((int) c.x, (int) c.y);
				}
				for (Item it : new Vector<Item>(Rank.vItem)) {
					tap(it.x, it.y);
				}
				for (Bug b : new Vector<Bug>(Rank.vBug)) {
					// Status is checked again, since a tap may end the run partway through the
					// loop.
					if (b.canTouch() && inReach(b.x, b.y) && Rank.status == Rank.ST_RUN) {
						tap((int) b.x, (int) b.y);
					}
				}
				break;
			case Rank.ST_WIN:
			case Rank.ST_FAIL:
			case Rank.ST_TOSPERANK:
			case Rank.ST_PAY:
				return Rank.status;
			}
		}
		return Rank.status;
	}

	/** On screen and clear of the pause (52) and item (57) buttons. */
	static boolean inReach(float x, float y) {
		// 5 px are kept clear of each edge. The corners x>480, y<55 and x<55, y>255 are left out.
		return x > 5 && x < 528 && y > 5 && y < 315 && !(x > 480 && y < 55) && !(x < 55 && y > 255);
	}

	/** One frame as DrawThread paints it, then the main looper's posts; a load in progress is waited for. */
	static void frame() throws InterruptedException {
		GCanvas.me.paint(screen);
		// This runs the main looper's posts, so Handler work lands within this frame.
		ShadowLooper.idleMainLooper();
		// A background load is waited for, at most 400 × 5 ms = 2 s.
		for (int i = 0; i < 400 && !Engine.loadCompleted && (GCanvas.gameStatus == GCanvas.ST_LOADNEXT
				|| GCanvas.gameStatus == GCanvas.ST_SP && UI.index > 0); i++) {
			Thread.sleep(5);
		}
	}

	static void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Paints frames until the screen is the one wanted; false after max frames. */
	static boolean reach(int status, int max) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			frame();
			// A screen counts only once its load is done and it is not being skipped.
			if (GCanvas.gameStatus == status && !GCanvas.isSkip && Engine.loadCompleted) {
				return true;
			}
		}
		return false;
	}

	/** A finger put down and lifted at game coordinates. */
	static void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Game coordinates are scaled to view pixels by GCanvas's factors.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * GCanvas.scaleWidthPercent,
				y * GCanvas.scaleHeightPercent, 0);
		GCanvas.me.onTouch(GCanvas.me, e);
		// The event is recycled once onTouch returns, so the game must not hold on to it.
		e.recycle();
	}

	/** A finger drawn across the screen through the given points, as the knife's swipe. */
	static void swipe(int[][] points) {
		// No frame is painted here, so the caller runs one after the swipe.
		touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
		for (int i = 1; i < points.length; i++) {
			touch(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
	}

	/** Taps the middle of button id's hit box (Data.buttonData). */
	static void press(int id) throws InterruptedException {
		short[] b = Data.buttonData[id];
		// The hit box is x, y, width, height. For example, {10, 20, 40, 30} is tapped at (30, 35).
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}
}
