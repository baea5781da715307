/*
 * Wraps one MediaPlayer. playUrl runs reset, set source, prepare and start as a task on a
 * single-thread executor, going through a local MusicProxy when setting s3 is on. On completion or
 * error, -1 is posted to the listener, and auto-advance may then take the next playlist item and
 * post its index. After stop the player is released and set to null, so play and pause need a
 * fresh Player.
 */
package com.belvodor.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.belvodor.utils.Constant;
import com.belvodor.utils.SuperSetting;
import com.lenovocw.xml.Item;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Player
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	private static final String TAG = "HttpGetProxy";
	public MediaPlayer mediaPlayer;// 媒体播放器
	private ExecutorService playService = null;
	private Future<?> playTask = null;
	private PlayList playList;
	private Runnable playRunnable = null;
	private MusicProxy proxy;
	private OnPlayChangeListener onPlayChangeListener;
	
	/**
	 * Built with the no-arg constructor, so messages reach the listener on the thread that created
	 * the Player. The message value is -1 for end or error, or the new playlist index.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(onPlayChangeListener != null){
				onPlayChangeListener.onNext(msg.what);
			}
		}
	};

	public OnPlayChangeListener getOnPlayChangeListener() {
		return onPlayChangeListener;
	}

	public void setOnPlayChangeListener(OnPlayChangeListener onPlayChangeListener) {
		this.onPlayChangeListener = onPlayChangeListener;
	}
	
	private void doCompelete(){
		// -1 marks that the current track ended or failed.
		handle.sendEmptyMessage(-1);
	}
	
	private void playNext(){
		// Advances only when s4 is true, s5 (default true) is true and a playlist was set; getNext
		// wraps from the last item to the first.
		if(SuperSetting.getInstance().get("s4", false)){
			if(SuperSetting.getInstance().get("s5", true) && playList != null){
				Item item = playList.getNext();
				if(item != null){
					handle.sendEmptyMessage(playList.getCurrent());
					playUrl(item.getAudioUrl());
				}
			}
		}
	}
	
	public void play(){
		mediaPlayer.start();
	}
	
	public boolean isPlaying(){
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * 初始化播放器
	 */
	public Player(SeekBar skbProgress) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if(Constant.isTestVersion){
						Log.i(TAG, "play error, what=" + what + "; extra=" + extra);
					}
					doCompelete();
					playNext();
					// Handled here, so the player does not also call onCompletion.
					return true;
				}
			});
			
		} catch (Exception e) {
			if(Constant.isTestVersion){
				Log.e(TAG, "error", e);
			}
		}
		boolean enableCache = SuperSetting.getInstance().get("s3", false);
		if (enableCache) {
			// Local proxy port. A start failure is only logged, and proxy stays non-null.
			proxy = new MusicProxy(18760);
			try {
				proxy.startProxy();
			} catch (IOException e) {
				if(Constant.isTestVersion){
					Log.e(TAG, "error", e);
				}
			}
		}
		

	}

	public void play(PlayList playList){
		this.playList = playList;
		Item item = playList.play();
		playUrl(item.getAudioUrl());
	}
	
	private void playUrl(final String mediaUrl){
		playRunnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					String url = mediaUrl;
					// A MediaPlayer needs reset before it accepts a new data source.
					mediaPlayer.reset();
					boolean enableCache = SuperSetting.getInstance().get("s3", false);
					if (enableCache && proxy != null) {
						SaveListening listening = new SaveListening(mediaUrl);
						// The proxy maps the remote URL to a local one; SaveListening is built
						// from the original URL.
						url = proxy.getLocalURL(listening);
						mediaPlayer.setDataSource(url);
					} else {
						mediaPlayer.setDataSource(mediaUrl);
					}
					if (Constant.isTestVersion) {
						Log.i(TAG, "playUrl: " + url);
					}
					mediaPlayer.prepare();// 准备播放
					mediaPlayer.start();
				} catch (Exception e) {
					if(Constant.isTestVersion){
						Log.e(TAG, "error", e);
					}
				}
			}
		};
		
		// Cancels the previous runnable without waiting for it, since a prepare() under way can't
		// be interrupted. The one worker thread starts the next runnable only after it ends, so
		// two runnables never drive mediaPlayer at once and the caller is not held up.
		if(playTask != null){
			playTask.cancel(true);
		}
		// A new single-thread executor is made when none exists yet or stop has shut the old one
		// down.
		if(!isOpenRunging()){
			playService = Executors.newFixedThreadPool(1);
		}
		playTask = playService.submit(playRunnable);
	}
	public boolean isOpenRunging(){
		return playService != null && !playService.isShutdown() && !playService.isTerminated();
	}

	/**
	 * 暂停文件
	 */
	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		try {
			// shutdownNow interrupts the running task. When nothing was ever played, playService
			// is null, and the exception this raises is caught and logged.
			playService.shutdownNow();
		} catch (Exception e) {
			if(Constant.isTestVersion){
				Log.e(TAG, "error", e);
			}
		}
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				// Cleared so isPlaying reports false afterwards.
				mediaPlayer = null;
			}
		} catch (Exception e) {
			if(Constant.isTestVersion){
				Log.e(TAG, "error", e);
			}
		}

		if (proxy != null) {
			proxy.stopProxy();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if(Constant.isTestVersion){
			Log.e(TAG, "onPrepared");
		}
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(Constant.isTestVersion){
			Log.e(TAG, "onCompletion");
		}
		doCompelete();
		playNext();
	}
	
	/**
	 * Receives -1 when a track ends or fails, or the playlist index of the next track.
	 */
	public interface OnPlayChangeListener{
		public void onNext(int current);
	}
}
