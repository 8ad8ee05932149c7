/*
 * A Gson TypeToken that keeps OpenAPIResponse<AlbumVideoListData> past erasure; the fragment
 * argument is not read.
 */
package com.calmelia.tv.player.play;

import com.google.gson.reflect.TypeToken;
import com.calmelia.tv.player.entity.AlbumVideoListData;
import com.calmelia.tv.player.entity.OpenAPIResponse;

final class AlbumListResultType extends TypeToken<OpenAPIResponse<AlbumVideoListData>> {
    AlbumListResultType(PlayLoaderFragment fragment) {
    }
}
