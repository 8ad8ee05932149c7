/*
 * A Gson TypeToken that keeps OpenAPIResponse<PlayInfo> past erasure; the fragment argument is not
 * read.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.PlayInfo;
import com.calmelia.tv.player.entity.OpenAPIResponse;

final class PlayInfoResultType extends TypeToken<OpenAPIResponse<PlayInfo>> {
    PlayInfoResultType(PlayLoaderFragment fragment) {
    }
}
