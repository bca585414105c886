/*
 * Plays short effects through a SoundPool and background music through a single MediaPlayer. The
 * constructor must run first: it sets the shared context, pool and soundMap that the static
 * methods use. Effects are queued by playMusicFromSoundPool and drained by playSoundEffect, which
 * plays samples from the pool and, for a sample still loading, plays the resource through a
 * one-off reserve MediaPlayer. Music is tracked by curMusic, where -1 means nothing is playing,
 * and isPlayBG and isPlayEffect switch output.
 */
package com.tc.bug.dd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Vector;

public final class Sound
{
	// 音效列表（SE == sound effects）
	final static byte SE_BITE			= 0;
	/**
	 * Effect ids index effectName, e.g. SE_SQUASH1 (1) selects R.raw.se_squash1 and se_combo (34)
	 * selects R.raw.combo, so the order of both lists must match.
	 */
	final static byte SE_SQUASH1		= 1;
	final static byte SE_SQUASH2		= 2;
	final static byte SE_SQUASH3		= 3;
	final static byte SE_FLY1			= 4;
	final static byte SE_BOMB			= 5;
	final static byte SE_SQUASH4		= 6;
	final static byte SE_CRACK			= 7;
	final static byte SE_ELECTRO		= 8;
	final static byte SE_STAR			= 9;
	final static byte SE_HELP			= 10;
	final static byte SE_DROP			= 11;
	final static byte SE_CION			= 12;
	final static byte SE_CION1			= 13;
	final static byte SE_CIONADD		= 14;
	
	final static byte SE_CUT			= 15;
	final static byte SE_SELECT			= 16;
	final static byte SE_BUY			= 17;
	final static byte SE_SQUASH5		= 18;
	final static byte SE_SQUASH6		= 19;
	final static byte SE_SQUASH7		= 20;
	final static byte SE_SQUASH8		= 21;
	final static byte SE_FREEZE			= 22;
	final static byte se_napalm			= 23;		// 燃烧瓶
	final static byte se_ice			= 24;		// 冰弹
	final static byte se_spray			= 25;		// 喷雾
	final static byte se_frog			= 26;		// 致命青蛙
	final static byte se_sure			= 27;
	final static byte se_back			= 28;
	final static byte se_succeed		= 29;		// 过关
	final static byte se_boss			= 30;
	final static byte se_morebug		= 31;
	final static byte se_win			= 32;
	final static byte se_lose			= 33;
	final static byte se_combo			= 34;
	
	static boolean isPlayBG;
	static boolean isPlayEffect;

	private static MediaPlayer sndPlayers;
	private static MediaPlayer reservePlayers;
	private static MediaPlayer.OnErrorListener sndErrorListener;
	private static SoundPool soundPool;
	/**
	 * Raw resource id for each effect id; 35 entries, so valid ids are 0 through 34.
	 */
	public static int[] effectName = {
		R.raw.se_bite,
		R.raw.se_squash1,
		R.raw.se_squash2,
		R.raw.se_squash3,
		R.raw.se_fly1,
		R.raw.se_bomb,
		R.raw.se_squash4,
		R.raw.se_crack,
		R.raw.se_electro,
		R.raw.se_star,
		R.raw.se_help,
		R.raw.se_drop,
		R.raw.se_cion,
		R.raw.se_cion1,
		R.raw.se_cionadd,
		R.raw.se_cut,
		R.raw.se_select,
		R.raw.se_buy,
		R.raw.se_squash5,
		R.raw.se_squash6,
		R.raw.se_squash7,
		R.raw.se_squash8,
		R.raw.se_freeze,
		R.raw.se_napalm,
		R.raw.se_ice,
		R.raw.se_spray,
		R.raw.se_frog,
		R.raw.se_sure,
		R.raw.se_back,
		R.raw.se_succeed,
		R.raw.se_boss,
		R.raw.se_morebug,
		R.raw.se_win,
		R.raw.se_lose,
		R.raw.combo,
	};

	private static Context context = null;
	// 当前的背景音乐对应的数字
	private static int curMusic = -1;
	/**
	 * Maps a raw resource id to the sample id returned by SoundPool.load; an entry exists once
	 * loading was requested, not necessarily finished.
	 */
	private static HashMap<Integer, Integer> soundMap;

	public Sound(Context cx)
	{
		context = cx;
		// Up to 10 pool streams play at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap<Integer, Integer>();
		isPlayBG = true;
		isPlayEffect = true;

		initOnErrorListener();
	}

	public void initOnErrorListener()
	{
		// Logs the player error with its codes and returns false, so the error is reported as not
		// handled.
		sndErrorListener = new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				try
				{
					throw new GameException("播放器异常 what = " + what + ", extra = " + extra);
				} 
				catch (GameException e)
				{
					e.printStackTrace();
				}
				return false;
			}
		};
	}

	/**
	 * Requests a pool load for each effect not yet in soundMap; a failed load leaves it unmapped,
	 * so playSoundEffect tries it again.
	 */
	public static void loadSoundPoolRes() {
		for (int i = 0; i < effectName.length; i++) {
			if (soundMap.get(effectName[i]) == null) {
				try {
					int putIndex = soundPool.load(context, effectName[i], 1);
					soundMap.put(effectName[i], putIndex);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Effect ids waiting for the next playSoundEffect call, at most one entry per id.
	 */
	private static Vector<Integer> vSe = new Vector<Integer>();
	
	private static void addToVSE(int index) {
		vSe.add(index);
	}
	
	public static void playSoundEffect() {
		// With effects off, the method returns before clearing, so queued ids play once effects
		// are on again.
		if (vSe == null || vSe.size() == 0 || isPlayEffect == false) return;
		
		for (int i = 0; i < vSe.size(); i ++) {
			int id = vSe.elementAt(i);
			// Ids outside 0..34 are skipped instead of indexing past effectName.
			if (id < 0 || id >= effectName.length) continue;

			int index = effectName[id];

			if (soundMap.get(index) != null)
			{
				int playIndex = soundMap.get(index);
				// Both channels use GCanvas.currentVol; priority 1, no loop, normal rate.
				soundPool.play(playIndex, GCanvas.currentVol, GCanvas.currentVol, 1, 0, 1f);
				// 先停止已经在播放的备用音乐
				stopReserveMusic();
			}
			else
			{
				// 立即加载音频并播放，然后用一个备用的镜像播放进行快速的替补
				try
				{
					// load is asynchronous, so the sample is mapped now and played from the pool
					// on later requests.
					int putIndex = soundPool.load(context, index, 1);
					soundMap.put(index, putIndex);
					// 这里，soundPool还需要一些时间来load，对于当前这次要播放的音频，将它放到备用的镜像中
					// 去播放，这样可以规避soundPool延迟大的问题
					playReserveMusic(index);
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (SecurityException e)
				{
					e.printStackTrace();
				}
			}
		}

		// The queue is emptied after each id was handled, skipped ones included.
		vSe.clear();
	}
	
	/**
	 * Linear scan of vSe; false when index is already queued, e.g. two requests for SE_SQUASH1
	 * before one drain queue it once.
	 */
	public boolean canAddToVSE(int index) {
		boolean re = true;

		for (int i = 0; i < vSe.size(); i ++) {
			int id = vSe.elementAt(i);
			if (index == id) {
				re = false;
				break;
			}
		}
		return re;
	}

	/**
	 * SoundPool方式播放音频
	 * 
	 * @param id
	 *            音效ID
	 */
	public void playMusicFromSoundPool(int id)
	{
		if (canAddToVSE(id)) addToVSE(id);
	}

	/**
	 * soundPool还没有加载完时选择使用的备用发声器
	 * 
	 * @param index
	 *            音频资源ID
	 */
	private static void playReserveMusic(int index)
	{
		// Only one reserve player exists: the previous one is released before a new one is
		// created; create returns null on failure and then nothing plays.
		if (reservePlayers != null)
			reservePlayers.release();
		reservePlayers = MediaPlayer.create(context, index);
		if (reservePlayers != null)
		{
			reservePlayers.setLooping(false);
			reservePlayers.setVolume(GCanvas.currentVol, GCanvas.currentVol);
			reservePlayers.start();
		}
	}

	/**
	 * 停止正在播放的备用发声器
	 */
	private static void stopReserveMusic()
	{
		// Exceptions, such as when no reserve player was created yet, are ignored.
		try
		{
			reservePlayers.stop();
		} catch (Exception e)
		{
			
		}
	}

	/********************************** MediaPlayer方式加载音频 **********************************/

	private static void initMusic(int musicID, boolean loop)
	{
		// On failure, sndPlayers becomes null and the method only logs.
		sndPlayers = MediaPlayer.create(context, musicID);
		if (sndPlayers == null)
		{
			System.out.println("initMusic error!!! >> musicID == " + musicID);
			return;
		}
		// 设置异常处理监听器
		sndPlayers.setOnErrorListener(sndErrorListener);
		sndPlayers.setLooping(loop);
	}

	public static void setVolume(int vol)
	{
		sndPlayers.setVolume(vol, vol);
	}

	/**
	 * 播放音频
	 * 
	 * @param currentPlay
	 *            当前要播放的音乐
	 */
	public static void playmusic(int currentPlay, boolean loop)
	{
		// -1 or the track already recorded in curMusic is ignored, so repeated calls don't restart
		// it.
		if (currentPlay == -1 || currentPlay == curMusic)
			return;

		// 停止上一首正在播放的歌
		if (curMusic != -1)
		{
			// The old player is stopped and released before a new one is built.
			stopMusic();
		}
		// curMusic changes before the player is built, so a later request for the same id returns
		// early even if creation failed.
		curMusic = currentPlay;

		initMusic(currentPlay, loop);
		if (sndPlayers == null)
			return;
		
		if (sndPlayers.isPlaying())
			sndPlayers.seekTo(0);
		
		sndPlayers.start();
		
		// With music off, the track is still started and then paused, so playCurMusic can resume
		// it.
		if (!isPlayBG)
			pauseCurMusic();
	}

	/**
	 * 停止当前正在播放的音乐
	 */
	private static void stopMusic()
	{
		try
		{
			if (sndPlayers != null)
			{
				sndPlayers.stop();
				sndPlayers.release();
			}
		} catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Stops without releasing and resets curMusic, so the next playmusic call builds a fresh
	 * player even for the same id.
	 */
	public static void stopCurMusic() {
		try {
			if (curMusic != -1) {
				sndPlayers.stop();
				curMusic = -1;
			}
		} 
		catch (Exception e) {}
	}

	/**
	 * Acts only while curMusic records a track; exceptions from the player are ignored, as in
	 * playCurMusic.
	 */
	public static void pauseCurMusic()
	{
		try {
			if (curMusic != -1) sndPlayers.pause();
		} catch (Exception e) {}
	}

	public static void playCurMusic() {
		try {
			if (curMusic != -1) sndPlayers.start();
		} catch (Exception e) {}
	}
}
