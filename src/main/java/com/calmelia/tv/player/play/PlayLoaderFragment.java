/*
 * Loads the data needed before playback through id-keyed loaders and reports each outcome to the
 * target fragment through onActivityResult. startLoad stores the PlayData and starts one id;
 * onCreateIDLoader builds that id's request from the PlayData, and onIDLoadFinishedSuccess or
 * onIDLoadFinishedErr turns the reply into a result. Success results use the loader id as the
 * result code and carry either the updated PlayData or the raw payload in an Intent. Failures use
 * RESULT_CANCELED or a separate error code. Album loading (20000) is paged: each page is appended
 * and reloaded until the reported total is held, then the video to play is located.
 */
package com.calmelia.tv.player.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.util.HexDigest;
import com.calmelia.tv.logger.util.lifecycle.DeviceInfo;
import com.calmelia.tv.logger.util.logsystem.LogSystemInfo;
import com.calmelia.tv.player.entity.Advert;
import com.calmelia.tv.player.entity.AlbumVideo;
import com.calmelia.tv.player.entity.AlbumVideoListData;
import com.calmelia.tv.player.entity.AlbumVideoListData.AlbumVideoWrapper;
import com.calmelia.tv.player.entity.FeeKeyData;
import com.calmelia.tv.player.entity.PlayDetail;
import com.calmelia.tv.player.entity.PlayInfo;
import com.calmelia.tv.player.fragment.LoaderFragment;
import com.calmelia.tv.player.loader.AdvertLoader;
import com.calmelia.tv.player.loader.FeeKeyLoader;
import com.calmelia.tv.player.loader.ResponseLoader;
import com.calmelia.tv.player.util.constant.UrlConstants;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 负责视频播放信息加载器
 * 
 */
public final class PlayLoaderFragment extends LoaderFragment {


    /**
     * Set by startLoad before each load and read by every request builder. Album, play-info and
     * advert results are written back into this same object, so the PlayData the caller passed is
     * changed in place.
     */
    private PlayData playData; // 播放对象

    /**
     * Pages from repeated 20000 loads are appended here. resetAlbumState empties it, also when a
     * new album load starts.
     */
    private List<AlbumVideoWrapper> videoList = new ArrayList<AlbumVideoWrapper>(); // 专辑视频列表包装对象
    /**
     * Page number of the last album request. onCreateIDLoader raises it before use, so the first
     * request after a reset asks for page 1 and the next one for page 2.
     */
    private int loadCount = 0; // 专辑视频列表加载次数

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * <p>重置全部加载专辑状态，清空专辑列表，清空加载页数</p>
     */
    private void resetAlbumState() {
        // Page count and list are cleared together, so the next album request asks for page 1 and
        // no page from an earlier load is kept.
        loadCount = 0;
        if (null != videoList) videoList.clear();
    }

    /**
     * 创建Loader
     */
    @Override
    public final Loader<Map<String, Object>> onCreateIDLoader(int id, Bundle args) {

        // With no PlayData stored, every id falls through to the base class loader at the end.
        if (playData != null) {
            switch (id) {
                case 20000:// 专辑信息
                    // Pages hold 100 videos. With a total of 250, requests ask for pages 1, 2 and
                    // 3, and paging stops once the list holds 250 entries.
                    int page = ++loadCount;
                    int pageSize = 100;
                    int sort = playData.getOrderType();
                    String owner = "1";
                    String url = UrlConstants.buildSetListUrl(String.valueOf(playData.getSid()), page,
                            pageSize, owner,
                            String.valueOf(playData.getCid()), sort);
                    return new ResponseLoader(getActivity(), url, (new AlbumListResultType(this)).getType());

                case 20001:// 播放信息
                    String playurl = UrlConstants.buildPlayInfoUrl(String.valueOf(playData.getVid()), String.valueOf(playData.getCid()),
                            String.valueOf(playData.getSid()), null);
                    return new ResponseLoader(getActivity(), playurl, (new PlayDetailResultType(this)).getType());

                case 20002:// 付费鉴权
                    String feeurl = "https://store.video.example/web/checkpermission.do";
                    String passport = playData.getPassport();
                    String pid = String.valueOf(playData.getSid());
                    String vid = String.valueOf(playData.getVid());
                    String channel = UrlConstants.appId;
                    // The signature hashes passport, sid, vid, app id and API key joined in that
                    // order with HexDigest.md5HexGbk; the first four also go as form parameters
                    // alongside it.
                    String sign = passport + pid + vid
                            + channel + UrlConstants.apiKey;
                    sign = HexDigest.md5HexGbk(sign);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("passport", passport));
                    params.add(new BasicNameValuePair("pid", pid));
                    params.add(new BasicNameValuePair("vid", vid));
                    params.add(new BasicNameValuePair("channel", channel));
                    params.add(new BasicNameValuePair("sign", sign));
                    return new FeeKeyLoader(getActivity(), feeurl, (new FeeKeyResultType(this)).getType(),
                            1, params);

                case 20004:// 广告
                    String adPassport = playData.getPassport();
                    String adSource = playData.getChanelId();
                    String networkType = LogSystemInfo.getNetworkTypeOrUnknown();
                    String adUrl = UrlConstants.buildMobileUrl(UrlConstants.channel
                            , playData.getCateCode(), "", String.valueOf(playData.getSid()), "",
                            playData.getDuration(), playData.getAreaId(), DeviceInfo.getInstance().getUid(), String.valueOf(playData.getVid()));
                    // Passport, channel id and network type are appended with "&" after whatever
                    // buildMobileUrl returns.
                    adUrl = adUrl + "&vu=" + adPassport + "&source=" + adSource + "&wt=" + networkType;
                    return new AdvertLoader(getActivity(), adUrl, null);

                case 20006:
                    final String deviceName = "ott";
                    String playInfoUrl = UrlConstants.buildPlayInfoV2Url(playData, deviceName);
                    return new ResponseLoader(getActivity(), playInfoUrl,
                            (new PlayInfoResultType(this)).getType());
                default:
                    break;
            }
        }
        // Reached for an id not handled above or when no PlayData is stored.
        return super.onCreateIDLoader(id, args);
    }

    /**
     * Callback成功
     */
    @Override
    public final void onIDLoadFinishedSuccess(Loader<Map<String, Object>> loader, Map<String, Object> data) {

        // Each loader's parsed payload is stored under "REQ_result_data"; it is cast by loader id
        // below.
        Object obj = PlayUtils.getMapValue(data, "REQ_result_data");
        switch (loader.getId()) {
            case 20000:// 专辑信息
                AlbumVideoListData alist = (AlbumVideoListData) obj;
                // A missing or empty page ends the album load as a failure, even when earlier
                // pages were already appended.
                if (null == alist || null == alist.getVideos() || alist.getVideos().size() == 0) {
                    resetAlbumState();
                    // RESULT_CANCELED with no Intent is how every failure here is reported to the
                    // target fragment.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                    return;
                }
                videoList.addAll(alist.getVideos());
                int total = alist.getCount();
                // The server's total is stored as the video count before paging finishes.
                this.playData.setVcount(total);
                int countInMemory = videoList.size();
                int playIndex = this.playData.getPlayOrder();
                long playVid = this.playData.getVid();
                // 判断videoList加载是否完成
                if (total > countInMemory) {
                    // The next album request raises loadCount again, so it asks for the following
                    // page and this callback runs once more with its result.
                    loadByID(20000);
                    return;
                }

                // 如果有序号优先根据序号来查专辑
                if (playIndex >= 0 && playIndex < countInMemory) {
                    // A stored play order is used only if the video at that index has the same
                    // vid. For example, order 3 with vid 42 matches only when entry 3 has vid 42;
                    // otherwise the vid search below runs.
                    try {
                        // A null wrapper or map here throws, which is caught below and treats the
                        // whole album as failed.
                        AlbumVideo aData = videoList.get(playIndex).getMap();
                        if (playVid > 0 && playVid == aData.getVid()) {
                            PlayUtils.fillPlayData(this.playData, videoList.get(playIndex).getMap());
                            // 并且Vid相等的情况下才能认为找到匹配
                            notifyResult(loader.getId());
                            return;
                        }
                    } catch (Exception e) {
                        // 若抛出异常显然专辑列表有问题
                        resetAlbumState();
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                        return;
                    }
                }

                // 如果出现序号找到一个流但是vid不相等或者没有序号时，查询vid
                if (playVid > 0) {
                    int index = -1;
                    AlbumVideo video = null;
                    // Linear search by vid; entries with no wrapper or map are skipped and the
                    // first match wins.
                    for (int i = 0; i < countInMemory; i++) {
                        AlbumVideoWrapper w = videoList.get(i);
                        if (null != w && null != w.getMap()) {
                            video = w.getMap();
                            if (this.playData.getVid() == video.getVid()) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index >= 0) {
                        PlayUtils.fillPlayData(this.playData, video);
                        // The found index replaces the play order, so a later lookup by order
                        // matches directly.
                        this.playData.setPlayOrder(index);
                        notifyResult(loader.getId());
                        return;
                    }
                }

                // 判断无结果
                resetAlbumState();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                break;

            case 20001:// 视频地址信息
                PlayDetail playDetail = (PlayDetail) obj;
                // Stored addresses are cleared before the five qualities from this reply are
                // stored.
                this.playData.clearUrls();
                this.playData.putUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_NET, playDetail.getDownloadurl());
                this.playData.putUrl(UrlType.URL_FLUENCY_M3U_NET, playDetail.getUrl_nor());
                this.playData.putUrl(UrlType.URL_HIGH_M3U_NET, playDetail.getUrl_high());
                this.playData.putUrl(UrlType.URL_SUPER_M3U_NET, playDetail.getUrl_super());
                this.playData.putUrl(UrlType.URL_ORIGINAL_M3U_NET, playDetail.getUrl_ori());
                this.playData.setVideoTitle(playDetail.getTv_name());
                this.playData.setDuration(playDetail.getTotalDuration());
                this.playData.seteP(playDetail.geteP());

                this.playData.setFile_size_high(playDetail.getFile_size_high());
                this.playData.setFile_size_nor(playDetail.getFile_size_nor());
                this.playData.setFile_size_ori(playDetail.getFile_size_ori());
                this.playData.setFile_size_super(playDetail.getFile_size_super());
               
                // Start and end times are set only for non-empty strings; a NumberFormatException
                // leaves the previous value in place.
                if (!TextUtils.isEmpty(playDetail.getStart_time())) {
                    try {
                    	this.playData.setTvStatTime(PlayUtils.toIntSafe(playDetail.getStart_time()));
                    } catch (NumberFormatException nfe) {
                        // 时间格式不正确时忽略
                    }
                }
                if (!TextUtils.isEmpty(playDetail.getEnd_time())) {
                    try {
                    	this.playData.setTvEndTime(PlayUtils.toIntSafe(playDetail.getEnd_time()));
                    } catch (NumberFormatException nfe) {
                        // 时间格式不正确时忽略
                    }
                }
                // Only the value 1 turns the mobile-network limit on; any other value turns it
                // off.
                if (playDetail.getMobileLimit() == 1)
                	this.playData.setMobileLimit(true);
                else
                	this.playData.setMobileLimit(false);
                this.playData.setUrlHtml5(playDetail.getUrl_html5());
                notifyResult(loader.getId());
                break;

            case 20002:
                FeeKeyData feeKeyData = (FeeKeyData) obj;
                String feeInfo = "";
                // The anti-leech key is passed on only when state is 1. Any other state, or no
                // data, sends an empty string under "fee_info", still with result code 20002.
                if (null != feeKeyData && feeKeyData.getState() == 1) {
                    feeInfo = feeKeyData.getAntileechkey();
                }
                notifyResult(20002, feeInfo, "fee_info");
                break;

            case 20004:
                // Only the first advert is used: its pinback addresses are requested in the
                // background by PinbackTask, and its resource and click-count addresses are stored
                // on playData before the result is sent.
                List<Advert> adverts = (List<Advert>) obj;
                String pinbackUrl = adverts.get(0).getPinbackUrl();
                new PinbackTask(this).execute(pinbackUrl);
                String headAdUrl = adverts.get(0).getResUrl();
                this.playData.setHeadAdUrl(headAdUrl);
                this.playData.setPlayDoneUrl(adverts.get(0).getClickCountUrl());
                notifyResult(loader.getId());
                break;

            case 20006:
                PlayInfo playInfo = (PlayInfo) obj;
                // The play-info payload is sent under "media_item_info", the same key the other
                // results use for PlayData, so the receiver tells them apart by result code 20006.
                notifyResult(loader.getId(), playInfo, "media_item_info");
                break;
            default:
                break;
        }
    }

    /**
     * 通知调用方结果
     * 
     * @param playerStatus 结果码
     */
    private void notifyResult(int playerStatus) {
        // The result code is the loader id, and the receiver reads the updated PlayData from the
        // extras under "media_item_info".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_item_info", playData);
        intent.putExtras(bundle);
        getTargetFragment().onActivityResult(getTargetRequestCode(), playerStatus, intent);
    }

    // 通知调用方结果
    private void notifyResult(int playerStatus, Serializable object, String attachName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Used when the payload is not PlayData; attachName is the key the receiver must read it
        // under.
        bundle.putSerializable(attachName, object);
        intent.putExtras(bundle);
        getTargetFragment().onActivityResult(getTargetRequestCode(), playerStatus, intent);
    }

    /**
     * Callback错误
     */
    @Override
    public final void onIDLoadFinishedErr(
            int type, Loader<Map<String, Object>> loader,
            Map<String, Object> data) {
        // Error mapping: 20000 and 20001 give RESULT_CANCELED and reset the album; 20002 gives
        // 20003; 20004 gives 20005. Other ids send no callback.
        switch (loader.getId()) {
            case 20000:// 专辑错误
            case 20001:// url地址错误
                // A play-info failure clears the album list as well, so the next album load starts
                // again at page 1.
                resetAlbumState();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                break;
            case 20002:// 付费内容错误
                getTargetFragment().onActivityResult(getTargetRequestCode(), 20003, null);
                break;
            case 20004:// 广告错误
                getTargetFragment().onActivityResult(getTargetRequestCode(), 20005, null);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onIDLoaderReset(Loader<Map<String, Object>> loader) {
        super.onIDLoaderReset(loader);
    }

    /**
     * 开始加载数据
     * 
     * @param loadType 加载类型
     * @param playData 播放对象
     */
    public final void startLoad(int loadType, PlayData playData) {
        // A new album load starts again at page 1 with an empty list; later pages are asked for
        // through loadByID.
        if (loadType == 20000) {
            resetAlbumState();
        }
        // playData must be stored before loadByID, since onCreateIDLoader reads it and falls back
        // to the base loader when it is null.
        this.playData = playData;
        super.loadByID(loadType);
    }

    /**
     * 根据索引获取所需的专辑视频对象
     * 
     * @param index 索引
     * @return 专辑视频对象，索引无效时为null
     */
    public final AlbumVideo getAlbumVideo(int index) {
        // Returns null for an empty list or an index outside it.
        if (null != videoList && videoList.size() > 0 && index >= 0 && index < videoList.size())
            return videoList.get(index).getMap();
        return null;
    }

    /**
     * 获取视频列表
     */
    public final List<AlbumVideoWrapper> getVideoList() {
        // The live list is returned rather than a copy, so the caller sees pages added and clears
        // made later.
        return videoList;
    }
}
