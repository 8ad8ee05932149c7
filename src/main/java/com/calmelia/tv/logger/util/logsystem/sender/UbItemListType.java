/*
 * A Gson TypeToken that keeps List<UserBehaviorStatisticsItem> past type erasure; the store
 * argument is never read.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.UserBehaviorStatisticsItem;

import java.util.List;

final class UbItemListType extends TypeToken<List<UserBehaviorStatisticsItem>> {
    UbItemListType(UbLogStore store) {
    }
}
