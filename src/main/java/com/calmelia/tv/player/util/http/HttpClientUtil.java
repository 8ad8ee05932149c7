/*
 * Runs single HTTP GETs for the player with Apache HttpClient. Each call builds a new client with
 * 30-second timeouts over plain and TLS socket factories, returns the body text, and then shuts
 * the connection manager down. An optional PlayUtils timer starts before the request and stops
 * after it, on failure as well as success. md5 delegates to HexDigest.
 */
package com.calmelia.tv.player.util.http;

import com.calmelia.tv.logger.util.HexDigest;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 播放接口请求用的 HttpClient
 */
public final class HttpClientUtil {

    public static DefaultHttpClient getClient(HttpParams params) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /**
     * Runs the GET and returns the body as UTF-8 text, or "" for a status other than 200. A timer,
     * when given, runs for the length of the request.
     */
    public static String execute(HttpGet get, PlayUtils timer) throws IOException {
        BasicHttpParams params = new BasicHttpParams();
        // 30000 ms applies both to opening the connection and to each wait for data on the socket.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = getClient(params);
        if (timer != null) {
            // Started before the request is sent, so the timed span includes connection setup.
            timer.start();
        }
        try {
            HttpResponse response = client.execute(get);
            // Any status other than 200, including other 2xx codes, returns "" without reading the
            // body.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return "";
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // The finally block runs on success, on a non-200 return and on an IOException alike,
            // so the timer stops and connections close in every case.
            if (timer != null) {
                timer.stop();
            }
            client.getConnectionManager().shutdown();
        }
    }

    public static String md5(String text) {
        return HexDigest.md5Hex(text);
    }
}
