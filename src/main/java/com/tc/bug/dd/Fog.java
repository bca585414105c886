/*
 * A fog model that, while bugs remain, hurts each touchable bug inside a 32-unit circle around it
 * by 1 every 24 ticks, and hides itself once its status animation ends, which makes canRemove
 * true.
 */
package com.tc.bug.dd;

public class Fog extends Model
{
	byte time,id;
	
	int range;
	
	public Fog(float x, float y,int id )
	{
		this.id =(byte) id;
		super.reset(54, x, y, id, false);
		visible = true;
		range= 32;
	}

	@Override
	void run ()
	{
		super.run();
		runAI();
		
	}
	
	@Override
	void paint()
	{
		setDrawLevel(0);
		super.paint();
	}
	
	void runAI ()
	{
		if (Rank.isNoBug()) return;
		if (time%24==0)
			for(int i=0;i<Rank.vBug.size();i++)
			{
				Bug bug = Rank.vBug.elementAt(i);
				if(!bug.canTouch())continue;
				if (GameMath.inCircle(x, y, range, bug.x , bug.y ))
				{
					bug.hurt(1, 0, 0, 1);
				}
			}
		time++;
		if(isStatusOver)
		visible=false;
	}
	
	boolean canRemove ()
	{
		return !visible;
	}
}
