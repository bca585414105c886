package com.tc.bug.dd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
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
	private static final Class<?>[] GAME = { GCanvas.class, Engine.class, UI.class, Rank.class, Data.class,
			Tools.class, Sound.class, Message.class, Record.class, Bug.class, Button.class, Effect.class,
			Script.class, Event.class, Variable.class, GameActivity.class, DropItem.class };
	private static Map<Field, Object> fresh;

	static Canvas screen;

	private Phone() {
	}

	/** Starts GameActivity as a new process would: the game's statics as first loaded. */
	static GameActivity launch() throws Exception {
		freshProcess();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		screen = new Canvas(Bitmap.createBitmap(GameActivity.screenWidth, GameActivity.screenHeight,
				Bitmap.Config.ARGB_8888));
		return activity;
	}

	private static void freshProcess() throws Exception {
		boolean first = fresh == null;
		if (first) {
			fresh = new HashMap<Field, Object>();
		}
		for (Class<?> c : GAME) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					if (first) {
						fresh.put(f, copy(f.get(null)));
					} else {
						f.set(null, copy(fresh.get(f)));
					}
				}
			}
		}
	}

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
		GameActivity activity = launch();
		reach(GCanvas.ST_PERDAY, 400);
		frames(30);
		press(58);
		frames(30);
		press(60);
		reach(GCanvas.ST_MENU, 400);
		return activity;
	}

	/** One frame as DrawThread paints it, then the main looper's posts; a load in progress is waited for. */
	static void frame() throws InterruptedException {
		GCanvas.me.paint(screen);
		ShadowLooper.idleMainLooper();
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
		MotionEvent e = MotionEvent.obtain(now, now, action, x * GCanvas.scaleWidthPercent,
				y * GCanvas.scaleHeightPercent, 0);
		GCanvas.me.onTouch(GCanvas.me, e);
		e.recycle();
	}

	/** Taps the middle of button id's hit box (Data.buttonData). */
	static void press(int id) throws InterruptedException {
		short[] b = Data.buttonData[id];
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}
}
