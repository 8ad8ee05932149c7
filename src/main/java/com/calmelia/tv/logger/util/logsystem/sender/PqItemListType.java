/*
 * A Gson TypeToken that keeps List<PlayQualityLogItem> past type erasure; the store argument is
 * not read.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;

import java.util.List;

final class PqItemListType extends TypeToken<List<PlayQualityLogItem>> {
    PqItemListType(PqLogStore store) {
    }
}
