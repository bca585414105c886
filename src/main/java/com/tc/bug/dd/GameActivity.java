/*
 * The single activity: it makes the window fullscreen, measures the display and installs a GCanvas
 * as its content. The screen size must be stored before GCanvas is built, because its constructor
 * derives the scale factors from it. Lifecycle callbacks pause the game through
 * GCanvas.showNotify. onKeyDown maps Back to per-status navigation and the volume keys to
 * GCanvas.currentVol. Dialogs for exit, about and help are built here on request.
 */
package com.tc.bug.dd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;

public class GameActivity extends Activity {

    /**
     * Never assigned; the canvas is reached through GCanvas.me.
     */
    GCanvas displayable;

    /**
     * context and me point to this activity from onCreate onward.
     */
    public static Context context;
    public static GameActivity me;
    static GameActivity instance;

    public static TelephonyManager mTelephonyManager;

    public static AudioManager audiomanage;
    static int gameIndex;

    static short sleepTime = 30;

    /**
     * Display size in pixels, read by the GCanvas constructor.
     */
    public static int screenWidth;
    public static int screenHeight;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature is requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //获取当前手机屏幕的分辨率
        final Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Measured before the canvas exists so the scale factors are correct.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        context = this;
        me = this;

        try {

            // If construction throws, the trace is printed and no content view is set.
            this.setContentView(new GCanvas(context));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // audiomanage must exist before the volume keys are handled in onKeyDown.
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    @Override
    protected void onPause() {

        // Pausing here freezes play when the activity loses focus.
        GCanvas.me.showNotify();

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resume also pauses, so play continues only after the player acts on the pause screen.
        GCanvas.me.showNotify();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GCanvas.me.showNotify();
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Ends the whole process at once.
     */
    public static void quitApp() {
        System.exit(0);
    }

    /**
     * Returns true on every path, so the system default key handling is skipped for all keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is acted on only for the first press, not for auto-repeats, and does something only
        // in the four listed statuses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            switch (GCanvas.gameStatus)
            {
                case GCanvas.ST_MENU:
                    GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
                    exitGame();
                    break;
                case GCanvas.ST_SHOP:
                    GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
                    Engine.toNextStatus(Engine.SM_SHOP_SELECT);
                    break;
                case GCanvas.ST_SELECTRANK:
                    GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
                    Engine.toNextStatus(Engine.SM_SELECT_OPEN);
                    break;
                case GCanvas.ST_RANK:
                    // In a level, Back opens the mid-menu while running and closes it when it is
                    // open.
                    if(Rank.status == Rank.ST_RUN){
                        Rank.toMidMenu();
                        GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
                    }
                    else if(Rank.status == Rank.ST_MIDMENU){
                        Rank.midMenuBack();
                        GCanvas.sound.playMusicFromSoundPool(Sound.SE_SELECT);
                    }

                    break;
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume down steps 2 and stops at 0, then reads the real stream level back into
            // CurVol.
            GCanvas.currentVol -=2;
            if (GCanvas.currentVol <= 0) {
                GCanvas.currentVol = 0;
            }
            audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol,
                    AudioManager.FLAG_PLAY_SOUND);
            GCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The stream maximum is read on each press because it depends on the device.
            GCanvas.MaxVol = audiomanage
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // If both music and effects are off, the count starts again from 0 and sound is turned
            // back on.
            if(!Sound.isPlayBG&&!Sound.isPlayEffect){
                GCanvas.currentVol=0;
                Sound.isPlayBG=true;
                Sound.isPlayEffect=true;
            }
            GCanvas.currentVol +=2;
            // Reaching 2 means sound rose from silence, so the current music restarts.
            if (GCanvas.currentVol == 2) {
                Sound.playCurMusic();
            }
            // The level is capped at the maximum, e.g. 14 plus 2 with a maximum of 15 gives 15.
            if (GCanvas.currentVol > GCanvas.MaxVol) {
                GCanvas.currentVol = GCanvas.MaxVol;
            }

            audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol,
                    AudioManager.FLAG_PLAY_SOUND);
            GCanvas.CurVol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
            return true;
        }

        return true;
    }

    /**
     * The confirm button dismisses the dialog and ends the process; cancel only dismisses.
     */
    public void exitGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("感谢您的使用");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * A modal text dialog whose back button plays the back sound before closing.
     */
    public void drawAbout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("关于");
        builder.setMessage("游戏名称：虫出没！\n游戏类型：动作\n开发公司：星辰软件\n客服电话：4000000000\n本游戏的版权归《星辰软件》所有\n游戏中的文字、图片等内容均为\n"
                + "游戏版权所有者的个人态度或立\n场，中国电信对此不承担任何法\n律责任。\nVersion:1.02");
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Same form as drawAbout, with the help text.
     */
    public void drawHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("1、点击击杀虫子，保护餐盘中的食物\n" + "2、使用不同的道具可以更有效的保护食物");
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GCanvas.sound.playMusicFromSoundPool(Sound.se_back);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Uses the static context, so it needs onCreate to have run.
     */
    public void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void pay(String money) {

    }

}
