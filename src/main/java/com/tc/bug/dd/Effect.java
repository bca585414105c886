/*
 * A global list of short-lived GameEffect animations. The add methods build an effect at a point
 * with a draw level and append it, and drawEffect runs and paints every entry on each call.
 * One-shot effects drop out when their status ends; looping ones stay until removeEffect is called
 * with the flag they were tagged with.
 */
package com.tc.bug.dd;

import java.util.Vector;

public final class Effect {
	public static Vector<GameEffect> effectV = new Vector<GameEffect>();

	public static void addEffectRotate(float x, float y, int model, int status, boolean isMirror,
			int drawLevel, float angle) {
		GameEffect gEffect = new GameEffect(model, x, y, status, isMirror);
		// Centred on the point and rotated by angle.
		gEffect.isCenter = true;
		gEffect.angle = angle;
		gEffect.setDrawLevel(drawLevel);
		effectV.addElement(gEffect);
	}

	public static void addEffect_color(float x, float y, int model, int color, boolean isMirror,
			int drawLevel, float angle) {
		GameEffect gEffect = new GameEffect(model, x, y, 0, isMirror);
		gEffect.isCenter = true;
		gEffect.angle = angle;
		gEffect.color = color;
		gEffect.setDrawLevel(drawLevel);
		effectV.addElement(gEffect);
	}
	
	public static void addEffect(float x, float y, int model, int status, boolean isMirror,
			int drawLevel) {
		GameEffect gEffect = new GameEffect(model, x, y, status, isMirror);
		gEffect.setDrawLevel(drawLevel);
		effectV.addElement(gEffect);
	}

	public static void addEffect_loop(float x, float y, int model, int status, boolean isMirror,
			int drawLevel, int flag) {
		GameEffect gEffect = new GameEffect(model, x, y, status, isMirror);
		gEffect.setDrawLevel(drawLevel);
		gEffect.isLoop = true;
		gEffect.delFlag = flag;
		effectV.addElement(gEffect);
	}
	
	public static void drawEffect() {
		if (effectV == null || effectV.size() == 0) {
			return;
		}
		for (int i = 0; i < effectV.size(); i++) {
			GameEffect eff = effectV.elementAt(i);
			eff.run();
			eff.paint();
			if (!eff.isLoop) {
				if(eff.isStatusOver){
					effectV.removeElementAt(i);
					// Step back so the element shifted into slot i is not skipped.
					i--;
				}
			}
		}
	}

	public static void removeEffect(int flag) {
		// Walking from the end keeps removals from shifting entries not yet checked.
		for (int i = effectV.size() - 1; i >= 0; i--) {
			GameEffect eff = effectV.elementAt(i);
			if (eff.delFlag == flag)
				effectV.removeElementAt(i);
		}
	}

}
