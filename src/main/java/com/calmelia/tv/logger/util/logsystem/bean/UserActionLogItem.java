/*
 * Holds one user-action record: an action type, an optional action value and the current action
 * id, on top of the shared base fields. The constructor sets the type to ITEM_TYPE_USER_ACTION and
 * the action type to "1". fillParams sends 26 keys in insertion order. The item is always marked
 * for heartbeat sending, and for immediate sending only when the action id is one of three fixed
 * values.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户行为日志项.
 * 
 */
public class UserActionLogItem extends LogItem{

    private static final long serialVersionUID = 1L;
    
    private String mActionProp; //动作类型，默认为1
    /**子动作对应的值(选填)*/
    private String mActionValue = "";
    /**
     * 当前事件 id
     */
    private String mActionId = "";

    public UserActionLogItem(){
        mItemType = LogItem.ITEM_TYPE_USER_ACTION;
        
        //设置默认值
        mActionProp = String.valueOf(1);
    }
    
    public String getActionProp() {
        return mActionProp;
    }

    /**
     * The int form stores the decimal text; the constructor's default has the same effect as
     * setActionProp(1).
     */
    public void setActionProp(int actionProp) {
        mActionProp = String.valueOf(actionProp);
    }

    public void setActionProp(String actionProp) {
        this.mActionProp = actionProp;
    }

    public String getActionValue() {
        return mActionValue;
    }

    public void setActionValue(String actionValue) {
        this.mActionValue = actionValue;
    }

    @Override
    public String getParentActionId() {
        return mParentActionId;
    }

    public String getActionId() {
        return mActionId;
    }

    /**
     * The int form stores the decimal text, so setActionId(1002) leaves "1002", which
     * needSendRealtime compares against.
     */
    public void setActionId(int actionId) {
        mActionId = String.valueOf(actionId);
    }

    public void setActionId(String actionId) {
        this.mActionId = actionId;
    }

    @Override
    public Map<String, String> fillParams() {
        Map<String, String> map = new LinkedHashMap<String, String>(); 
        map.put("uid", getDeviceId());
        // The url key carries the action id and type carries the action type, while preid later
        // sends the parent action id kept in the base class.
        map.put("url", getActionId());
        map.put("passport", getPassport());  
        map.put("mtype", getPlatform());
        map.put("ltype", getLivePlayType());
        map.put("cv", getClientVersion());
        map.put("mos", getOperatingSystem());
        map.put("mosv", getOperatingSystemVersion());
        map.put("pro", getProductId());
        map.put("mfo", getManufacturer());
        map.put("mfov", getModel());
        map.put("webtype", getNetworkType());
        map.put("vid", getVideoId());
        map.put("time", getStartTime());
        map.put("memo", getExtraInfo());
        map.put("type", getActionProp());
        map.put("channelid", getPartnerNo());
        map.put("value", getActionValue());
        map.put("sim", getHasSim());
        map.put("playlistid", getAlbumId());
        map.put("catecode", getGlobleCategoryCode());
        map.put("preid", getParentActionId());
        // newuser is null unless fillRealTimeRarams or setIsNewUser has assigned it.
        map.put("newuser", getIsNewUser());
        map.put("enterid", getEnterId());
        map.put("startid", getStartId());
        map.put("loc", getLocation());
	    return map;
    }

    @Override
    public boolean needSendRealtime() {
        // The stored text is compared exactly, so setActionId(2002) or setActionId("2002") match
        // but "02002" or a null id do not; every other id returns false.
        if(String.valueOf(1002).equals(mActionId)||String.valueOf(2002).equals(mActionId)||String.valueOf(2003).equals(mActionId)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean needSendByHeartbeat() {
        return true;
    }
    
}
