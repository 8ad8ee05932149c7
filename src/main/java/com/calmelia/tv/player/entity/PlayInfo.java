/*
 * Holds the response of the play-information request: status, fee and preview data, the stream
 * list and program details, kept in fields read through plain getters. Most fields have setters,
 * but video_hor_pic, video_ver_pic and time_length have only getters, so they change only through
 * deserialization or reflection.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取播放信息接口返回的相关信息
 */
public class PlayInfo implements Serializable {

  /**
   * A fixed version id; changing it makes earlier serialized copies fail to load.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Serializing this object also writes the status and every PlayUrl in playinfos, so those types
   * must be serializable when set.
   */
  private HttpStatus httpStatus;
  private int fee; // 收费情况，1为收费，0为免费
  private String tv_application_time;// 电视发布时间
  private List<PlayUrl> playinfos; // 流的列表
  private String tip;
  /**
   * An int rather than a boolean, so the accessor returns the raw value and callers choose which
   * numbers mean playable.
   */
  private int isPlay; // 是否可以播放
  private int free_play_time;// 试看时长
  private String tv_name;// 节目的名称
  private String site_name;// 站点名称
  private String sub_code;// 代码
  /**
   * Held as text, not a boolean, so callers compare the string themselves.
   */
  private String is_sohu;// 是否为搜狐视频
  private String area_id;// 区域编码
  /**
   * A long here, while AlbumVideo keeps tv_id as a String.
   */
  private long tv_id;// 视频ID
  private String video_hor_pic;
  private String video_ver_pic;
  private int time_length; 

  public HttpStatus getHttpStatus() {
    return httpStatus;
  }

  public void setHttpStatus(HttpStatus httpStatus) {
    this.httpStatus = httpStatus;
  }

  public int getFee() {
    return fee;
  }

  public void setFee(int fee) {
    this.fee = fee;
  }

  public String getTv_application_time() {
    return tv_application_time;
  }

  public void setTv_application_time(String tv_application_time) {
    this.tv_application_time = tv_application_time;
  }

  public List<PlayUrl> getPlayinfos() {
    return playinfos;
  }

  public void setPlayinfos(List<PlayUrl> playinfos) {
    this.playinfos = playinfos;
  }

  public String getTip() {
    return tip;
  }

  public void setTip(String tip) {
    this.tip = tip;
  }

  public int getIsPlay() {
    return isPlay;
  }

  public void setIsPlay(int isPlay) {
    this.isPlay = isPlay;
  }

  public int getFree_play_time() {
    return free_play_time;
  }

  public void setFree_play_time(int free_play_time) {
    this.free_play_time = free_play_time;
  }

  public String getTv_name() {
    return tv_name;
  }

  public void setTv_name(String tv_name) {
    this.tv_name = tv_name;
  }

  public String getSite_name() {
    return site_name;
  }

  public void setSite_name(String site_name) {
    this.site_name = site_name;
  }

  public String getSub_code() {
    return sub_code;
  }

  public void setSub_code(String sub_code) {
    this.sub_code = sub_code;
  }

  public String getIs_sohu() {
    return is_sohu;
  }

  public void setIs_sohu(String is_sohu) {
    this.is_sohu = is_sohu;
  }

  public String getArea_id() {
    return area_id;
  }

  public void setArea_id(String area_id) {
    this.area_id = area_id;
  }

  public long getTv_id() {
    return tv_id;
  }

  public void setTv_id(long tv_id) {
    this.tv_id = tv_id;
  }

  public String getVideo_hor_pic() {
    return video_hor_pic;
  }

  public String getVideo_ver_pic() {
    return video_ver_pic;
  }

  public int getTime_length() {
    return time_length;
  }
}
