/*
 * Ground mine that appears, waits until a touchable bug comes within 55 units, then explodes and
 * disappears. run updates the base model and then steps this state machine. canRemove becomes true
 * once the explosion animation ends.
 */
package com.tc.bug.dd;

public class Mine extends Model {
	int range, times;
	int index, st;
	final static byte ST_APPEAR = 0;
	final static byte ST_STOP = 1;
	final static byte ST_BOMB = 2;

	public Mine(float x, float y) {
		super.reset(47, x, y, 0, false);
		this.x = x;
		this.y = y;
		range = 55;
		index = 0;
		st = 0;
		visible = true;
	}

	@Override
	void paint() {
		super.setDrawLevel(100);
		super.paint();
	}

	@Override
	void run() {
		super.run();
		runAI();
	}

	void runAI() {
		switch (curStatus) {

		case ST_APPEAR:
			if (this.isStatusOver) {
				setStatus(ST_STOP);
			}
			break;
		case ST_STOP:
			checkBug();
			break;
		case ST_BOMB:
			
			if (this.isStatusOver) {
				this.visible=false;
			}
			break;

		}

	}

	void checkBug() {
		if (!Rank.isNoBug()) {
			for (int i = 0; i < Rank.vBug.size(); i++) {
				Bug temp = Rank.vBug.elementAt(i);
				if (temp.canTouch()) {
					// inCircle compares squared distance, so range acts as a radius. Only the
					// first bug found triggers Bug.bomb, with the mine's centre and radius.
					if (GameMath.inCircle(x, y, range, temp.x, temp.y)) {
						setStatus(ST_BOMB);
						Bug.bomb(5, new float[] { x, y, range });
						break;
					}
				}
			}
		}
	}

	boolean canRemove() {
		return !visible;
	}

}
