/*
 * Holds the playback details of one program as a mutable bean whose getters and setters read and
 * write fields directly, with no checks or conversions. Many field names match AlbumVideo, but the
 * two types are unrelated, so values must be copied across by hand. Unlike the other entities here
 * it does not implement Serializable, so passing it to Java serialization throws
 * NotSerializableException.
 */
package com.calmelia.tv.player.entity;

import com.calmelia.tv.logger.entity.EP;

import java.util.List;

/**
 * 播放相关的具体信息
 */
public class PlayDetail {

  /**
   * The sizes are longs defaulting to 0, so an unknown size reads the same as an empty file.
   */
  private long file_size_mobile;// 移动端文件大小
  /**
   * PlayInfo carries a field of the same name and type.
   */
  private String tv_application_time;// 电视发布时间
  private String url_super;// 库死的视频播放地址
  private String url_nor_mp4;// 标清mp4文件地址
  private String url_nor; // 标清flv文件地址
  /**
   * setFee stores any int as given, so only the callers keep it to 1 or 0.
   */
  private int fee; // 收费情况，1为收费，0为免费
  private String url_high_mp4;// 高清mp4文件地址
  private String downloadurl;// 下载地址
  private long file_size_nor;// 标清文件大小
  private long file_size_high;// 高清文件大小
  /**
   * An int that stays 0 when never set, so a program with no preview value reads as 0.
   */
  private int free_play_time;// 试看时长
  /**
   * Both times are kept as text and never parsed here, so any calculation between them is done by
   * the reader.
   */
  private String end_time;// 理论播完时间,计算以试看开始时间为基准,
  private String start_time;// 理论开始时间,用于计算试看时间信息
  /**
   * Same name as PlayInfo.tv_name and AlbumVideo.tv_name; each is set separately.
   */
  private String tv_name;// 节目的名称
  private String url_high;// 高清flv文件地址
  private String url_super_mp4; // 库死的MP4文件地址
  private long file_size_super;// 库死的视频大小
  private long file_size_ori;// 原画文件大小
  private String url_ori;// 原画flv文件地址
  private String url_html5;// HTML5兼容地址
  /**
   * An int defaulting to 0, matching AlbumVideo.mobileLimit in name and type.
   */
  private int mobileLimit; //mobile版本的限制
  /**
   * The list reference is stored and returned as is, with no copy made.
   */
  private List<EP> eP; //播放轨迹
  /**
   * Kept as text with no link to start_time or end_time; it stays null until setTotalDuration is
   * called.
   */
  private String totalDuration;
  

  public long getFile_size_mobile() {
    return file_size_mobile;
  }

  public void setFile_size_mobile(long file_size_mobile) {
    this.file_size_mobile = file_size_mobile;
  }

  public String getTv_application_time() {
    return tv_application_time;
  }

  public void setTv_application_time(String tv_application_time) {
    this.tv_application_time = tv_application_time;
  }

  public String getUrl_nor_mp4() {
    return url_nor_mp4;
  }

  public void setUrl_nor_mp4(String url_nor_mp4) {
    this.url_nor_mp4 = url_nor_mp4;
  }

  public String getUrl_nor() {
    return url_nor;
  }

  public void setUrl_nor(String url_nor) {
    this.url_nor = url_nor;
  }

  public int getFee() {
    return fee;
  }

  public void setFee(int fee) {
    this.fee = fee;
  }

  public String getUrl_high_mp4() {
    return url_high_mp4;
  }

  public void setUrl_high_mp4(String url_high_mp4) {
    this.url_high_mp4 = url_high_mp4;
  }

  public String getDownloadurl() {
    return downloadurl;
  }

  public void setDownloadurl(String downloadurl) {
    this.downloadurl = downloadurl;
  }

  public long getFile_size_nor() {
    return file_size_nor;
  }

  public void setFile_size_nor(long file_size_nor) {
    this.file_size_nor = file_size_nor;
  }

  public long getFile_size_high() {
    return file_size_high;
  }

  public void setFile_size_high(long file_size_high) {
    this.file_size_high = file_size_high;
  }

  public int getFree_play_time() {
    return free_play_time;
  }

  public void setFree_play_time(int free_play_time) {
    this.free_play_time = free_play_time;
  }

  public String getEnd_time() {
    return end_time;
  }

  public void setEnd_time(String end_time) {
    this.end_time = end_time;
  }

  public String getStart_time() {
    return start_time;
  }

  public void setStart_time(String start_time) {
    this.start_time = start_time;
  }

  public String getTv_name() {
    return tv_name;
  }

  public void setTv_name(String tv_name) {
    this.tv_name = tv_name;
  }

  public String getUrl_high() {
    return url_high;
  }

  public void setUrl_high(String url_high) {
    this.url_high = url_high;
  }

  public String getUrl_super() {
    return url_super;
  }

  public void setUrl_super(String url_super) {
    this.url_super = url_super;
  }

  public long getFile_size_super() {
    return file_size_super;
  }

  public void setFile_size_super(long file_size_super) {
    this.file_size_super = file_size_super;
  }

  public String getUrl_super_mp4() {
    return url_super_mp4;
  }

  public void setUrl_super_mp4(String url_super_mp4) {
    this.url_super_mp4 = url_super_mp4;
  }

  public long getFile_size_ori() {
    return file_size_ori;
  }

  public void setFile_size_ori(long file_size_ori) {
    this.file_size_ori = file_size_ori;
  }

  public String getUrl_ori() {
    return url_ori;
  }

  public void setUrl_ori(String url_ori) {
    this.url_ori = url_ori;
  }

  public String getUrl_html5() {
    return url_html5;
  }

  public void setUrl_html5(String url_html5) {
    this.url_html5 = url_html5;
  }

  public int getMobileLimit() {
    return mobileLimit;
  }

  public void setMobileLimit(int mobileLimit) {
    this.mobileLimit = mobileLimit;
  }

  public List<EP> geteP() {
    return eP;
  }

  public void seteP(List<EP> eP) {
    this.eP = eP;
  }

  public String getTotalDuration() {
    return totalDuration;
  }

  public void setTotalDuration(String totalDuration) {
    this.totalDuration = totalDuration;
  }

}
