/*
 * Defines the read-only values a list item supplies for display;
 * AlbumVideoListData.AlbumVideoWrapper implements it from an AlbumVideo.
 */
package com.calmelia.tv.player.entity;

import android.text.SpannableString;

public interface BaseMediaItemInfo {
  public String getMediaId();

  public String getPosterUrl();

  public String getName();

  public String getDescription();

  public int getOrder();

  public int getCid();

  public String getTime();
  
  public String getTimeOrTotalSet();
  
  public SpannableString getNameColor();
  
  public String getAlbumName();

}
