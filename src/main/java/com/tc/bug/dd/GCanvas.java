/*
 * Runs the game screen: a SurfaceView that draws each frame into a fixed 533x320 buffer bitmap,
 * scales it to the device, and turns touches into logical coordinates for Engine. surfaceCreated
 * starts a DrawThread with this view and its holder. paint runs paintAll on the buffer, which
 * advances the status-change fade, draws by the static gameStatus, shows the sliding info message,
 * updates the FPS count and ends with Tools.drawAll. Most state is static and shared (gameStatus,
 * index, sound, me), so setST, toPause and setInfo can switch screens, pause or post a message
 * from any class. Touches are stored in five TouchEvent slots keyed by pointer id and replayed to
 * Engine after every MotionEvent.
 */
package com.tc.bug.dd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/*
 * 主类（也是显示类）
 */

public final class GCanvas extends SurfaceView implements SurfaceHolder.Callback ,View.OnTouchListener,GestureDetector.OnGestureListener{
    /**
     * Set by the constructor; GameActivity and toMoreGame reach the live view through it.
     */
    static GCanvas me;

//============= 暂停控制
    static byte pauseSt;

    public static Resources res;

    /**
     * Logical resolution that all drawing and all mapped touch coordinates use.
     */
    public static final int SCREEN_WIDTH = 533, SCREEN_HEIGHT = 320; // 屏幕宽、高
    /**
     * Device size divided by logical size, e.g. a 1066x640 display gives 2.0 and 2.0.
     */
    static float scaleWidthPercent, scaleHeightPercent;

        private SurfaceHolder sfh;
        private Paint paint;
        private DrawThread dt;
        /**
         * RGB_565 buffer at logical size; each frame is drawn here and then copied to the surface.
         */
        Bitmap buffBitmap;
        Canvas buffCanvas;
        static boolean isFree = true;

    /** 文字行高 */
    public static int strHeight = 30;

    /** 游戏状态主状态机 */
    static byte gameStatus = -4;
    /**
     * lastStatus is saved by setST; nextStatus is the status applied when a fade finishes.
     */
    static byte lastStatus = -4, nextStatus = -4;
    protected static final byte ST_LOADING = 1,// 游戏加载状态
            // 游戏功能状态
            ST_MENU = 2, // 菜单
            ST_MIDMENU = 3,
            ST_SETUP = 4, ST_HELP = 5, ST_ABOUT = 6,

            ST_PLAY = 7, ST_OVER = 8, ST_PAUSE = 9,
            ST_SAVE = 12, ST_LOADNEXT = 13, ST_RANK = 14,ST_SELECTRANK=15, ST_SHOP = 16, ST_PERDAY = 17,
            ST_LOADOPEN = -1, ST_ISSOUND = -2, // 提示是否开声音
            ST_CP = -3, ST_OPEN = 0, ST_SP = -4;
    /** 当前循环数 */
    static int index = 0, gameTime = 0;

    static int pressX, pressY; // 按下位置

    private GestureDetector detector;

    /**
     * One slot per pointer id below TOUCH_MAX; higher ids are ignored.
     */
    private TouchEvent events[];

    public static final int TOUCH_MAX = 5;

    /**
     * Set by setST and read by drawChangeStatusEffect to pick the fade direction.
     */
    static byte withStatus;// 0直接切换 1切换并渐显 2渐隐后切换

    static int ScreenW = 0;// 视图宽度
    static int ScreenH = 0;// 视图高度

    /**
     * Volume level changed in steps of 2 by GameActivity.onKeyDown, then written to the music
     * stream.
     */
    static int currentVol = 8;
    static int CurVol = 8;// 当前音乐音量
    static int MaxVol;

    static PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0,
            Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    Engine engine;

    static Sound sound;

    static boolean isSkip;

    /**
     * Current step in alfCol during a status fade, 0 to 14.
     */
    static byte alfIndex;
    /** 提示信息字符 */
    static char infoStr[][][];

    /* 状态切换渐变色 */
    static int alfCol[] = { 0x11000000, 0x22000000, 0x33000000, 0x44000000,
            0x55000000, 0x66000000, 0x77000000, 0x88000000, 0x99000000,
            0xAA000000, 0xBB000000, 0xCC000000, 0xDD000000, 0xEE000000,
            0xFF000000 };

    /** 系统事件 */
    static byte systemEvent;
    static final byte SYS_NULL = 0, SYS_INFO = 1;

	 static Message msg;
    /** 信息坐标X计算值 */
    int addX[] = { 266, 133, 66, 0, -66, -133, -266, -533 };
    /** 信息提示一次最多显示字符数 */
    public static final int INFO_MAX = 13;

    /** Info执行信息 */
    public static byte infoTime;
	/**
	 * Holds the last array passed to setInfo.
	 */
	static String[] tempStr = { "" };

	static boolean isRest = false;
	static byte keylate = 0;
	static boolean canResetPause = true;

    // 游戏引擎控制

	public static void setST(byte st,int with){
		// index counters restart so the new status begins at its first frame. Mode 0 switches at
		// once; mode 1 switches at once and fades in; mode 2 keeps the current status until
		// paintAll finishes the fade and applies nextStatus. Any other mode only resets the
		// counters and lastStatus.
		index=0;
		UI.index=0;
		lastStatus =gameStatus;
	withStatus=(byte)with;
		switch(withStatus){
		case 0:
			gameStatus=st;
			isSkip=false;
			break;
		case 1:
			gameStatus=st;
			nextStatus=st;
			alfIndex=0;
			isSkip=true;
			break;
		case 2:
			nextStatus=st;
			alfIndex=0;
			isSkip=true;
			break;
		default:
			break;
		}
	}
	/**
	 * Adds one full-screen overlay per frame from alfCol, walking it from the last entry for mode
	 * 1 and from the first entry otherwise. It returns true on the frame that uses the last step,
	 * so the 15-entry table makes a fade last 15 frames.
	 */
	public static boolean drawChangeStatusEffect() {
		boolean isOver=false;
		int col;
		if(withStatus==1){
			col=alfCol[ alfCol.length-1-alfIndex];
		}else{
			col=alfCol[ alfIndex];
		}
		Tools.addRect(0, 0,SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte) 13, col, 8000);
		if (++alfIndex >= alfCol.length){
			alfIndex = 0;
			isOver=true;
		}
		return isOver;
	}

	public void drawMenuBG() {

		Engine.drawColorScreenBG(0xffff0000, 0);
	}

	/**
	 * GameActivity.onCreate must set screenWidth and screenHeight before this runs, because the
	 * scale factors are computed here.
	 */
	public GCanvas(Context context) throws IOException {
		super(context);
		me = this;

		engine = new Engine();

		res = this.getResources();

		
		sfh = this.getHolder(); // 获得holder对象
		sfh.addCallback(this);
		
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		detector = new GestureDetector(this);

		sound = new Sound(context);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
		this.setLongClickable(true);
		this.setOnTouchListener(this);
		detector.setIsLongpressEnabled(true);

		// Float division keeps the fraction, e.g. 800/533 is about 1.50.
		scaleWidthPercent = GameActivity.screenWidth / 1f / GCanvas.SCREEN_WIDTH;
		scaleHeightPercent = GameActivity.screenHeight / 1f / GCanvas.SCREEN_HEIGHT;
		
		//初始化缓冲bitmap对象
		buffBitmap = Bitmap.createBitmap(GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Bitmap.Config.RGB_565);
		buffCanvas = new Canvas(buffBitmap);
		msg=new Message();

		initTouchEvent();

		// Loads image group 3 up front, before the first frame is drawn.
		Tools.loadImages(3);
	}

	/**
	 * When the device size differs from the logical size, it scales the surface canvas and turns
	 * on bitmap filtering. The whole buffer is then drawn at (0,0) and stretched to fill the
	 * screen.
	 */
	public void paint(Canvas g) {

		//按屏幕尺寸缩放缓冲画面
		if (scaleWidthPercent != 1f || scaleHeightPercent != 1f) {
			g.scale(scaleWidthPercent, scaleHeightPercent);
			g.setDrawFilter(pfdf);
        }

		this.paintAll(buffCanvas);
		g.drawBitmap(buffBitmap, 0, 0, null);
	}

    /**
     * Runs once per frame on the buffer canvas, and the order matters: fade first, status drawing
     * next, then messages, sound, and Tools.drawAll last.
     */
    protected void paintAll(Canvas g) {

		g.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

        // gameTime drives blinking and spinning in drawPause, drawLoad and pauseDraw.
        gameTime++;

        Engine.drawScreenFlash();

		// When the fade finishes, the pending status takes effect before this frame's switch runs.
		if (isSkip) {
			if (drawChangeStatusEffect()) {
				gameStatus = nextStatus;
				isSkip = false;
				alfIndex = 0;
			}
		}
		switch (gameStatus) {
		case ST_CP:
			UI.draw_CP(g);
			break;
		case ST_SP:
			UI.draw_SP();
			break;
		case ST_RANK:
			Rank.run();
			Rank.draw();
			break;
        case ST_SELECTRANK:
            UI.draw_selectRank(0);
            break;
        case ST_MENU:
			UI.draw_menu(0);
			break;
		case ST_OPEN:
			// ST_OPEN draws nothing here.
			break;
        case ST_SHOP:
            UI.drawShopAll(0);
            break;
        case ST_PERDAY:
            UI.drawPerDay(0);
            break;
		case ST_PAUSE:
			drawPause();
			break;
		case ST_LOADNEXT:

			// After loading completes, Engine.sourceManager moves on using Engine.SM_type.
			drawLoad();

            if (Engine.loadCompleted)
                Engine.sourceManager(Engine.SM_type);
			break;
		}
		// While paused, the info message does not advance.
		if (gameStatus != ST_PAUSE) {
			systemEventDraw();
		}

		// The FPS is repaints over elapsed time once a second has passed, e.g. 30 repaints in 1000
		// ms gives 30. On the first frame curTime is 0, so the counter resets at once.
		long curT = System.currentTimeMillis() - curTime;

		if (curT < 1000) {

		}else {
			curFps = (int) (DrawThread.repaintTimes * 1000 / curT);
			DrawThread.repaintTimes = 0;
			curTime = System.currentTimeMillis();
		}


		Sound.playSoundEffect();

		Tools.drawAll(g,paint);
    }	int curFps;
	long curTime;

    void drawPause() {
        Tools.addRect(0, 0,SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte)0, 0xff000000, 0);
        Tools.addString("暂停", SCREEN_WIDTH / 2, 140, (byte) 12, 0xffffffff, 7000);
        // Shows the second line on 7 of every 10 frames, which makes it blink.
        if(gameTime%10>2){
            Tools.addString("按任意键返回", SCREEN_WIDTH / 2, 180, (byte) 12, 0xffffffff, 7000);
        }
    }

	/**
	 * The loader image turns 30 degrees per frame (gameTime % 12 * 30, from 0 to 330), one full
	 * turn every 12 frames.
	 */
	private void drawLoad() {
		// 绘制背景色
		Tools.addRect(0, 0,SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte)0, 0xff000000, 0);
		// 绘制加载动画
		Tools.setRotate(SCREEN_WIDTH / 2, 160, gameTime % (12) * 30);
		Tools.addImage(5, 0, SCREEN_WIDTH / 2, 160, (byte) 12, (byte) 0, 0);

		// 绘制加载文字
		Tools.addString("加载中", SCREEN_WIDTH / 2, 240, (byte) 12, 20, 0, 0xffffffff, 0);
		// index counts frames spent loading.
		index++;
	}

    public static String[] changeString(String str, int line) {
        byte numLine = (byte) ((str.length() + line - 1) / line);
        String text[] = new String[numLine];
        for (int i = 0; i < numLine; i++) {
            text[i] = str.substring(i * line,
                    Math.min(i * line + line, str.length()));
        }
        return text;
    }

	/** 系统事件绘画 */
	private void systemEventDraw() {
		// Draws the active system event, offset by Rank.offX.
		switch (systemEvent) {
			case SYS_NULL:

				break;
			case SYS_INFO:

			drawInfo(Rank.offX, Rank.offX, 7000);
				break;
		}
	}

	/** 系统事件控制 */
	private boolean systemEventCtrl(int key) {
		// Returns true when an info message takes the input. A message held at step 3 is released
		// to step 4 so it can slide out.
		boolean res = true;
		switch (systemEvent) {
			case SYS_NULL:
				res = false;
				break;
			case SYS_INFO:
				if (infoTime == 3) {
					infoTime = 4;
				}
				break;
		}
		return res;
	}

	/**
	 * If a message is holding at step 3, the call only releases it and the new strings are
	 * dropped. Otherwise each string gets a two-slot char array filled by GameMath.changeString,
	 * and the slide restarts from step 0.
	 */
	public static void setInfo(String str[]) {
		if (infoTime == 3) {
			infoTime = 4;
			return;
		}
		infoTime =0;
		tempStr = str;
		infoStr = new char[str.length][2][];
		for (int i = 0, len = str.length; i < len; i++) {
			GameMath.changeString(str[i], infoStr[i]);
		}
		systemEvent=SYS_INFO;
	}

	/**
	 * infoTime indexes addX, so the text slides from +266 to 0 over steps 0–3. It holds at 0 until
	 * released to step 4, then slides out through -66 to -533. At step 8, the addX length, the
	 * message is cleared.
	 */
	public void drawInfo(int logicX,int logicY, int layer) {
		if (infoStr == null) return;

		int w;
		if (infoStr.length == 1) {
			w = (infoStr[0][0].length + 13 - 1) / 13;
		}

		// Centre of the logical screen plus the given offset.
		int cx = logicX + 266;
		int cy = logicY + 160;

		int x = cx + addX[infoTime];
		int y = cy - strHeight / 2;
		for (int i = 0; i < infoStr.length; i++) {
			Tools.addChars(infoStr[i], x, y + i * strHeight - 40 + 1, strHeight, strHeight, infoStr.length == 1 ? 13 : 99, (byte) 3, layer);
		}
		// Step 3 does not advance by itself; only setInfo or systemEventCtrl moves it on.
		if (infoTime != 3)
			infoTime++;
		if (infoTime == addX.length) {
			systemEvent=SYS_NULL;
			infoStr = null;
		}
	}


/**
 * Pauses only statuses above 0, so the open, splash and CP screens never pause. The status is
 * saved in pauseSt so pauseCtrl can restore it.
 */
static void toPause(){
	if(gameStatus!=ST_PAUSE&&gameStatus>0){
		pauseSt=gameStatus;
		gameStatus = ST_PAUSE;
		Sound.pauseCurMusic();
	}
}

	/**
	 * Both notifications pause the game; GameActivity calls this on pause, resume and stop.
	 */
	public void showNotify() {
		toPause();
             }

	public void hideNotify() {
		this.toPause();
	}


		/**
		 * Draws straight onto g with the shared Paint; the text flashes red every third frame.
		 */
		void pauseDraw(Canvas g, Paint p) {
			p.setColor(0xff000000);
			g.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, p);

			p.setColor(gameTime%3==0?0xffff0000:0xffffffff);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(28);
			g.drawText("暂 停", SCREEN_WIDTH/2, SCREEN_HEIGHT/2, p);
			g.drawText("按屏幕返回", SCREEN_WIDTH/2, SCREEN_HEIGHT/2+40, p);
			// Alignment is set back to LEFT because the same Paint is reused elsewhere.
			p.setTextAlign(Paint.Align.LEFT);
		}

		/**
		 * Restores the status saved by toPause.
		 */
		void pauseCtrl(int id) {
			gameStatus = pauseSt;
                    }

	// ============= 按键状态
	static boolean confirmKey = false;

	static byte tempKey = -1;

	/**
	 * Gesture callbacks take no action and return false; touch input is handled in onTouch.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Records the view size and creates a new DrawThread each time the surface is created.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		ScreenW = this.getWidth();
		ScreenH = this.getHeight();
		dt = new DrawThread(this, this.getHolder()); // 创建该屏幕的绘图线程
		dt.isViewOn = true;
		if (!dt.isAlive()) {
			dt.start();
        }
	}

	/**
	 * Clears isViewOn on the thread when the surface goes away.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		dt.isViewOn = false;
	}

	//===========================
	public void touch(TouchEvent[] events) {
		// Sends each slot to Engine by its state: 0 is press, 1 is move and 2 is release.
		for (int i = 0; i < events.length; i++) {

			int x = events[i].getX();
			int y = events[i].getY();
			int id = events[i].getId();
			switch (events[i].getState()) {
				case 0: // 按下
					Engine.buttonPressed(id, x, y);
					break;
				case 1: // 移动
					Engine.buttonMove(id, x, y);
					break;
				case 2: // 抬起
					Engine.buttonReleased(id, x, y);
					break;
            }
        }
    }

	/**
	 * The pointer index sits in bits 8–15 of the action, e.g. 0x0105 (pointer 1 down) gives 1.
	 */
	public static int getActionIndex(int action) {
		//取高8位
		int t = 0xff00 & action;
		//实际上取值是8-15位，为了使action为0-n，需要整体右移8位，在低位补0
		t >>= 8;

		return t;
	}

	/**
	 * Fills all TOUCH_MAX slots so each pointer id from 0 to 4 has an object.
	 */
	public void initTouchEvent() {
		events = new TouchEvent[TOUCH_MAX];
		//建立5个控制角标
		for (int i = 0; i < events.length; i++) {
			events[i] = new TouchEvent();
		}
	}

	public void touchEvents() {
		this.touch(events);
		for (int i = 0; i < events.length; i++) {
			// Each slot is marked executed after dispatch, so one input is not replayed on later
			// events.
			events[i].executed();
		}
	}

	/**
	 * Raw coordinates are divided by the scale factors to reach logical space. For example, a
	 * touch at (400,200) at scale 2.0 becomes (200,100).
	 */
	public boolean onTouch(View v, MotionEvent event) {

		boolean result = false;

		//获取数据后，多指触碰放入一个临时数组，再处理这个数组
		int index = getActionIndex(event.getAction());

		//主触控点事件ID
		int id = event.getPointerId(index);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				int x = (int) (event.getX(index) / scaleWidthPercent);
				int y = (int) (event.getY(index) / scaleHeightPercent);
				pressX=x;
				pressY=y;
				if (id < GCanvas.TOUCH_MAX) {
					events[id].press(id, x, y);
				}
				result = true;
			}
			break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				int x = (int) (event.getX(index) / scaleWidthPercent);
				int y = (int) (event.getY(index) / scaleHeightPercent);
				if (id < GCanvas.TOUCH_MAX) {
					events[id].release(x, y);
				}
				result = true;
			}
			break;

			case MotionEvent.ACTION_MOVE:
			{
				// One MOVE event reports every pointer, so each one present is updated.
				for (int i = 0; i < event.getPointerCount(); i++) {
					int x = (int) (event.getX(i) / scaleWidthPercent);
					int y = (int) (event.getY(i) / scaleHeightPercent);
					int ID = event.getPointerId(i);
					if (ID < GCanvas.TOUCH_MAX) {
						events[ID].move(x, y);
					}
				}
			}
			result = true;
			break;

			default:
				break;
		}

		// Runs after every event, including unhandled actions.
		touchEvents();

		return result;
	}

	/** 调用外链 */
	public static void toMoreGame() {
		// Opens a fixed web address in an external viewer through the context of me.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse("http://wapgame.189.cn");
		intent.setData(content_url);
		me.getContext().startActivity(intent);
	}

}
