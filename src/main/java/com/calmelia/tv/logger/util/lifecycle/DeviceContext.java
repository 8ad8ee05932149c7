/*
 * Holds a single process-wide statistics context that init creates on the first call and later
 * calls leave unchanged. While it is built, it checks the preferences to learn whether this is the
 * device's first start, stamps a start id, and caches the app id and device model that reports
 * read through getters. init then registers one receiver for screen-off, screen-on and unlock
 * broadcasts and one for the "servicerunning" action, and passes each the instance. Activity start
 * and stop calls are posted to the main looper. updateForeground keeps a count of visible
 * activities, so foreground is true while any activity is visible.
 */
package com.calmelia.tv.logger.util.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.calmelia.tv.logger.util.device.DeviceUtil;
import com.calmelia.tv.logger.util.logsystem.bean.UserActionLogItem;
import com.calmelia.tv.logger.util.network.NetworkUtil;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.util.List;

/**
 * 统计系统的应用上下文：前后台状态、锁屏状态、当前清晰度和上报用的原始值
 */
public final class DeviceContext {
    /**
     * Set once by init and never cleared afterward.
     */
    private static DeviceContext instance;
    /** init 之后为 true，StatStartRunnable 据此判断统计服务是否已启动 */
    public static boolean initialized = false;
    /** 收到 LogService 的 servicerunning 广播后为 true */
    public static boolean logReceived = false;

    private final Context context;
    /**
     * Bound to the main looper, so tasks posted by onAppStart and onAppStop run on the main thread
     * in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never drops below zero, because a stop with no matching start leaves it at 0.
     */
    int visibleCount = 0;
    boolean foreground = false;
    boolean screenOff = false;
    /**
     * Stays 0 until setDefinitionCode is called.
     */
    private int definitionCode = 0;
    private String appIdRaw;
    private String deviceModelRaw;
    /** 本次启动的标识：统计上下文建立的时刻 */
    private final String startId = String.valueOf(System.currentTimeMillis());
    /** 应用在本设备上第一次启动时为 true */
    private final boolean newUser;

    private DeviceContext(Context context) {
        this.context = context;
        // The first start finds no earlier start stored in the preferences.
        SharedPreferences prefs = PlayUtils.getPrefs(context);
        newUser = !prefs.contains("first_start_id");
        if (newUser) {
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the key, so later reads in this process see it.
            prefs.edit().putString("first_start_id", startId).apply();
        }
        // Runs in the constructor, so the app id and model are cached before any report can read
        // them.
        refresh();
    }

    /**
     * Runs once per process: later calls keep the first context and receivers.
     */
    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new DeviceContext(context);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The receivers get the new instance directly and are registered on the context passed to
        // the first init.
        register(context, new ScreenReceiver(instance), screenFilter);
        register(context, new LogReceiver(instance), new IntentFilter("servicerunning"));
        // Set last, so it becomes true only after both receivers are registered.
        initialized = true;
    }

    private static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 an app broadcast receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Returns null until init has run, so every caller depends on init having happened first.
     */
    public static DeviceContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Object getSystemService(String name) {
        return context.getSystemService(name);
    }

    /**
     * Re-reads the raw values that every report carries.
     */
    public void refresh() {
        // The values stay as read here until refresh is called again.
        appIdRaw = AppInfo.getInstance().getAppType();
        deviceModelRaw = DeviceUtil.getModelWithoutSpaces();
    }

    public String getAppIdRaw() {
        return appIdRaw;
    }

    public String getDeviceModelRaw() {
        return deviceModelRaw;
    }

    public String getStartId() {
        return startId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public void setDefinitionCode(int definitionCode) {
        this.definitionCode = definitionCode;
    }

    public int getVideoDefinition() {
        return definitionCode;
    }

    public void onAppStart(Activity activity) {
        // The count changes later on the main thread, so foreground does not change before this
        // call returns.
        handler.post(new ForegroundTask(this, activity, true));
    }

    public void onAppStop(Activity activity) {
        handler.post(new ForegroundTask(this, activity, false));
    }

    /**
     * Counts visible activities; the app is in the foreground while one is visible.
     */
    synchronized void updateForeground(Activity activity, boolean visible) {
        // Example: two starts and then three stops give 1, 2, 1, 0, 0; the floor at zero absorbs
        // the extra stop.
        visibleCount = visible ? visibleCount + 1 : Math.max(0, visibleCount - 1);
        foreground = visibleCount > 0;
    }

    /**
     * 应用启动上报（用户行为 1002）
     */
    public void onAppStartReport(Activity activity, boolean isFirstStart) {
        UserActionLogItem item = new UserActionLogItem();
        item.setActionId(1002);
        // The activity argument is not read; only the first-start flag shapes the report.
        item.setActionValue(isFirstStart ? "1" : "0");
        PlayUtils.sendLog(item);
    }

    /**
     * A screen turned off or locked takes the app out of the foreground; an unlock brings it back
     * and counts as a new start.
     */
    void notifyScreenState(Activity activity, boolean unlocked) {
        // Sets foreground directly, which overrides the value derived from the count until the
        // next updateForeground call.
        foreground = unlocked;
        if (unlocked) {
            onAppStartReport(activity, false);
        }
    }

    String getProcessName(Context context) {
        // Returns the name of the running process whose pid matches this process, or null when the
        // list is null or has no match.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
