/*
 * A frog placed around a fixed centre point in one of four directions that tongues bugs entering
 * its watch rectangle. runAI drives a status cycle: ST_STOP scans for a bug, and ST_ATTACK hurts
 * it at once and draws the tongue until the animation ends. ST_DIGEST then counts down and returns
 * to ST_STOP while hp remains, or else moves to ST_DIS, which hides the frog. canRemove needs both
 * no hp and hidden.
 */
package com.tc.bug.dd;

public class Frog extends Model	{
	/**
	 * Per direction: the offset from the centre (266,160), then the watch rectangle passed to
	 * GameMath.inArea.
	 */
	static final int dirPos[][] = {{56,-64,267,10,180,150},{-56,64,86,160,180,150},{-56,-64,86,10,180,150},{56,64,267,160,180,150}};
	static final int frogData[][] = {{45,20,120},{46,30,24},};
	static final byte ST_STOP = 0;
	static final byte ST_ATTACK = 1;
	static final byte ST_DIGEST = 2;
	static final byte ST_DIS = 3;
	
	static final byte DIR_1 = 0;
	static final byte DIR_2 = 1;
	static final byte DIR_3 = 2;
	static final byte DIR_4 = 3;
	
	byte digestTime,baseDigestTime,id;
	int hp,tongueLen,dir;
	float baseAngle,angle;
	public Frog(int id,int dir) {
		this.id =(byte) id;
		this.dir = dir;
		int centerX= 266;
		int centerY= 160;
		super.reset(frogData[id][0], centerX + dirPos[dir][0], centerY + dirPos[dir][1], ST_STOP, false);
		// hp counts the attacks left; each finished attack takes one.
		hp = frogData[id][2] * UI.getItemTimePer();
		angle = baseAngle = GameMath.getLineAngle(centerX, centerY, x, y);
		digestTime = baseDigestTime = (byte) frogData[id][2];
		visible = true;
		isCenter = true;
	}

	@Override
	void run ()
	{
		if(visible)
		{
			super.run();
			runAI();
		}
	}
	
	@Override
	void paint()
	{
		if(visible)
		{
			isDrawFrame = true;
			setDrawLevel(1500);
			Tools.setRotate(x, y, angle);
			super.paint();
		}
	}
	
	void drawTongue (int lev , int index)
	{
		Tools.setRotate(x, y, angle);
		// The stretch grows with the frame index: tongueLen 84 gives 84/3*100/84 = 33 percent at
		// index 0 and 100 at index 2, in integer steps.
		Tools.setScale((int)x, (int)y, tongueLen/(3-index)*100/84, 100);
		Tools.addImage( 4 , 41 , x, y-5, (byte) 13, (byte)0, lev );
	}
	
	void runAI ()
	{
		switch (curStatus)
		{
		case ST_STOP:
			checkBug();
			break;
			
		case ST_ATTACK:
			drawTongue(1000,this.index);
			if(isStatusOver)
			{
				angle=baseAngle;
				setStatus(ST_DIGEST);
				digestTime=baseDigestTime;
				if(hp>0)hp--;
			}
			break;
			
		case ST_DIGEST:
			if(digestTime>0)
			{
				digestTime--;
				if(digestTime==0)
					if (hp > 0)
						setStatus(ST_STOP);
					else
						setStatus(ST_DIS);
			}
			break;
			
		case ST_DIS:
			if(isStatusOver)
				visible=false;
			break;
		}
	}
	
	void checkBug()
	{
		if (Rank.isNoBug()) return;
			for(int i=0;i<Rank.vBug.size();i++)
			{
				Bug bug = Rank.vBug.elementAt(i);
				if(!bug.canTouch())continue;
				if (GameMath.inArea(dirPos[dir][2], dirPos[dir][3], dirPos[dir][4], dirPos[dir][5], bug.x, bug.y))
				{
					angle=GameMath.getLineAngle (x, y, bug.x, bug.y);
					// Only the first touchable bug found in the rectangle is attacked; id 1 hits
					// for 2.
					tongueLen=(int) Math.sqrt(GameMath.distance(x,y, bug.x, bug.y));
					setStatus(ST_ATTACK);
					int hit = 1;
					if ( id == 1 )
						hit = 2;
					bug.hurt(hit, 0, 0, 1);
					return;
				}
			}
	}

	boolean canRemove ()
	{
		return hp <=0 && !visible;
	}
}
