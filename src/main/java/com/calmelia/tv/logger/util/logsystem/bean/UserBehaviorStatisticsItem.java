/*
 * Holds one click-behaviour statistics record: a type, a sub-type, three expand fields, two
 * reserve fields and its own timestamp, all strings that default to empty. The constructor sets
 * ITEM_TYPE_USER_CILICK_BEHAVIOR as the item type. fillParams sends these eight fields together
 * with eleven base values as 19 keys in insertion order. Both sending flags always return true.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户点击事件统计数据
 *
 */
public class UserBehaviorStatisticsItem extends LogItem{

    private static final long serialVersionUID = 1L;
    
    /**类型*/
    private String mType = "";
    /**埋点分类*/
    private String mStype = "";
    /**扩展字段1*/
    private String mExpand1 = "";
    /**扩展字段2*/
    private String mExpand2 = "";
    /**扩展字段3*/
    private String mExpand3 = "";
    /**时间戳*/
    private String mTs = "";
    /**储备字段1*/
    private String mReserve1 = "";
    /**储备字段2*/
    private String mReserve2 = "";
    
    /**
     * Only the type is set here; mTs is not stamped automatically and stays empty until setmTs is
     * called.
     */
    public UserBehaviorStatisticsItem(){
        mItemType = LogItem.ITEM_TYPE_USER_CILICK_BEHAVIOR;
    }

    @Override
    public Map<String, String> fillParams() {
        // Keys follow insertion order. The timestamp goes out as ts from mTs, while the base start
        // time, video id and album id are not sent for this type.
        Map<String, String> map = new LinkedHashMap<String, String>(); 
        map.put("uid", getDeviceId());
        map.put("pro", getProductId());
        map.put("cv", getClientVersion());
        map.put("mos", getOperatingSystem());
        map.put("mosv", getOperatingSystemVersion());
        map.put("mtype", getPlatform());
        map.put("mfo", getManufacturer());
        map.put("mfov", getModel());
        map.put("webtype", getNetworkType());
        map.put("channelid", getPartnerNo());
        map.put("type", getmType());
        map.put("stype", getmStype());
        map.put("expand1", getmExpand1());
        map.put("expand2", getmExpand2());
        map.put("expand3", getmExpand3());
        map.put("passport", getPassport());
        map.put("ts", getmTs());
        map.put("reserve1", getmReserve1());
        map.put("reserve2", getmReserve2());
        return map;
    }
    
    /**
     * The accessors keep the m prefix of the field names, e.g. getmType and setmStype.
     */
    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmStype() {
        return mStype;
    }

    public void setmStype(String mStype) {
        this.mStype = mStype;
    }

    public String getmExpand1() {
        return mExpand1;
    }

    public void setmExpand1(String mExpand1) {
        this.mExpand1 = mExpand1;
    }

    public String getmExpand2() {
        return mExpand2;
    }

    public void setmExpand2(String mExpand2) {
        this.mExpand2 = mExpand2;
    }

    public String getmExpand3() {
        return mExpand3;
    }

    public void setmExpand3(String mExpand3) {
        this.mExpand3 = mExpand3;
    }

    public String getmTs() {
        return mTs;
    }

    public void setmTs(String mTs) {
        this.mTs = mTs;
    }

    public String getmReserve1() {
        return mReserve1;
    }

    public void setmReserve1(String mReserve1) {
        this.mReserve1 = mReserve1;
    }

    public String getmReserve2() {
        return mReserve2;
    }

    public void setmReserve2(String mReserve2) {
        this.mReserve2 = mReserve2;
    }

    /**
     * Statistics records are sent both at once and with the heartbeat.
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
