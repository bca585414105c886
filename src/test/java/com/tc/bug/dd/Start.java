package com.tc.bug.dd;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The start: launches the game on Robolectric, sends the taps of -Dtaps="x,y x,y ..." (game
 * coordinates), prints the screen after each and writes the last frame to target/screen.png.
 * Not part of the plain test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() throws Exception {
		Phone.launch();
		Phone.frames(60);
		show("start");
		// An empty property gives one empty token, which is skipped.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) {
				continue;
			}
			String[] xy = tap.split(",");
			// A pair that is not "x,y" with whole numbers throws.
			Phone.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			Phone.frames(60);
			show("tap " + tap);
		}
		// The path is relative to the working directory, and target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			GCanvas.me.buffBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void show(String what) throws IllegalAccessException {
		String screen = "" + GCanvas.gameStatus;
		for (Field f : GCanvas.class.getDeclaredFields()) {
			// The screen is named after the byte ST_ constant that matches. With no match the
			// number stays.
			if (f.getName().startsWith("ST_") && f.getType() == byte.class && f.getByte(null) == GCanvas.gameStatus) {
				screen = f.getName();
			}
		}
		if (GCanvas.gameStatus == GCanvas.ST_RANK) {
			screen += " rank " + Rank.rankID + " status " + Rank.status + " score " + Rank.score + " food "
					+ Rank.foodHp;
		}
		System.out.println(what + " -> " + screen + " gold " + Rank.money);
	}
}
