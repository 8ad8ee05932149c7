/*
 * Sends one GET request off the main thread to the first address passed in, using the playback
 * fragment's context. An empty or null address is skipped.
 */
package com.calmelia.tv.player.play;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calmelia.tv.player.util.play.PlayUtils;

/**
 * <p>请求发行URL异步任务</p>
 * 
 */
final class PlayReportTask extends AsyncTask<String, Void, Void> {

    private PlayFragment fragment;

    PlayReportTask(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Void doInBackground(String... params) {
        String url = params[0];
        if (!TextUtils.isEmpty(url)){
            PlayUtils.httpGet(fragment.context, url);
        }
        return null;
    }
}
