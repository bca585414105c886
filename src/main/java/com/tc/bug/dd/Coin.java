/*
 * A collectible pickup placed at a point, drawn in order of its y, and hit-tested as a 40 by 40
 * box centred on that point. Collecting it turns it into drop money worth 5, 10 or 50, depending
 * on its type.
 */
package com.tc.bug.dd;

public class Coin extends Model{
	public static final int COIN_SERVER = 0; 
	public static final int COIN_GLOD = 1; 
	public static final int COIN_JEW = 2; 

	int type;
	int w,h;

	public Coin(int x,int y,int type) {
		this.type = type;
		super.reset(getModel(type), x, y, 0, false);
		this.index = GameMath.getRandom(3);
		w = 40;
		h = 40;
		visible = true;
	}

	/**
	 * COIN_SERVER maps to model 55 and COIN_GLOD to 56. Every other type, COIN_JEW included, keeps
	 * 65.
	 */
	byte getModel(int type){
		int i = 65;
		switch (type) {
		case COIN_SERVER:
			i = 55;
			break;
		case COIN_GLOD:
			i = 56;
			break;
		default:
			break;
		}
		return (byte) i;
	}
	
	void paint() {
		drawLevel = (int) (1000 + y);
		super.paint();
	}

	boolean hitCoin(int px,int py){
		return !visible ? false : GameMath.inArea(x - w / 2, y - h / 2, w, h, px, py);
	}

	void addMoney(){
		// After six coins have been collected, and if Message.canSendAgian(0) allows it,
		// Message.send(0) runs instead, and the coin stays visible and uncounted.
		if(Rank.coinNum >= 6 && Message.canSendAgian(0)){
			Message.send(0);
		}else{
			switch (type) {
			case COIN_SERVER:
				Rank.addDropMoney((int)x, (int)y,5);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION1);
				break;

			case COIN_GLOD:
				Rank.addDropMoney((int)x, (int)y,10);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION1);
				break;

			case COIN_JEW:
			default:
				Rank.addDropMoney((int)x, (int)y,50);
				GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION1);
				break;
			}
			Rank.coinNum ++;
			visible = false;
		}

	}

}
