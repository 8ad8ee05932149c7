/*
 * A Gson TypeToken that keeps OpenAPIResponse<PlayDetail> past erasure; the fragment argument is
 * not read.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.PlayDetail;
import com.calmelia.tv.player.entity.OpenAPIResponse;

final class PlayDetailResultType extends TypeToken<OpenAPIResponse<PlayDetail>> {
    PlayDetailResultType(PlayLoaderFragment fragment) {
    }
}
