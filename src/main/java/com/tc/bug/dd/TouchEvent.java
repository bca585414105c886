/*
 * Keeps one touch point's id, position and phase in a mutable record that is overwritten on each
 * update and reset after handling.
 */
package com.tc.bug.dd;

/**
 * 一个触控点的事件：GCanvas.onTouch 填入，GCanvas.touch 读取
 * 状态 0按下 1移动 2抬起，executed() 后为 -1（不再处理）
 */
public class TouchEvent {
	private int id, x, y, state = -1;

	public void press(int id, int x, int y) {
		this.id = id;
		this.x = x;
		this.y = y;
		state = 0;
	}

	/**
	 * Keeps the id set by the last press.
	 */
	public void move(int x, int y) {
		this.x = x;
		this.y = y;
		state = 1;
	}

	public void release(int x, int y) {
		this.x = x;
		this.y = y;
		state = 2;
	}

	public void executed() {
		state = -1;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getId() {
		return id;
	}

	public int getState() {
		return state;
	}
}
