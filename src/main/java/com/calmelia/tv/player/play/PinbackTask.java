package com.calmelia.tv.player.play;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calmelia.tv.player.util.play.PlayUtils;

/**
 * <p>请求发行URL异步任务</p>
 * 
 */
final class PinbackTask extends AsyncTask<String, Void, Void> {

    private PlayLoaderFragment fragment;

    PinbackTask(PlayLoaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Void doInBackground(String... params) {
        // Only the first argument is read. Several addresses joined by "|" before "http" are split, and each
        // piece is requested in turn off the main thread.
        String url = params[0];
        if (!TextUtils.isEmpty(url)) {
            String[] urlArray = url.split("\\|(?=http)");
            if (null != urlArray){
                for (int i=0; i < urlArray.length; i++ ) {
                    PlayUtils.httpGet(fragment.getActivity(), urlArray[i]);
                }
            }
        }
        return null;
    }
}
