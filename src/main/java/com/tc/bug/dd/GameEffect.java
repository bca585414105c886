/*
 * A Model used for visual effects; before drawing through Model, paint can set a rotation from
 * angle and a colour tint chosen from a small palette.
 */
package com.tc.bug.dd;

/** 游戏特效 */
public final class GameEffect extends Model {
    int delFlag;
    float angle;
    int color;
    boolean isLoop;
    public GameEffect(int index, float px, float py, int pstate, boolean dir) {
		super.reset(index, px, py, pstate, dir);
		super.setVisible(true);
	}
    /**
     * Indexes 0 to 5 return fixed colours; any other value falls back to the default.
     */
    final static int getColor(int col) {
        switch (col) {
        case 0:
            return 0xffcc3333;
        case 1:
            return 0xff339933;
        case 2:
            return 0xff3366cc;
        case 3:
            return 0xffffff66;
        case 4:
            return 0xffff9900;
        case 5:
            return 0xffcc00ff;
        }
        return 0xffff0000;
    }
	void paint() {
        // Zero angle or colour means no rotation or tint, so paint passes getColor only non-zero
        // indexes.
        if (angle != 0)
            Tools.setRotate(x, y, angle);
        if (color != 0) {
            Tools.setColor(getColor(color));
        }
        super.paint();
	}
	void run() {
        super.run();
	}
}
