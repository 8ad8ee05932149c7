/*
 * Holds one video entry of an album as a plain serializable bean: each instance field has a
 * matching getter and setter that read or write it directly, with no validation or derived values.
 * AlbumVideoListData.AlbumVideoWrapper keeps one instance and reads tv_name, video_big_pic,
 * tvIssue, video_order and update_time from it to fill the BaseMediaItemInfo view; the other
 * fields are only stored here. Unset strings stay null and unset numbers stay 0.
 */
package com.calmelia.tv.player.entity;

import com.calmelia.tv.logger.entity.EP;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑视频Entity
 */
public class AlbumVideo implements Serializable {

  /**
   * Fixed, so streams written before a field is added or removed still load; changing this value
   * makes older serialized copies fail with InvalidClassException. Java serialization matches
   * fields by name, so renaming a field leaves its value at the default when older data is read.
   */
  private static final long serialVersionUID = 1224325219397870126L;
  private String tv_source;
  private String url_super;
  private String video_version;
  private int ipLimit;
  private String url_nor_mp4;
  private String tv_desc;
  private String url_ori_mp4;
  private String url_nor;
  /**
   * The id is a String here, while PlayInfo keeps tv_id as a long, so comparing the two needs a
   * conversion.
   */
  private String tv_id;
  /**
   * Kept as text; PlayInfo holds its time_length as an int, so values moving between the two need
   * parsing.
   */
  private String time_length;
  private String downloadurl;
  /**
   * File sizes are plain longs with 0 as the default, so a missing size cannot be told apart from
   * an actual size of 0.
   */
  private long file_size_high;
  private long file_size_nor;
  private String tv_name;
  private String url_high;
  private long play_list_id;
  private long vid;
  /**
   * AlbumVideoWrapper.getPosterUrl returns this value as is, so a null here reaches the caller as
   * null, even though a missing map gives an empty string.
   */
  private String video_big_pic;
  private long file_size_super;
  private String subject_name;
  private long file_size_mobile;
  private String issue_time;
  private long nid;
  private long pid;
  private String url_high_mp4;
  /**
   * Read by AlbumVideoWrapper.getOrder; 0 is both the default here and the wrapper's value when no
   * map is present.
   */
  private int video_order;
  /**
   * Passed unparsed to PlayUtils.formatDateCompact by AlbumVideoWrapper.getTime, so that method,
   * not this class, decides how the text is read.
   */
  private String update_time;
  private String tvPresenter;
  private String end_time;
  private String tv_url;
  private String url_super_mp4;
  private String start_time;
  private String tvGuest;
  private long file_size_ori;
  private long tv_ver_id;
  private String url_ori;
  private String url_html5;
  private int mobileLimit;
  /**
   * Returned as the item description by AlbumVideoWrapper.getDescription.
   */
  private String tvIssue;
  /**
   * Serializing this object also writes this list and its elements, so each element must be
   * serializable or writing fails with NotSerializableException.
   */
  private List<EP> eP;

  public String getTv_source() {
    return tv_source;
  }

  public void setTv_source(String tv_source) {
    this.tv_source = tv_source;
  }

  public String gettvIssue() {
    return tvIssue;
  }

  public void settvIssue(String tvIssue) {
    this.tvIssue = tvIssue;
  }

  public String getUrl_super() {
    return url_super;
  }

  public void setUrl_super(String url_super) {
    this.url_super = url_super;
  }

  public String getVideo_version() {
    return video_version;
  }

  public void setVideo_version(String video_version) {
    this.video_version = video_version;
  }

  public int getIpLimit() {
    return ipLimit;
  }

  public void setIpLimit(int ipLimit) {
    this.ipLimit = ipLimit;
  }

  public String getUrl_nor_mp4() {
    return url_nor_mp4;
  }

  public void setUrl_nor_mp4(String url_nor_mp4) {
    this.url_nor_mp4 = url_nor_mp4;
  }

  public String getTv_desc() {
    return tv_desc;
  }

  public void setTv_desc(String tv_desc) {
    this.tv_desc = tv_desc;
  }

  public String getUrl_ori_mp4() {
    return url_ori_mp4;
  }

  public void setUrl_ori_mp4(String url_ori_mp4) {
    this.url_ori_mp4 = url_ori_mp4;
  }

  public String getUrl_nor() {
    return url_nor;
  }

  public void setUrl_nor(String url_nor) {
    this.url_nor = url_nor;
  }

  public String getTv_id() {
    return tv_id;
  }

  public void setTv_id(String tv_id) {
    this.tv_id = tv_id;
  }

  public String getTime_length() {
    return time_length;
  }

  public void setTime_length(String time_length) {
    this.time_length = time_length;
  }

  public String getDownloadurl() {
    return downloadurl;
  }

  public void setDownloadurl(String downloadurl) {
    this.downloadurl = downloadurl;
  }

  public long getFile_size_high() {
    return file_size_high;
  }

  public void setFile_size_high(long file_size_high) {
    this.file_size_high = file_size_high;
  }

  public long getFile_size_nor() {
    return file_size_nor;
  }

  public void setFile_size_nor(long file_size_nor) {
    this.file_size_nor = file_size_nor;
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

  public long getPlay_list_id() {
    return play_list_id;
  }

  public void setPlay_list_id(long play_list_id) {
    this.play_list_id = play_list_id;
  }

  public long getVid() {
    return vid;
  }

  public void setVid(long vid) {
    this.vid = vid;
  }

  public String getVideo_big_pic() {
    return video_big_pic;
  }

  public void setVideo_big_pic(String video_big_pic) {
    this.video_big_pic = video_big_pic;
  }

  public long getFile_size_super() {
    return file_size_super;
  }

  public void setFile_size_super(long file_size_super) {
    this.file_size_super = file_size_super;
  }

  public String getSubject_name() {
    return subject_name;
  }

  public void setSubject_name(String subject_name) {
    this.subject_name = subject_name;
  }

  public long getFile_size_mobile() {
    return file_size_mobile;
  }

  public void setFile_size_mobile(long file_size_mobile) {
    this.file_size_mobile = file_size_mobile;
  }

  public String getIssue_time() {
    return issue_time;
  }

  public void setIssue_time(String issue_time) {
    this.issue_time = issue_time;
  }

  public long getNid() {
    return nid;
  }

  public void setNid(long nid) {
    this.nid = nid;
  }

  public long getPid() {
    return pid;
  }

  public void setPid(long pid) {
    this.pid = pid;
  }

  public String getUrl_high_mp4() {
    return url_high_mp4;
  }

  public void setUrl_high_mp4(String url_high_mp4) {
    this.url_high_mp4 = url_high_mp4;
  }

  public int getVideo_order() {
    return video_order;
  }

  public void setVideo_order(int video_order) {
    this.video_order = video_order;
  }

  public String getUpdate_time() {
    return update_time;
  }

  public void setUpdate_time(String update_time) {
    this.update_time = update_time;
  }

  public String getTvPresenter() {
    return tvPresenter;
  }

  public void setTvPresenter(String tvPresenter) {
    this.tvPresenter = tvPresenter;
  }

  public String getEnd_time() {
    return end_time;
  }

  public void setEnd_time(String end_time) {
    this.end_time = end_time;
  }

  public String getTv_url() {
    return tv_url;
  }

  public void setTv_url(String tv_url) {
    this.tv_url = tv_url;
  }

  public String getUrl_super_mp4() {
    return url_super_mp4;
  }

  public void setUrl_super_mp4(String url_super_mp4) {
    this.url_super_mp4 = url_super_mp4;
  }

  public String getStart_time() {
    return start_time;
  }

  public void setStart_time(String start_time) {
    this.start_time = start_time;
  }

  public String getTvGuest() {
    return tvGuest;
  }

  public void setTvGuest(String tvGuest) {
    this.tvGuest = tvGuest;
  }

  public long getFile_size_ori() {
    return file_size_ori;
  }

  public void setFile_size_ori(long file_size_ori) {
    this.file_size_ori = file_size_ori;
  }

  public long getTv_ver_id() {
    return tv_ver_id;
  }

  public void setTv_ver_id(long tv_ver_id) {
    this.tv_ver_id = tv_ver_id;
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

  /**
   * Returns the stored list itself rather than a copy, so changes a caller makes through it are
   * seen by every later reader of this object.
   */
  public List<EP> geteP() {
    return eP;
  }

  /**
   * Keeps the caller's list reference; later changes the caller makes to that list show through
   * geteP, and null is accepted.
   */
  public void seteP(List<EP> eP) {
    this.eP = eP;
  }

}
