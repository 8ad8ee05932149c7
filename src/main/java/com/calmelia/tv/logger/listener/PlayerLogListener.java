package com.calmelia.tv.logger.listener;

import android.media.MediaPlayer;

/**
 * 打点监听器
 */
public interface PlayerLogListener {
	//首次加载成功（可以缓存了）
	public void onLogLoad();
	//开始播放（真正开始播放）
	public void onLogStart();
	//手动暂停
	public void onLogPause();
	//按返回键或播放结束
	public void onRelease();
	//更新进度
	public void onBufferingUpdate(MediaPlayer mp, int percent);
	//开始seek
	public void onStartSeek();
}
