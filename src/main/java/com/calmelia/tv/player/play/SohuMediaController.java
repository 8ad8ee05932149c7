/*
 * A plain subclass of the platform MediaController that adds nothing beyond its constructor.
 */
package com.calmelia.tv.player.play;

import android.content.Context;
import android.widget.MediaController;

/**
 * 播放控制条
 */
public class SohuMediaController extends MediaController {
    public SohuMediaController(Context context) {
        super(context);
    }
}
