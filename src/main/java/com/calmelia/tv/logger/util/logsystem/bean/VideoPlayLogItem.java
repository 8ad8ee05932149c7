/*
 * Holds one video-playback record. On top of the shared base fields it carries the message, video
 * type, played time and video length, definition, category, company, language, channel, area,
 * watch type, play id, player type and screen type. The constructor sets ITEM_TYPE_VIDEO_PLAY and
 * defaults the watch type to "1" and the player and screen types to "0"; all other fields start
 * empty. fillParams sends 37 keys in insertion order, and both sending flags always return true.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频播放日志项.
 * 
 */
public class VideoPlayLogItem extends LogItem{

    /**msg*/
    private String mMsg = "";
    /**视频类型*/
    private String mVideoType = "";
    /**视频总播放时长*/
    private String mPlayTime = "";
    /**视频时长*/
    private String mVideoDuration = "";
    /**视频清晰度*/
    private String mVideoDefinition = "";
    /**视频所属分类*/
    private String mCategoryId = "";
    /**视频制作公司*/
    private String mProductionCompany = "";
    /**视频语言*/
    private String mLanguage = "";
    /**频道标示*/
    private String mChannelId = "";
    /**区域码*/
    private String mArea = "";
    /**观看类型（默认为1）*/
    private String mWatchType = "";
    /**播放行为标识id*/
    private String mPlayId = "";
    /**播放器类型（默认为0）*/
    private String mPlayerType = "";
    /**播放屏幕（默认为0）*/
    private String mScreenType = "";
    
    /**
     * These defaults go out unchanged unless the matching setters are called before toUrl.
     */
    public VideoPlayLogItem() {
        mItemType = LogItem.ITEM_TYPE_VIDEO_PLAY;
        
        //设置默认值
        mWatchType = String.valueOf(1);
        mPlayerType = String.valueOf(0);
        mScreenType = String.valueOf(0);
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getVideoType() {
        return mVideoType;
    }

    /**
     * This and the later int overloads store the decimal text, e.g. setPlayTime(125) stores "125";
     * the String overloads store their argument as is.
     */
    public void setVideoType(int videoType) {
        mVideoType = String.valueOf(videoType);
    }

    public void setVideoType(String videoType) {
        this.mVideoType = videoType;
    }

    public String getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = String.valueOf(playTime);
    }

    public void setPlayTime(String playTime) {
        this.mPlayTime = playTime;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = String.valueOf(videoDuration);
    }

    public void setVideoDuration(String videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public String getVideoDefinition() {
        return mVideoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        mVideoDefinition = String.valueOf(videoDefinition);
    }

    public void setVideoDefinition(String videoDefinition) {
        this.mVideoDefinition = videoDefinition;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = String.valueOf(categoryId);
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getProductionCompany() {
        return mProductionCompany;
    }

    public void setProductionCompany(String productionCompany) {
        this.mProductionCompany = productionCompany;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(int language) {
        mLanguage = String.valueOf(language);
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Kept apart from the base partner number; fillParams sends the two under different keys.
     */
    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public String getWatchType() {
        return mWatchType;
    }

    public void setWatchType(int watchType) {
        mWatchType = String.valueOf(watchType);
    }

    public void setWatchType(String watchType) {
        this.mWatchType = watchType;
    }

    public String getPlayId() {
        return mPlayId;
    }

    public void setPlayId(String playId) {
        this.mPlayId = playId;
    }

    public String getPlayerType() {
        return mPlayerType;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = String.valueOf(playerType);
    }

    public void setPlayerType(String playerType) {
        this.mPlayerType = playerType;
    }

    public String getScreenType() {
        return mScreenType;
    }

    public void setScreenType(int screenType) {
        mScreenType = String.valueOf(screenType);
    }

    public void setScreenType(String screenType) {
        this.mScreenType = screenType;
    }

    @Override
    public Map<String, String> fillParams() {
        // LinkedHashMap keeps this insertion order, with msg first in the query string.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("msg", getMsg());
        map.put("uid", getDeviceId());
        map.put("vid", getVideoId());
        // Keys that differ from the field names include type for the video type, td for the video
        // length, version for the definition, cateid for the category, wtype for the watch type,
        // playmode for the player type and screen for the screen type.
        map.put("type", getVideoType());
        map.put("playtime", getPlayTime());
        map.put("ltype", getLivePlayType());
        map.put("mtype", getPlatform());
        map.put("cv", getClientVersion());
        map.put("mos", getOperatingSystem());
        map.put("mosv", getOperatingSystemVersion());
        map.put("pro", getProductId());
        map.put("mfo", getManufacturer());
        map.put("mfov", getModel());
        map.put("td", getVideoDuration());
        map.put("webtype", getNetworkType());
        map.put("memo", getExtraInfo());
        map.put("version", getVideoDefinition());
        // time is the base start time, which fillRealTimeRarams stamps only when it is empty.
        map.put("time", getStartTime());
        map.put("passport", getPassport());
        map.put("cateid", getCategoryId());
        map.put("company", getProductionCompany());
        // channeled carries mChannelId, while channelid a few keys later carries the base partner
        // number.
        map.put("channeled", getChannelId());
        map.put("playlistid", getAlbumId());
        map.put("language", getLanguage());
        map.put("area", getArea());
        map.put("wtype", getWatchType());
        map.put("channelid", getPartnerNo());
        map.put("sim", getHasSim());
        map.put("catecode", getGlobleCategoryCode());
        map.put("preid", getParentActionId());
        // newuser is null unless it was set, because the base field has no initializer.
        map.put("newuser", getIsNewUser());
        map.put("enterid", getEnterId());
        map.put("playid", getPlayId());
        map.put("startid", getStartId());
        map.put("playmode", getPlayerType());
        map.put("screen", getScreenType());
        map.put("loc", getLocation());
        return map;
    }

    /**
     * Playback records ask for both immediate sending and heartbeat sending.
     */
    @Override
    public boolean needSendRealtime() {
        return true;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return true;
    }

}
