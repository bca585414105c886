package com.tc.bug.dd;

/**
 * 一个触控点的事件（GCanvas.onTouch 填入，GCanvas.touch 读取）
 */
public class TouchEvent {
	static final byte ST_PRESS = 0, ST_MOVE = 1, ST_RELEASE = 2, ST_NONE = -1;

	private int id, x, y;
	private byte state = ST_NONE;

	public void press(int id, int x, int y) {
		this.id = id;
		set(ST_PRESS, x, y);
	}

	public void move(int x, int y) {
		set(ST_MOVE, x, y);
	}

	public void release(int x, int y) {
		set(ST_RELEASE, x, y);
	}

	private void set(byte state, int x, int y) {
		this.state = state;
		this.x = x;
		this.y = y;
	}

	/** 已处理，touch() 不再执行 */
	public void executed() {
		state = ST_NONE;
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
