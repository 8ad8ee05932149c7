/*
 * A Gson TypeToken for FeeKeyData; the fragment argument is not read.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.FeeKeyData;

final class FeeKeyResultType extends TypeToken<FeeKeyData> {
    FeeKeyResultType(PlayLoaderFragment fragment) {
    }
}
