/*
 * Models one enemy bug. Its stats come from a row of Data.bugData. Each frame, run() counts down
 * the spawn delay, then steers the bug toward a point near the screen centre (266,160) using the
 * AI in ai, checks whether it has reached the food or the cover, and runs per-model behaviour.
 * Movement is measured as distance dis along angle from a base point (bx,by): turning AIs rebase
 * every frame, while the line AI keeps its base. hurt() and toDead() turn damage into a reveal,
 * knockback, thaw or death by damage type, and a death pays score and combo rewards and may spawn
 * child bugs through Rank.addBug. Static helpers keep fading footprints and deal area damage to
 * bugs in Rank.vBug.
 */
package com.tc.bug.dd;

import java.util.Vector;

public class Bug extends Model
{
	/**
	 * 图 HP frequency AT Speed Score AI point as shandow
	 * 
	 * at:0~25 25~100 small middle big shandow:0~3 normal small middle big
	 */

	static final byte ST_MOVE = 0;
	static final byte ST_SPE1 = 1;
	static final byte ST_SPE2 = 2;
	static final byte ST_DEAD = 3;
	static final byte ST_BLACK = 4;
	static final byte ST_FREEZE = 5;
	static final byte ST_BITE = 6;
	static final byte ST_BITEREADY = 7;

	/**
	 * Damage types passed to hurt(); toDead() picks the death status from them, and a bug that is
	 * frozen when it dies is treated as DT_ICE whatever type hit it.
	 */
	static final byte DT_PRESS = 0;
	static final byte DT_CUT = 1;
	static final byte DT_BOMB = 2;
	static final byte DT_ELE = 3;
	static final byte DT_ICE = 4;

	static final byte FOODSIZE = 25;

	static final byte BOMBRANGE = 40;

	/**
	 * Frames a footprint lasts, and also the frames a bug stays frozen before runIceAI() thaws it.
	 */
	static final int FOOTTIME = 64;

	/**
	 * Values of ai dispatched by runMoveAI(). TRACK hands over to LINE, ROUND hands over to TRACK,
	 * and RNDRUN hands over to TRACK after its last waypoint.
	 */
	static final byte AI_LINE = 0;

	static final byte AI_TRACK = 1;

	static final byte AI_ROUND = 2;

	static final byte AI_RNDRUN = 3;

	/**
	 * Shared footprint list. Each entry is {x, y, rotation, frame id, age in frames}, added by
	 * addFootSign() and aged out by drawFootSign().
	 */
	static Vector<float[]> vFootSign = new Vector<float[]>();
	static float tempFoot[] = new float[5];

	static boolean isPayPoint;
	byte id;
	byte hpMax;
	int hp;
	int frequency;
	int attackTime;
	float speed;
	int score;
	byte ai;
	byte pos;
	float as;
	byte shandow;
	byte name;
	byte baseBug;

	/**
	 * Frames to stay hidden before refresh() makes the bug visible and starts its AI; refresh()
	 * only counts down a positive value.
	 */
	int waitTime;

	/**
	 * Base point of the current straight segment; move() places the bug dis units from it along
	 * angle.
	 */
	float bx, by;
	float angle;

	/**
	 * Heading toward the track point computed at spawn; initCockroach() lays its waypoints along
	 * it.
	 */
	float tempAngle;
	boolean isRunAI;
	boolean isHide;

	// track
	int trackX;
	/**
	 * Point the turning AIs steer toward; setTrackXY() picks it inside a 50-unit box around
	 * (266,160).
	 */
	int trackY;

	// round
	float roundAngle;
	/**
	 * Turn direction, picked at random by getCW() and not toward the target, so a bug may turn the
	 * long way round before it lines up.
	 */
	boolean isCW;

	// bug curAI
	int attackIndex;

	/**
	 * Distance travelled from (bx,by) on the current segment; resetBaseXY() sets it back to 0.
	 */
	float dis;

	int iceIndex;

	// runAround
	boolean isAround;

	float rndAngle;

	int rndDir;

	/**
	 * Four waypoints for AI_RNDRUN, visited in order by step.
	 */
	int[][] rndPos;

	int step;

	boolean isStop;

	/**
	 * Row columns: 0 model, 1 hp, 2 frames per bite, 3 bites before finishing, 4 speed in tenths
	 * (25 gives 2.5), 5 score, 6 ai, 7 pos, 8 turn rate, 9 shadow class, 10 name, 11 base-bug
	 * flag. hp and hpMax pass through a byte cast.
	 */
	public Bug(byte id, int waitTime)
	{
		this.id = id;
		model = (short) Data.bugData[id][0];
		hp = hpMax = (byte) Data.bugData[id][1];
		frequency = (byte) Data.bugData[id][2];
		attackTime = (byte) Data.bugData[id][3];
		speed = (float) Data.bugData[id][4] / 10;
		score = Data.bugData[id][5];
		ai = (byte) Data.bugData[id][6];
		pos = (byte) Data.bugData[id][7];
		as = Data.bugData[id][8];
		shandow = (byte) Data.bugData[id][9];
		name = (byte) Data.bugData[id][10];
		baseBug = (byte) Data.bugData[id][11];
		// x and y are not placed yet here; init() sets the real position afterwards.
		reset(model, x, y, 0, false);
		this.waitTime = waitTime;
		attackIndex = 0;

		isCenter = true;
	}

	/**
	 * Order matters here: the track point and tempAngle must exist before initSpecialBug(),
	 * because cockroach waypoints follow tempAngle and the boss heading uses trackX/trackY.
	 * Several special inits then overwrite the position and rebase.
	 */
	void init(float x, float y)
	{
		this.x = x;
		this.y = y;
		resetBaseXY();
		setTrackXY();
		this.angle = tempAngle = GameMath.getLineAngle(x, y, trackX, trackY);
		isRunAI = false;
		dis = 0;
		getCW();
		initSpecialBug();
	}

	void initSpecialBug()
	{
		switch (model)
		{
		case 3:
			isHide = true;
			break;

		case 4:
		case 10:
			initFly();
			break;

		case 5:
			initBoss1();
			break;

		case 9:
			initCockroach();
			break;
		case 12:
		case 14:
		case 30:
			initGoldBug();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses a fixed spawn spot and recomputes the heading toward the track point init() already
	 * chose. It also widens Rank.FOODRANGE to 100.
	 */
	void initBoss1()
	{
		x = 55;
		y = 275;
		isPayPoint = false;
		Rank.FOODRANGE = 100;
		resetBaseXY();
		angle = tempAngle = GameMath.getLineAngle(x, y, trackX, trackY);
		setStatus(ST_SPE1);
	}

	/**
	 * Spawns just outside one of four screen edges (0 top, 1 right, 2 bottom, 3 left). It aims at
	 * a point 60 units from (266,160), perpendicular to the line to the centre, so the bug passes
	 * beside the centre instead of through it. canRemove() drops it once it crosses the opposite
	 * edge.
	 */
	void initGoldBug()
	{
		rndDir = GameMath.getRandom(3);
		switch (rndDir)
		{
		case 0:
			bx = x = GameMath.getRandom(20, 513);
			y = -20;
			by = y;
			break;

		case 1:
			x = 553;
			bx = x;
			by = y = GameMath.getRandom(20, 300);
			break;

		case 2:
			bx = x = GameMath.getRandom(20, 513);
			y = 340;
			by = y;
			break;

		case 3:
			x = -20;
			bx = x;
			by = y = GameMath.getRandom(20, 300);
			break;

		default:
			break;
		}

		tempAngle = GameMath.getLineAngle(x, y, 266.0F, 160.0F);

		float ang;
		// Coin flip for which side of the centre the bug passes.
		if (GameMath.getRandom(1) == 0)
		{
			ang = tempAngle + 90;
		}
		else
		{
			ang = tempAngle - 90;
		}
		int radius = 60;

		trackX = (int) (266.0 + radius * Math.cos(Math.toRadians(ang)));
		trackY = (int) (160.0 + radius * Math.sin(Math.toRadians(ang)));

		this.angle = tempAngle = GameMath.getLineAngle(x, y, trackX, trackY);
	}

	/**
	 * pp is the straight-line distance to (266,160); the root is taken because GameMath.distance
	 * is compared against squared values elsewhere. Each waypoint lies a random 80 to pp-60 along
	 * the spawn heading and is pushed 50 to 70 sideways, alternating sides, so the bug weaves
	 * toward the food.
	 */
	void initCockroach()
	{
		rndPos = new int[4][2];
		float pp = (float) Math.sqrt(GameMath.distance(x, y, 266.0F, 160.0F));
		for (int i = 0; i < rndPos.length; i++)
		{
			int rndDis = GameMath.getRandom(80, (int) (pp - 60));
			float x1 = (float) (x + rndDis * Math.cos(Math.toRadians(tempAngle)));
			float y1 = (float) (y + rndDis * Math.sin(Math.toRadians(tempAngle)));

			float pa = tempAngle + (i % 2 == 0 ? 90 : -90);
			float offset = GameMath.getRandom(50, 70);
			rndPos[i][0] = (int) (x1 + offset * Math.cos(Math.toRadians(pa)));
			rndPos[i][1] = (int) (y1 + offset * Math.sin(Math.toRadians(pa)));
		}

		trackX = rndPos[step][0];
		trackY = rndPos[step][1];
		getCW();
		isAround = true;
	}

	/**
	 * Enters at x=266 from the top (y=-40) or the bottom (y=360) with speed forced to 7, heading
	 * at 0 or 180 depending on isCW.
	 */
	void initFly()
	{
		int maxAngle = 180;
		int minAngle = 0;
		rndAngle = GameMath.getRandom(720 - 270, 720);
		speed = 7;
		int rnd = GameMath.getRandom(1);

		switch (rnd)
		{
		case 0:
			x = 266;
			bx = x;
			y = -40;
			by = y;
			isCW = GameMath.getRandom(1) == 0 ? true : false;
			tempAngle = angle = !isCW ? maxAngle : minAngle;
			break;

		default:
			x = 266;
			bx = x;
			y = 360;
			by = y;
			isCW = GameMath.getRandom(1) == 0 ? true : false;
			tempAngle = angle = !isCW ? minAngle : maxAngle;
			break;
		}
	}

	@Override
	void paint()
	{
		// Depth order follows screen y: drawLevel is 1000 plus y.
		drawLevel = (int) (1000 + y);
		if (visible && !isHide)
		{
			if (isDrawFrame)
				Tools.setRotate(x, y, angle);
			if (isDrawFrame && (id == 29 || id == 26))
			{
				Tools.setScale((int) x, (int) y, 200, 200);
			}
			super.paint();
			drawShandow();
			drawSpecialBug();
		}
		// Death, burn and final-bite animations each end by hiding the bug. A finished bite also
		// zeroes hp, so canRemove() accepts it, and counts the kill for base bugs.
		if (curStatus == ST_DEAD && isStatusOver)
		{
			visible = false;
		}
		if (curStatus == ST_BLACK && isStatusOver)
		{
			visible = false;
		}
		if (curStatus == ST_BITE && isStatusOver)
		{
			hp = 0;
			visible = false;
			if (isBaseBug())
			{
				Rank.killEnemy++;
			}
		}
	}

	/**
	 * Shadow scale by class: 0 and 3 at 100, 1 at 140, 2 at 200, and class 3 is shifted 8 units on
	 * both axes. The boss (id 5) draws no shadow while in ST_SPE1.
	 */
	void drawShandow()
	{
		if (id == 5 && curStatus == ST_SPE1)
			return;

		int scale = 100;
		switch (shandow)
		{
		case 0:
			scale = 100;
			break;

		case 1:
			scale = 140;
			break;

		case 2:
			scale = 200;
			break;

		case 3:
			scale = 100;
			break;
		default:
			break;
		}

		Tools.setScale((int) x, (int) y, scale, scale);
		Tools.addImage(4, 6, x + (shandow == 3 ? 8 : 0), y + (shandow == 3 ? 8 : 0), (byte) 12, (byte) 0, 100);

	}

	/**
	 * Models 20 and 21 show damage overlays as hp drops, and their speed is lowered here, so the
	 * slowdown takes effect when the bug is painted at that hp.
	 */
	void drawSpecialBug()
	{
		switch (model)
		{
		case 20:
			if (hp == 1)
			{
				Tools.setRotate(x, y, angle);
				Tools.addImage(4, 3, x, y, (byte) 12, (byte) 0, drawLevel);
				speed = 2.5f;
			}
			break;

		case 21:
			if (hp == 1)
			{
				Tools.setRotate(x, y, angle);
				Tools.addImage(4, 5, x, y, (byte) 12, (byte) 0, drawLevel);
				speed = 2;
			}
			else if (hp == 2)
			{
				Tools.setRotate(x, y, angle);
				Tools.addImage(4, 4, x, y, (byte) 12, (byte) 0, drawLevel);
				speed = 1.5f;
			}
			break;
		default:
			break;
		}
	}

	@Override
	void run()
	{
		// refresh() runs even while the bug is invisible, so the spawn delay can count down; every
		// other step needs a visible bug.
		refresh();
		if (visible)
		{
			super.run();
			runAI();
			checkResist();
			runSpecialBug();
			toInfo();
		}
	}

	void toInfo()
	{
		if (GameMath.inArea(20, 15, 493, 290, x, y) && curStatus == ST_MOVE)
		{
			Rank.toInfo_bug(this);
		}
	}

	/**
	 * Gold bugs (models 12, 14, 30) and bugs already biting never switch here. With no cover left,
	 * a bug starts biting inside FOODRANGE of the food. With any cover, it stops at COVERRANGE and
	 * sets isStop, so it resumes moving once both covers are gone. Setting attackIndex to 20 makes
	 * the first electric hit land on the next frame.
	 */
	void checkResist()
	{
		if (!canTouch() || curStatus ==  ST_BITEREADY || model == 12 || model == 14 || model == 30)
		{
			return;
		}

		if (Rank.coverHP <= 0 && Rank.coverEleHP <= 0)
		{
			if (GameMath.inCircle(Rank.foodX, Rank.foodY, Rank.FOODRANGE, x, y))
			{
				setStatus(ST_BITEREADY);
			}
		}
		else
		{
			if (GameMath.inCircle(Rank.foodX, Rank.foodY, Rank.COVERRANGE, x, y))
			{
				setStatus(ST_BITEREADY);
				isStop = true;
				if (Rank.coverEleHP > 0)
					attackIndex = 20;
			}
		}
	}

	void refresh()
	{
		// Counts down only while the bug is hidden, alive and not yet started; reaching zero
		// starts it once.
		if (!visible && !isRunAI && hp > 0 && waitTime > 0)
		{
			waitTime--;
			if (waitTime == 0)
			{
				setRunAI();
			}
		}
	}

	void setRunAI()
	{
		isRunAI = true;
		visible = true;
		if (ai == AI_TRACK)
			getCW();
	}

	/**
	 * Cover (coverHP) is chewed first, one point every 20 frames. An electric cover also loses a
	 * point every 20 frames but shocks the bug for 1 damage each time. Only with neither does the
	 * bug eat the food every frequency frames, switching to ST_BITE after attackTime meals.
	 * Example: frequency 30 and attackTime 3 give meals at frames 30, 60 and 90, and the last one
	 * ends in ST_BITE.
	 */
	void runBiteReadyAI()
	{
		if (curStatus != ST_BITEREADY)
		{
			return;
		}

		if (isStop && Rank.coverHP == 0 && Rank.coverEleHP == 0)
		{
			isStop = false;
			setStatus(ST_MOVE);
			return;
		}
		if (Rank.coverHP > 0) // 身上有覆盖虫
		{
			attackIndex++;
			if (attackIndex >= 20)
			{
				Rank.coverHP--;
				attackIndex = 0;
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_BITE);
			}
		}
		else if (Rank.coverEleHP > 0) // 身上有电棒虫
		{
			attackIndex++;
			if (attackIndex >= 20)
			{
				Rank.coverEleHP--;
				attackIndex = 0;
				hurt(1, 0, 0, DT_ELE);
			}
		}
		else
		// 不啃食封面
		{
			attackIndex++;
			if (attackIndex >= frequency)
			{
				attackTime--;
				Rank.eatFood();
				attackIndex = 0;
				if (attackTime <= 0)
				{
					setStatus(ST_BITE);
				}
				else
				{
					GCanvas.sound.playMusicFromSoundPool(Sound.SE_BITE);
				}
			}
		}
	}

	void runMoveAI()
	{
		if (curStatus != ST_MOVE)
		{
			return;
		}

		switch (ai)
		{
		case AI_LINE:
			runAI_line();
			break;

		case AI_TRACK:
			runAI_track();
			break;
		case AI_ROUND:
			runAI_round();
			break;
		case AI_RNDRUN:
			runAI_rndRun();
			break;
		default:
			break;
		}
	}

	/**
	 * Each handler returns unless curStatus matches, so a status change in one lets a later
	 * handler act in the same frame, for example BITEREADY back to MOVE followed by a step.
	 */
	void runAI()
	{
		if (!isRunAI)
		{
			return;
		}

		runBiteReadyAI();
		runMoveAI();
		runIceAI();
	}

	void runIceAI()
	{
		if (curStatus != ST_FREEZE)
			return;

		iceIndex++;
		// Thaws after 64 frames. hurt() sets iceIndex to FOOTTIME, so a hit that a frozen bug
		// survives thaws it on the next tick.
		if (iceIndex >= FOOTTIME)
		{
			Effect.addEffect(x, y, 51, 0, false, 2000);
			setStatus(ST_MOVE);
			iceIndex = 0;
		}
	}

	/**
	 * Returns the full turn rate while far off target and a quarter of it once within baseAs
	 * degrees. Example: as 8 and 6 degrees off gives 2 per frame.
	 */
	float getAngleSpeed(float d, float baseAs)
	{
		float newAs = d <= baseAs ? baseAs / 4 : baseAs;
		return newAs;
	}

	/**
	 * Maps both angles into 0..360 (for inputs above -3600) and returns the plain gap, not the
	 * shorter way round: 350 and 10 give 340.
	 */
	float getAngleDifference(float a, float b)
	{
		return Math.abs(Math.abs((a + 3600) % 360) - Math.abs((3600 + b) % 360));
	}

	/**
	 * Positions the bug from the base instead of adding a step, so calling resetBaseXY() after
	 * each call turns this into per-frame stepping.
	 */
	void move()
	{
		dis += speed;
		x = (float) (bx + dis * Math.cos(Math.toRadians(angle)));
		y = (float) (by + dis * Math.sin(Math.toRadians(angle)));
	}

	void resetBaseXY()
	{
		bx = x;
		by = y;
		dis = 0;
	}

	void runAI_rndRun()
	{
		// The arrival box reaches speed units on each side of the current waypoint. At the last
		// waypoint the bug switches to AI_TRACK toward a fresh track point; otherwise it aims at
		// the next waypoint and starts turning.
		if (GameMath.inArea(rndPos[step][0] - speed, rndPos[step][1] - speed, speed * 2, speed * 2, x, y))
		{
			if (step >= rndPos.length - 1)
			{
				ai = AI_TRACK;
				roundAngle = 0;
				setTrackXY();
				move();
				resetBaseXY();
			}
			else
			{
				step++;
				trackX = rndPos[step][0];
				trackY = rndPos[step][1];
				getCW();
				isAround = true;
				move();
				resetBaseXY();
			}
		}
		else
		{
			// While turning, the bug rebases every frame; once aligned, it keeps the base and runs
			// straight.
			if (isAround)
			{
				float fa = GameMath.getLineAngle(x, y, trackX, trackY);
				float difference = getAngleDifference(this.angle, fa);
				float angleSpeed;
				angleSpeed = getAngleSpeed(difference, as);
				this.angle += isCW ? angleSpeed : -angleSpeed;

				if (difference <= as / 2)
				{
					this.angle = fa;
					isAround = false;
				}

				move();
				resetBaseXY();
			}
			else
			{
				move();
			}
		}

	}

	void runAI_line()
	{
		move();
	}

	/**
	 * Turns by the angle speed each frame and snaps onto the target heading once within as/2
	 * degrees (within 4 when as is 8). It then hands over to AI_LINE, which runs straight from the
	 * last base with no further steering.
	 */
	void runAI_track()
	{
		float fa = GameMath.getLineAngle(x, y, trackX, trackY);
		float difference = getAngleDifference(this.angle, fa);
		float angleSpeed;
		angleSpeed = getAngleSpeed(difference, as);

		this.angle += isCW ? angleSpeed : -angleSpeed;

		if (difference <= as / 2)
		{
			this.angle = fa;
			ai = AI_LINE;
		}

		move();
		resetBaseXY();
	}

	/**
	 * Circles at 2 degrees per frame; after 180 frames, one full turn, it picks a new track point
	 * and switches to AI_TRACK.
	 */
	void runAI_round()
	{
		float angleSpeed = 2f;
		this.angle += isCW ? angleSpeed : -angleSpeed;
		roundAngle += angleSpeed;
		if (roundAngle >= 360)
		{
			ai = AI_TRACK;
			roundAngle = 0;
			setTrackXY();
		}

		move();
		resetBaseXY();
	}

	/**
	 * A press on a hidden model 3 only reveals it, and a press on a moving model 6 knocks it away;
	 * neither costs hp. Other hits clamp hp at 0. Survivors get a sound and an effect, a frozen
	 * survivor thaws on the next tick, and models 26 and 29 shed two bugs of id 23 to the sides.
	 * At 0 hp, toDead() runs.
	 */
	void hurt(int vaule, int px, int py, int dt)
	{
		if (dt == DT_PRESS)
		{
			if (model == 3 && isHide)
			{
				isHide = false;
				return;
			}
			else if (model == 6 && curStatus == ST_MOVE)
			{
				hitSlugBug(px, py);
				return;
			}
		}

		hp -= vaule;
		hp = Math.max(0, hp);
		if (hp > 0)
		{
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_CRACK);
			if (model == 16 || model == 26 || model == 29 || model == 30)
			{
				Effect.addEffect(x, y, 64, 0, false, 2000);
			}
			else if (model == 5)
			{
				int rndEft[] =
				{ 40, 52, 53 };
				float angle = GameMath.getRandom(360);
				Effect.addEffectRotate(x - 60 + GameMath.getRandom(120), y - 60 + GameMath.getRandom(120), rndEft[GameMath.getRandom(rndEft.length - 1)], 0, false, 0, angle);
				Effect.addEffectRotate(x - 60 + GameMath.getRandom(120), y - 60 + GameMath.getRandom(120), rndEft[GameMath.getRandom(rndEft.length - 1)], 0, false, 0, angle);
				Effect.addEffect(x, y, 64, 0, false, 2000);
			}
			else
			{
				Effect.addEffect(x, y, 61, 0, false, 2000);
			}

			if (curStatus == ST_FREEZE)
			{
				iceIndex = FOOTTIME;
			}

			if (model == 26 || model == 29)
			{
				int rndDis = GameMath.getRandom(20, 60);
				addObliqueBug(23, 1, 90, rndDis, 0, 0);
				addObliqueBug(23, 1, -90, rndDis, 0, 0);
			}
		}
		else
		{
			toDead(dt);
		}
	}

	/**
	 * A frozen bug dies as ice and vanishes at once. Press and cut play ST_DEAD and run
	 * specialDead(), so spawns and drops happen only for those types; bomb and electric play
	 * ST_BLACK. killReward() runs for every type.
	 */
	void toDead(int type)
	{
		if (isBaseBug())
		{
			Rank.killEnemy++;
		}
		int dt = type;
		if (curStatus == ST_FREEZE)
		{
			dt = DT_ICE;
		}
		switch (dt)
		{
		case DT_PRESS:
		case DT_CUT:
			setStatus(ST_DEAD);
			specialDead();
			break;
		case DT_BOMB:
			setStatus(ST_BLACK);
			break;
		case DT_ELE:
			Effect.addEffect(x, y, 48, 0, false, 2000);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_ELECTRO);
			setStatus(ST_BLACK);
			break;
		case DT_ICE:
			visible = false;
			GCanvas.sound.playMusicFromSoundPool(Sound.se_ice);
			Effect.addEffect(x, y, 51, 0, false, 2000);
			break;
		default:
			break;
		}

		killReward();
	}

	/**
	 * The bonus is combo times 5 from a combo of 2 up; for example, combo 4 on a 10-point bug pays
	 * 30. Each combo that is a multiple of 10 also drops money equal to the combo.
	 */
	void killReward()
	{
		Rank.combo();
		int i = Rank.combo >= 2 ? Rank.combo * 5 : 0;
		Rank.addScore((int) x, (int) y, score + i, 67, 14);

		if (Rank.combo % 10 == 0)
		{
			Rank.addDropMoney((int) x, (int) y, Rank.combo);
			GCanvas.sound.playMusicFromSoundPool(Sound.se_combo);
		}
		dropItem();
	}

	boolean isBaseBug()
	{
		return baseBug == 1 ? true : false;
	}

	/**
	 * Pushes the bug 30 units directly away from the press point, clamps it to x 10..523 and y
	 * 10..310, rebases, and plays ST_SPE1. runSpecialBug_slugBug() sends it back to tracking when
	 * that status ends.
	 */
	void hitSlugBug(int px, int py)
	{
		angle = GameMath.getLineAngle(px, py, x, y);
		int hua = 30;
		this.x = (float) (this.x + hua * Math.cos(Math.toRadians(angle)));
		this.y = (float) (this.y + hua * Math.sin(Math.toRadians(angle)));
		this.x = Math.min(this.x, 523.0F);
		this.x = Math.max(this.x, 10.0F);

		this.y = Math.min(this.y, 310.0F);
		this.y = Math.max(this.y, 10.0F);

		bx = this.x;
		by = this.y;
		dis = 0;

		setStatus(ST_SPE1);
	}

	/**
	 * Keyed by id, not model. Id 5 scatters 20 coins and id 7 bombs its own spot for 5 damage
	 * within BOMBRANGE. Ids 15 and 28 spawn one random bug along the heading, and ids 17, 18, 22,
	 * 24 and 29 split into bugs fanned around the heading. Id 14 drops money and id 30 adds a drop
	 * effect.
	 */
	void specialDead()
	{
		int[] newBug;
		int newBugIndex;
		switch (id)
		{
		case 5:
			for (int i = 0; i < 20; i++)
			{
				int cx = GameMath.getRandom(130, 260);
				int cy = GameMath.getRandom(190, 232);
				int type = GameMath.getRandom(2);
				Rank.addCoin(cx, cy, type);
			}
			break;

		case 7:
			bomb(5, new float[]
			{ x, y, BOMBRANGE });
			break;
		case 10:
			addObliqueBug(11, 1, 0, 0, 0, 0);
			break;
		case 14:
			Rank.addDropMoney((int) x, (int) y, GameMath.getRandom(40, 60));
			break;
		case 15:
			newBug = new int[]
			{ 0, 1, 2, 3, 6, 7, 12 };
			newBugIndex = newBug[GameMath.getRandom(newBug.length - 1)];
			addObliqueBug(newBugIndex, 1, (int) angle, 0, 0, 0);
			break;
		case 17:
		{
			int rndAngle = GameMath.getRandom(30, 60);
			int rndDis = GameMath.getRandom(20, 30);
			addObliqueBug(18, 1, rndAngle, rndDis, 0, 0);
			addObliqueBug(18, 1, -rndAngle, rndDis, 0, 0);
		}
			break;
		case 18:
		{
			int rndAngle = GameMath.getRandom(30, 60);
			int rndDis = GameMath.getRandom(20, 30);
			addObliqueBug(19, 1, rndAngle, rndDis, 0, 0);
			addObliqueBug(19, 1, -rndAngle, rndDis, 0, 0);
		}
			break;
		case 22:
		{
			int rndAngle1 = GameMath.getRandom(25, 55);
			int rndAngle2 = GameMath.getRandom(60, 80);
			int rndAngle3 = GameMath.getRandom(95, 140);
			int rndDis = GameMath.getRandom(20, 60);

			addObliqueBug(23, 1, 0, rndDis, 0, 0);
			addObliqueBug(23, 1, rndAngle1, rndDis, 0, 0);
			addObliqueBug(23, 1, rndAngle2, rndDis, 0, 0);
			addObliqueBug(23, 1, rndAngle3, rndDis, 0, 0);
			addObliqueBug(23, 1, -rndAngle1, rndDis, 0, 0);
			addObliqueBug(23, 1, -rndAngle2, rndDis, 0, 0);
			addObliqueBug(23, 1, -rndAngle3, rndDis, 0, 0);
		}
			break;
		case 24:
		{
			int rndAngle1 = GameMath.getRandom(20, 50);
			int rndAngle2 = GameMath.getRandom(60, 110);
			int rndDis = GameMath.getRandom(20, 60);

			addObliqueBug(25, 1, rndAngle1, rndDis, 0, 0);
			addObliqueBug(25, 1, rndAngle2, rndDis, 0, 0);
			addObliqueBug(25, 1, -rndAngle1, rndDis, 0, 0);
			addObliqueBug(25, 1, -rndAngle2, rndDis, 0, 0);
		}
			break;
		case 28:
			newBug = new int[]
			{ 14, 19, 20, 21 };
			newBugIndex = newBug[GameMath.getRandom(newBug.length - 1)];
			addObliqueBug(newBugIndex, 1, (int) angle, 0, 0, 0);
			break;
		case 29:
		{
			int rndAngle1 = GameMath.getRandom(25, 55);
			int rndAngle2 = GameMath.getRandom(60, 80);
			int rndAngle3 = GameMath.getRandom(95, 140);
			int rndDis = GameMath.getRandom(20, 60);

			addObliqueBug(25, 1, 0, rndDis, 0, 0);
			addObliqueBug(25, 1, rndAngle1, rndDis, 0, 0);
			addObliqueBug(25, 1, rndAngle2, rndDis, 0, 0);
			addObliqueBug(25, 1, rndAngle3, rndDis, 0, 0);
			addObliqueBug(25, 1, -rndAngle1, rndDis, 0, 0);
			addObliqueBug(25, 1, -rndAngle2, rndDis, 0, 0);
			addObliqueBug(25, 1, -rndAngle3, rndDis, 0, 0);
		}
			break;
		case 30:
			Rank.addDropEffect((int) x, (int) y, GameMath.getRandom(400, 600));
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION);
			break;
		default:
			break;
		}
	}

	/**
	 * Spawns bug id at dis units from this bug along its heading turned by addAngle, giving the
	 * child that heading plus wait, st and baseBug. Every call in this class passes 0 for baseBug.
	 */
	void addObliqueBug(int id, int wait, int addAngle, int dis, int st, int baseBug)
	{
		float a = GameMath.toAngle(angle + addAngle);
		float fx, fy;
		float d = dis;
		fx = (float) (x + d * Math.cos(Math.toRadians(a)));
		fy = (float) (y + d * Math.sin(Math.toRadians(a)));
		Rank.addBug(id, fx, fy, wait, a, st, baseBug);
	}

	boolean canTouch()
	{
		return visible && hp > 0 && curStatus != ST_BLACK && curStatus != ST_DEAD && curStatus != ST_BITE;
	}

	static void addFootSign(float x, float y, float rotate, int id)
	{
		vFootSign.addElement(new float[]
		{ x, y, rotate, id, 0 });
	}

	/**
	 * Each draw ages a print by one frame and fades alpha linearly over FOOTTIME, so age 32 gives
	 * alpha 50. An expired print is removed and i is stepped back so the next entry is not
	 * skipped. The frame column is id*4.
	 */
	static void drawFootSign(int lev)
	{
		if (vFootSign == null || vFootSign.size() == 0)
		{
			return;
		}

		for (int i = 0; i < vFootSign.size(); i++)
		{
			float temp[] = vFootSign.elementAt(i);
			Tools.setRotate(temp[0], temp[1], temp[2]);
			Tools.setAlpha((int) ((FOOTTIME - temp[4]) * 100 / FOOTTIME));
			Tools.addImage(4, 2, temp[0], temp[1], (int) (temp[3] * 4), 0, 4, 4, (byte) 12, (byte) 0, lev);
			temp[4]++;

			if (temp[4] >= FOOTTIME)
			{
				vFootSign.removeElementAt(i);
				i--;
			}
		}
	}

	void runSpecialBug()
	{
		switch (model)
		{
		case 3:
			runSpecialBug_nijia();
			break;
		case 6:
		case 8:
			runSpecialBug_slugBug();
			break;
		default:
			break;
		}
	}

	void runSpecialBug_slugBug()
	{
		if (curStatus == ST_SPE1 && isStatusOver)
		{
			getCW();
			ai = AI_TRACK;
			setStatus(ST_MOVE);
		}
	}

	void getCW()
	{
		isCW = GameMath.getRandom(1) == 0;
	}

	/**
	 * A hidden model 3 stays hidden until within 90 units of (266,160); the distance is compared
	 * squared. While hidden it drops a footprint every 10 game ticks, alternating sides of its
	 * path at 8 to 15 units out.
	 */
	void runSpecialBug_nijia()
	{
		if (!isHide)
		{
			return;
		}

		if (GameMath.distance((int) x, (int) y, 266.0F, 160.0F) <= 90 * 90)
		{
			isHide = false;
		}
		else
		{
			if (GCanvas.gameTime % 20 == 0)
			{
				int footDis = GameMath.getRandom(8, 15);
				float fx = (float) (x + footDis * Math.cos(Math.toRadians(angle + 90)));
				float fy = (float) (y + footDis * Math.sin(Math.toRadians(angle + 90)));
				addFootSign(fx, fy, angle, GameMath.getRandom(0, 1));
			}
			if (GCanvas.gameTime % 20 == 10)
			{
				int footDis = GameMath.getRandom(8, 15);
				float fx = (float) (x + footDis * Math.cos(Math.toRadians(angle - 90)));
				float fy = (float) (y + footDis * Math.sin(Math.toRadians(angle - 90)));
				addFootSign(fx, fy, angle, GameMath.getRandom(0, 1));
			}
		}
	}

	void setTrackXY()
	{
		trackX = GameMath.getRandom(241, 291);
		trackY = GameMath.getRandom(135, 185);
	}

	/**
	 * c is a circle {x, y, r} or a box {x, y, w, h}, and any other length hits every bug. In all
	 * cases only bugs passing canTouch() are hurt.
	 */
	static void bomb(int hit, float c[])
	{
		if (Rank.isNoBug())
			return;

		for (int i = 0; i < Rank.vBug.size(); i++)
		{
			Bug bug = Rank.vBug.elementAt(i);
			if (bug.canTouch())
			{
				if (c.length == 3) // 圆形
				{
					if (GameMath.inCircle(c[0], c[1], c[2], bug.x, bug.y))
					{
						bug.hurt(hit, 0, 0, DT_BOMB);
					}
				}
				else if (c.length == 4) // 方形
				{
					if (GameMath.inArea(c[0], c[1], c[2], c[3], bug.x, bug.y))
					{
						bug.hurt(hit, 0, 0, DT_BOMB);
					}
				}
				else
				{
					bug.hurt(hit, 0, 0, DT_BOMB);
				}
			}
		}
	}

	/**
	 * Only id 12 drops an item: a random entry from the list, narrowed to item 4 in rank 0 and
	 * item 1 in rank 1.
	 */
	void dropItem()
	{
		if (id != 12)
		{
			return;
		}

		int list[] =
		{ 1, 4, 5, 8, 12 };

		if (Rank.rankID == 0)
		{
			list = new int[]
			{ 4 };
		}

		if (Rank.rankID == 1)
		{
			list = new int[]
			{ 1 };
		}

		int id = list[GameMath.getRandom(list.length - 1)];
		Item item = new Item();
		item.copy(Data.item[id]);
		item.setXY(x, y);
		Rank.addItem(item);
	}

	/**
	 * A dead, hidden bug is removable. Otherwise, gold bugs (ids 12, 14, 30) are removed, counting
	 * toward killEnemy, once past the edge opposite their spawn side from initGoldBug(); any other
	 * bug stays.
	 */
	boolean canRemove()
	{
		if ((hp <= 0 && !visible))
		{

		}
		else
		{
			if (id == 12 || id == 14 || id == 30)
			{
				switch (rndDir)
				{
				case 0:
					if (y >= 340)
					{
						Rank.killEnemy++;
						return true;
					}
					break;

				case 1:
					if (x <= -20)
					{
						Rank.killEnemy++;
						return true;
					}
					break;
				case 2:
					if (y <= -20)
					{
						Rank.killEnemy++;
						return true;
					}
					break;

				case 3:
					if (x >= 553)
					{
						Rank.killEnemy++;
						return true;
					}
				}
			}

			return false;
		}
		return true;
	}
}
