/*
 * Enumerates the kinds of playback URL, each fixed at construction to a DefinitionType, a
 * StreamType and a VideoFileType, which the three final getters return. PlayData uses these
 * constants as keys of its URL map, so every stored URL carries its definition, stream format and
 * source kind. Several constants share a definition level: FLUENCY has seven, from album audio to
 * live M3U, HIGH has three, and SUPER and ORIGINAL have one each.
 */
package com.calmelia.tv.logger.entity;

/**
 * 链接类型
 */
public enum UrlType {

	// 流畅、专辑、音频
	URL_FLUENCY_MPEG4_AULBUM_MUSIC(DefinitionType.FLUENCY, StreamType.AULBUM_MUSIC, VideoFileType.SINGLE_NET),

	// 流畅、单文件、本地文件、sohu解码
	URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE(DefinitionType.FLUENCY, StreamType.SOHUPLAYER_SUPPORT,
			VideoFileType.SINGLE_LOCAL_FILE),

	// 流畅 单文件 本地文件 系统解码
	URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE(DefinitionType.FLUENCY, StreamType.SYSPLAYER_SUPPORT,
			VideoFileType.SINGLE_LOCAL_FILE),

	// 流畅、单文件、本地文件、MPEG4
	URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED(DefinitionType.FLUENCY, StreamType.MPEG4, VideoFileType.SINGLE_DOWNLOADED),

	// 流畅、单文件、网络下载、MPEG4
	URL_FLUENCY_MPEG4_SINGLE_NET(DefinitionType.FLUENCY, StreamType.MPEG4, VideoFileType.SINGLE_NET),

	// 流畅、单文件、网络下载、m3u
	URL_FLUENCY_M3U_NET(DefinitionType.FLUENCY, StreamType.M3U, VideoFileType.SINGLE_NET),

	// 流畅、直播、m3u
	URL_FLUENCY_M3U_LIVE(DefinitionType.FLUENCY, StreamType.M3U, VideoFileType.LIVE),

	// 高清、多文件、网络下载、MPEG4
	URL_HIGH_MPEG4_MULTI_NET(DefinitionType.HIGH, StreamType.MPEG4, VideoFileType.MULTI_NET),

	// 高清、单文件、网络下载、M3U
	URL_HIGH_M3U_NET(DefinitionType.HIGH, StreamType.M3U, VideoFileType.SINGLE_NET),

	// 高清、直播、M3U
	URL_HIGH_M3U_LIVE(DefinitionType.HIGH, StreamType.M3U, VideoFileType.LIVE),

	// 超清、单文件、网络下载、M3U
	URL_SUPER_M3U_NET(DefinitionType.SUPER, StreamType.M3U, VideoFileType.SINGLE_NET),

	// 原画、单文件、网络下载、M3U
	URL_ORIGINAL_M3U_NET(DefinitionType.ORIGINAL, StreamType.M3U, VideoFileType.SINGLE_NET);

	private StreamType streamType;
	private VideoFileType videoFileType;
	private DefinitionType definitionType;

	/**
	 * Parameters come in the order definition, stream, file type, which differs from the field
	 * order; a swapped argument is caught at compile time only because all three are distinct enum
	 * types.
	 */
	private UrlType(DefinitionType definitionType, StreamType streamType, VideoFileType videoFileType) {
		this.streamType = streamType;
		this.definitionType = definitionType;
		this.videoFileType = videoFileType;
	}

	public final StreamType getStreamType() {
		return streamType;
	}

	public final DefinitionType getDefinitionType() {
		return definitionType;
	}

	public final VideoFileType getVideoFileType() {
		return videoFileType;
	}

	/**
	 * 流类型
	 */
	public enum StreamType {
		AULBUM_MUSIC, SOHUPLAYER_SUPPORT, SYSPLAYER_SUPPORT, MPEG4, M3U
	}

	/**
	 * 文件类型：单文件网络、本地文件、已下载、直播、多文件网络
	 */
	public enum VideoFileType {
		SINGLE_NET, SINGLE_LOCAL_FILE, SINGLE_DOWNLOADED, LIVE, MULTI_NET
	}
}
