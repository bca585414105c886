/*
 * A money or item sprite that bursts away from its spawn point at a random angle, slows to a stop,
 * then turns toward the track point Rank.TRACK_X/TRACK_Y. It speeds up until it reaches that
 * point, then pays into Rank.money. Its position is a base point plus the distance covered along
 * the current angle, so every change of direction resets the base.
 */
package com.tc.bug.dd;

public class DropItem extends Model {
	byte id;
	int money;
	int status;
	int trackX, trackY;
	float bx, by;

	float dis;

	boolean isAdd;

	float speed;
	float angle, tempAngle;
	float angleSpeed;
	boolean isCW;

	public DropItem(float x, float y, int id, int money, int type) {
		this.id = (byte) id;
		this.money = money;
		super.reset(id, x, y, 0, false);
		visible = true;
		setTrackXY(Rank.TRACK_X, Rank.TRACK_Y);
		resetBaseXY();
		angleSpeed = 15;

		status = 0;

		initRandom(type);
	}

	void initRandom(int type){
		if (type == 0) {
			speed = GameMath.getRandom(6, 8);
		}else {
			speed = GameMath.getRandom(6, 16);
		}
		
		angle = tempAngle = GameMath.getRandom(360);
	}

	void run() {
		super.run();

		runAI();
		checkTracked();
	}

	void paint(int lev) {
		setDrawLevel(lev);
		super.paint();
	}

	void runAI() {
		switch (status) {
		case 0:
			move();
			if (speed > 0) {
				speed--;
				// When speed reaches 0 the burst ends: the flight is re-aimed at the track point
				// from the current spot, and the distance restarts at 0.
				if (speed == 0) {
					status = 1;
					angle = GameMath.getLineAngle(x, y, trackX, trackY);
					resetBaseXY();
				}
			}
			break;
			
		case 1:
			move();
			if (speed < 25) {
				speed++;
			}
			break;

		default:
			break;
		}
	}

	void setTrackXY(int tx, int ty) {
		trackX = tx;
		trackY = ty;
	}

	void resetBaseXY() {
		bx = x;
		by = y;
		dis = 0;
	}

	float getAngleDifference(float a, float b) {
		// Both angles are shifted by 3600 and reduced mod 360 before their gap is taken; for
		// example -30 becomes 330.
		return Math.abs(Math.abs((a + 3600) % 360) - Math.abs((3600 + b) % 360));
		
	}

	float getAngleSpeed(float d, float baseAs) {
		if (d <= baseAs){
			return baseAs / 4;
		}
		return baseAs;
	}
	
	void runAI_track() {
		move();
		resetBaseXY();
		float fa = GameMath.getLineAngle(x, y, trackX, trackY);
		
		float difference =  getAngleDifference(angle, fa);
		
		if (difference <= angleSpeed / 2) {
			angle = fa;
		}else {
			float a = getAngleSpeed(difference, angleSpeed);
			angle = angle + (isCW ? a : -a);
		}
	}

	void getCW() {
		float a = GameMath.getLineAngle(x, y, trackX, trackY);
		angle = GameMath.toAngle(angle);
		isCW = Math.abs(angle - a) <= 180;
	}
	
	void move() {
		dis += speed;
		x = (float) (bx + dis * Math.cos(Math.toRadians(angle)));
		y = (float) (by + dis * Math.sin(Math.toRadians(angle)));

	}

	boolean canRemove(){
		return !visible ;
	}

	void checkTracked(){
		// The capture radius is the current speed, so the catch zone grows as the item speeds up,
		// reaching 25 at most.
		if(GameMath.inCircle(trackX, trackY, speed, x, y)){
			visible = false;
			if (money > 0) {
				Rank.money += money * getPer();
				Rank.moneyIndex = 1;
				if (money >= 100 || isAdd) {
					GCanvas.sound.playMusicFromSoundPool(Sound.SE_CIONADD);
				}
			}

		}
	}
	
	static int getPer(){
		return 1;
	}
}
