/*
 * A Gson TypeToken that keeps List<UserActionLogItem> past type erasure; the store argument is not
 * read.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.logger.util.logsystem.bean.UserActionLogItem;

import java.util.List;

final class UaItemListType extends TypeToken<List<UserActionLogItem>> {
    UaItemListType(UaLogStore store) {
    }
}
