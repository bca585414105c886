/*
 * Runs one level of a touch game in static state: run() advances wave spawning, mine placement and
 * the bomb tutorial only while status is ST_RUN, and draw() renders the screen for the current
 * status. draw() also updates the live object lists (bugs, frogs, mines, fogs, holes, items,
 * drops, coins), so most per-object logic happens during drawing, gated by pauseStatus(). The
 * field index is a shared frame counter that setStatus clears, so each status screen plays its
 * animation from frame 0. initRank must run before run/draw, and toPassRank ends the level by
 * clearing item effects and saving progress. Touch input arrives through ctrl_pressed, ctrl_move
 * and ctrl_released, which use the same static state.
 */
package com.tc.bug.dd;

import java.util.Vector;

public class Rank {
	/**
	 * Event and path index stored by sender and handed back to the event by finish.
	 */
	static short pathIndex;
	static Event event;
	/**
	 * index is the per-status frame counter; several screens read and advance it, and
	 * createEnemyWave also uses it as a scratch slot index.
	 */
	static int offX, offY, index;	
	static byte status;
	static final byte ST_READY=0, ST_GO=1, ST_RUN=2, ST_WIN=3, ST_MIDMENU=4,
	       ST_INFO=5, ST_HELP=6, ST_TOSPERANK=7, ST_FAIL=8, ST_REWARD=9, ST_ITEM=10, ST_PAY=11;	
	
	/**
	 * scaleIn and scaleOut are per-frame scale percentages: scaleIn pops from 250% down to 100,
	 * scaleOut grows from 20% past 100 and settles at 100; scoreIndex, moneyIndex and the other
	 * *Index counters step through them.
	 */
	static int rankID, foodHp=12, killEnemy, enemyNum, score, winIndex, scoreIndex,
	scaleIn[]={250,200,160,130,110,90,105,95,100},
	scaleOut[]={20,30,40,60,80,110,85,100};
	static byte FOODRANGE=42;
	/**
	 * Coin values used by addDropMoney to split a payout into gold and silver drops.
	 */
	static final byte SILVER=10, GOLD=40;
	static final int TRACK_X=384+64, TRACK_Y=14;
	static final byte FOODRANGE_SHOW=90;
	static final int FOODHPMAX=12;
	static final int COVERRANGE=80;
	static final byte BLZTIME=15, FROGMAX=4, MINETIME=5;

	/**
	 * Image group per background index; drawBG hard-codes the same groups 7, 13 and 14.
	 */
	static final int[] BGFLODER={7,13,14}; 
	static int rankBGIndex;
 	static Vector<Bug> vBug=new Vector<Bug>();
 	static int starIndex, baseMoney,money=0;
	/**
	 * Per-level progress: -1 is locked, 0 is open with no rating, 1 to 3 is the best rating. The
	 * static block opens only level 0.
	 */
	static int[] rankOpen=new int[50]; 
	static {
		for(int i=0;i<rankOpen.length;i++){
			rankOpen[i]=-1;
		}
		rankOpen[0]=0;
	}
	/**
	 * bugInfo marks which bug ids have already shown their info card; it is indexed by bug.id.
	 */
	static boolean tempSuperItem, bugInfo[]=new boolean[31],
	isFrog[];
	/**
	 * One flag per TEACH_ constant: 0 means the hint has not been shown yet, 1 means it has.
	 */
	static int[] teachEvent=new int[20];
	static boolean itemInfo[]=new boolean[20];
	/**
	 * Remaining uses of each finger power; bombNum counts nuclear bombs for useNuclear.
	 */
	static int fingerNum_bomb=0, fingerNum_cut=0, fingerNum_glod=0,bombNum,
	fingerNum_poison=0;
	static int fingerType=-1;
	static {
		bombNum=0;
		isFrog=new boolean[FROGMAX];
	}
	
	/**
	 * Two touch rectangles tested by getTouchArea; a hit on entry 0 claims pointer slot 0 in
	 * ctrl_pressed.
	 */
	static int[][] rankTouchArea=new int[][]{new int[4], new int[4]};
	static final byte  IT_BUG=0, IT_ITEM=1, IT_TEACH=2, IT_PRESSED=3;
	static int infoType, infoImage, infoFromIndex;
	static String[] infoString;
	
	static int combo, comboIndex;
	static boolean isCombo;

	/**
	 * 180/pi, used to convert between radians and degrees.
	 */
	static final double DEGREES_PER_RADIAN=57.2957795131;
	private static int rewordMoneyIndex;

	final static int TEACH_PRESSBUG=0, TEACH_USECUT=1, TEACH_BUYITEM=2,
			TEACH_ITEM1=3, TEACH_GO=4, TEACH_USEBOMB=5, TEACH_PRESSEDBOMB=6;

	/**
	 * foodHp2 is a second food layer that eatFood drains before foodHp, and drawFood2 draws it in
	 * place of the normal food.
	 */
	static int foodX, foodY, foodHp2;
	
	final static int TEACH_RMBSHOP=7;
	
	static Model m;
	
	/**
	 * Occupancy flags parallel to bugInitPos1..3: 1 means that spawn point was already used in the
	 * current cycle.
	 */
	static int[] bugPos1, bugPos2, bugPos3;
	/**
	 * Thirty edge spawn points around the playfield for bugs whose pos is 0.
	 */
	static final int[][] bugInitPos1={
		{-32,-32},{32,-32},{96,-32},{160,-32},{224,-32},{288,-32},{352,-32},{416,-32},{480,-32},{544,-32},
		{-32,32},{576,32},{-32,96},{576,96},{-32,160},{576,160},{-32,224},{576,224},{-32,288},{576,288},
		{0,352},{64,352},{128,352},{192,352},{256,352},{320,352},{384,352},{448,352},{512,352},{576,352}
	};
	/**
	 * Inner points used for holes (enemy id 13) and as centres for random mine placement.
	 */
	static final int[][] bugInitPos2={
		{64,160},{480,160},{96,96},{448,96},{96,224},{448,224},{160,64},
		{384,64},{160,256},{384,256},{224,32},{320,32},{224,288},{320,288}
	};
	/**
	 * Two spawn points, above and below the field, for bugs whose pos is 2.
	 */
	static final int[][] bugInitPos3={{226,-40},{226,360}};
	static boolean moreGoldBug;
	static int[] recommendItemList;
	
	/**
	 * Releases the image groups that initRank and loadEffectImage load.
	 */
	static void free(){
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(7);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(0);
	}
			
	/**
	 * Empties every per-level object list except vCoins, which initRank clears on its own.
	 */
	static void clearVector(){
		vBug.clear();
		vCut.clear();
		vDropItems.clear();
		vHole.clear();
		vItem.clear();
		vMine.clear();
		vScore.clear();
		vFog.clear();
		vFrog.clear();
		vMiniStar.clear();
	}
	/**
	 * Loads group 0 with the 26 image names "40" through "65".
	 */
	static void loadEffectImage(){
		String[] eff=new String[26];
		for(int i=0;i<eff.length;i++){
			eff[i]=i+40+"";
		}
		Tools.loadImages(0, eff);
	}
	/**
	 * Every status change restarts the shared frame counter, so the new screen's animation starts
	 * at frame 0.
	 */
	static void setStatus(byte st){
		status=st;
		index=0;
	}
	/**
	 * Prepares a level: it resolves the background first because the image loads depend on it,
	 * resets counters and the seven pointer slots, then builds spawn state and wave bar data.
	 * baseMoney records the money at the start so the reward screen can show what was earned here.
	 */
	static void initRank(){
		vBug.clear();
		vHole.clear();
		vItem.clear();
		vMine.clear();
		vCut.clear();
		vCoins.clear();
		rankBGIndex=getRankBG();
		Tools.loadImages(4);
		Tools.loadImages(BGFLODER[rankBGIndex]);	
		Tools.loadImages(8, new String[]{rankBGIndex+""});
		// The second food image is only needed when a second food layer exists.
		if(Rank.foodHp2>0){
			Tools.loadImages(8, new String[]{"2"});
		}
		// Group 12 holds the pay screen image that drawPay draws.
		if(rankID==1&&Message.canSendAgian(0)){
			Tools.loadImages(12);
		}
		FOODRANGE=42;		
		Data.loadBugImage();
		loadEffectImage();
		status=ST_READY;
		index=0;
		score=0;
		coinNum=0;
		scoreIndex=0;
		teach_bombIndex=0;
		pointId=new int[7];
		for(int i=0;i<pointId.length;i++){
			pointId[i]=-1;
		}
		foodX=266;
		foodY=TRACK_Y+146;
		// Starting at 72 (above the 24-frame threshold in runWave) lets the first wave banner
		// begin without the usual wait.
		waveWaitTime=72;
		waveIndex=0;
        // The first mine comes after a random 240 to 288 frames once mines are enabled.
        mineIndex=GameMath.getRandom(240, 288);
		resetPos();
		initRankButton();		
		initWave();
		foodHp=FOODHPMAX;
		baseMoney=money;
		int music=0;
		// Maps the level's BGM index to a track; any other value leaves music at 0.
		switch(Data.rf[rankID].BGM){
		case 0: music=R.raw.bgm_rank1;break;
		case 1: music=R.raw.bgm_rank2;break;
		case 2: music=R.raw.bgm_rank3;break;
		case 3: music=R.raw.bgm_reward;break;
		}
		Sound.playmusic(music, true);
	}	
	
	
	static void initRankButton(){
		Engine.initButton(new short[]{23,52,53,54,55,56,57,61,62,63,64});
		Engine.setButtonVisible(new short[]{23,53,54,55,56,61,62,63,64}, false);
	}
	
	/**
	 * Game logic advances only while running; screen shake is processed in every state.
	 */
	static void run(){
		switch(status){
		case ST_RUN:
			runWave();
			addMine();
			runTeach_bomb();
			break;
		}	
		Engine.screenShake();
	}
	static int teach_bombIndex;

	/**
	 * Level 1 tutorial: once two waves have spawned (waveIndex 2), 200 frames pass before the bomb
	 * hint opens. That hint switches status to ST_INFO, so run stops calling here; after the
	 * player returns to ST_RUN the second branch shows the press-the-bomb hint once and grants one
	 * bomb.
	 */
	static void runTeach_bomb() {
		if(Rank.teachEvent[Rank.TEACH_USEBOMB]==0&&rankID==1){
			if(Rank.waveIndex==2){
				teach_bombIndex++;
				if(teach_bombIndex>=200){
					toInfo_teach(Rank.TEACH_USEBOMB);
					teachEvent[Rank.TEACH_USEBOMB]=1;
					return;
				}
			}
		}
		if(Rank.teachEvent[Rank.TEACH_USEBOMB]==1&&Rank.teachEvent[Rank.TEACH_PRESSEDBOMB]==0&&rankID==1){
			toinfo_press(Rank.TEACH_PRESSEDBOMB);
			teachEvent[Rank.TEACH_PRESSEDBOMB]=1;
			bombNum++;
		}
	}
	static boolean isNoBug(){
		return vBug==null||vBug.size()==0;
	}
	
	/**
	 * Updates bugs only while running but paints them in every state; removal steps i back so the
	 * element shifted into slot i is not skipped.
	 */
	static void drawBug(){
		if(isNoBug()){
			return;
		}
		Bug bug;
		for(int i=0;i<vBug.size();i++){
			bug=vBug.elementAt(i);
			if(!pauseStatus())bug.run();
			bug.paint();
			if(bug.canRemove()){
				vBug.removeElementAt(i);
				i--;
			}
		}
		Bug.drawFootSign(0);
	}
	
	static int coverHP, coverEleHP;
	
	/**
	 * Background, HUD, food and effects are queued first, then the overlay for the current status,
	 * then the world objects. Each call passes its own layer value (dl), which sets the depth
	 * instead of the call order.
	 */
	static void draw(){
		Engine.drawColorScreenBG(0xff000000, 0);
		drawRankBG(0);
		drawScroe(1500);
		drawMoney(1500);
		drawWave(1500);
		drawFood(0);
		Effect.drawEffect();
		switch(status){
		case ST_READY:
			drawReady(2000);
			break;
		case ST_GO:
			drawGo(2000);
			break;
		case ST_RUN:
			drawNuclear(2000);
			drawBlizzard(2000);
			drawCutLine(2000);
			Engine.drawButton(1500);
			break;
		case ST_WIN:
			drawPassRank(offX+266, offY+160, 3000);
			break;
		case ST_MIDMENU:
			drawMidMenu(2000);
			break;
		case ST_INFO:
			drawBugInfo(3000);
			Engine.drawButton(1500);
			break;
		case ST_TOSPERANK:
			drawToSpeRank(3000);
			break;
		case ST_FAIL:
			drawFailRank(offX+266, offY+160, 3000);
			break;
		case ST_ITEM:
			drawRecommendItem(3000);
			break;
		case ST_PAY:
			drawPay(5000);
			break;
		}	
		drawFog();
		drawCover(0);
		drawMine();		
		drawItem(2000);
		drawFrog();
		drawBug();
		drawCoins();
		drawHole(0);		
		drawMoneyFly(2000);
		drawDropAnimation(3000);
		drawCombo(offX+266, offY+160, 2000);
	}
	/**
	 * Any status other than ST_RUN freezes bugs, frogs, mines, fogs and holes.
	 */
	static boolean pauseStatus(){
		return status!=ST_RUN;
	}	
	
	/**
	 * Falls back to background 0 when rankID is out of range or has no level data.
	 */
	static int getRankBG(){
		if(rankID>Data.rf.length-1||Data.rf[rankID]==null){
			return 0;
		}
		return Data.rf[rankID].BG;
	}
	/**
	 * Returns the index of the first touch rectangle that contains pos, or -1 if none does.
	 */
	static int getTouchArea(int []pos){
		for(int i=0;i<rankTouchArea.length;i++){
			if(GameMath.inArea(rankTouchArea[i], pos)){
				return i;
			}
		}
		return -1;
		
	}
	
	/**
	 * Slots 0 and 1 are reserved (ID_PAUSE, ID_MENU), so only slots 2 to 6 are searched; five
	 * fingers at most can hit objects at once.
	 */
	static byte getEmptyPoint(){
		byte emptyPoint=-1;
		for(int i=2;i<pointId.length;i++){
			if(pointId[i]==-1){					
				emptyPoint=(byte) i;
				break;
			}
		}
		return emptyPoint;
	}
	/**
	 * ID_MAX matches the seven slots that initRank allocates for pointId.
	 */
	static final byte ID_PAUSE=0, ID_MENU=1, ID_MAX=7;
	static int []pointId;	
	
	/**
	 * A touch outside the rectangles takes a free pointer slot and is sent to hitObject; with no
	 * free slot it is ignored. cut_pressed runs for every touch while running, whatever area was
	 * hit.
	 */
	static void ctrl_pressed(int id, int x, int y){
		byte tempid;
		if(status==ST_RUN){
			int touchID=getTouchArea(new int[]{x,y});
			switch(touchID){
			case -1://触摸点
				tempid=getEmptyPoint();			
				if(tempid!=-1){
					pointId[tempid]=id;
					//使用道具
					hitObject(x, y);
				}
				break;
			case 0:
				if(pointId[0]==-1){
					pointId[0]=id;
				}
				break;
			}			
			cut_pressed(x, y, id);
		}
	}
	
	/**
	 * Moves and releases are ignored while user control is off or a teach area is set.
	 */
	static void ctrl_move(int id,int x, int y){
		if(!Script.isUserCtrl||teachArea!=null){
			return;
		}
		if(status==ST_RUN){
			cut_move(x, y, id);
		}
	}
	static void ctrl_released(int id, int x, int y){
		if(!Script.isUserCtrl||teachArea!=null){
			return;
		}
		if(status==ST_RUN){
			int tempid=pointId[0];
			cut_released(x, y, id);
			resetKey(id);
		}
	}
	
	/**
	 * Frees every slot held by this pointer id, so the slot can be reused by the next touch.
	 */
	static void resetKey(int id){
		for(int i=0;i<pointId.length;i++){
			if(pointId[i]==id){
				pointId[i]=-1;
			}
		}	
	}
	static void resetAllKey(){
		for(int i=0;i<pointId.length;i++){
			pointId[i]=-1;
		}
	}
	/**
	 * sender stores the event; finish ends it with the stored path index and clears it, so a
	 * second finish does nothing.
	 */
	public static void sender(Event e, short newPathIndex){
		event=e;
		pathIndex=newPathIndex;
	}	
	public static void finish(){
		if(event!=null){
			event.setEnd(pathIndex);
			event=null;
		}
	}
	
	static int []teachArea;
	static void setTeachArea(int x,int y,int w,int h){
		teachArea=new int[]{x,y,w,h};
	}
	static void removeTeachArea(){
		teachArea=null;
	}
		
	/**
	 * Maps draw levels 0, 1 and 2 to layers 0, 1000 and 2000; any other value maps to 8000.
	 */
	public static short getLayer(int dl) {
		int layer;
		switch (dl) {
		case 0:
			layer=0;
			break;
		case 1:
			layer=1000;
			break;
		case 2:
			layer=2000;
			break;
		default:
			layer=8000;
			break;
		}
		return (short) layer;
	}	
	/**
	 * The extra overlay image is drawn only for normal levels (rankID 0 to 35).
	 */
	static void drawRankBG(int dl){
		drawBG(dl);
		if(isNormalRank()){
		Tools.addImage(4,  0, offX+266, offY+160, (byte)12, (byte)0, dl);
		}
	}
	/**
	 * Backgrounds 0 and 1 draw a base at dl plus four corner pieces at layer 1500, using anchors
	 * 0, 6, 2 and 8 at the corners of a 533x320 area. Any other background is a single image.
	 */
	static void drawBG(int dl) {
		switch (Rank.rankBGIndex) {			
		case 1:
			Tools.addImage(13, 0, offX, offY, (byte)0, (byte)0, dl);
			Tools.addImage(13, 1, offX, offY, (byte)0, (byte)0, 1500);			
			Tools.addImage(13, 2, offX+533, offY, (byte)6, (byte)0, 1500);
			Tools.addImage(13, 3, offX, offY+320, (byte)2, (byte)0, 1500);
			Tools.addImage(13, 4, offX+533, offY+320, (byte)8, (byte)0, 1500);			
			break;
		case 0:
			Tools.addImage(7, 0, offX, offY, (byte)0, (byte)0, dl);
			Tools.addImage(7, 1, offX, offY, (byte)0, (byte)0, 1500);			
			Tools.addImage(7, 2, offX+533, offY, (byte)6, (byte)0, 1500);
			Tools.addImage(7, 3, offX, offY+320, (byte)2, (byte)0, 1500);
			Tools.addImage(7, 4, offX+533, offY+320, (byte)8, (byte)0, 1500);			
			break;
		default:
			Tools.addImage(14, 0, offX, offY, (byte)0, (byte)0, dl);
		}
	}	
	/**
	 * A nonzero scoreIndex plays the pop animation: drawMoneyFly sets it to 1, so the next frames
	 * scale the number 200, 160, 130, 110, 90, 105, 95, 100 percent, and then it wraps back to 0.
	 */
	private static void drawScroe(int dl) {
		Tools.addImage(4, 10, offX+4, offY, (byte)13, (byte)0, dl);
		if(scoreIndex!=0)Tools.setScale(offX+67, offY+14, scaleIn[scoreIndex], scaleIn[scoreIndex]);
		Tools.addNum(score, 4, 12, offX+67, offY+14, 10, 0, (byte)12, dl);
		if(scoreIndex>0){
			scoreIndex++;
			if(scoreIndex>=scaleIn.length){
				scoreIndex=0;
			}
		}
	}
	/**
	 * Same pop animation as the score, driven by moneyIndex, with the icon and number shifted 44
	 * px left.
	 */
	private static void drawMoney(int dl) {
		Tools.addImage(4, 11, offX+431-44, offY+4, (byte)13, (byte)0, dl);
		if(moneyIndex!=0)Tools.setScale(offX+492-44, offY+14, scaleIn[moneyIndex], scaleIn[moneyIndex]);
		Tools.addNum(money, 4, 13, offX+492-44, offY+14, 10, 0, (byte)12, dl);
		if(moneyIndex>0){
			moneyIndex++;
			if(moneyIndex>=scaleIn.length){
				moneyIndex=0;
			}
		}
	}	
	
	static int moneyIndex;
	/**
	 * While the second food layer is shown, nothing else happens here, including the failure
	 * check. Otherwise food at 0 or less ends the level once as a loss. The frame index is 12
	 * minus hp on a sheet with 4 columns of 105 px: hp 7 gives frame 5, so the source is column 1,
	 * row 1, at (105,105).
	 */
	static void drawFood(int dl) {
		if(!drawFood2(dl)){
			if (Rank.foodHp<=0) {
				if(status!=ST_FAIL){
					toPassRank(false);
					setStatus(ST_FAIL);
				}				
				return;
			}
			if(isNormalRank()){
				int curHPframe = (FOODHPMAX - foodHp);
				Tools.addImage(8, rankBGIndex,offX + foodX, offY + foodY, curHPframe%4 * 105, curHPframe/4 * 105, 105, 105, (byte) 12, (byte)0, dl);
			}
	    }
	}
	static boolean drawFood2(int dl){
		boolean result=false;
		if(Rank.foodHp2>0&&isNormalRank()){
			int curHPframe = (FOODHPMAX - foodHp2);
			Tools.addImage(8, 2,offX + foodX, offY + foodY, curHPframe%4 * 105, curHPframe/4 * 105, 105, 105, (byte) 12, (byte)0, dl);
			result=true;
	    }
		return result;
	}
	/**
	 * Damage goes to the second layer first; only once it reaches 0 does foodHp drop.
	 */
	static void eatFood(){
		if(foodHp2>0){
			foodHp2--;
		}else{
			foodHp--;
		}	
	}
	/**
	 * Fresh zeroed arrays mark every spawn point free; runWave does this each frame that the field
	 * is empty.
	 */
	static void resetPos(){
		bugPos1=new int[bugInitPos1.length];
		bugPos2=new int[bugInitPos2.length];
		bugPos3=new int[bugInitPos3.length];
	}
	
	/**
	 * baseBug -1 keeps the bug's own baseBug value.
	 */
	static void addBug(int id, float x, float y, int wait,float angle, int st, int baseBug){
		Bug bug=new Bug((byte)id, wait);
		bug.init(x, y);
		if(baseBug!=-1){
			bug.baseBug=(byte)baseBug;
		}
		bug.setStatus((byte) st);
		vBug.add(bug);
		return;
	}
	/**
	 * Hurts only the first touchable bug, in list order, whose hit test passes; one bug per touch.
	 */
	static boolean hitBug(int x,int y){
		if(isNoBug()){
			return false;
		}
		Bug bug=null;			
		for(int i=0;i<vBug.size();i++){
			bug=vBug.elementAt(i);
			if(!bug.canTouch()){
				continue;
			}
			if(bug.hit(x, y)){
				bug.hurt(1, x,y,0);				
				return true;
			}
		}		
		return false;
	}	
	
	/**
	 * Spawning waits until no bugs, holes or coins remain. After the last wave, 36 empty frames
	 * lead to a win; level 0 also waits for its items to be gone. Otherwise waveWaitTime counts to
	 * 24, then the 64-frame wave banner plays, and only when it finishes is the wave spawned and
	 * waveIndex advanced.
	 */
	private static void runWave(){
		if(!isNoBug()||vHole.size()>0||vCoins.size()>0){
			return;
		}
		if(waveIndex>=Data.rf[rankID].wave.length){
			if(rankID!=0||vItem.size()<=0){
				index++;
				if(index>=36){
					toPassRank(true);
					setStatus(ST_WIN);
				}
			}
			return;
		}
		resetPos();
		waveWaitTime++;
		if(waveWaitTime>=24){
			int curWave=Data.rf[rankID].wave[waveIndex];
			Wave wave=Data.wave[curWave];
			if(drawWaveInfo(wave.infoType, 2000)){
				createEnemyWave();
				waveWaitTime=0;
				waveIndex++;
				// Boss waves (type 2), and type 1 waves when GameMath.percent(100) holds, open the
				// item offer, but only above level 1.
				if((wave.infoType==2||wave.infoType==1&&GameMath.percent(100))&&rankID>1){
					toRecommendItem();
				}
			}
		}
	}
	
	/**
	 * Expands the wave's per-type counts into one list in wave order: enemy {3,5} with enemyNum
	 * {2,1} gives [3,3,5], shuffled if isRandom. It returns null when the wave has no enemies.
	 */
	private static int[] getEnemyTeam(){
		int curWave=Data.rf[rankID].wave[waveIndex];
		Wave wave=Data.wave[curWave];
		int enemyNum=0;
		for(int i=0;i<wave.enemyNum.length;i++){
			enemyNum+=wave.enemyNum[i];
		}
		if(enemyNum==0){
			return null;
		}
		int []enemy=new int[enemyNum];
		int start=0, end=0;
		//fill each enemy type for its count, in wave order
		for(int j=0;j<wave.enemyNum.length;j++){
			end+=wave.enemyNum[j];
			for(int i=start;i<end;i++){
				enemy[i]=wave.enemy[j];
			}
			start+=wave.enemyNum[j];
		}
		if(wave.isRandom){
			enemy=GameMath.randomSort(enemy);
		}
		return enemy;
	}
	
	/**
	 * True when every slot is used; callers then start a new cycle of spawn points.
	 */
	private static boolean checkPos(int []pos){
		for(int i=0;i<pos.length;i++){
			if(pos[i]==0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Draws random indexes until it finds a free slot, so callers reset the array through checkPos
	 * first to make sure one exists.
	 */
	private static int getRndPos(int []pos){
		int id=GameMath.getRandom(pos.length-1);
		while(pos[id]==1){
			id=GameMath.getRandom(pos.length-1);
		}
		return id;
	}
	
	/**
	 * Enemy i waits gap*(i+1) frames, so with gap 10 the spawns come at 10, 20, 30 and so on. Id
	 * 13 becomes a hole at an inner point, and other ids take an edge or top/bottom point chosen
	 * by bug.pos. Points are not reused until every point in the set has been taken.
	 */
	private static void createEnemyWave(){
		int []enemy=getEnemyTeam();
		if(enemy==null){
			return;
		}
		System.out.print("enemy: ");
		for(int i=0;i<enemy.length;i++){
			System.out.print(enemy[i]+",");
		}
		System.out.println("");
		int curWave=Data.rf[rankID].wave[waveIndex];
		Wave wave=Data.wave[curWave];
		for(int i=0;i<enemy.length;i++){
			int id=enemy[i];
			int times=wave.gap*(i+1);
			if(id==13){
				if(checkPos(bugPos2)){
					bugPos2=new int[bugInitPos2.length];
				}
				Rank.index=getRndPos(bugPos2);
				bugPos2[Rank.index]=1;
				addHole(bugInitPos2[Rank.index][0], bugInitPos2[Rank.index][1], times);
			}else{
				Bug bug=new Bug((byte)id, times);
				switch(bug.pos){
				case 0:{
					if(checkPos(bugPos1)){
						bugPos1=new int[bugInitPos1.length];
					}
					int posIndex=getRndPos(bugPos1);
					bugPos1[posIndex]=1;
					bug.init(bugInitPos1[posIndex][0], bugInitPos1[posIndex][1]);
					break;
				}
				case 2:{
					if(checkPos(bugPos3)){
						bugPos3=new int[bugInitPos3.length];
					}
					int posIndex=getRndPos(bugPos3);
					bugPos3[posIndex]=1;
					bug.init(bugInitPos3[posIndex][0], bugInitPos3[posIndex][1]);
					break;
				}
				// A bug with any other pos is skipped by the continue and never added.
				default:
					System.out.println("有未知轨迹的虫子进入！！");
					continue;
				}
				vBug.add(bug);
			}
		}
	}
	
	/**
	 * Icon type per wave and its x offset on the 180 px progress bar, filled by initWave.
	 */
	static int[] waveIcon;
	static double[] waveTime;
	static int waveInfoIndex;
	static int  waveLineIndex;
	static double  perEnemyTime;
	
	/**
	 * perEnemyTime is the bar width in pixels per kill, and waveTime[i] is where wave i starts on
	 * the bar. Example: waves of 4, 6 and 10 enemies give 20 in total, 9 px per kill, and markers
	 * at 0, 36 and 90.
	 */
	static void initWave() {
		RankInfo rf = Data.rf[rankID];	
		enemyNum=0;
		killEnemy=0;
		waveLineIndex=0;
		waveIcon=new int[rf.wave.length];
		waveTime=new double[rf.wave.length];
		for(int i=0;i<rf.wave.length;i++){
			waveIcon[i]=Data.wave[rf.wave[i]].infoType;
			for(int j=0;j<Data.wave[rf.wave[i]].enemyNum.length;j++){
				enemyNum+=Data.wave[rf.wave[i]].enemyNum[j];	
			}
		}
		perEnemyTime=180.0/enemyNum;
		
		int num=0;
		waveTime[0]=0;
		for(int i=0;i<rf.wave.length-1;i++){
			for(int j=0;j<Data.wave[rf.wave[i]].enemyNum.length;j++){
				num+=Data.wave[rf.wave[i]].enemyNum[j];					
			}
			waveTime[i+1]=num*180/1.0f/enemyNum;
		}
	}
	static final byte BOMBFINGERRANGE=60;
	/**
	 * 30*6 is the same 180 px width that initWave uses.
	 */
	static final int WAVETIMEMAX=30*6;
	
	/**
	 * The fill creeps 1 px per frame toward killEnemy*perEnemyTime, so a kill animates the bar
	 * instead of jumping it.
	 */
	static void drawWave(int dl){
		Tools.addImage(4, 25, offX+173, offY+TRACK_Y-9, 0, 0, 188, 16, (byte)13, (byte)0, dl);
		if(waveLineIndex<killEnemy*perEnemyTime){
			waveLineIndex++;
		}
		Tools.addImage(4, 25, offX+177, offY+TRACK_Y-6, 0, 16, waveLineIndex, 10, (byte)13, (byte)0, dl);
		for(int i=0;i<waveIcon.length;i++){
			Tools.addImage(4, 42, (int)(offX+177+waveTime[i]),offY+TRACK_Y-1, waveIcon[i]*18, 0, 18, 18, (byte)12, (byte)0, dl);
		}
	}
	
	/**
	 * Type 0 has no banner and returns true at once. Otherwise it plays 64 frames: a zoom-in with
	 * a 40% ghost through frame 24, a hold until frame 47, then a fade from 100 down to 25 alpha.
	 * On frame 0 it plays a sound, and boss waves also switch to the boss music. It returns true
	 * on the frame the counter wraps to 0.
	 */
	static boolean drawWaveInfo(int type, int dl){
		boolean result=false;
		if(type==0){
			return true;
		}
		int x=266, y=160, image=0;
		switch(type){
		case 2:
			image=9;
			if(waveInfoIndex==0){
				GCanvas.sound.playMusicFromSoundPool(Sound.se_boss);
				Sound.playmusic(R.raw.bgm_boss, true);
			}			
			break;
		case 1:
			image=43;
			if(waveInfoIndex==0)
				GCanvas.sound.playMusicFromSoundPool(Sound.se_boss);
			break;
		}
		if(waveInfoIndex<=24){
			Tools.setAlpha(40);
			Tools.setScale(x, y, Rank.zoomData2[Math.min(waveInfoIndex,zoomData.length-1)], Rank.zoomData2[Math.min(waveInfoIndex,zoomData.length-1)]);
			Tools.addImage(4, image, x, y, (byte)12, (byte)0, dl);
			Tools.setScale(x, y, Rank.zoomData[Math.min(waveInfoIndex,zoomData.length-1)], Rank.zoomData[Math.min(waveInfoIndex,zoomData.length-1)]);
			Tools.addImage(4, image, x, y, (byte)12, (byte)0, dl);
		}else if(waveInfoIndex>24&&waveInfoIndex<48){
			Tools.addImage(4, image, x, y, (byte)12, (byte)0, dl);
		}else{
			Tools.setAlpha(100-(waveInfoIndex-48)*5);
			Tools.addImage(4, image, x, y, (byte)12, (byte)0, dl);
		}
		waveInfoIndex++;
		if(waveInfoIndex>=64){
			waveInfoIndex=0;
			result=true;
		}
		return result;
	}
	
	/**
	 * Starts the slide-in animation that drawMidMenuAct plays before the menu buttons appear.
	 */
	static void toMidMenu(){
		isMidMenuAct=true;
		setStatus(ST_MIDMENU);
	}
	/**
	 * Hides the menu buttons and unlocks buttons 23 and 57, which drawMidMenuAct locked.
	 */
	static void midMenuBack(){
		isMidMenuAct=false;
		setStatus(ST_RUN);
		Engine.setButtonVisible(new short[]{53,54,55,56}, false);
		Engine.lockButton(new short[]{23, 57}, false);
	}
	
	static void drawMidMenu(int dl){
		Engine.drawColorScreenBG(0xaa000000, dl);
		if(isMidMenuAct){
			drawMidMenuAct(dl);
		}else{
			Engine.drawButton(2000);
		}
	}
	static int waveIndex;
	static boolean isMidMenuAct;
	/**
	 * Four rows slide from x 533 toward about 390, each row one frame behind the one above, with
	 * the index clamped to the table. The sound row picks its on or off frame from Sound.isPlayBG.
	 * After 12 frames the buttons appear and the animation flag clears.
	 */
	static void drawMidMenuAct(int dl){
		int []pos={533, 523, 503, 473, 433, 
			387, 392, 390};
		int index1=Math.min(Math.max(0, index), pos.length-1);
		Tools.addImage(4, 39, pos[index1], 55f, 0, 0, 140, 44, (byte)13, (byte)0, dl);
		index1=Math.min(Math.max(0, index-1), pos.length-1);
		Tools.addImage(4, 39, pos[index1], 115f, 0, 0+44, 140, 44, (byte)13, (byte)0, dl);
		index1=Math.min(Math.max(0, index-2), pos.length-1);
		Tools.addImage(4, 39, pos[index1], 175f, 0, 0+88, 140, 44, (byte)13, (byte)0, dl);
		index1=Math.min(Math.max(0, index-3), pos.length-1);
		Tools.addImage(4, 32, pos[index1], 235f, (byte)13, (byte)0, dl);
		Tools.addImage(4, 24, pos[index1]+70, 257f, 
				0, Sound.isPlayBG?0:32, 52, 32, (byte)12, (byte)0, dl);
		index++;
		if(index>=12){
			index=0;
			Engine.setButtonVisible(new short[]{53,54,55,56}, true);
			Engine.lockButton(new short[]{23, 57}, true);
			isMidMenuAct=false;
		}
			
	}
	
	/**
	 * Rating from remaining food: 10 to 12 gives 3 stars, 6 to 9 gives 2, and anything lower gives
	 * 1.
	 */
	static int getPingjia(){
		return foodHp>=10?3:(foodHp>=6?2:1);
	}
	
	static int pingjia;
	
	/**
	 * After a 24-frame pause it plays the popup, then the title (image 21), and builds the retry
	 * buttons only once, when none exist.
	 */
	private static void drawFailRank(int cx,int cy, int dl){
		index++;
		if(index>=24){
			if(!drawPassRank_from(cx, cy, dl, false)){
				return;
			}
			if(!drawWin(cx, cy-35, 21, dl)){
				return;
			}
			if(Engine.bn==null){
				Engine.initButton(new short[]{18,51});
			}
			Engine.drawButton(dl);
		}
	}
	
	/**
	 * Shows the level as (rankID/12+1) and (rankID%12+1); rankID 13 shows 2 and 2. Stars then
	 * animate one by one, with index 0 to 2 picking the star and drawStar advancing it. A lower
	 * rating jumps index straight to 3.
	 */
	private static void drawPassRank(int cx,int cy, int dl){
		if(!drawPassRank_from(cx, cy, dl, true)){
			return;
		}
		if (isNormalRank()) {
			Tools.addImage(4, 19, cx, cy-70, (byte)12, (byte)0, dl);
			Tools.addNum(rankID/12+1, 4, 18, cx-40, cy-70,
					  10, 0, (byte)12, dl);
			Tools.addNum(rankID%12+1, 4, 18, cx+40, cy-70,
					  10, 0, (byte)12, dl);
			if(drawWin(cx-110, cy-70, 16, dl)){
				switch(index){
				case 0:
					drawStar(cx-67, cy-50+30, dl);
					break;
				case 1:
					Tools.addImage(4, 17, cx-67, cy-50+30, (byte)12, (byte)0, dl);
					if(pingjia>1){
						drawStar(cx, cy-50+30, dl);
					}else{
						index=3;
					}
					break;
				case 2:
					Tools.addImage(4, 17, cx-67, cy-50+30, (byte)12, (byte)0, dl);
					Tools.addImage(4, 17, cx, cy-50+30, (byte)12, (byte)0, dl);
					if(pingjia>2){
						drawStar(cx+67, cy-50+30, dl);
					}else{
						index=3;
					}
					break;
				}
				// From index 3 the earned stars, score and score/100 coins are shown; the coin
				// burst and sound fire only on index 3. The buttons are drawn once index reaches
				// 36.
				if(index>=3){
					if(Engine.bn==null){
						Engine.initButton(new short[]{18,19});
					}
					for(int i=0;i<pingjia;i++){
						Tools.addImage(4, 17, cx-67+i*67, cy-20, (byte)12, (byte)0, dl);
					}					
					Tools.addImage(4, 15, cx-110, cy+19, (byte)13, (byte)0, dl);
					Tools.addNum(score, 4, 22, cx+51, cy+31, 10, 0, (byte)12, dl);
					Tools.addNum(score/100, 4, 23, cx+51, cy+58, 11, 0, (byte)12, dl);
					if(index==3){
						addDropEffect(cx+51, cy+58, score/100);
						GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION);
					}	
					index++;
					if(index>=36){
						// If this level has an uncleared special level, its prompt replaces the
						// normal buttons.
						if(Data.rf[rankID].speRank!=0&&!Data.rf[Data.rf[rankID].speRank].isClear){
							Engine.initButton(new short[]{24});
							setStatus(ST_TOSPERANK);
						}else{
							Engine.drawButton(dl);
						}
					}
				}
			}
		} else if (drawRewordMoney(cx, cy + 35, dl)) {
			if (Engine.bn == null) {
				Engine.initButton(new short[] { 18, 19 });
			}
			Engine.drawButton(dl);
		}
	}
	 
	/**
	 * Shows the money earned since initRank with a pop-in, then stays on the last frame and
	 * returns true on every later call.
	 */
	private static boolean drawRewordMoney(int x, int y, int dl) {
		boolean result=false;
		Tools.setScale(x, y, scaleIn[rewordMoneyIndex], scaleIn[rewordMoneyIndex]);
		Tools.addNum(money-baseMoney, 4, 36, x, y, 10, 0, (byte)12, dl);
		rewordMoneyIndex++;
		if(rewordMoneyIndex>=scaleIn.length){
			rewordMoneyIndex=scaleIn.length-1;
			result=true;
		}
		return result;
	}
	/**
	 * Popup scale-up over the scaleOut frames, with the win or lose sound on the first frame.
	 * Special levels add image 47 above it. Once finished, the index stays clamped and the method
	 * keeps returning true.
	 */
	private static boolean drawPassRank_from(int cx,int cy, int dl, boolean isWin){
		boolean result=false;
		if(fromIndex==0){
			GCanvas.sound.playMusicFromSoundPool(isWin?Sound.se_win:Sound.se_lose);
		}		
		Tools.setScale(cx,cy,scaleOut[fromIndex],scaleOut[fromIndex]);
		Tools.addImage(4, 48, cx, cy, (byte)12, (byte)0, dl);
		if(!isNormalRank()){
			Tools.setScale(cx,cy-40,scaleOut[fromIndex],scaleOut[fromIndex]);
			Tools.addImage(4, 47, cx, cy-40, (byte)12, (byte)0, dl);
		}
		fromIndex++;
		if(fromIndex>=scaleOut.length){
			fromIndex=scaleOut.length-1;
			result=true;
		}		
		return result;
	}		
	
	static int fromIndex;
	/**
	 * Draws the title twice: a large faint copy (per2) and a normal copy (per1), both shrinking to
	 * 100% while rotating through angle[1..7]. From frame 8 the angle is 0. On frame 7 it plays a
	 * sound and shakes the screen; after 15 frames it returns true and stays true.
	 */
	private static boolean drawWin(int x, int y, int image, int dl) {
		int per1[]={235,230,220,205,185,
			160,130,100,100,100,
			100,100,100,100,100};
		int per2[]={650,630,600,540,450,
			330,180,100,100,100,
			100,100,100,100,100};
		int angle[]=new int[16];
		angle[1]=10;
		angle[2]=30;
		angle[3]=60;
		angle[4]=100;
		angle[5]=150;
		angle[6]=210;
		angle[7]=275;
		boolean done=false;
		Tools.setScale(x,y,per2[Math.min(winIndex,per2.length-1)], per2[Math.min(winIndex,per2.length-1)]);
		Tools.setRotate(x,y,angle[Math.min(winIndex,angle.length-1)]);
		Tools.setAlpha(25);
		Tools.addImage(4, image, x, y, (byte)12, (byte)0, dl);
		Tools.setScale(x,y,per1[Math.min(winIndex,per1.length-1)], per1[Math.min(winIndex,per1.length-1)]);
		Tools.setRotate(x,y,angle[Math.min(winIndex,angle.length-1)]);
		Tools.addImage(4, image, x, y, (byte)12, (byte)0, dl);
		if(winIndex==7){
			GCanvas.sound.playMusicFromSoundPool(Sound.se_succeed);
			Engine.setShake(5, 3);
		}
		winIndex++;
		if(winIndex>=per2.length){
			winIndex=per2.length-1;
			done=true;
		}
		return done;
	}
	/**
	 * A 15-frame star pop-in with a sound and shake on frame 7; at the end it advances the shared
	 * index to the next star.
	 */
	private static void drawStar(int x, int y, int dl){

		int per1[]={235,230,220,205,185,
			160,130,100,100,100,
			100,100,100,100,100};
		Tools.setScale(x,y,per1[Math.min(starIndex,per1.length-1)], per1[Math.min(starIndex,per1.length-1)]);
		Tools.addImage(4, 17, x, y, (byte)12, (byte)0, dl);
		if(starIndex==7){
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_STAR);
			Engine.setShake(5, 3);
		}
		starIndex++;
		if(starIndex>=per1.length){
			starIndex=0;
			index++;
		}
	}	
	
	/**
	 * Resets the end-screen counters and clears item effects before rating. A win keeps the best
	 * rating. Special levels are marked clear and saved without unlocking a next level; normal
	 * levels also open rankID+1 if it was locked. Progress is saved in every case.
	 */
	private static void toPassRank(boolean isWin){
		fromIndex=0;
		rewordMoneyIndex=0;
		winIndex=0;
		starIndex=0;
		tempSuperItem=false;
		Engine.clearButton();
		clearItem();
		pingjia=getPingjia();
		if(isWin){					
			if(rankOpen[rankID]<pingjia){
				rankOpen[rankID]=pingjia;
			}

			if(!isNormalRank()){
				Data.rf[rankID].isClear=true;
				Record.writeDB();				
				return;
			}
			if(rankOpen[rankID+1]==-1){
				rankOpen[rankID+1]=0;
			}
			Data.rf[rankID].isClear=true;//添加加通关判断标识
		}		
		Record.writeDB();
	}
	
	
	/**
	 * Finger hint that points at the bomb icon; for the pressed-bomb hint it locks button 52.
	 */
	static void toinfo_press(int teachId){
		if(status==ST_INFO){
			return;
		}
		infoType=IT_PRESSED;
		infoFromIndex=0;
		infoString=null;
		infoImage=54;
		switch(teachId){
		case Rank.TEACH_PRESSEDBOMB:
			Engine.lockButton(new short[]{52}, true);
			break;
		}
		setStatus(ST_INFO);
	}
	
	/**
	 * Each bug id shows its card once, and bugs with name -1 never do. A Model is built at
	 * (266,140) to animate the bug in the card.
	 */
	static void toInfo_bug(Bug bug){
		if(status==ST_INFO){
			return;
		}
		infoType=IT_BUG;
		if(bugInfo[bug.id]||bug.name==-1){
			return;
		}
		bugInfo[bug.id]=true;
		infoImage=bug.name;
		infoString=Variable.splitString(Data.bugInfo[bug.id], "/");
		infoFromIndex=0;
		m=new Model();
		m.reset(bug.model, 266, 140, 0,false);
		m.visible=true;
		setStatus(ST_INFO);
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_HELP);
	}
	/**
	 * Item cards appear only above level 1.
	 */
	static void toInfo_item(Item item){
		if(status==ST_INFO){
			return;
		}
		if(rankID>1){
		infoType=IT_ITEM;
		infoFromIndex=0;
		infoImage=item.id;		
		infoString=Variable.splitString(item.info, "/");
		setStatus(ST_INFO);
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_HELP);
		}
	}
	/**
	 * Sets the image and two text lines for the three teach ids handled here; any other id keeps
	 * the previous image and text.
	 */
	static void toInfo_teach(int teachId){
		if(status==ST_INFO){
			return;
		}
		infoType=IT_TEACH;
		infoFromIndex=0;
		switch(teachId){
		case Rank.TEACH_PRESSBUG:
			infoImage=7;
			infoString=new String[]{"消灭所有的虫子",
					"阻止他们靠近你的午餐"};
			break;			
		case Rank.TEACH_USECUT:
			infoImage=52;
			infoString=new String[]{"点击左下的小刀图标",
					"就可以滑动屏幕切虫了"};
			break;
		case Rank.TEACH_USEBOMB:
			infoImage=53;
			infoString=new String[]{"虫群太多了！",
					"来试试核弹的威力吧！"};
			break;
		}
		setStatus(ST_INFO);
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_HELP);
	}
	
	/**
	 * Hides the close button and unlocks the buttons that drawBugInfo locked.
	 */
	static void infoBack(){
		Engine.setButtonVisible(new short[]{23}, false);
		Engine.lockButton(new short[]{52,57}, false);
		setStatus(ST_RUN);
	}
	
	/**
	 * The pressed hint draws only a bobbing finger with an effect every 10 frames, with no dimming
	 * or buttons. The other types dim the screen, play the popup, then show the close button, lock
	 * 52 and 57, and draw their content.
	 */
	private static void drawBugInfo(int dl){
		if(infoType==IT_PRESSED){
			int moveY[]={0,1,2,3,3,3,3,3,3,3};
			if(GCanvas.gameTime%moveY.length==0){
				Effect.addEffect(24f, 291f, 63, 0, false, dl);
			}
			Tools.addImage(4, infoImage, 14f, 166+moveY[GCanvas.gameTime%moveY.length], 
					(byte)13, (byte)0, dl);
			return;
		}
		Engine.drawColorScreenBG(0xaa000000, dl);
		int cx=offX+266, cy=offY+160;
		if(!drawInfoFrom(cx, cy, dl)){
			return;
		}		
		Engine.setButtonVisible(new short[]{23}, true);
		Engine.lockButton(new short[]{52,57}, true);
		switch(infoType){
		case IT_BUG:
			drawInfo_bug(cx, cy, dl);
			break;
		case IT_ITEM:
			drawInfo_item(cx, cy, dl);
			break;
		case IT_TEACH:
			drawInfo_teach(cx, cy, dl);
			break;
		}
		drawInfoString(cx, cy, dl);
	}
	/**
	 * Slices the item's icon (43x51 per column) and name strip (84x26 per row) by item id.
	 */
	static private void drawInfo_item(int cx, int cy ,int dl){
		Tools.addImage(4, 29, cx-120,cy-92 , 
				(byte)13, (byte)0, dl);
		Tools.addImage(5, 2, cx, cy-10 , infoImage*43, 0, 43, 51, (byte)12, (byte)0, dl);			
		Tools.addImage(5, 4, cx, cy-48 , 0, infoImage*26, 84, 26, (byte)12, (byte)0, dl);
	}
	static private void drawInfo_teach(int cx, int cy ,int dl){
		Tools.addImage(5, 10, cx-120,cy-92 , 
				(byte)13, (byte)0, dl);
		Tools.addImage(4, infoImage, cx+12,cy-27 , (byte)12, (byte)0, dl);
	}
	
	/**
	 * Advances the preview model every frame and cuts the name strip (103x26) at the row for the
	 * bug's name.
	 */
	static private void drawInfo_bug(int cx, int cy ,int dl){
		Tools.addImage(4, 29, cx-120,cy-92 , 
				(byte)13, (byte)0, dl);
		m.run();
		m.setDrawLevel(dl);
		m.paint();
		Tools.addImage(4, 27, cx+19,cy+3 , 
				0, 26*infoImage, 103, 26, (byte)13, (byte)0, dl);
	}	
	/**
	 * Each line is drawn twice, first in black offset 1 px as a shadow, then in white.
	 */
	static private void drawInfoString(int cx, int cy ,int dl){
		if(infoString!=null)	{
			for(int i=0;i<infoString.length;i++){
				Tools.addString(infoString[i], cx-117+1, cy+32+i*20+1, (byte)13, 0xff000000, dl);
				Tools.addString(infoString[i], cx-117, cy+32+i*20, (byte)13, 0xffffffff, dl);
			}
		}		
	}	
	/**
	 * Same popup scale-up as drawPassRank_from, with its own counter.
	 */
	static private boolean drawInfoFrom(int cx, int cy,int dl){
		boolean result=false;
		Tools.setScale(cx,cy,scaleOut[infoFromIndex],scaleOut[infoFromIndex]);
		Tools.addImage(5, 9, cx, cy, (byte)12, (byte)0, dl);
		infoFromIndex++;
		if(infoFromIndex>=scaleOut.length){
			infoFromIndex=scaleOut.length-1;
			result=true;
		}		
		return result;
	}		
	static Vector<Item> vItem=new Vector<Item>();
	static void addItem(Item item){
		vItem.addElement(item);
	}
	
	/**
	 * Items are painted and removed regardless of pause.
	 */
	static void drawItem(int dl){
		if(vItem==null||vItem.size()==0){
			return;
		}
		Item item;
		for(int i=0;i<vItem.size();i++){
			item=vItem.elementAt(i);
			item.paint(dl);
			if(item.canRemove()){
				vItem.removeElementAt(i);
				i--;
			}
		}
	}
	static int pressedId=-1;
	/**
	 * The checks run in priority order and the first one that uses the touch stops the chain.
	 * While bomb or poison charges remain, those always use the touch, so hitBug is not reached. A
	 * touch that nothing uses breaks the combo.
	 */
	static void hitObject(int x, int y) {
		if (!hitCoins(x, y) && !hitItem(x, y) && !bombFinger(x, y) && !addFog(x, y)
				&& !hitBug(x, y)) {
			missCombo();
		}		
	}
	
	/**
	 * Only items with st 1 can be collected, by touching a w by h box centred on the item.
	 */
	static boolean hitItem(int x, int y){
		if(vItem==null||vItem.size()==0){
			return false;
		}
		Item item;
		for(int i=0;i<vItem.size();i++){
			item=vItem.elementAt(i);
			if(item.st==1){
				if(GameMath.inArea(item.x-item.w/2, item.y-item.h/2, item.w, item.h, x, y)){
					item.get();
					return true;
				}
			}
		}
		return false;
	}
	
	static void drawToSpeRank(int dl){
		Engine.drawColorScreenBG(0xaa000000, dl);
		Tools.addImage(4, 30, 267f, 85f, (byte)12, (byte)0, dl);
		Engine.drawButton(dl);
	}
	
	/**
	 * Blade trail points stored as {x, y, age}.
	 */
	static Vector<int []> vCut=new Vector<int []>();
	static int curX, curY;
	/**
	 * Only with cut charges left: starts a new trail and records which finger owns it.
	 */
	static void cut_pressed(int x, int y, int id){		
		if(fingerNum_cut<=0){
			return;
		}		
		vCut.clear();
		pressedId=id;
		curX=x;
		curY=y;		
	}
	
	/**
	 * Adds a point only for the owning finger, and only once GameMath.distance from the last point
	 * reaches 100. drawCutLine takes the square root of this same function, which treats it as
	 * squared, so 100 means a 10 px step.
	 */
	static void cut_move(int x, int y, int id){
		if(fingerNum_cut<=0){
			return;
		}
		if(pressedId!=id){
			return;
		}
		if(GameMath.distance(x,y,curX,curY)<100){
			return;
		}		
		addCutPoint(x,y);
		curX=x;
		curY=y;
	}
	
	/**
	 * Releasing only ends ownership; the points already added keep fading out by age in
	 * drawCutLine.
	 */
	static void cut_released(int x, int y, int id){
		if(fingerNum_cut<=0){
			return;
		}
		pressedId=-1;
	}
	
	static void addCutPoint(int x, int y){
		vCut.addElement(new int[]{x,y,0});
	}
	
	/**
	 * Builds a ribbon from more than 3 points. vert holds len upper-edge points followed by len
	 * lower-edge points. The end points sit on the line itself, and inner points are offset 12 px
	 * on each side perpendicular to the incoming segment. Each segment is tested against every
	 * touchable bug, and each hit costs one cut charge. Points are dropped once their age reaches
	 * 4.
	 */
	static void drawCutLine(int dl){
		if(vCut==null||vCut.size()<=3){
			return;
		}
		int len=vCut.size();
		float []vert=new float[((len)*2)<<1];
		int w=12;
		for(int i=0;i<vCut.size();i++){
			int []array1=vCut.elementAt(i);
			if(i==0||i==vCut.size()-1){
				vert[i*2]=vert[Math.min(len*2+i*2, vert.length-2)]=array1[0];
				vert[i*2+1]=vert[Math.min(len*2+i*2+1,vert.length-1)]=array1[1];
			}else{
				int []array2=vCut.elementAt(i-1);
				double angle=GameMath.getLineAngle(array2[0],array2[1],array1[0],array1[1]);
				double dis=Math.sqrt(GameMath.distance(array2[0],array2[1],array1[0],array1[1]));
				vert[i*2]=(float) (array1[0]+w*Math.cos(Math.toRadians(90+angle)));
				vert[i*2+1]=(float) (array1[1]+w*Math.sin(Math.toRadians(90+angle)));
				vert[len*2+i*2]=(float) (array1[0]+w*Math.cos(Math.toRadians(angle-90)));
				vert[len*2+i*2+1]=(float) (array1[1]+w*Math.sin(Math.toRadians(angle-90)));
				
				if(!isNoBug()){
					Bug bug;
					for(int j=0;j<vBug.size();j++){
						bug=vBug.elementAt(j);	
						if(!bug.canTouch()){
							continue;
						}
						if(checkCut(array2[0], array2[1], (float) angle,(float)dis,bug)){
							bug.hurt(1, 0,0,1);
							if(fingerNum_cut>0){
							fingerNum_cut--;
							}
						}					
					}
				}
			}
			array1[2]++;
		}
		for(int i=vCut.size()-1;i>=0;i--){
			if(vCut.elementAt(i)[2]>=4){
				vCut.removeElementAt(i);
			}
		}
		Tools.addMeshImage(4, 8, len-1, 1, vert, dl);		
	}
	
	/**
	 * Rotates a corner of the bug's square box by the negative of the segment angle about the
	 * segment start, so the segment lies along the x axis. GameMath.hit then tests it against a
	 * dis by 10 box centred on that axis. bd is half the box diagonal.
	 */
	static boolean checkCut(float x, float y, float angle, float dis, Bug bug){
		float ca=360-angle,
				ba=GameMath.toAngle(180+angle)+45,
				nx,ny,bd, nd,na,newX,newY;
		bd=(float)(bug.area[0][2]*Math.sqrt(2)/2);
		nx=(float)(bug.x+bd*Math.cos(Math.toRadians(ba)));
		ny=(float)(bug.y+bd*Math.sin(Math.toRadians(ba)));
		nd=(float)Math.sqrt(GameMath.distance(nx,ny,x, y));
		na=GameMath.getLineAngle(x, y, nx, ny)+ca;
		newX=(float)(x+nd*Math.cos(Math.toRadians(na)));
		newY=(float)(y+nd*Math.sin(Math.toRadians(na)));		
		return GameMath.hit(x, y-5, dis, 10, newX, newY, bug.area[0][2], bug.area[0][2]);
	}
	
	/**
	 * Returns the first free frog slot, or -1 when all FROGMAX slots are taken.
	 */
	static byte  canAddFrog(){
		for(int i=0;i<isFrog.length;i++){
			if(!isFrog[i]){
				return (byte)i;
			}
		}
		return -1;
	}	
	/**
	 * Ignored when all four slots are busy. The slot index becomes the frog's dir, and drawFrog
	 * frees that slot when the frog is removed.
	 */
	static void addFrog(int id){
		int dir=canAddFrog();
		if(dir==-1){
			return;
		}else{
			isFrog[dir]=true;
		}
		Frog frog=new Frog(id,dir);
		vFrog.addElement(frog);
		GCanvas.sound.playMusicFromSoundPool(Sound.se_spray);
	}
	static Vector<Frog> vFrog=new Vector<Frog>();
	/**
	 * While running, a croak plays every 36 frames; a removed frog frees its slot.
	 */
	static void drawFrog(){
		if(vFrog==null||vFrog.size()==0){
			return;
		}
		Frog frog;
		if(!pauseStatus()){
			if(GCanvas.gameTime%36==0){
				GCanvas.sound.playMusicFromSoundPool(Sound.se_frog);
			}
		}
		for(int i=0;i<vFrog.size();i++){
			frog=vFrog.elementAt(i);			
			if(!pauseStatus())frog.run();
			frog.paint();
			if(frog.canRemove()){
				isFrog[frog.dir]=false;
				vFrog.removeElementAt(i);
				i--;
			}
		}
	}
	
	static Vector<int []>vMiniStar=new Vector<int []>();//x,y,curX,curY,angle,speed,life,time,distance,image
	/**
	 * Each particle moves out along its angle by a speed that drops by 1 each frame, and fades in
	 * steps of 100/life: life 15 gives steps of 6, so alpha is 58 at frame 7. The frame is 1 to 4
	 * on a 5-column sheet, with 0 mapped to 1.
	 */
	static void drawMiniStar(int dl){
		if(vMiniStar==null||vMiniStar.size()==0){
			return;
		}
		int []tmp;
		int frame;
		for(int i=0;i<vMiniStar.size();i++){
			tmp=vMiniStar.elementAt(i);
			tmp[8]+=tmp[5];
			tmp[2]=(int)(tmp[8]*Math.cos(tmp[4]/1.0f/DEGREES_PER_RADIAN)+tmp[0]);
			tmp[3]=(int)(tmp[8]*Math.sin(tmp[4]/1.0f/DEGREES_PER_RADIAN)+tmp[1]);
			 
			int alpha=100/tmp[6];
			Tools.setAlpha(100-tmp[7]*alpha);
			frame=(tmp[2]+tmp[3]+GCanvas.gameTime)%5;
			if(frame==0){
				frame=1;
			}
			Tools.addImage(5, tmp[9], tmp[2], tmp[3], frame*45, 0, 45, 45, (byte)12, (byte)0, dl);
			if(tmp[5]>0){
				tmp[5]--;
			}
			tmp[7]++;
			if(tmp[7]>=tmp[6]){
				vMiniStar.removeElementAt(i);
				i--;
				continue;
			}
		}
	}
	/**
	 * Bursts 25 particles with random angles, starting speeds of 10 to 20 (which is also their
	 * life in frames) and images 6 to 8.
	 */
	static void addMiniStar(int x, int y){
		int [][]tmp;
		tmp=new int[25][10];
		for(int i=0;i<tmp.length;i++){				
			tmp[i][0]=x;
			tmp[i][1]=y;
			tmp[i][2]=x;
			tmp[i][3]=y;
			tmp[i][4]=GameMath.getRandom(0, 359);
			tmp[i][5]=GameMath.getRandom(10, 20);
			tmp[i][6]=tmp[i][5];
			tmp[i][7]=0;
			tmp[i][8]=0;
			tmp[i][9]=GameMath.getRandom(6, 8);
			vMiniStar.addElement(tmp[i]);
		}
	}
	
	static Vector<Mine>vMine=new Vector<Mine>();
	static int mineIndex;
	static boolean isMine;
	/**
	 * Counts down only while mines are enabled. At 0 it places a mine within 20 px of a random
	 * inner point and reloads the timer to 120/UI.getItemTimePer() frames, so a value of 2 gives
	 * 60.
	 */
	static void addMine(){
		if(isMine){
			if(mineIndex>0){
				mineIndex--;
			}
		}else{
			return;
		}
		if(mineIndex==0){
			int rnd=GameMath.getRandom(bugInitPos2.length-1);
			int x=GameMath.getRandom(bugInitPos2[rnd][0]-20,bugInitPos2[rnd][0]+20);
			int y=GameMath.getRandom(bugInitPos2[rnd][1]-20,bugInitPos2[rnd][1]+20);
			Mine mine=new Mine(x,y);
			vMine.addElement(mine);
			mineIndex=120/UI.getItemTimePer();
		}
	}
	/**
	 * Mines are neither updated nor drawn while mines are disabled.
	 */
	static void drawMine(){
		if(!isMine||vMine==null||vMine.size()==0){
			return;
		}
		Mine mine;
		for(int i=0;i<vMine.size();i++){
			mine=vMine.elementAt(i);
			if(!pauseStatus())mine.run();
			mine.paint();
			if(mine.canRemove()){
				vMine.removeElementAt(i);
				i--;
			}
		}
	}
	
	/**
	 * The plain cover image takes priority over the electric one when both have HP.
	 */
	static void drawCover(int dl) {
		if (coverHP > 0) {
			Tools.addImage(4, 44,offX + 266, offY + 160, (byte)12, (byte)0, dl);
		}else if(coverEleHP>0){
			Tools.addImage(4, 45, offX + 266, offY + 160, (byte)12, (byte)0, dl);
		}
	}
	
	/**
	 * The icon flips between two frames every 4 frames, with the bomb count drawn over it.
	 */
	static void drawBombIcon(int dl){
		int frame=0;
		frame=GCanvas.gameTime%8<4?0:1;
		Tools.addImage(4, 46, offX+24, offY+286, frame*41, 0, 41, 63, (byte)12, (byte)0, dl);
		Tools.addNum(bombNum, 4, 40, offX+24+5, offY+286+25, 10, 0, (byte)12, dl);
	}
	
	static boolean isNuclear;
	static int nuclearIndex;
	/**
	 * Spends a bomb only when no blast is in progress. If the press hint is open, it resumes
	 * running, because drawNuclear is only called while status is ST_RUN.
	 */
	static void useNuclear(){
		if(!isNuclear){
			bombNum--;
			isNuclear=true;
			nuclearIndex=0;
			if(status==ST_INFO){
				Engine.lockButton(new short[]{52, 57}, false);
				setStatus(ST_RUN);
			}
		}
	}
	/**
	 * The effect starts on frame 0, and on frame 5 every touchable bug strictly inside the screen
	 * takes 5 damage of type 2.
	 */
	static void drawNuclear(int dl) {
		if (isNuclear) {
			if (nuclearIndex == 0) {
				Effect.addEffect(266f, 160f, 50, 0, false, dl);
			}
			nuclearIndex++;
			if (nuclearIndex == 5) {
				isNuclear = false;
				nuclearIndex = 0;
				if (isNoBug()) {
					return;
				}
				Bug bug = null;
				for (int i = 0; i < vBug.size(); i++) {
					bug = vBug.elementAt(i);
					if (!bug.canTouch()) {
						continue;
					}
					if (bug.x <= 0 || bug.x >= GCanvas.SCREEN_WIDTH || bug.y <= 0
							|| bug.y >= GCanvas.SCREEN_HEIGHT) {
						continue;
					}
					bug.hurt(5, 0,0,2);
				}

			}
		}
	}	

	static int waveWaitTime;
	static int blizzardIndex;
	static boolean isBlizzard;
	/**
	 * Runs only while bugs exist. The effect starts 5 frames before the freeze, and at 0 every
	 * moving on-screen bug is frozen and the timer reloads to 360/UI.getItemTimePer().
	 */
	static void drawBlizzard(int dl){
		if(isBlizzard&&!isNoBug()){
			if(blizzardIndex>0){
				blizzardIndex--;
			}
			if(blizzardIndex==5){
				Effect.addEffect(266f, 160f, 49, 0, false, dl);
			}
			if(blizzardIndex==0){
				blizzardIndex=360/UI.getItemTimePer();
				for(int i=0;i<vBug.size();i++){
					Bug bug=vBug.elementAt(i);
					if(!bug.canTouch()){
						continue;
					}
					if(bug.curStatus==Bug.ST_MOVE&&!(bug.x<=0||
							bug.x>=GCanvas.SCREEN_WIDTH||
							bug.y<=0||
							bug.y>=GCanvas.SCREEN_HEIGHT)){
						bug.setStatus(Bug.ST_FREEZE);
					}
				}
			}
		}
	}
	
	static Vector<Fog> vFog=new Vector<Fog>();
	/**
	 * While poison charges remain, every touch sprays fog and uses one charge, whatever lies under
	 * it.
	 */
	static boolean addFog(float x, float y){
		if(fingerNum_poison<=0){
			return false;
		}
		Fog fog=new Fog(x, y, GameMath.getRandom(1));
		vFog.addElement(fog);
		GCanvas.sound.playMusicFromSoundPool(Sound.se_spray);
		fingerNum_poison--;
		return true;
	}
	static void drawFog(){
		if(vFog==null||vFog.size()==0){
			return;
		}
		Fog fog;
		for(int i=0;i<vFog.size();i++){
			fog=vFog.elementAt(i);
			if(!pauseStatus())fog.run();
			fog.paint();
			if(fog.canRemove()){
				vFog.removeElementAt(i);
				i--;
			}
		}
	}
	
	static boolean isSnail;
	static void drawSnail(){
	}
	/**
	 * Flying score numbers as doubles; the field order is given in the trailing note.
	 */
	static Vector<double[]> vScore=new Vector<double[]>();//x,y,value,step,angle,speed,startX,startY,aimX,aimY,distance
	/**
	 * For the first 6 frames the number rises 41 px in total. On frame 6 it aims at the target,
	 * adding 180 degrees when the target is not to its right, and saves its start point. After
	 * that its speed grows by 2 each frame (distance n(n+1) after n frames), its y snaps to the
	 * target once it passes it, and it shrinks to 50% and fades to 30% alpha. Landing adds the
	 * value to score and starts the score pop.
	 */
	private static void drawMoneyFly(int dl){
		if(vScore==null||vScore.size()==0){
			return;
		}
		int [] addY={-20,-10,-5,-3,-2,-1};
		double []tmp;
		for(int i=0;i<vScore.size();i++){		
			tmp=vScore.elementAt(i);
			if(tmp[3]<addY.length){
				tmp[1]=tmp[1]+addY[(int)tmp[3]];
			}else{
				if(tmp[3]==addY.length){
					tmp[4]=Math.atan((tmp[9]-tmp[1])/1.0/(tmp[8]-tmp[0]))*DEGREES_PER_RADIAN;
					if(tmp[0]>=tmp[8]){
						tmp[4]+=180;
					}
					tmp[6]=tmp[0];
					tmp[7]=tmp[1];
					tmp[10]=tmp[5];
				}else{
				tmp[5]+=2;
				tmp[10]+=tmp[5];
				tmp[0]=tmp[6]+tmp[10]*Math.cos((tmp[4])/1.0/DEGREES_PER_RADIAN);
				tmp[1]=tmp[7]+tmp[10]*Math.sin((tmp[4])/1.0/DEGREES_PER_RADIAN);
				if((tmp[9]<tmp[7]&&tmp[1]<=tmp[9])||(tmp[9]>=tmp[7]&&tmp[1]>=tmp[9])){
					tmp[1]=tmp[9];
				}
				int p1=(int)Math.max(50, 100-(tmp[3]-addY.length)*2);
				int p2=(int)Math.max(30, 100-(tmp[3]-addY.length)*3);
				Tools.setScale((int)tmp[0], (int)tmp[1], p1, p1);
				Tools.setAlpha(p2);
				}
			}
			Tools.addNum((int)tmp[2], 4, 14, (int)tmp[0], (int)tmp[1], 10, 0, (byte)12, dl);
			tmp[3]++;
			if(tmp[1]==tmp[9]){
				score=(int)(score+tmp[2]);
				scoreIndex=1;
				vScore.removeElementAt(i);
				i--;
			}	
		}
	}
	/**
	 * Zero values are not queued.
	 */
	static void addScore(int x, int y, int v, int aimX, int aimY){
		if(v==0){
			return;
		}
		vScore.addElement(new double[]{x,y,v, 0,0,0,0,0, aimX, aimY, 0});
	}
	
	/**
	 * Turns off every item effect, resets the mine and blizzard timers to 72, breaks the combo,
	 * frees the frog slots and empties the object lists.
	 */
	static void clearItem(){
		fingerNum_bomb=0;
		fingerNum_cut=0;
		fingerNum_poison=0;
		fingerNum_glod=0;
		coverHP=0;
		coverEleHP=0;
		isMine=false;
		moreGoldBug=false;
		isBlizzard=false;
		isSnail=false;
		mineIndex=72;
		blizzardIndex=72;
		isNuclear=false;
		nuclearIndex=0;
		foodHp2=0;
		missCombo();
		isFrog=new boolean[FROGMAX];
		clearVector();
	}
	
	private static Vector<int []> vHole=new Vector<int []>();//x,y,wait,life
	
	/**
	 * A hole waits for its delay, then lives 250 frames.
	 */
	private static void addHole(int x,int y,int wait) {
		vHole.addElement(new int[]{x, y, wait, 250});
	}
	
	/**
	 * After the delay runs out (wait w takes w+1 frames), life counts down from 249 and spawns a
	 * type 8 bug at 200, 150, 100, 50 and 0, which is five bugs. At 0 the hole is removed and
	 * counted as one kill for the wave bar.
	 */
	private static void drawHole(int dl){
		if(vHole==null||vHole.size()==0){
			return;
		}
		int []temp;
		for(int i=0;i<vHole.size();i++){
			temp=vHole.elementAt(i);
			Tools.addImage(4, 1, temp[0], temp[1], (byte)12, (byte)0, dl);
			if(!pauseStatus()){
				if(temp[2]>=0){
					temp[2]--;
				}else{
					temp[3]--;
					//spawn a bug from the hole every 50 frames
					if(temp[3]%50==0){
						int angle=GameMath.getRandom(360);
						addBug(8, temp[0], temp[1], 1, angle, 1, -1);
					}
					if(temp[3]<=0){
						vHole.removeElementAt(i);
						i--;
						killEnemy++;
					}
				}
			}
		}
	}
	
	/**
	 * Below 100 the amount is split into 40-value gold and 10-value silver drops plus one smaller
	 * silver for the remainder: 95 gives 2 gold, one 10 and one 5. At 100 or more it shows a
	 * single burst instead.
	 */
	static void addDropMoney(int x,int y, int money){
		if(money<100){
			int gold=money/GOLD;
			for(int i=0;i<gold;i++){
				DropItem d=new DropItem(x, y, 56, GOLD, 0);
				vDropItems.addElement(d);
			}
			int silver=(money-gold*GOLD);
			while(silver>0){
				if(silver>=SILVER){
					DropItem d=new DropItem(x, y, 55, SILVER, 0);
					vDropItems.addElement(d);
					silver-=SILVER;
				}else{
					DropItem d=new DropItem(x, y, 55, silver, 0);
					vDropItems.addElement(d);
					silver=0;
				}							
			}
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION1);
		}else{
			addDropEffect(x, y, money);
			GCanvas.sound.playMusicFromSoundPool(Sound.SE_CION);
		}
	}
	
	static Vector<DropItem> vDropItems=new Vector<DropItem>();
	/**
	 * One drop carries the value (isAdd, speed 3), and 24 decorative drops with random images 55
	 * to 60 carry 0.
	 */
	static void addDropEffect(int x,int y,int money){
		DropItem di=new DropItem(x, y, 56, money, 1);
		di.isAdd=true;
		di.speed=3;
		vDropItems.addElement(di);
		int rnd;
		for(int i=0;i<24;i++){
			rnd=GameMath.getRandom(55, 60);
			DropItem d=new DropItem(x, y, rnd, 0, 1);
			vDropItems.addElement(d);				
		}
	}
	/**
	 * Drops keep animating even when the game is paused.
	 */
	static void drawDropAnimation(int dl){
		if(vDropItems==null||vDropItems.size()==0){
			return;
		}
		DropItem d;
		for(int i=0;i<vDropItems.size();i++){
			d=vDropItems.elementAt(i);
			d.run();
			d.paint(dl);
			if(d.canRemove()){
				vDropItems.removeElementAt(i);
				i--;
			}
		}
	}
	
	/**
	 * Counts consecutive hits; resetting comboIndex restarts the combo display.
	 */
	static void combo(){
		combo++;
		comboIndex=0;
		isCombo=true;
	}
	static void missCombo(){
		combo=0;
		comboIndex=0;
		isCombo=false;
	}
	
	/**
	 * Shown from a combo of 2. Multiples of 10 use image 35 and digits 36. The display lasts 48
	 * frames: alpha (48-i)*100/24 starts at 200 and stays at or above 100 until frame 24, then
	 * fades, while the scale pops through scaleIn and holds at 100.
	 */
	static void drawCombo(int x, int y, int dl){
		if(combo<2||!isCombo||pauseStatus()){
			return;
		}
		if(combo%(10)==0){
			Tools.setAlpha((48-comboIndex)*100/24);
			Tools.setScale(x+70, y, scaleIn[Math.min(comboIndex,scaleIn.length-1)], scaleIn[Math.min(comboIndex,scaleIn.length-1)]);
			Tools.addImage(4, 35, x+70, y, (byte)12, (byte)0, dl);
			Tools.setAlpha((48-comboIndex)*100/24);
			Tools.setScale(x-60, y, scaleIn[Math.min(comboIndex,scaleIn.length-1)], scaleIn[Math.min(comboIndex,scaleIn.length-1)]);
			Tools.addNum(combo, 4, 36, x-60, y, 10, 0, (byte)12, dl);
		}
		else{
			Tools.setAlpha((48-comboIndex)*100/24);
			Tools.setScale(x+50, y, scaleIn[Math.min(comboIndex,scaleIn.length-1)], scaleIn[Math.min(comboIndex,scaleIn.length-1)]);
			Tools.addImage(4, 34, x+50, y, (byte)12, (byte)0, dl);
			Tools.setAlpha((48-comboIndex)*100/24);
			Tools.setScale(x-48, y, scaleIn[Math.min(comboIndex,scaleIn.length-1)], scaleIn[Math.min(comboIndex,scaleIn.length-1)]);
			Tools.addNum(combo, 4, 37, x-48, y, 10, 0, (byte)12, dl);
		}
		comboIndex++;
		if(comboIndex>=48){
			comboIndex=0;
			isCombo=false;
		}
	}

	/**
	 * Uses one charge, plays an effect and calls Bug.bomb with damage 5 in a 60 px radius around
	 * the touch.
	 */
	static boolean bombFinger(int x, int y){
		if(fingerNum_bomb<=0){
			return false;
		}else{
			fingerNum_bomb--;
			Effect.addEffect(x, y, 44, 0, false, 0);
			Bug.bomb(5, new float[]{x,y, BOMBFINGERRANGE});
			return true;
		}		
	}
	
	/**
	 * Pulses the knife icon (sheet column 4) only when no cut charges remain.
	 */
	static void drawCutIcon(int dl){
		if(fingerNum_cut<=0){
			int []scale={100, 105,110,105,100,95,90,95};
			Tools.setScale(offX+24, offY+291, scale[GCanvas.gameTime%scale.length], scale[GCanvas.gameTime%scale.length]);
			Tools.addImage(5, 2, offX+24, offY+291, 43*4, 0, 43, 51, (byte)12, (byte)0, dl);
		}
	}
	
	/**
	 * Levels 0 to 35 are normal; higher ids are special levels with their own banners and reward
	 * screens.
	 */
	static boolean isNormalRank(){
		return rankID<=35;
	}
	
	/**
	 * Offers three items: one of {1,5}, always 4, and one of {8,8,12,12,6}. The doubled entries in
	 * the last list come up twice as often. It locks buttons 23, 52 and 57 while the offer is
	 * open.
	 */
	static void toRecommendItem(){
		Engine.setButtonVisible(new short[]{61, 62}, true);
		Engine.lockButton(new short[]{23, 52, 57}, true);
		setStatus(ST_ITEM);
		int []ran1={1, 5};
		int []ran2={8, 8, 12, 12, 6};
		int item1=GameMath.getRandom(ran1.length-1);
		int item2=GameMath.getRandom(ran2.length-1);
		recommendItemList=new int[]{ran1[item1], 4, ran2[item2]};
	}
	
	static void recommendItemBack(){
		setStatus(ST_RUN);
		Engine.setButtonVisible(new short[]{61, 62}, false);
		Engine.lockButton(new short[]{23, 52, 57}, false);
	}
	
	/**
	 * Applies every offered id: charges are Data.item[id].times * UI.getItemTimePer(), ids 1 and 6
	 * add frogs, and 8 and 12 switch on mines and blizzard.
	 */
	static void getRecommendItem(){
		for(int i=0;i<recommendItemList.length;i++){
			int id=recommendItemList[i];
			switch(id){
			case 0:
				fingerNum_bomb=Data.item[id].times*UI.getItemTimePer();
				break;
			case 1:
				addFrog(0);
				break;
			case 4:
				fingerNum_cut=Data.item[id].times*UI.getItemTimePer();
				break;
			case 5:
				coverEleHP=Data.item[id].times*UI.getItemTimePer();
				break;
			case 6:
				addFrog(1);
				break;
			case 8:
				isMine=true;
				break;
			case 12:
				isBlizzard=true;
				break;
			}
		}
		GCanvas.sound.playMusicFromSoundPool(Sound.SE_DROP);
		recommendItemBack();
	}
	
	/**
	 * Behind each item a glow turns 30 degrees per frame; the items sit at x 187, 268 and 349.
	 */
	static void drawRecommendItem(int dl){
		Engine.drawColorScreenBG(0xaa000000, dl);
		Tools.addImage(4, 49, 128f, 46f, (byte)13, (byte)0, dl);
		for(int i=0;i<recommendItemList.length;i++){
			int angle=GCanvas.gameTime%12*30;
			Tools.setRotate(i*81+187, 160f, angle);
			Tools.addImage(4, 51, i*81+187, 160f, (byte)12, (byte)0, dl);
			Tools.addImage(5, 2, i*81+187, 160f, recommendItemList[i]*43, 0, 43, 51, (byte)12, (byte)0, dl);
		}
		Engine.drawButton(dl);
	}
	
	/**
	 * The level banner fades 5 alpha per frame. After 24 frames it starts play and shows the first
	 * teach hint once, for level 0 and level 36.
	 */
	static void drawGo(int dl){
		Tools.addRect(0f, 100f, 533, 120, true,  (byte)0, 0xaa000000, dl);
		int x=offX+266, y=offY+160;
		if(!isNormalRank()){		
			Tools.setAlpha(100-index*5);
			Tools.addImage(4, 33, x, y, (byte)12, (byte)0, dl);
		}else{
			Tools.setAlpha(100-index*5);
			Tools.addImage(4, 19, x, y, (byte)12, (byte)0, dl);
			Tools.setAlpha(100-index*5);
			Tools.addNum(rankID/12+1, 4, 18, x-48, y, 10, 2, (byte)12, dl);
			Tools.setAlpha(100-index*5);
			Tools.addNum(rankID%12+1, 4, 18, x+48, y, 10, 2, (byte)12, dl);
		}		
		index++;
		if(index>=24){
			index=0;
			setStatus(ST_RUN);
			if(rankID==0&&teachEvent[TEACH_PRESSBUG]==0){
				teachEvent[TEACH_PRESSBUG]=1;
				toInfo_teach(TEACH_PRESSBUG);
			}
			if(rankID==36&&teachEvent[TEACH_USECUT]==0){
				teachEvent[TEACH_USECUT]=1;
				toInfo_teach(TEACH_USECUT);
			}
		}
	}
	/**
	 * A 24-frame zoom-in of the level banner with a 40% ghost copy, clamped at the last table
	 * entry; then ST_GO starts with index reset.
	 */
	static void drawReady(int dl){
		Tools.addRect(0f, 100f, 533, 120, true,  (byte)0, 0xaa000000, dl);
		int x=offX+266, y=offY+160;	
		if(!isNormalRank()){		
			Tools.setAlpha(40);
			Tools.setScale(x, y, Rank.zoomData2[Math.min(index,zoomData.length-1)], Rank.zoomData2[Math.min(index,zoomData.length-1)]);
			Tools.addImage(4, 33, x, y, (byte)12, (byte)0, dl);
			Tools.setScale(x, y, Rank.zoomData[Math.min(index,zoomData.length-1)], Rank.zoomData[Math.min(index,zoomData.length-1)]);
			Tools.addImage(4, 33, x, y, (byte)12, (byte)0, dl);
		}else{
			Tools.setAlpha(40);
			Tools.setScale(x, y, Rank.zoomData2[Math.min(index,zoomData.length-1)], Rank.zoomData2[Math.min(index,zoomData.length-1)]);
			Tools.addImage(4, 19, x, y, (byte)12, (byte)0, dl);
			Tools.setScale(x, y, Rank.zoomData[Math.min(index,zoomData.length-1)], Rank.zoomData[Math.min(index,zoomData.length-1)]);
			Tools.addImage(4, 19, x, y, (byte)12, (byte)0, dl);
			
			Tools.setAlpha(40);
			Tools.setScale(x-48, y, Rank.zoomData2[Math.min(index,zoomData.length-1)], Rank.zoomData2[Math.min(index,zoomData.length-1)]);
			Tools.addNum(rankID/12+1, 4, 18, x-48, y, 10, 2, (byte)12, dl);
			Tools.setScale(x-48, y, Rank.zoomData[Math.min(index,zoomData.length-1)], Rank.zoomData[Math.min(index,zoomData.length-1)]);
			Tools.addNum(rankID/12+1, 4, 18, x-48, y, 10, 2, (byte)12, dl);
			
			Tools.setAlpha(40);
			Tools.setScale(x+48, y, Rank.zoomData2[Math.min(index,zoomData.length-1)], Rank.zoomData2[Math.min(index,zoomData.length-1)]);
			Tools.addNum(rankID%12+1, 4, 18, x+48, y, 10, 2, (byte)12, dl);
			Tools.setScale(x+48, y, Rank.zoomData[Math.min(index,zoomData.length-1)], Rank.zoomData[Math.min(index,zoomData.length-1)]);
			Tools.addNum(rankID%12+1, 4, 18, x+48, y, 10, 2, (byte)12, dl);
		}
		index++;
		if(index>=24){			
			setStatus(ST_GO);			
		}
	}
	/**
	 * zoomData overshoots from 510% down to 90 and settles at 100; zoomData2 is the ghost's slower
	 * shrink from 520 to 100.
	 */
	static int zoomData[]={510,430,360, 300, 250,200, 160,130, 110,90,100, 95, 100,100,100,100,100,100,100,100};
	static int zoomData2[]={520,480,440, 400, 360,320,280, 240,200,160,130,100,100,100,100,100,100,100,100,100};
	
	/**
	 * Shows the pay buttons 63 and 64 and hides 52 and 57.
	 */
	public static void toPay() {
		setStatus(ST_PAY);
		Engine.setButtonVisible(new short[]{63, 64}, true);
		Engine.setButtonVisible(new short[]{52, 57}, false);
	}
	
	static void drawPay(int dl) {
		Tools.addImage(12, 0, 0f, 0f, (byte)13, (byte)0, dl);
		Engine.drawButton(dl);
	}

	static Vector<Coin> vCoins = new Vector<Coin>();
	static int coinNum;
	public static void addCoin(int x, int y, int type){
		Coin coin = new Coin(x, y, type);
		vCoins.addElement(coin);
	}
	/**
	 * Coins run in every state and leave the list only through hitCoins, and runWave waits while
	 * any remain.
	 */
	public static void drawCoins(){
		if(vCoins == null ||vCoins.size() ==0)
			return;
		for(int i= 0;i < vCoins .size();i++){
			Coin coin =vCoins.elementAt(i);
			coin.run();
			coin.paint();
		}
	}
	/**
	 * Collects only the first coin hit and removes it; one coin per touch.
	 */
	public static boolean hitCoins(int px, int py) {
		if (vCoins == null || vCoins.size() == 0)
			return false;
		for (int i = 0; i < vCoins.size(); i++) {
			Coin coin = vCoins.elementAt(i);
			if (coin.hitCoin(px, py)) {
				coin.addMoney();
				vCoins.removeElementAt(i);
				i--;
				return true;
			}
		}
		return false;
	}	
	
}
