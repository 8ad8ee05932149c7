/*
 * Holds one playback-quality record: player, CDN, error, timing and buffering values on top of the
 * shared base fields. All values are kept as strings that default to empty, except the P2P flag,
 * which starts as "0". The constructor sets the type to ITEM_TYPE_PLAY_QUALITY, which selects the
 * report prefix in LogItem.toUrl. fillParams maps the fields to 33 server keys in a fixed
 * insertion order. The item always asks to be sent at once and never with the heartbeat.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放质量监测日志项.
 * 
 */
public class PlayQualityLogItem extends LogItem{

    private static final long serialVersionUID = 1L;
    /**
     * 播放器类型
     */
    private String mPlayerType = "";
    /**
     * 清晰度
     */
    private String mVideoDefinition = "";
    /**
     * 任务失败状态码
     */
    private String mCode = "";
    /**
     * 错误码
     */
    private String mError = "";
    /**
     * 任务总体耗时
     */
    private String mDuration = "";
    /**
     * 总缓冲及卡顿时长
     */
    private String mCatonTime = "";
    /**
     * 是否是p2p播放，默认为0
     */
    private String mIsP2p = "0";
    /**
     * cdnId
     */
    private String mCdnId = "";
    /**
     * cdnIP
     */
    private String mCdnIp = "";
    /**
     * 客户端IP
     */
    private String mClientIp = "";
    /**
     * du格式下载地址
     */
    private String mDuFile = "";
    /**
     * cdn下载地址
     */
    private String mCdnFile = "";
    /**
     * http code
     */
    private String mHttpCode = "";
    /**
     * 卡顿次数
     */
    private String mBufferNum = "";
    /**
     * 播放行为标识id
     */
    private String mPlayId = "";
    /**
     * 时间获取方式
     */
    private String mCttime = "";
    
    /**
     * 提示信息
     */
    private String mTip = "";
    
    /**
     * 自定义字段
     */
    private String mOther = "";
    
    /**
     * Only the type is set here; every other field keeps its initializer until the base fill
     * methods or the setters change it.
     */
    public PlayQualityLogItem(){
        mItemType = LogItem.ITEM_TYPE_PLAY_QUALITY;
    }
    
    public String getCode() {
        return mCode;
    }
    
    public void setCode(String code) {
        this.mCode = code;
    }
    
    public String getError() {
        return mError;
    }
    
    public void setError(String error) {
        this.mError = error;
    }
    
    public String getDuration() {
        return mDuration;
    }
    
    public void setDuration(String duration) {
        this.mDuration = duration;
    }
    
    public String getCatonTime() {
        return mCatonTime;
    }
    
    public void setCatonTime(String catonTime) {
        this.mCatonTime = catonTime;
    }
    
    public String getIsP2p() {
        return mIsP2p;
    }
    
    public void setIsP2p(String isP2p) {
        this.mIsP2p = isP2p;
    }
    
    public String getCdnId() {
        return mCdnId;
    }
    
    public void setCdnId(String cdnId) {
        this.mCdnId = cdnId;
    }
    
    public String getCdnIp() {
        return mCdnIp;
    }
    
    public void setCdnIp(String cdnIp) {
        this.mCdnIp = cdnIp;
    }
    
    public String getClientIp() {
        return mClientIp;
    }
    
    public void setClientIp(String clientIp) {
        this.mClientIp = clientIp;
    }
    
    public String getDuFile() {
        return mDuFile;
    }
    
    public void setDuFile(String duFile) {
        this.mDuFile = duFile;
    }
    
    public String getCdnFile() {
        return mCdnFile;
    }
    
    public void setCdnFile(String cdnFile) {
        this.mCdnFile = cdnFile;
    }
    
    public String getHttpCode() {
        return mHttpCode;
    }
    
    public void setHttpCode(String httpCode) {
        this.mHttpCode = httpCode;
    }
    
    public String getBufferNum() {
        return mBufferNum;
    }
    
    /**
     * The int overload stores the decimal text, e.g. 3 becomes "3"; the String overload stores its
     * argument unchanged.
     */
    public void setBufferNum(int bufferNum) {
        mBufferNum = String.valueOf(bufferNum);
    }
    
    public void setBufferNum(String bufferNum) {
        this.mBufferNum = bufferNum;
    }
    
    public String getPlayId() {
        return mPlayId;
    }
    
    public void setPlayId(String playId) {
        this.mPlayId = playId;
    }
    
    public String getCttime() {
        return mCttime;
    }
    
    public void setCttime(String cttime) {
        this.mCttime = cttime;
    }
    
    public String getTip() {
        return mTip;
    }
    
    public void setTip(String tip) {
        this.mTip = tip;
    }
    
    public String getOther() {
        return mOther;
    }
    
    public void setOther(String other) {
        this.mOther = other;
    }
    
    public String getPlayerType() {
        return mPlayerType;
    }
    
    /**
     * Both player-type setters write the same field; the int form stores its decimal text, e.g. 1
     * becomes "1".
     */
    public void setPlayerType(int playerType) { 
        mPlayerType = String.valueOf(playerType);
    }
    
    public void setPlayerType(String playerType) {
        this.mPlayerType = playerType;
    }
    
    public String getVideoDefinition() {
        return mVideoDefinition;
    }
    
    /**
     * The int form of the definition setter stores the decimal text, so setVideoDefinition(2) and
     * setVideoDefinition("2") leave the same value.
     */
    public void setVideoDefinition(int videoDefinition) {
        mVideoDefinition = String.valueOf(videoDefinition);
    }
    
    public void setVideoDefinition(String videoDefinition) {
        this.mVideoDefinition = videoDefinition;
    }
    
    @Override
    public Map<String, String> fillParams() {
        // LinkedHashMap keeps the insertion order below, and paramsToUrl reproduces that order in
        // the query string.
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The device, app and network keys read base fields filled by fillGlobleAppParams and
        // fillRealTimeRarams; if those were not called, these keys go out as empty strings.
        map.put("uid", getDeviceId()); 
        map.put("poid", getProductId()); 
        map.put("plat", getPlatform()); 
        map.put("sver", getClientVersion()); 
        map.put("os", getOperatingSystem()); 
        map.put("sysver", getOperatingSystemVersion()); 
        map.put("net", getNetworkType()); 
        // Several keys differ from the field names: playmode carries the player type, sid the
        // album id, pn the model and version the definition.
        map.put("playmode", getPlayerType()); 
        map.put("sid", getAlbumId()); 
        map.put("vid", getVideoId()); 
        map.put("ltype", getLivePlayType()); 
        map.put("pn", getModel()); 
        map.put("version", getVideoDefinition()); 
        map.put("code", getCode()); 
        map.put("error", getError()); 
        map.put("duration", getDuration()); 
        // ct carries the caton time, buffernm the buffer count, time the base start time and
        // catecode the base category code.
        map.put("ct", getCatonTime()); 
        map.put("isp2p", getIsP2p()); 
        map.put("cdnid", getCdnId()); 
        map.put("cdnip", getCdnIp()); 
        map.put("clientip", getClientIp()); 
        map.put("duFile", getDuFile()); 
        map.put("cdnFile", getCdnFile()); 
        map.put("time", getStartTime()); 
        map.put("httpcode", getHttpCode()); 
        map.put("buffernm", getBufferNum()); 
        map.put("startid", getStartId()); 
        map.put("playid", getPlayId()); 
        map.put("cttime", getCttime()); 
        map.put("vtype", getVtype()); 
        map.put("tip", getTip()); 
        map.put("catecode", getGlobleCategoryCode()); 
        map.put("other", getOther()); 
        // Passport, manufacturer, partner number, enter id, new-user flag, SIM state, extra info,
        // parent action id and location are held by the base class but are not sent for this type.
        return map;
    }

    /**
     * Quality records always ask for immediate sending, and needSendByHeartbeat below always
     * returns false.
     */
    @Override
    public boolean needSendRealtime() {
        return true;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return false;
    }

}
