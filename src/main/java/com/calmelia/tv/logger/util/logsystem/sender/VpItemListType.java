/*
 * A Gson TypeToken that keeps List<VideoPlayLogItem> past type erasure; the store argument is not
 * read.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.VideoPlayLogItem;

import java.util.List;

final class VpItemListType extends TypeToken<List<VideoPlayLogItem>> {
    VpItemListType(VpLogStore store) {
    }
}
