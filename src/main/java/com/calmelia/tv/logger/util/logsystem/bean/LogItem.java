/*
 * Abstract base for analytics log records that become report URLs. The device, app and session
 * fields shared by every record live here. fillGlobleAppParams copies them from the DeviceInfo and
 * AppInfo singletons and from LogSystemInfo, and fillRealTimeRarams re-reads network, new-user and
 * SIM values and stamps the start time. Each subclass sets mItemType in its constructor and
 * implements fillParams, which builds an ordered key-to-value map from these getters. toUrl hands
 * that map to paramsToUrl, which joins it behind the prefix that LogSystemInfo.getReportUrl
 * returns for the item type.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.lifecycle.AppInfo;
import com.calmelia.tv.logger.util.lifecycle.DeviceInfo;
import com.calmelia.tv.logger.util.logsystem.LogSystemInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 日志项基类.
 * 
 */
public abstract class LogItem implements Serializable{
    /**
     * Explicit version id for Java serialization; changing it makes items serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**用户行为记录类型*/
    public static final int ITEM_TYPE_USER_ACTION = 0;
    /**视频播放记录类型*/
    public static final int ITEM_TYPE_VIDEO_PLAY = 1;
    /**播放质量记录类型*/
    public static final int ITEM_TYPE_PLAY_QUALITY = 2;
    /**用户点击行为记录类型*/
    public static final int ITEM_TYPE_USER_CILICK_BEHAVIOR = 3;

    /**应用日志项类型*/
    protected int mItemType;
    /**客户端版本号*/
    protected String mClientVersion = "";
    /**操作系统*/
    protected String mOperatingSystem = "";
    /**操作系统版本*/
    protected String mOperatingSystemVersion = "";
    /**操作系统平台*/
    protected String mPlatform = "";
    /**生产厂家*/
    protected String mManufacturer = "";
    /**机型*/
    protected String mModel = "";
    /**合作方ID*/
    protected String mPartnerNo = "";
    /**产品ID*/
    protected String mProductId = "";
    /**设备标识*/
    protected String mDeviceId = "";
    /**网络类型*/
    protected String mNetworkType = "";
    /**用户标识*/
    protected String mPassport = "";
    /**SIM卡*/
    protected String mHasSim = "";
    /**视频id*/
    protected String mVideoId = "";
    /**专辑ID*/
    protected String mAlbumId = "";
    /**产品标识*/
    protected String mEnterId = "";
    /**启动标示*/
    protected String mStartId = "";
    /**是否新用户*/
    protected String mIsNewUser;
    /**媒资一级分类Code*/
    protected String mGlobleCategoryCode = "";
    /**开始统计时刻*/
    protected String mStartTime = "";
    
    /**备用信息*/
    protected String mExtraInfo = "";
    /**父事件id 用于指定事件流向*/
    protected String mParentActionId = "";
    /**直播播放类型*/ 
    protected String mLivePlayType = "";
    /**地标*/
    protected String mLocation = "";
    /**视频编码格式*/
    protected String mVtype = "";
    
    /**转换成上报url：按日志类型的前缀 + xx=yy&ab=cd*/
    public String toUrl(){
        // The map is rebuilt on every call, so the URL reflects field values at call time; a null
        // or empty map yields an empty string with no prefix.
        return paramsToUrl(fillParams());
    }
    
    /**填写要发到服务器的参数,key值需为与后台约定的值*/
    public abstract Map<String, String> fillParams();
    
    /**是否需要及时上报*/
    public abstract boolean needSendRealtime();
    
    /**是否需要心跳上传*/
    public abstract boolean needSendByHeartbeat();
    
    /**
     * Returns the type code set by the subclass constructor; for a subclass that never assigns it,
     * the value stays 0, the same as ITEM_TYPE_USER_ACTION, and that type's report prefix is used.
     */
    public int getItemType() {
        return mItemType;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    public void setClientVersion(String mClientVersion) {
        this.mClientVersion = mClientVersion;
    }

    public String getOperatingSystem() {
        return mOperatingSystem;
    }

    public void setOperatingSystem(String mOperatingSystem) {
        this.mOperatingSystem = mOperatingSystem;
    }

    public String getOperatingSystemVersion() {
        return mOperatingSystemVersion;
    }

    public void setOperatingSystemVersion(String mOperatingSystemVersion) {
        this.mOperatingSystemVersion = mOperatingSystemVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String mManufacturer) {
        this.mManufacturer = mManufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public String getPartnerNo() {
        return mPartnerNo;
    }

    public void setPartnerNo(String mPartnerNo) {
        this.mPartnerNo = mPartnerNo;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(String mNetworkType) {
        this.mNetworkType = mNetworkType;
    }

    public String getPassport() {
        return mPassport;
    }

    public void setPassport(String mPassport) {
        this.mPassport = mPassport;
    }

    public String getHasSim() {
        return mHasSim;
    }

    public void setHasSim(String mHasSim) {
        this.mHasSim = mHasSim;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public String getEnterId() {
        return mEnterId;
    }

    public void setEnterId(String mEnterId) {
        this.mEnterId = mEnterId;
    }

    public String getStartId() {
        return mStartId;
    }

    public void setStartId(String mStartId) {
        this.mStartId = mStartId;
    }

    /**
     * mIsNewUser has no initializer, so this returns null until setIsNewUser or fillRealTimeRarams
     * assigns it.
     */
    public String getIsNewUser() {
        return mIsNewUser;
    }

    public void setIsNewUser(String mIsNewUser) {
        this.mIsNewUser = mIsNewUser;
    }

    public String getGlobleCategoryCode() {
        return mGlobleCategoryCode;
    }

    public void setGlobleCategoryCode(String mGlobleCategoryCode) {
        this.mGlobleCategoryCode = mGlobleCategoryCode;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String mExtraInfo) {
        this.mExtraInfo = mExtraInfo;
    }

    public String getParentActionId() {
        return mParentActionId;
    }

    public void setParentActionId(String mParentActionId) {
        this.mParentActionId = mParentActionId;
    }
    
    public String getLivePlayType() {
        return mLivePlayType;
    }
    
    /**
     * The int overload stores the decimal text, e.g. 2 becomes "2"; the String overload stores its
     * argument as is.
     */
    public void setLivePlayType(int livePlayType){
        mLivePlayType = String.valueOf(livePlayType);
    }

    public void setLivePlayType(String mLivePlayType) {
        this.mLivePlayType = mLivePlayType;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setVtype(String mVtype) {
		this.mVtype = mVtype;
	}
    
    public String getVtype() {
		return mVtype;
	}

	/**填充app和应用级参数*/
    public void fillGlobleAppParams(){
        // Values are read from the singletons at call time and overwrite anything set earlier on
        // these fields, so any custom value for them must be set after this call.
        DeviceInfo device = DeviceInfo.getInstance();
        AppInfo app = AppInfo.getInstance();
        
        //应用参数
        setClientVersion(device.clientVersion);
        // The operating-system code is the fixed text "2" for every item, not a value read from
        // the device.
        setOperatingSystem("2");
        setOperatingSystemVersion(device.operatingSystemVersion);
        setPlatform(app.getPlatform());
        setManufacturer(device.getManufacturer());
        setModel(device.model);
        setPartnerNo(app.getParterno());
        setProductId(app.getPoid());
        setDeviceId(device.getDeviceId());
        
        //其他应用参数
        setEnterId(LogSystemInfo.getAppId());
        setStartId(LogSystemInfo.getStartId());
    }
    
    /**填充实时性强的参数，如网络等*/
    public void fillRealTimeRarams(){
        // These values can change while the app runs, so they are read again on each call. The
        // start time is set only while empty: repeated calls keep the first
        // System.currentTimeMillis stamp, and a time set earlier with setStartTime is kept.
        setNetworkType(LogSystemInfo.getNetworkType());
        setPassport(mPassport);
        setIsNewUser(LogSystemInfo.isNewUser());
        setHasSim(LogSystemInfo.getSimStateCode());
        
        //初始化起始时间
        if(TextUtils.isEmpty(mStartTime))setStartTime(String.valueOf(System.currentTimeMillis()));
    }
    
    /**将参数转化成url格式：按日志类型的前缀 + xx=yy&ab=cd*/
    private String paramsToUrl(Map<String, String> params){
        // A null or empty map returns "" without the type prefix, so the caller gets an empty URL
        // rather than a bare prefix.
        if(params == null || params.isEmpty())return "";
        
        // i counts the entries written so far, so an ampersand goes before every entry except the
        // first.
        int i = 0;
        StringBuilder url = new StringBuilder();
        // Entries come out in the map's iteration order; the subclasses build LinkedHashMaps, so
        // keys appear in the order fillParams inserted them.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        
        while(iterator.hasNext()){
            if(i > 0)url.append("&");
            i++;
            
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // Key and value are appended as stored, with no escaping; a null value is written as
            // the text null by StringBuilder.
            url.append(key).append("=").append(val);
        }
        
        // Example: for the map {uid=abc, vid=42} the result is the prefix for mItemType followed
        // by uid=abc&vid=42.
        return LogSystemInfo.getReportUrl(mItemType) + url;
    }

    @Override
    public String toString() {
        // Gson serializes the instance fields of the runtime class and its superclasses, so
        // subclass fields appear in the JSON, while static constants are left out.
        return new Gson().toJson(this);
    }

}
