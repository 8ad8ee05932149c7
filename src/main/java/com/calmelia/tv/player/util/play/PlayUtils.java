/*
 * Gathers playback helpers. An instance is a pausable stopwatch whose state is the running flag,
 * the start timestamp, the accumulated elapsed time and the stop count. Time accrues only between
 * start and stop or drain. The static methods send log items to the log service, read preferences,
 * parse and reformat date strings, and wrap request results in a two-key map. They also run HTTP
 * GET and POST calls and copy an AlbumVideo's fields into a PlayData. Network helpers catch
 * exceptions and report failure as null or an empty string, and the result-map helpers treat type
 * 0 as success.
 */
package com.calmelia.tv.player.util.play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.lifecycle.DeviceContext;
import com.calmelia.tv.logger.util.TimerRegistry;
import com.calmelia.tv.logger.util.logsystem.LogService;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.player.entity.AlbumVideo;
import com.calmelia.tv.player.util.SimpleToast;
import com.calmelia.tv.player.util.http.HttpClientUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 播放相关公用方法
 */
public class PlayUtils {
    /**
     * 当前timer是否正在运行
     */
    private boolean running = false;
    /**
     * timer开始计数的开始值
     */
    private long startTime;
    /**
     * 将每次计数结果相加
     */
    private long elapsed;
    /**
     * 当前已经运行的次数
     */
    private int count = 0;

    /**
     * Clears the accumulated time and at once starts a new interval. running is forced false first
     * because start would otherwise return early. count is not cleared, so it keeps counting stops
     * across resets.
     */
    public void reset() {
        running = false;
        startTime = 0;
        elapsed = 0;
        start();
    }

    public void start() {
        // A second start while running is ignored, so the first start timestamp is kept and no
        // interval is counted twice.
        if (running) {
            return;
        }
        running = true;
        startTime = TimerRegistry.elapsedRealtime();
    }

    public void stop() {
        if (!running) {
            return;
        }
        // Adds the current interval to elapsed. Example: start at 1000 and stop at 1500 gives
        // elapsed 500 and count 1; calling stop again changes nothing.
        running = false;
        count++;
        elapsed += sinceStart();
    }

    /**
     * 返回累计时间并清零
     */
    public long drainElapsed() {
        // Includes the open interval if running and stops the timer without raising count.
        // Example: elapsed 500, running since 2000, drained at 2300 returns 800 and leaves elapsed
        // 0 with the timer stopped, so a later start begins fresh.
        long ret = elapsed;
        if (running) {
            ret += sinceStart();
            running = false;
        }
        elapsed = 0;
        return ret;
    }

    public long peekElapsed() {
        // Gives the same total as drainElapsed but stops and clears nothing, so it can be polled
        // repeatedly while the timer runs.
        if (running) {
            return elapsed + sinceStart();
        } else {
            return elapsed;
        }
    }

    /**
     * 得到开始到当前时刻的时间值
     */
    private long sinceStart() {
        // Both readings come from TimerRegistry.elapsedRealtime, so the result is in that clock's
        // units.
        return TimerRegistry.elapsedRealtime() - startTime;
    }

    /**
     * 发送日志信息
     */
    public static void sendLog(LogItem logItem) {
        // A null item is dropped without error. Otherwise the item is filled in place before it is
        // handed over, so the caller's object is modified.
        if (logItem == null) {
            return;
        }
        // 补全通用字段
        logItem.fillGlobleAppParams();
        // 补全动态字段
        logItem.fillRealTimeRarams();
        // 调用logsystem模块发送日志
        Context context = DeviceContext.getInstance().getContext();
        // Delivery goes through an Intent extra to LogService started as a service, and the log
        // line below records only that the attempt was made.
        Intent intent = new Intent();
        intent.setClass(context, LogService.class);
        intent.setAction("com.sohu.app.logsystem.cmd.log_received");
        intent.putExtra("com.sohu.app.logsystem.param.log_item", logItem);
        context.startService(intent);

        Log.i("PlayLogSender", "try to send");
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static SharedPreferences getPrefs(Context context) {
        String prefsName = null;
        if (TextUtils.isEmpty(prefsName)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * 读取SharedPreferences中的int型数据
     */
    public static int getPrefInt(Context context, String prefKey, int defaultValue) {
        // Invalid arguments yield -1, not defaultValue. Values are read from the private file
        // named config, not from the preferences that getPrefString reads.
        if (context == null || prefKey == null || prefKey.equals("")) {
            return -1;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(prefKey, defaultValue);
    }

    /**
     * 判断字符串代表的时间是否在当前时间之前
     */
    public static int compareDate(String sDate) {
        // The parsed date is midnight local time of that day, so a string naming today compares as
        // earlier than now and returns -1 unless now is exactly that millisecond. Unparseable or
        // null input also returns -1, the same as a past date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(sDate);
            Date currentDate = new Date();
            if (date.getTime() > currentDate.getTime()) {
                return 1;
            } else if (date.getTime() >= currentDate.getTime()) {
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void sendToast(Context c, final String text) {
        SimpleToast.makeText(c, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 将string转换成int，如果转换异常，则返回默认值
     */
    public static int toIntSafe(String value) {
        // Any failure, including null, empty or out-of-range text, returns 0, so a stored 0 and a
        // bad value look the same to callers.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 将标准的日期格式转换成yyyyMMdd格式
     */
    public static String formatDateCompact(String sDate) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(sDate)) {
            return "";
        }
        try {
            // Input must be a date and time with a literal .0 after the seconds; the output keeps
            // only year, month and day. Text in any other shape fails to parse and is returned
            // unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'.0'");

            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
            
            return formatter1.format(formatter.parse(sDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return sDate;
        }
    }

    public static Object getMapValue(Map<String, Object> map, String key) {
        // A null map or empty key returns null, the same as an absent key.
        if (map == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return map.get(key);
    }

    public static Map<String, Object> buildResult(int resultType, Object returnObj) {
        // Pairs a result code with its payload; getResultType and isSuccess read the code back,
        // with 0 meaning success.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("REQ_result_type", resultType);
        resultMap.put("REQ_result_data", returnObj);
        return resultMap;
    }

    public static boolean isSuccess(Map<String, Object> returnMap) {
        if (getResultType(returnMap) == 0) {
            return true;
        }
        return false;
    }

    public static int getResultType(Map<String, Object> returnMap) {
        // Anything other than an Integer under the type key, including a null map, yields 1, so
        // such maps count as failures in isSuccess.
        Object typeObj = PlayUtils.getMapValue(returnMap, "REQ_result_type");
        if (typeObj != null && typeObj instanceof Integer) {
            return (Integer) typeObj;
        }
        return 1;
    }

    /**
     * post提交
     */
    public static String postForm(Context context, String postUrl, List<NameValuePair> param) {
        String entityStr = null;
        // Uses a fixed 30000 ms connect and read timeout. The body is decoded as GBK and returned
        // only for HTTP 200; any other status, a null response or a read error returns null.
        HttpResponse httpResp = executePost(postUrl, param, 30000);
        try {
            if (httpResp != null && httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                entityStr = EntityUtils.toString(httpResp.getEntity(), "GBK");
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityStr;
    }

    /**
     * post提交
     */
    public static HttpResponse executePost(String postUrl, List<NameValuePair> param,
            int timeoutMills) {
        try {
            // Parameters are form-encoded as UTF-8, and a null list sends a POST with no body. Any
            // exception, including a timeout, returns null instead of throwing, so callers must
            // check for null.
            HttpPost httpPost = new HttpPost(postUrl);
            if (param != null) {
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(param, "UTF-8");
                httpPost.setEntity(formEntity);
            }
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMills);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutMills);
            DefaultHttpClient client = HttpClientUtil.getClient(httpParams);
            return client.execute(httpPost);
        } catch (Exception e) {
            return null;
        }
    }

    public static String httpGet(Context context, String getUrl) {
        // Delegates with a fixed 30000 ms timeout and a null PlayUtils instance; failures come
        // back as an empty string from httpGetText.
        return httpGetText(getUrl, 30000, null);
    }

    public static String httpGetText(String url, int timeoutMills, PlayUtils playstate) {

        // Starts as an empty string, so a request that throws returns "" rather than null.
        String result = "";
        try {
            HttpGet httpget = new HttpGet(url);
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMills);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutMills);
            DefaultHttpClient client = HttpClientUtil.getClient(httpParams);
            result = HttpClientUtil.execute(httpget, playstate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 填充播放数据
     */
    public static void fillPlayData(PlayData playData, AlbumVideo albumVideo) {

        // Old URLs are cleared first so none from a previously filled video remain. The five
        // AlbumVideo URLs all go to network URL types, and downloaded, live and local-file types
        // are not set here.
        playData.clearUrls();
        playData.putUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET, albumVideo.getDownloadurl());
        playData.putUrl(UrlType.URL_FLUENCY_M3U_NET, albumVideo.getUrl_nor());
        playData.putUrl(UrlType.URL_HIGH_M3U_NET, albumVideo.getUrl_high());
        playData.putUrl(UrlType.URL_SUPER_M3U_NET, albumVideo.getUrl_super());
        playData.putUrl(UrlType.URL_ORIGINAL_M3U_NET, albumVideo.getUrl_ori());

        playData.setVid(albumVideo.getVid());
        playData.setDuration(albumVideo.getTime_length());
        playData.setVideoTitle(albumVideo.getTv_name());
        playData.setSubjectTitle(albumVideo.getSubject_name());
        playData.setVideoOrder(albumVideo.getVideo_order());
        playData.seteP(albumVideo.geteP());
        // Start and end times are set only when non-empty, and non-numeric text becomes 0 through
        // toIntSafe.
        if (!TextUtils.isEmpty(albumVideo.getStart_time())) {
            try {
                playData.setTvStatTime(PlayUtils.toIntSafe(albumVideo.getStart_time()));
            } catch (NumberFormatException e) {
            }
        }
        if (!TextUtils.isEmpty(albumVideo.getEnd_time())) {
            try {
                playData.setTvEndTime(PlayUtils.toIntSafe(albumVideo.getEnd_time()));
            } catch (NumberFormatException e) {
            }
        }

        // Only the value 1 enables the mobile limit; every other value clears it.
        if (albumVideo.getMobileLimit() == 1) {
            playData.setMobileLimit(true);
        } else {
            playData.setMobileLimit(false);
        }

        playData.setUrlHtml5(albumVideo.getUrl_html5());

    }

    public static boolean isBlank(String s) {
        // Whitespace-only strings count as blank, unlike the TextUtils.isEmpty checks used
        // elsewhere in this class.
        if (s == null || "".equals(s.trim())) {
            return true;
        } else {
            return false;
        }
    }
}
