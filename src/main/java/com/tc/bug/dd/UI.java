/*
 * Runs frame-by-frame screen state machines for the loading screen, the main menu, chapter and
 * level selection, the item shop with its tutorial pop-ups, and the daily-gift screen. Each draw
 * method is called once per frame. It queues drawing through Tools on a layer and advances shared
 * static counters such as index, setupIndex, mapShowIndex and arrowIndex until a step ends, then
 * changes a step variable or the GCanvas state. Init methods reset these counters and register
 * button ids with Engine, so they must run before the matching draw methods. The shop's purchase
 * flags live in itemBuy, which canBuyItem rebuilds from Rank's current values.
 */
package com.tc.bug.dd;

import android.graphics.Canvas;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All members are static, so every screen shares these fields; index in particular is reused by
 * several screens and is reset at most step changes.
 */
public final class UI {
	static final byte IT_PRESSED = 0;
	static final byte IT_TEACH = 1;
	static final byte PAGEMAX = 7;
	public static final int SCREEN_WIDTH = 533;
	public static final int SCREEN_HEIGHT = 320;
	static int index;
	/**
	 * Slide-in offsets, from 540 down to 0 in steps of 60 over ten frames; moveX2 below slides
	 * from 0 out to -540. The move methods bound both tables by moveX1.length, so the two must
	 * keep the same length.
	 */
	static int[] moveX1 = { 540, 480, 420, 360, 300, 240, 180, 120, 60, 0 };
	static int[] moveX2 = { 0, -60, -120, -180, -240, -300, -360, -420, -480, -540 };
	/**
	 * Zoom percentages that overshoot to 120 and settle at 100; mapShowAction and drawArrow play
	 * them once and then hold the last entry.
	 */
	static int[] scaleOut = {30,60,90,120,95,100};
	static int shopInfoType;
	/**
	 * On the first frame (index 0) asset loading starts; the screen leaves only after at least 40
	 * frames and once Engine reports loading complete, going to the daily gift if one is due and
	 * to the menu otherwise.
	 */
	public static void draw_SP() {
		if(index==0){
			Engine.sourceManager(Engine.SM_OPEN);
		}
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addString("加载中", 266, 160, (byte) 12, 0xffffffff, 0);

		if(++index>=40&&Engine.loadCompleted){
			Sound.isPlayBG=true;
			Sound.isPlayEffect=true;
			if(canGetGift){
				initPerDay();
				GCanvas.setST(GCanvas.ST_PERDAY, 1);
			}else{
				initMenu();
				GCanvas.setST(GCanvas.ST_MENU, 1);
			}
		}
	}

	/**
	 * Same exit rule as draw_SP but after 30 frames, and it does not touch the sound flags.
	 */
	public static void draw_CP(Canvas g) {
		Engine.drawColorScreenBG(0xffffffff, 0);
		Tools.addImage(3, 1, 266, 160, (byte) 12, (byte) 0, 0);
		if(++index>=30&&Engine.loadCompleted){
			if(canGetGift){
				initPerDay();
				GCanvas.setST(GCanvas.ST_PERDAY, 1);
			}else{
				initMenu();
				GCanvas.setST(GCanvas.ST_MENU, 1);
			}
		}
	}

	/**
	 * The setup panel and the buttons appear only once the title zoom in draw_menu_word reports it
	 * has finished.
	 */
	public static void draw_menu(int lev) {
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addImage(2, 0, 0, 0, (byte) 13,(byte) 0,lev);
		if(draw_menu_word(267, 108,lev)){
			draw_menu_setupAct(lev);
			Engine.drawButton(lev);
		}
	}



	// action
	static byte setupStep;// 0.不动/1.拉出/2.图标跳动/3.收回

	static int menuIndex;
	static int setupIndex;

	static int menuJumpIndex;

	static void initMenu() {
		setupStep = 0;
		setupIndex = 0;
		menuJumpIndex=0;
		menuIndex = 0;
		// Buttons 47 to 50 are registered now but stay hidden until the setup panel finishes
		// sliding out (setupStep reaches 2).
		Engine.initButton(new short[]{ 0, 22, 46, 47,48,49,50 });
		Engine.setButtonVisible(new short[]{47,48,49,50}, false);
		Sound.playmusic(R.raw.bgm_rank3, true);

	}

	/**
	 * Draws one frame of the setup panel slide: isDown plays moveY forward (id equals setupIndex),
	 * otherwise backward (id is 8 minus setupIndex). The clip confines drawing to the panel strip
	 * near the right edge, and restore lifts it again.
	 */
	public static void draw_menu_setup(int lev, boolean isDown) {
		int[] moveY = { -45, -40, -30, -15, 5, 30, 58,51,53};
		int[] scaleX = {80,80,80,80,80,80,120,80,110};
		int id = isDown ? setupIndex : moveY.length - 1 - setupIndex;
		Tools.addClip(450, 53, 85, 260, lev);
		Tools.setScale(493, 104 + moveY[setupIndex], scaleX[id], 100);
		Tools.addImage(2, 7, 493, 104 + moveY[id], 0, 0, 52, 152, (byte) 12,
				(byte) 0, lev);
		Tools.restore(0, 0, 533, 533, lev);
		
		// After nine frames the step advances; step 1 becomes 2 and the panel rests out with
		// buttons 47 to 50 shown, while step 3 wraps to 0 with the panel back in.
		if (++setupIndex >= moveY.length) {
			setupIndex = 0;
			setupStep = (byte) (setupStep == 3 ? 0 : setupStep + 1);
			if(setupStep==2){
				Engine.setButtonVisible(new short[]{47,48,49,50}, true);
			}
		}
	}

	/**
	 * Steps 0 and 2 draw nothing; the panel only animates while going out (1) or coming back (3).
	 */
	public static void draw_menu_setupAct(int lev) {
		switch (setupStep) {
		case 1:
			draw_menu_setup(lev, true);
			break;
		case 2:

			break;
		case 3:
			draw_menu_setup(lev, false);
			break;
		}
	}

	// 显示 游戏
	private static boolean draw_menu_word(int x, int y,int lev) {
		// Zooms the title by Rank.scaleOut, one entry per frame, and returns true once menuIndex
		// has gone past that table's length. After that the zoom holds on the last entry, except
		// that every 50th frame menuJumpIndex is set to 5, so the next frame draws entry 5 as a
		// one-frame pulse; Rank.scaleOut must have at least six entries.
		boolean isShowNext = false;
		Tools.setScale(x, y, Rank.scaleOut[menuJumpIndex],Rank.scaleOut[menuJumpIndex]);
		Tools.addImage(2, 2, x, y, (byte) 12, (byte) 0,lev);
		
		menuJumpIndex++;

		if (++menuIndex >= Rank.scaleOut.length) {
			menuJumpIndex = Rank.scaleOut.length - 1;
			if (menuIndex % 50 == 0) {
				menuJumpIndex = 5;
			}
			isShowNext = true;
		}

		return isShowNext;
	}
	// 选关

	// action
	static int selectRankStep;
	/**
	 * Selected chapter; each chapter covers 12 consecutive entries of Rank.rankOpen and Data.rf.
	 */
	static int selectRankIndex;
	
	static void initSelectRank() {
        
		// index is not reset here; if it already stands at 10 or more, drawSelectRank_move1 skips
		// straight to step 1 on its first frame.
		Engine.clearButton();
		selectRankStep = 0;
	}

	static void selectBigRank() {
		// A chapter counts as open when its first level, at selectRankIndex times 12, has a
		// non-negative rankOpen value; chapter 1 checks entry 12.
		if (Rank.rankOpen[selectRankIndex * 12] >= 0) {
			// Step 2 slides the chapter map out and the level grid in, starting from index 0.
			selectRankStep = 2;
			index = 0;
			Engine.clearButton();
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		}else{
			GameActivity.me.showToast("暂未开启");
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
		} 
	}

	/**
	 * Steps run as 0 map slides in, 1 map with buttons 1 to 4, 2 map out and grid in, 3 grid with
	 * buttons 5 to 17, 4 grid out and map back, which returns to step 1.
	 */
	public static void draw_selectRank(int lev) {
		Tools.addImage(5, 5, 0, 0, (byte) 13,(byte) 0,lev);

		switch (selectRankStep) {
		case 0:
			drawSelectRank_move1(lev);
			break;
		case 1:
			mapShowAction(0,lev);
			Engine.drawButton(lev);
			break;
		case 2:
			Tools.addImage(9, 1, 266, 160, (byte) 12, (byte) 0,lev);
			drawSelectRank_move2(lev);
			break;
		case 3:
			Tools.addImage(9, 1, 266, 160, (byte) 12, (byte) 0,lev);
			Engine.drawButton(lev);
			break;
		case 4:
			Tools.addImage(9, 1, 266, 160, (byte) 12, (byte) 0,lev);
			drawSelectRank_move3(lev);
			break;
		}
	}

	private static void drawSelectRank_move1(int lev) {
		// The map is drawn at moveX1[index], so over ten frames it moves from 540 pixels right to
		// its resting place.
		if (index < moveX1.length) {
			drawSelectRank1(moveX1[index],lev);
		}
		if (++index >= moveX1.length) {
			selectRankStep = 1;
			index = 0;
			Engine.initButton(new short[] { 1, 2, 3, 4 });
		}
	}

	private static void drawSelectRank_move2(int lev) {
		if (index < moveX1.length) {
			// Both parts use the same frame index, so the map leaves left while the grid enters
			// from the right in step.
			drawSelectRank1(moveX2[index],lev);
			drawSelectRank2(moveX1[index],lev);
		}

		if (++index >= moveX1.length) {
			selectRankStep = 3;
			index = 0;
			Engine.initButton(new short[] { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
					15, 16, 17 });
		}

	}

	private static void drawSelectRank_move3(int lev) {
		if (index < moveX1.length) {
			// Reading both tables from their ends plays move2 backwards: the map returns from -540
			// to 0 and the grid leaves to 540.
			drawSelectRank1(moveX2[moveX2.length - 1 - index],lev);
			drawSelectRank2(moveX1[moveX1.length - 1 - index],lev);
		}

		if (++index >= moveX1.length) {
			selectRankStep = 1;
			index = 0;
			Engine.initButton(new short[] { 1, 2, 3, 4 });
		}
	}

	// 过程关地图显示

	public static void selectRank_left() {
		
		// Left on the first chapter leaves the chapter screen instead of moving to a chapter.
		if(selectRankIndex == 0){
			GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
			Engine.toNextStatus(Engine.SM_SELECT_OPEN);
			return;
		}else{
			// Resetting mapShowIndex replays the zoom for the newly chosen chapter.
			mapShowIndex = 0;
			selectRankIndex--;
			Engine.setButtonVisible(new short[]{1}, true);
		}
	}
	public static void selectRank_Right() {
			
		GCanvas.sound.playMusicFromSoundPool(Sound.se_sure);
		mapShowIndex = 0;
		// Button 1 is hidden when moving on from chapter 1 or beyond, so it disappears on reaching
		// chapter 2; selectRank_left shows it again.
		if(selectRankIndex>=1){
			Engine.setButtonVisible(new short[]{1}, false);
		}
		selectRankIndex++;
	}

	private static int mapShowIndex;

	/**
	 * Zooms the chapter image through scaleOut and holds at 100 after six frames. A locked chapter
	 * gets setColor(0) before its image, and the image frame is 3 plus the chapter number.
	 */
	private static boolean mapShowAction(int x,int lev) {
		boolean isShowEnd = false;
		
		Tools.setScale(x + 267, 132, scaleOut[mapShowIndex], scaleOut[mapShowIndex]);
    	if(Rank.rankOpen[selectRankIndex*12]<0){
    		Tools.setColor(0);
    	}
		Tools.addImage(9, 3 + selectRankIndex, x + 267, 132, (byte) 12,(byte) 0,lev);

		if (++mapShowIndex >= scaleOut.length) {
			mapShowIndex = scaleOut.length-1;
			isShowEnd = true;
		}

		return isShowEnd;
	}

	static int infoImage;
	static String[] infoString;

	private static void drawSelectRank1(int x,int lev) {
		mapShowAction(x,lev);

		// Chapter 0 shows a fixed image at the left edge; other chapters show an arrow that
		// jiggles by one pixel over a four-frame cycle of gameTime.
		if(selectRankIndex==0){
			Tools.addImage(5, 1, x +45, 132, 0, 0, 52, 54, (byte) 12,(byte) 0,lev);
		}else{
			int[] moveX = {0,-1,0,1};
			Tools.addImage(9, 10, x + 45+moveX[GCanvas.gameTime%moveX.length], 132, (byte) 12,(byte) 1,lev);
		}
		
		// The right arrow is left out on chapter 2, the last one that selectRank_Right leads to.
		if(selectRankIndex!=2){
			int[] moveX = {0,1,0,-1};
			Tools.addImage(9, 10, x + 488+moveX[GCanvas.gameTime%moveX.length], 132, (byte) 12,(byte) 0,lev);
		}
		
		Tools.addImage(9, 11, x + 267, 279, (byte) 12,(byte) 0,lev);
		
	}
	private static void drawSelectRank2(int x,int lev) {

		// Places 12 level tiles in two rows of six at x = (i%6)*80+67+offset and y = (i/6)*90+95;
		// tile 7, for example, lands at x 147, y 185 with no offset.
		for (int i = 0; i < 12; i++) {
			// The twelfth tile uses a separate 50 by 50 image whose source column moves by 50 per
			// chapter.
			if (i == 11) {
				if(Rank.rankOpen[selectRankIndex*12+i]<0){
		    		Tools.setColor(0);
		    	}
				Tools.addImage(9, 8, (i % 6) * 80 + 67+x, (i / 6) * 90 + 95, 0, selectRankIndex*50, 50, 50, (byte) 12, (byte) 0,lev);

			} else {
				// 一开始的旋转
				if ((i < 6 && i % 2 == 0) || (i >= 6 && i % 2 == 1)) {
					Tools.setRotate((i % 6) * 80 + 67+x, (i / 6) * 90 + 95, 352);
				}
				if(Rank.rankOpen[selectRankIndex*12+i]<0){
		    		Tools.setColor(0);
		    	}
				Tools.addImage(9, 7, (i % 6) * 80 + 67+x, (i / 6) * 90 + 95, (byte) 12, (byte) 0,lev);

				if ((i < 6 && i % 2 == 0) || (i >= 6 && i % 2 == 1))
					Tools.setRotate((i % 6) * 80 + 67+x, (i / 6) * 90 + 95, 352);
				if(Rank.rankOpen[selectRankIndex*12+i]<0){
		    		Tools.setColor(0);
		    	}
				Tools.addNum(i + 1, 9, 2, (i % 6) * 80 + 67+x, (i / 6) * 90 + 95,
						10, -3, (byte) 12,lev);
				// A level whose speRank points at a level not yet cleared gets an extra marker
				// drawn 15 pixels up and left of the tile centre.
				int spe = Data.rf[selectRankIndex*12+i].speRank;
				if(spe!=0&&!Data.rf[spe].isClear){
					if(Rank.rankOpen[selectRankIndex*12+i]<0){
			    		Tools.setColor(0);
			    	}
					Tools.addImage(9, 9, (i % 6) * 80 + 67+x-15, (i / 6) * 90 + 95-15, (byte) 12, (byte) 0,lev);
				}
			}

			// The strip under each tile picks a 23-pixel row by rankOpen, with locked (negative)
			// values clamped to row 0; a value of 2 reads from source y 46.
			Tools.addImage(9, 6, (i % 6) * 80 + 67+x, (i / 6) * 90 + 138,
				0,
				Math.max(Rank.rankOpen[selectRankIndex*12+i],0) * 23, 56, 23, (byte) 12, (byte) 0,lev);

		}
	}

	// action

	
	static int shopStatus;
	static byte shopPage;
	static byte shopIndex;
	static byte[] itemBuy;
	static void initShop() {
		isInfo = false;
		shopPage = 0;
		shopIndex = 0;
		shopItemStart = 0;
		moneyIndex=0;
		shopStatus = 0;
		// Page 0 lists ten item ids; itemBuy has 20 slots so that any id from 0 to 19 can be used
		// as an index.
		shopPageList = new byte[]{0,1,2,4,5,6,7,8,11,12};
		itemBuy = new byte[20];
		for(int i =0;i<shopPageList.length;i++){
			canBuyItem(shopPageList[i]);
		}
		Engine.initButton(new short[]{25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
				36, 37, 38, 39, 40, 41, 42, 43,65,66,67,68,70});
		// These buttons belong to the tutorial pop-ups, and drawInfo shows and unlocks them one at
		// a time.
		Engine.setButtonVisible(new short[]{65,66,67,68,70}, false);
		if(Message.canSendAgian(0)){
			Engine.setButtonVisible(new short[]{26}, false);
		}
		if(Rank.teachEvent[Rank.TEACH_BUYITEM]==0){
			// toInfo_teach acts only while no pop-up is open, so if both tutorials are pending,
			// only the buy-item one opens here.
			toInfo_teach(Rank.TEACH_BUYITEM);
		}
		if(Rank.teachEvent[Rank.TEACH_RMBSHOP]==0&&!Message.canSendAgian(0)){
			toInfo_teach(Rank.TEACH_RMBSHOP);
		}
		Tools.loadImages(0, new String[]{"63"});
	}

	// action 翻页
	static byte shopPageList[];
	static byte shopItemStart;
	// 翻页后
	static void changePage(int page) {

		// The cursor and scroll start are reset so shopIndex always falls inside the new, possibly
		// shorter, list; page 1 holds seven ids, 13 to 19.
		shopPage = (byte) page;
		shopIndex = 0;
		shopItemStart = 0;
		
		if (shopPage == 0) {
	        shopPageList = new byte[]{0,1,2,4,5,6,7,8,11,12};
		} else {
			shopPageList = new byte[]{14,15,16,17,18,13,19};	
		}
		

	}
	
	static boolean isInfo;
	static int infoType;//0按键帮助//1，图片+文字
	static int infoIndex;
	/**
	 * Opens a button-hint pop-up: every button is locked, and drawInfo then shows and unlocks only
	 * the button for this hint.
	 */
	static void toInfo_pressed(int id){
		if(!isInfo){
			isInfo = true;
			infoIndex=id;
			infoType=0;
			shopStatus=1;
			Engine.lockAllButton(true);
			Rank.teachEvent[id]=1;
		}
	}
	/**
	 * Opens a tutorial panel with an image and two lines of text chosen by teachId, locking all
	 * buttons until drawInfo unlocks the panel's own button.
	 */
	static void toInfo_teach(int teachId){
		if(!isInfo){
			isInfo = true;
			infoIndex=teachId;
			infoType=1;
			shopStatus=1;
			Engine.lockAllButton(true);
	        switch (teachId) {
			case Rank.TEACH_BUYITEM:
				infoImage=27;
				infoString=new String []{"购买道具将使下一关","变的非常轻松，试一试吧"};
				break;
			case Rank.TEACH_RMBSHOP:
				infoImage=28;
				infoString=new String []{"进入金币商店","里面有更丰富的道具！"};
				break;
			}
			Rank.teachEvent[teachId] = 1;
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_HELP);
		}
	}
	static int giftInfoInex;
	/**
	 * Type 0 bobs a hint image through moveY over a ten-frame cycle and spawns an effect on each
	 * frame where gameTime is a multiple of 10. Type 1 dims the screen and unlocks the close
	 * button, drawing the image and text only after the panel zoom completes.
	 */
	private static void drawInfo(int lev) {
		if(isInfo){
			int x = 266,y=160;
			switch (infoType) {
			case 0:
				int[] moveY = {0,1,2,3,3,3,3,3,3,3};
				switch (infoIndex) {
				case Rank.TEACH_ITEM1:
					Engine.setButtonVisible(new short[]{66}, true);
					Engine.lockButton(new short[]{66}, false);
					if(GCanvas.gameTime%moveY.length==0){
        		        Effect.addEffect(69,144,63,0,false,lev); 
        			}
					Tools.addImage(10, 29, 59, 129+moveY[GCanvas.gameTime%moveY.length], (byte) 13,(byte) 0,lev);
					break;
				case Rank.TEACH_GO:
					Engine.setButtonVisible(new short[]{67}, true);
					Engine.lockButton(new short[]{67}, false);
					if(GCanvas.gameTime%moveY.length==0){
        		        Effect.addEffect(481,30,63,0,false,lev); 
        			}
					Tools.addImage(10, 30,  379, 15+moveY[GCanvas.gameTime%moveY.length], (byte) 13,(byte) 0,lev);
					break;
				}
				break;
			case 1:
				Engine.drawColorScreenBG(0x88000000, lev);
				switch (infoIndex) {
				case Rank.TEACH_BUYITEM:
					Engine.setButtonVisible(new short[]{65}, true);
					Engine.lockButton(new short[]{65}, false);
					break;
				case Rank.TEACH_RMBSHOP:
					Engine.setButtonVisible(new short[]{70}, true);
					Engine.lockButton(new short[]{70}, false);
					break;
				}
				if (drawInfoFrom(x, y,lev)) {
					drawInfo_teach(x,y,lev);
					drawInfoString(x, y,lev);
				}
				break;
			}
			Effect.drawEffect();
		}
	}
	private static void drawInfo_teach(int x,int y,int lev){
		Tools.addImage(5, 10,  x-120, y-92, (byte) 13,(byte) 0,lev);
		Tools.addImage(10, infoImage, x+12, y-27, (byte) 12,(byte) 0,lev);
	}
	private static void drawInfoString(int x, int y,int lev) {
		// Each line is drawn in black one pixel down and right, then in white on top, giving a
		// shadow; lines are 20 pixels apart.
		for(int i =0;i<infoString.length;i++){
			Tools.addString(infoString[i],  x-117+1, y+32+i*20+1, (byte) 13, 0xff000000, lev);
		    Tools.addString(infoString[i],  x-117, y+32+i*20, (byte) 13, 0xffffffff, lev);
		} 	
	}

	static int infoFromIndex;
	/**
	 * Plays the panel zoom through Rank.scaleOut, then holds on the last entry and keeps returning
	 * true.
	 */
	private static boolean drawInfoFrom(int x, int y,int lev) {
		boolean isShowNext = false;
		Tools.setScale(x, y, Rank.scaleOut[infoFromIndex], Rank.scaleOut[infoFromIndex]);
		Tools.addImage(5, 9,  x, y, (byte) 12,(byte) 0,lev);
		
		if (++infoFromIndex >= Rank.scaleOut.length) {
			infoFromIndex = Rank.scaleOut.length-1;
			isShowNext = true;
		}

		return isShowNext;
	}


	static void drawShopAll(int lev) {
		drawShop(lev);
		// The overlay is drawn after the shop so it lies on top while shopStatus is 1.
		if(shopStatus==1){
			drawInfo(lev);
		}
	}

	
	// 显示
	static int moneyIndex;
	static void drawShop(int lev) {
		Tools.addImage(5, 5,  0,  0,(byte) 13,(byte) 0,lev);
		Tools.addRoundRect(10, 56, 513, 260, 8, 8, true, (byte) 13, 0xcc000000,lev);
	    Tools.addRoundRect(10, 56, 513, 260, 8, 8, false,(byte) 13, 0xccffffff,lev);
		Tools.addRoundRect(28, 64, 476, 95, 8, 8, true, (byte) 13, 0x99736853,lev);
	    Tools.addRoundRect(28, 64, 476, 95, 8, 8, false,(byte) 13,0x99000000,lev);
	    Tools.addRoundRect(28, 172, 476, 132, 8, 8, true, (byte) 13, 0x99736853,lev);
	    Tools.addRoundRect(28, 172, 476, 132, 8, 8, false,(byte) 13, 0x99000000,lev);
	    
	    // The coin icon moves 10 pixels left per digit of money; 1234 coins has four digits, so
	    // the icon sits at x 317.
	    Tools.addImage(10, 20,372-GameMath.getDigitCounter(Rank.money)*10-15, 40, (byte) 12,(byte) 0,lev);//图标
	    // A non-zero moneyIndex, set to 1 by buyItem when money is short, plays Rank.scaleIn on
	    // the amount and returns to 0 at its end.
	    if(moneyIndex!=0){
	        Tools.setScale(372, 40, Rank.scaleIn[moneyIndex], Rank.scaleIn[moneyIndex]);//设置差缩放
	    }
        Tools.addNum(Rank.money, 10,19, 372, 40, 11, 0 ,(byte) 12,lev);
		
        
        if(moneyIndex>0){
        	if(++moneyIndex>=Rank.scaleIn.length){
        		moneyIndex = 0;
        	}
        }

		// The cursor slot is (shopIndex-shopItemStart)*65+73, and at most seven items starting at
		// shopItemStart are drawn.
		Tools.addImage(10, 8,  (shopIndex-shopItemStart) * 65 + 73,  111,(byte) 12,(byte) 0,lev);
		int cx;
		for (int i = shopItemStart; i < Math.min(shopPageList.length,shopItemStart + 7); i++) {
			cx = (i-shopItemStart) * 65 + 73;
			Item item = Data.item[shopPageList[i]];
			switch (shopPage) {
			case 0:
				// For page 0, itemBuy 1 means already bought and -1 means blocked by an item of
				// the same group; both show a mark, while 0 shows the buy label. Locked items are
				// drawn with setColor(0).
				if(itemOpen(item)){
					
					Tools.addImage(5, 2,  cx,96, item.w*item.id,0,  item.w,item.h, (byte) 12,(byte) 0,lev);
					if(itemBuy[shopPageList[i]]==-1){
						Tools.addImage(10, 6, cx,96,  31, 0, 31,30,(byte) 12,(byte) 0,lev);
						Tools.addImage(10, 7, cx,140,(byte) 12,(byte) 0,lev);
					}else 
					if(itemBuy[shopPageList[i]]==1){
						Tools.addImage(10, 6,  cx,96, 0, 0, 31,30,(byte) 12,(byte) 0,lev);
						Tools.addImage(10, 7, cx,140,(byte) 12,(byte) 0,lev);
					}else{
						Tools.addImage(10, 5, cx,140,(byte) 12,(byte) 0,lev);
					}
				}else{
					Tools.setColor(0);
					Tools.addImage(5, 2, cx,96, item.w*item.id,0,  item.w,item.h, (byte) 12,(byte) 0,lev);
					Tools.setColor(0);
					Tools.addImage(10, 24, cx,140,  (byte) 12,(byte) 0,lev);
				}
				break;
			case 1:
				Tools.addImage(5, 2,  cx,96, item.w*item.id,0,  item.w,item.h, (byte) 12,(byte) 0,lev);
				// Ids 18 and 19 show as owned once Message.canSendAgian for codes 5 and 7 returns
				// false.
				if(shopPageList[i]==18&&!Message.canSendAgian(5)){
					Tools.addImage(10, 6, cx,96,  0, 0, 31,30,(byte) 12,(byte) 0,lev);
					Tools.addImage(10, 7, cx,140,(byte) 12,(byte) 0,lev);
				}else 
				if(shopPageList[i]==19&&!Message.canSendAgian(7)){
					Tools.addImage(10, 6, cx,96, 0, 0, 31,30,(byte) 12,(byte) 0,lev);
					Tools.addImage(10, 7, cx,140,(byte) 12,(byte) 0,lev);
				}
				else{
					Tools.addImage(10, 5, cx,140,(byte) 12,(byte) 0,lev);
				}
				break;
			}
		}
		Item item = Data.item[shopPageList[shopIndex]];
		if(item.imageId!=0){
			Tools.addImage(10, item.imageId,  40, 179, (byte) 13,(byte) 0,lev);
		}
		String[] str = Variable.splitString(item.info, "/");
		// The text column starts at x 40 without a picture and x 208 beside one.
		cx = item.imageId==0?40:208;
		Tools.addImage(5, 4, 40+cx, 192, 0, 26*item.id, 84,26, (byte) 12,(byte) 0,lev);
		Tools.addImage(10, 0, cx+178,192,  (byte) 12,(byte) 0,lev);
		Tools.addImage(10, item.price>20?20:21, cx+216,192,  (byte) 12,(byte) 0,lev);
		Tools.addNum(item.price, 10,19, cx+259, 192, 11, 0 ,(byte) 12,lev);
		if(shopPage==0){
			Tools.addImage(10, 9,  cx+40, 222, (byte) 12,(byte) 0,lev);
			Tools.addImage(10, 19, cx+127, 222, 200, 0, 20, 23, (byte) 12,(byte) 0,lev);
			// openRank is split into chapter and level, both counted from 1: openRank 14 shows
			// chapter 2, level 3.
			Tools.addNum(item.openRank/12+1, 10,19, cx+127-32, 222, 11, 0 ,(byte) 12,lev);
			Tools.addNum(item.openRank%12+1, 10,19, cx+127+32, 222, 11, 0 ,(byte) 12,lev);
		}
		for(int i=0;i<str.length;i++){
			Tools.addString(str[i], cx, 240+i*22+1,(byte) 13, 20, 0, 0xff000000,lev);
			Tools.addString(str[i], cx+1, 240+i*22,(byte) 13, 20, 0, 0xffffffff,lev);
		}
		// Positions 1 and 5 of page 0 hold ids 1 and 6, the items that call Rank.addFrog, so the
		// remaining frog room is shown for them.
		if(shopPage==0&&(shopIndex==1||shopIndex==5)){
			Tools.addImage(10, 22,  328, 192, (byte) 12,(byte) 0,lev);
			Tools.addNum(Rank.FROGMAX-Rank.vFrog.size(), 10,23, 335, 192, 10, 0,(byte) 12,lev);
		}
		
		Engine.drawButton(lev);
		Rank.drawMiniStar(lev);
	}
	/**
	 * An item is usable once the level in its openRank is open, or for every item when
	 * Message.PPData[5] is 1.
	 */
	static boolean itemOpen(Item item){
		return Rank.rankOpen[item.openRank]>=0||Message.PPData[5]==1;
	}
	static boolean buyItem(int id) {
		boolean isOK = false;
		// Only items whose flag is 0 can be bought; bought (1) and blocked (-1) items fall through
		// and return false.
		if(itemBuy[id]==0){
			Item item = Data.item[id];

			if(itemOpen(item)){
				// 对金币进行判断
				if (Rank.money >= item.price||item.id>=13) {
					
					switch (item.id) {
					// Uses are times multiplied by getItemTimePer; times 2 with the factor 3 gives
					// 6.
					case 0:Rank.fingerNum_bomb=item.times*getItemTimePer();break;
					case 1:Rank.addFrog(0);break;
					case 2:Rank.coverHP=item.times*getItemTimePer();break;
					case 4:Rank.fingerNum_cut=item.times*getItemTimePer();break;
					case 5:Rank.coverEleHP=item.times*getItemTimePer();break;
					case 6:Rank.addFrog(1);break;
					case 7:Rank.fingerNum_poison=item.times*getItemTimePer();break;
					case 8:Rank.isMine=true;break;
					case 11:Rank.foodHp2=Rank.FOODHPMAX;break;
					case 12:Rank.isBlizzard=true;break;
					
					case 13:Message.send(6);break;
					case 14:Message.send(1);break;
					case 15:Message.send(2);break;
					case 16:Message.send(3);break;
					case 17:Message.send(4);break;
					case 18:Message.send(5);break;
					case 19:Message.send(7);break;
					}
					if(item.id<13)
					Rank.money -= item.price;
					// Refreshes the flags so the bought item and its group show their new state at
					// once.
					canBuyItem(id);
					isOK = true;
				}else{
					GameActivity.me.showToast("金币不足");
					moneyIndex = 1;
					GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
					// When money is short and message 0 cannot be sent again, message 4 is sent.
					if(!Message.canSendAgian(0)){
						Message.send(4);
					}
					
				}
			}
			
		}
		return isOK;
	}
	/**
	 * Marks the item as bought and its rivals as blocked: ids 0, 4 and 7 exclude each other, as do
	 * 2 and 5, and ids 1 and 6 both close once the frog list reaches FROGMAX. Each flag is set
	 * only while the matching Rank value is active, and this method never sets a flag back to 0.
	 */
	static void canBuyItem(int id){
		Item item = Data.item[id];
		switch (item.id) {
		case 0:if(Rank.fingerNum_bomb>0){itemBuy[0]=1;itemBuy[4]=-1;itemBuy[7]=-1;}break;
		case 1:
		case 6:
			if(Rank.vFrog.size()>=Rank.FROGMAX){
				itemBuy[1]=1;
				itemBuy[6]=1;
			}break;
		case 2:if(Rank.coverHP>0){itemBuy[2]=1;itemBuy[5]=-1;} break;
		case 4:if(Rank.fingerNum_cut>0){itemBuy[4]=1;itemBuy[0]=-1;itemBuy[7]=-1;} break;
		case 5:if(Rank.coverEleHP>0){itemBuy[5]=1;itemBuy[2]=-1;	} break;
		case 7:if(Rank.fingerNum_poison>0){itemBuy[7]=1;itemBuy[4]=-1;itemBuy[0]=-1;}  break;
		case 8:if(Rank.isMine){itemBuy[8]=1;}  break;
		case 11:if(Rank.foodHp2>0){itemBuy[11]=1;}  break;
		case 12:if(Rank.isBlizzard){itemBuy[12]=1;}  break;
		}
		
	}
	
	// 每日奖励
	static int perDaySt;
	private static int arrowIndex;
	static int day;
	/**
	 * Starts as true, and checkNextDay replaces it with the result of the date check.
	 */
	static boolean canGetGift = true;
	static String getGiftDay;
	static void initPerDay(){
		// Step 0 plays the menu background first; drawMenu_background moves on to step 1.
		perDaySt=0;
		Engine.initButton(new short[]{58,59,60});
		Engine.setButtonVisible(new short[]{59,60}, false);
		arrowIndex=0;
		Sound.isPlayBG=true;
		Sound.isPlayEffect=true;
		Sound.playmusic(R.raw.bgm_rank3, true);

	}
	
	static void drawPerDay1(int lev){

		Engine.drawColorScreenBG(0xaa000000, lev);
		Tools.addImage(11, 2, 33, 52, (byte) 0,(byte) 0,lev);
		if(!Message.canSendAgian(7)){
			Tools.addImage(11, 5, 425, 100, (byte) 0,(byte) 0,lev);
		}
		// At most four earlier days are stamped; the glowing frame sits at 33+arrowNum*95, so day
		// 2 puts it at x 223.
		int arrowNum = Math.min(4, day);
		int[] alf = {100,80,60,40,60,80};
		// Alpha goes through alf on a six-frame cycle, making the frame pulse.
		Tools.setAlpha(alf[GCanvas.gameTime%alf.length]);
		Tools.addImage(11, 7, 33+arrowNum*95, 52, (byte) 0,(byte) 0,lev);
		for(int i=0;i<arrowNum;i++){
			Tools.addImage(11, 4, 33+i*95+24, 183, (byte) 0,(byte) 0,lev);
		}
		Tools.addImage(11, 1, 152, 0, (byte) 0,(byte) 0,100);
	}
	static void drawMenu_background(int lev){
		Engine.drawColorScreenBG(0xff000000, 0);
		Tools.addImage(2, 0, 0, 0, (byte) 13,(byte) 0,lev);
		if(draw_menu_word(267, 108,lev)){
			// After the title zoom ends, index counts 10 more frames before perDaySt moves from 0
			// to 1, which happens just once because of the perDaySt check.
			if(++index>=10){
				if (perDaySt == 0) {
					perDaySt=1;
		    		Engine.initButton(new short[]{58,59,60});
		    		Engine.setButtonVisible(new short[]{59,60}, false);
		    		arrowIndex=0;
		    		GCanvas.sound.playMusicFromSoundPool(Sound.se_win);
					index=0;
				}
		    }
		}
	}
	static void drawPerDay(int lev){

		int arrowNum =  Math.min(4, day);
		switch (perDaySt) {
		case 0:
			drawMenu_background(lev);
			break;
		case 1:
			drawMenu_background(lev);
			drawPerDay1(lev);
			Engine.drawButton(lev);
			break;
		case 2:
			drawMenu_background(lev);
			drawPerDay1(lev);
			Engine.drawButton(lev);
			// Step 2 stamps today's slot, and five frames after the stamp ends the gift result is
			// shown.
			if(drawArrow(81+arrowNum*95, 202, lev)){
				if(++index>=5){
					index=0;
					toPerday3();
				}
			}
			break;
		case 3:
			drawMenu_background(lev);
			drawPerDay1(lev);
			drawArrow(81+arrowNum*95, 202, lev);

			Engine.drawColorScreenBG(0x55000000, lev);
			Tools.addImage(11, 0, 127, 52, (byte) 0,(byte) 0,lev);
			Tools.addImage(11, giftInfoInex, 267, 130, (byte) 12,(byte) 0,lev);
			Engine.drawButton(lev);
			break;
		}

		Rank.drawMiniStar(lev);
	}
	
	
	private static boolean drawArrow(int x, int y, int lev) {
		boolean isShowNext = false;
		Tools.setScale(x, y, scaleOut[arrowIndex], scaleOut[arrowIndex]);
		Tools.addImage(11, 4, x, y, (byte) 12,(byte) 0,lev);
		// Entry 3 is the 120 peak of the zoom, when the star and coin sound fire once.
		if(arrowIndex==3){
			Rank.addMiniStar(x, y);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION);
		}
		if (++arrowIndex >= scaleOut.length) {
			arrowIndex = scaleOut.length-1;
			isShowNext = true;
		}

		return isShowNext;
	}
	
	
	static void toPerday3(){
		perDaySt=3;
		// Button 59 is shown next to 60 only when message 0 cannot be sent again.
		if(!Message.canSendAgian(0)){
			Engine.setButtonVisible(new short[]{59,60}, true);
		}else{
			Engine.setButtonVisible(new short[]{60}, true);
		}
		
	}
	
	
	
	static void toPerday2(){
		perDaySt=2;
		// Button 58 is locked so the gift is taken just once on this screen, and it is granted
		// right away.
		Engine.lockButton(new short[]{58}, true);
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
		getGift();
	}
	public static void toMenu(){
		
		// The streak counter is advanced and saved before leaving, so the next claim reads the
		// next row of getGift.
		day++;
		Record.writeDB();
		Engine.toNextStatus(Engine.SM_OPEN_MENU);
		GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
	}
	static void getGift(){
		// Days 0 to 3 give fixed rewards; day 4 or later gives the super item when message 7
		// cannot be sent again, otherwise 999 coins. giftInfoInex selects the result image for
		// step 3.
		switch (day) {
		case 0:Rank.money+=100;giftInfoInex=10;break;
		case 1:Rank.money+=300;giftInfoInex=11;break;
		case 2:Rank.bombNum++;giftInfoInex=12;break;
		case 3:Rank.money+=500;giftInfoInex=13;break;
		default:
			if(!Message.canSendAgian(7)){
				Rank.tempSuperItem=true;
				giftInfoInex=14;
			}else{
				Rank.money+=999;
				giftInfoInex=15;
			}
			break;
		}
		
	}
	
	
	// 检查日期
	static void checkNextDay(){
		// Compares yyyy-MM-dd strings: with day 0 or no stored date a claim is allowed; the same
		// date blocks it; yesterday's date keeps the streak; any other date resets day to 0.
		// getGiftDay becomes today whenever a claim is allowed, before the gift is actually taken.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		if(day==0||getGiftDay==null){
			getGiftDay = date;
			canGetGift = true;
		}else{
			if(date.equals(getGiftDay)){
				canGetGift = false;
			}else{
				Calendar ca = Calendar.getInstance();
				ca.setTime(new Date());
				ca.add(Calendar.DATE, -1);
                String dateLast = sdf.format(ca.getTime());
				if(dateLast.equals(getGiftDay)){
					getGiftDay = date;
					canGetGift = true;
				}else{
					day=0;
					getGiftDay = date;
					canGetGift = true;
				}
			}
		}
		
	}
	
	
	
	static int getItemTimePer(){
		// Uses are tripled while tempSuperItem is set or message 7 cannot be sent again, and
		// single otherwise.
		return Rank.tempSuperItem||!Message.canSendAgian(7)?3:1;
	}
	


}
