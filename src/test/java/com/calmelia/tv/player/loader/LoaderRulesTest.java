/*
 * Checks how the three loaders turn a response body into a result map, and how Advert.convert
 * reads advert JSON. PlayUtils reads the result type, the success flag and the REQ_result_data
 * value back out of each map. Each parseResponse call is tested on its own, with the expected type
 * passed in, and only the empty-address case goes through loadInBackground. A last test writes a
 * SearchVideo through Java serialization.
 */
package com.calmelia.tv.player.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmelia.tv.player.entity.Advert;
import com.calmelia.tv.player.entity.AlbumVideoListData;
import com.calmelia.tv.player.entity.FeeKeyData;
import com.calmelia.tv.player.entity.OpenAPIResponse;
import com.calmelia.tv.player.util.play.PlayUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {

    /**
     * Shortens the assertions: every expectation below compares the result type PlayUtils reads
     * from the map, such as 2 or 3.
     */
    private static int type(Map<String, Object> result) {
        return PlayUtils.getResultType(result);
    }

    @Test
    public void responseLoaderCodesStatusDataAndBadBodies() {
        ResponseLoader loader = new ResponseLoader(RuntimeEnvironment.getApplication(), "",
                new TypeToken<OpenAPIResponse<AlbumVideoListData>>() { }.getType());
        // A status other than 200 gives type 2 even when data is present, while a 200 without data
        // and a body that is not JSON both give type 3.
        assertEquals(2, type(loader.parseResponse("{\"status\":404,\"data\":{\"count\":1}}", albumType())));
        assertEquals(3, type(loader.parseResponse("{\"status\":200}", albumType())));
        assertEquals(3, type(loader.parseResponse("not json", albumType())));
        // With status 200 and data, the data is parsed into AlbumVideoListData and stored under
        // REQ_result_data, so its count of 7 can be read back.
        Map<String, Object> ok = loader.parseResponse("{\"status\":200,\"data\":{\"count\":7,\"videos\":[]}}", albumType());
        assertTrue(PlayUtils.isSuccess(ok));
        assertEquals(7, ((AlbumVideoListData) PlayUtils.getMapValue(ok, "REQ_result_data")).getCount());
        // An empty address fails without a request and without the url key.
        Map<String, Object> empty = (Map<String, Object>) loader.loadInBackground();
        assertEquals(3, type(empty));
        assertNull(empty.get("REQ_result_url_key"));
    }

    /**
     * Builds the same generic type the constructor was given, for each parseResponse call.
     */
    private static java.lang.reflect.Type albumType() {
        return new TypeToken<OpenAPIResponse<AlbumVideoListData>>() { }.getType();
    }

    @Test
    public void feeKeyLoaderNeedsABraceAndDropsWhatComesBefore() {
        FeeKeyLoader loader = new FeeKeyLoader(RuntimeEnvironment.getApplication(), "https://store.video.example/x",
                FeeKeyData.class, 1, null);
        // A body with no opening brace cannot be parsed and gives type 3.
        assertEquals(3, type(loader.parseResponse("state=1", FeeKeyData.class)));
        // The text before the first brace is dropped, so the rest parses as FeeKeyData with state
        // 1 and key k.
        Map<String, Object> ok = loader.parseResponse("ok{\"state\":1,\"antileechkey\":\"k\"}", FeeKeyData.class);
        FeeKeyData data = (FeeKeyData) PlayUtils.getMapValue(ok, "REQ_result_data");
        assertEquals(1, data.getState());
        assertEquals("k", data.getAntileechkey());
    }

    @Test
    public void advertLoaderAndConvertReadTheFirstKindPresent() throws Exception {
        AdvertLoader loader = new AdvertLoader(RuntimeEnvironment.getApplication(), "http://ad.video.example/m", null);
        // An empty body gives type 2, while status 0 and status 1 with empty data both give type
        // 3.
        assertEquals(2, type(loader.parseResponse("", null)));
        assertEquals(3, type(loader.parseResponse("{\"status\":0,\"data\":{}}", null)));
        assertEquals(3, type(loader.parseResponse("{\"status\":1,\"data\":{}}", null)));
        // Entries of the oad array are read by position: index 0 is the resource, 1 the length in
        // seconds, 3 the pinback and 6 the click count. The one-field entry is dropped, and pad is
        // ignored because oad is present.
        String oad = "{\"status\":1,\"data\":{\"oad\":[[\"res\",\"15\",\"click\",\"pin\",\"\",\"\",\"count\"],[\"short\"]],"
                + "\"pad\":\"ignored\"}}";
        Map<String, Object> ok = loader.parseResponse(oad, null);
        List<Advert> adverts = (List<Advert>) PlayUtils.getMapValue(ok, "REQ_result_data");
        assertEquals(1, adverts.size());
        assertEquals("res", adverts.get(0).getResUrl());
        assertEquals(15, adverts.get(0).getTimeLength());
        assertEquals("pin", adverts.get(0).getPinbackUrl());
        assertEquals("count", adverts.get(0).getClickCountUrl());
        // With only the open kind present, its fields map to the resource and to a delay kept as
        // the string 3.
        List<Advert> open = Advert.convert(new JSONObject(
                "{\"status\":1,\"data\":{\"open\":\"o\",\"openpingback\":\"p\",\"opendelay\":\"3\"}}"));
        assertEquals("o", open.get(0).getResUrl());
        assertEquals("3", open.get(0).getDelayTime());
        assertNull(Advert.convert(null));
    }

    @Test
    public void searchVideoSerializesWithoutItsStyledName() throws Exception {
        com.calmelia.tv.player.entity.SearchVideo video = new com.calmelia.tv.player.entity.SearchVideo();
        video.setBottomNameWithColor(new android.text.SpannableString("name"));
        // SpannableString is not Serializable, so this passes only if writing the video leaves out
        // its styled name.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(video);
    }
}
