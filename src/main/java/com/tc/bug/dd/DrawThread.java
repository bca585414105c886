/*
 * Render loop that runs while isViewOn holds. It spaces frames at least 55 ms apart, clears the
 * locked surface canvas to black, and has GCanvas paint under the holder's lock before posting the
 * canvas.
 */
package com.tc.bug.dd;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	GCanvas father;
	SurfaceHolder surfaceHolder;
	boolean flag;
	long lastTime;
	public static int repaintTimes;
	public static final int sleepTime = 55;
	public static final int FPS = 18;

	boolean isViewOn;

	public DrawThread(GCanvas father, SurfaceHolder surfaceHolder) {
		this.father = father;
		this.surfaceHolder = surfaceHolder;
		this.flag=true;
	}

	@Override
	public void run() {
		Canvas canvas = null;
		while (isViewOn) {
			try {
				// 控制帧率
				long curTime = System.currentTimeMillis();
				long afterRepaintTime = curTime - lastTime;
				lastTime = curTime;

				// Example: 20 ms since the last frame means a 35 ms sleep, and lastTime moves
				// forward by 35, so the next gap is measured from after the sleep.
				if (afterRepaintTime < sleepTime) {
					Thread.sleep(sleepTime - afterRepaintTime);
					lastTime += sleepTime - afterRepaintTime;
				}

				canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.BLACK);

				GameActivity.gameIndex++;

				synchronized (surfaceHolder) {
					father.paint(canvas);
					repaintTimes++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

}
