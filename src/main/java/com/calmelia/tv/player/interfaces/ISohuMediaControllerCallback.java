package com.calmelia.tv.player.interfaces;

import android.widget.MediaController;

/**
 * 播放控制条所控制的播放器
 */
public interface ISohuMediaControllerCallback extends MediaController.MediaPlayerControl {
}
