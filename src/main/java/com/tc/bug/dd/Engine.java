/*
 * Coordinates screen changes and touch input. toNextStatus switches GCanvas to its loading state
 * and records the target in SM_type. sourceManager runs the matching sm_ routine on a one-off
 * Timer thread; that routine frees the previous screen's images, buttons or level, loads the next
 * screen's images, sets the new GCanvas state, and then loadCompleted is raised. Touch events go
 * first to Rank on the menu and level screens, then to the shared button array bn, where
 * pressButtonId ties a press to its later moves and release. It also drives screen flash and
 * shake.
 */
package com.tc.bug.dd;

import java.util.Timer;
import java.util.TimerTask;

public final class Engine {

	GCanvas canvas;

	// ///////////////////////////////////////////////////////////// public
	public static byte SM_type;

	public static Engine me;

	// ///////////////////////////////////////////////////////////// private
	private static byte nextState;

	// ///////////////////////////////////////////////////////////// static
	static final byte SM_OPEN = 0;// 打开游戏，读取资源
	static final byte SM_SELECT_RANK = 1;
	static final byte SM_OPEN_SELECT = 2;// 打开游戏,选单
	static final byte SM_SELECT_OPEN = 3;
	static final byte SM_RANK_MENU=4;
	static final byte SM_RANK_RANK=5;
	static final byte SM_SELECT_SHOP=6;
	static final byte SM_SHOP_RANK=7;
	static final byte SM_RANK_SHOP=8;
	static final byte SM_OPEN_MENU=9;
	static final byte SM_SHOP_SELECT=10;
	static final byte SM_RANK_SELECT=13;
	
	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2;
	static final byte F_EFF = 3;
	static final byte F_FG = 4;

	static boolean[] layer = new boolean[10];
	public static boolean gameFinish = false;

	static byte screenFlashTime = 0;
	static int screenFlashColor = 0xff000000;
	static int shakeTime, shakeWave = 2;

	static Button[] bn;
	static byte pressButtonId = -1;
	
	static boolean loadCompleted;
	static int dragx;
	static int dragy;
	static int px;
	static int py;
	static int spriteIndex;
	// ///////////////////////////////////////////////////////////// static
	// method

	public Engine() {
		// Stores itself as the shared instance and keeps whatever GCanvas.me holds at construction
		// time.
		me = this;
		canvas = GCanvas.me;
	}

	static void initGame(short[] dat) {
		gameFinish = false;
	}

	static void drawScreenFlash() {
		// A count of zero means no flash. The count is stored doubled, and a full-screen rect is
		// drawn at level 4000 only on odd counts, so time 3 (count 6) draws at 5, 3 and 1: three
		// flashes.
		if (screenFlashTime != 0) {
			if (screenFlashTime > 0) {
				screenFlashTime--;
			}
			if (screenFlashTime % 2 != 0)
				Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0,
						screenFlashColor, 4000);
		}
	}

	static void setScreenFlash(int time, int color) {
		screenFlashTime = (byte) (time * 2);
		// color indexes this six-entry table, so it must lie in 0..5.
		int[] colors = new int[] { 0xffffffff, 0xffff0000, 0xff0000ff, 0xffffff00, 0xff00ff00,
				0xff000000 };
		screenFlashColor = colors[color];
	}

	static void setShake(int time, int wave) {
		shakeTime = time;
		shakeWave = wave;
	}

	static void screenShake() {
		if (shakeTime > 0) {
			
			// Example with time 4 and wave 2: the offsets go +2, -2, +2, then 0, and the shake
			// ends.
			if (--shakeTime <= 0) {
				shakeTime = 0;
				Rank.offY = 0;
			} else {
				if (shakeTime % 2 == 0) {
					Rank.offY = - shakeWave;
				} else
					Rank.offY = shakeWave;
			}
		}
	}
	
	public static int getShakeY() {
		// Alternates sign with the frame counter, whatever shakeTime is.
		return GameActivity.gameIndex % 2 == 0 ? shakeWave : -shakeWave;
	}

	static void free() {
	}

	static void drawShandow(int x, int y, int w, int h,int color,
			int drawLevel) {
		// A filled ellipse w by h, centred on x, y.
		Tools.addARC(x - w / 2, y - h / 2, w, h, 0, 360, true, (byte) 0,
				color, drawLevel);
	}

	static void drawColorScreenBG(int color, int drawLevel) {
		Tools.addRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, color, drawLevel);
	}

	// //////////////////////////////////////////////////

	public static void toNextStatus(byte type) {
		// The loading screen is shown while the resource routine for type runs.
		GCanvas.setST(GCanvas.ST_LOADNEXT, 0);// 加载界面
		SM_type = type;
	}

	/**
	 * Runs after GameActivity.sleepTime ms on the Timer's own thread, not the draw thread.
	 * loadCompleted turns true only after the chosen routine returns; an unknown type just sets
	 * it.
	 */
	public static void sourceManager(final int type) {
		loadCompleted=false;
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				switch (type) {
				case SM_OPEN:
					sm_open();
					break;
				case SM_SELECT_RANK:
					sm_select_rank();
					break;
				case SM_OPEN_SELECT:
					sm_open_select();
					break;
				case SM_SELECT_OPEN:
					sm_select_open();
					break;
				case SM_RANK_MENU:
					sm_rank_menu();
					break;
				case SM_RANK_RANK:
					sm_rank_rank();
					break;
				case SM_SELECT_SHOP:
					sm_select_shop();
					break;
				case SM_SHOP_RANK:
					sm_shop_rank();
					break;
				case SM_RANK_SHOP:
					sm_rank_shop();
					break;
				case SM_OPEN_MENU:
					sm_open_menu();
					break;
				case SM_SHOP_SELECT:
					sm_shop_select();
					break;
				case SM_RANK_SELECT:
					sm_rank_select();
					break;
				}
				loadCompleted=true;
				// Cancelling ends the Timer's thread once its single task is done.
				t.cancel();
			}
		}, GameActivity.sleepTime);
	}

	private static void sm_rank_select() {
		clearButton();
		Rank.free();

		// 读取图像和数据
		Tools.loadImages(9);
		UI.initSelectRank();
		GCanvas.setST(GCanvas.ST_SELECTRANK, 1);
	}

	private static void sm_rank_shop() {
		clearButton();
		Rank.free();
		Rank.clearItem();
		// 读取图像和数据
		Tools.loadImages(10);
		UI.initShop();
		GCanvas.setST(GCanvas.ST_SHOP, 1);
	}
	
	private static void sm_shop_select() {
		clearButton();
		Tools.removeImageGroup(10);
		
		Tools.loadImages(9);
		UI.initSelectRank();
		GCanvas.setST(GCanvas.ST_SELECTRANK, 1);
	}

	private static void sm_shop_rank() {
		clearButton();
		Tools.removeImageGroup(10);
		Rank.free();
		Rank.initRank();
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}
	private static void sm_select_shop() {
		clearButton();
		Tools.removeImageGroup(9);

		// 读取图像和数据
		Tools.loadImages(10);
		UI.initShop();
		GCanvas.setST(GCanvas.ST_SHOP, 1);
	}
	private static void sm_rank_rank() {
		clearButton();
		Rank.free();
		Rank.initRank();
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}
	
	private static void sm_rank_menu() {
		clearButton();
		Rank.free();
		Rank.clearItem();
		
		// 读取图像和数据
		Tools.loadImages(2);
		UI.initMenu();
		GCanvas.setST(GCanvas.ST_MENU, 1);

	}
	private static void sm_open_select() {
		Tools.removeImageGroup(2);
		Tools.removeImageGroup(11);
		
		
		// 读取图像和数据
		Tools.loadImages(9);
		UI.initSelectRank();
		GCanvas.setST(GCanvas.ST_SELECTRANK, 1);
	}
	private static void sm_select_open() {
		clearButton();
		Tools.removeImageGroup(9);
		
		
		// 读取图像和数据
		Tools.loadImages(2);
		UI.initMenu();
		GCanvas.setST(GCanvas.ST_MENU, 1);
	}

	/**
	 * The initial load covers image groups, sprite and DB data, and sounds; saved records are read
	 * only if the record file exists. No GCanvas state is set here.
	 */
	private static void sm_open() {
		Tools.loadImages(2);
		Tools.loadImages(11);
		Tools.loadImages(5);
		
		Data.loadSpriteData();
		Data.loadDB();
		Sound.loadSoundPoolRes(); 
		if (Record.fileIsExists()) {
			Record.readDB();
			Record.readSmsDB();
		}
		UI.checkNextDay();
	}

	private static void sm_open_menu() 
	{
		clearButton();
		Tools.removeImageGroup(11);
		
		UI.initMenu();
		GCanvas.setST(GCanvas.ST_MENU, 1);
	}
	
	private static void sm_select_rank() 
	{
		clearButton();
		Tools.removeImageGroup(9);
		Rank.free();
		
		Rank.initRank();
		GCanvas.setST(GCanvas.ST_RANK, 1);
	}
	
	
	public static void initButton(short[] buttonList){
		// Each id indexes a row of Data.buttonData holding x, y, w and h.
		bn = new Button[buttonList.length];
		for (int i = 0; i < buttonList.length; i++) {
			short id=buttonList[i];
			short x=Data.buttonData[id][0];
			short y=Data.buttonData[id][1];
			short w=Data.buttonData[id][2];
			short h=Data.buttonData[id][3];
			bn[i] = new Button(id,x,y,w,h);
		}
	}

	/**
	 * Every button whose id appears in id gets isHold set to b; duplicate ids simply repeat.
	 */
	public static void lockButton(short[] id,boolean b){
		if(bn!=null){
			for (int i = 0; i < bn.length; i++) {
				for (int j = 0; j < id.length; j++) {
					if(bn[i].id==id[j]){
						bn[i].isHold=b;
					}
				}
			}
		}
	}
	
	public static void setButtonVisible(short[] id,boolean b){
		if(bn!=null){
			for (int i = 0; i < bn.length; i++) {
				for (int j = 0; j < id.length; j++) {
					if(bn[i].id==id[j]){
						bn[i].visible=b;
					}
				}
			}
		}
	}
	
	
	public static void lockAllButton(boolean b){
		if(bn!=null){
			for (int i = 0; i < bn.length; i++) {
				bn[i].isHold=b;
			}
		}
	}
	
	public static void clearButton(){
		bn=null;
	}
	
	public static void drawButton(int lev){
		if(bn!=null){
			for (int i = 0; i < bn.length; i++) {
				bn[i].drawButton(lev);
			}
		}
	}
	
	static void buttonPressed(int id,int x,int y) {
		// Any touch moves the info event from infoTime 3 to 4.
		if(GCanvas.SYS_INFO==GCanvas.systemEvent && GCanvas.infoTime==3){
			GCanvas.infoTime = 4;
		}
		switch(GCanvas.gameStatus)
		{
		case GCanvas.ST_MENU:
			Rank.cut_pressed(x, y,id);
			break;

		// While paused, a touch only resumes the saved state when canResetPause allows it, and
		// restarts music if Sound.isPlayBG is set; buttons never see the touch.
		case GCanvas.ST_PAUSE:
			if (GCanvas.canResetPause) {
				GCanvas.gameStatus = GCanvas.pauseSt;
				if (Sound.isPlayBG) {
					Sound.playCurMusic();
				}
			}
		return;
		
		case GCanvas.ST_RANK:
			Rank.ctrl_pressed(id,x,y);
			break;
		}
		
		if(bn!=null){
			// Both the press origin and the drag point start at the touch.
			dragx=px=x;
			dragy=py=y;
			for (int i = 0; i < bn.length; i++) {
				// The first button whose getButtonId is not -1 becomes the pressed one; if none
				// matches, pressButtonId ends at -1.
				pressButtonId = bn[i].getButtonId(x, y);
				if(pressButtonId!=-1){
					bn[i].pressedEvent(id, x, y);
					return;
				}
			}
			pressButtonId=-1;
		}
		
	}
	
	static void buttonReleased(int id,int x,int y) {
		switch(GCanvas.gameStatus)
		{
		case GCanvas.ST_MENU:
			Rank.cut_released(x, y,id);
			break;

		case GCanvas.ST_RANK:
			Rank.ctrl_released(id,x,y);
			break;
			
		}
		// The release fires only on the button that took the press; releasing anywhere else resets
		// that button's status to 0 instead.
		if(bn!=null){
			for (int i = 0; i < bn.length; i++) {
				int bnId = bn[i].getButtonId(x, y);
				if(bnId!=-1 && bnId==pressButtonId){
					bn[i].releasedEvent(id,x, y);
					return;
				}
			}
			if(pressButtonId!=-1){
				int bnId=getButtonIndex(pressButtonId);
				if(bnId!=-1){
					bn[bnId].status=0;
				}
			}
			pressButtonId=-1;
		}
	}
	
	/**
	 * Returns the array position of the button with this id, not the id itself, or -1 when it is
	 * missing or no buttons exist.
	 */
	static byte getButtonIndex(int id){
		byte b=-1;
		if(bn!=null){
			for (int i = 0; i < bn.length; i++) {
				if(bn[i].id==id){
					return (byte)i;
				}
			}
		}else{
			return b;
		}
		return b;
	}
	
	static void buttonMove(int id,int x,int y) {
		switch(GCanvas.gameStatus)
		{
		case GCanvas.ST_MENU:
			Rank.cut_move(x, y,id);
			break;

		case GCanvas.ST_RANK:
			Rank.ctrl_move(id,x,y);
			break;
		}
		if(bn!=null){
			dragx=x;
			dragy=y;
			for (int i = 0; i < bn.length; i++) {
				int bnId=bn[i].getButtonId(x, y);
				// Move events reach a button only while the finger is still over the one that was
				// pressed.
				if(bnId!=-1 && bnId == pressButtonId){
					bn[i].moveEvent(id, x, y);
					return;
				}
			}
		}
		
	}
	
}
