/*
 * Dropped item that pops in with a scaling animation, then bobs in place until collected. get
 * applies its effect to Rank by id and hides it, after which canRemove reports true.
 */
package com.tc.bug.dd;

public class Item {
	int x, y, w = 43, h = 51;
	int id, times, openRank, price, imageId;
	int index = 0;
	int st = 0;
	String info;
	boolean visible = true;
	static int[] moveY = new int[] { 0, 1, 0, -1 };
	static int[] scaleOut = new int[] { 40, 60, 80, 120, 160, 200, 130, 90,
			100 };

	void setXY(float x, float y) {
		this.x = (int) x;
		this.y = (int) y;
	}

	void copy(Item item) {
		id = item.id;
		times = item.times;

		openRank = item.openRank;
		info = item.info;
		price = item.price;
		imageId = item.imageId;
		visible = true;
	}

	public void paint(int lev) {
		switch (st) {
		case 0:
			Tools.setScale(x, y, scaleOut[index], scaleOut[index]);
			// The source rectangle picks this item's frame from a horizontal strip at offset id*w.
			Tools.addImage(5, 2, x, y, (id) * w, 0, w, h,
					(byte) 12, (byte) 0, lev);
			// After the last scale step the item switches to bobbing; the first time each id
			// appears, its info is shown once.
			if (++index >= scaleOut.length) {
				index = 0;
				st = 1;
				if (!Rank.itemInfo[id]) {
					Rank.toInfo_item(this);
					Rank.itemInfo[id] = true;
				}
			}
			break;
		case 1:
			// gameTime % 8 / 2 holds each of the four offsets for two frames.
			Tools.addImage(5, 2, x, y + moveY[GCanvas.gameTime % (moveY.length * 2) / 2], (id) * w, 0, w, h,
					(byte) 12, (byte) 0, lev);
			break;
		}
	}

	void get() {
		// Ids without a case are only hidden and play the drop sound.
		switch (id) {
		case 0:
			Rank.fingerNum_bomb = times;
			break;
		case 1:

			// 蛙卵
			Rank.addFrog(0);
			break;

		case 4:
			// 水果刀
			Rank.fingerNum_cut = times;
			break;
		case 5:
			Rank.coverEleHP = times;

			// 护甲
			break;
		case 8:

			// 地雷
			Rank.isMine = true;

			break;
		case 12:

			// 暴风雪药水
			Rank.isBlizzard = true;

		}
		visible = false;
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_DROP);
	}

	boolean canRemove() {
		return !visible;
	}

}
