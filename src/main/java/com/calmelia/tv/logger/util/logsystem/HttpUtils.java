/*
 * Sends an HTTP GET through one lazily built, pooled Apache HttpClient, reads the response body to
 * its end without keeping it, and turns the outcome into an int code. fetch calls executeRequest.
 * executeRequest first rewrites the address with normalizeUrl, then takes the shared client from
 * getClient, whose synchronized lazy setup creates it on the first request. The response stream is
 * closed on every path that opened one, which releases its pooled connection. With only two pooled
 * connections, further requests wait up to 4 s for one to be released.
 */
package com.calmelia.tv.logger.util.logsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 使用 HTTP GET 访问指定地址，读取并丢弃响应内容
 */
public final class HttpUtils {
    /**
     * Built once by getClient and then shared by every request from any thread.
     */
    private static HttpClient httpClient;

    /**
     * 发起一次 GET 请求；offset 与 keepAlive 参数未被使用
     */
    public static int fetch(String url, int offset, boolean keepAlive) {
        // With these fixed arguments no Range pair is built and no Connection header is set, and
        // the caller gets executeRequest's code unchanged.
        return executeRequest(true, url, -1, null, false);
    }


    /**
     * 返回 0 表示成功，-1 表示出现异常，其他值为非 200/206 的状态码
     */
    private static int executeRequest(boolean reportOrFetchFlag,
                                      String url, int offset, NameValuePair[] headers, boolean keepAlive) {
        // Stays 0 unless a catch block sets it to -1.
        int isSuccess = 0;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // For example, offset 100 would give the pair Range=100-.
        if (offset > 0) {
            params.add(new BasicNameValuePair("Range", String
                    .valueOf(offset) + "-"));
        }
        // Runs before the request so that characters not allowed in a URI are escaped; if the
        // string cannot be parsed, it passes through as given.
        String uri = normalizeUrl(url);
        HttpResponse httpResponse = null;
        HttpEntity resEntity = null;
        InputStream dataStream = null;
        try {
            HttpEntity reqEntity = new UrlEncodedFormEntity(params);
            HttpUriRequest httpMethod = new HttpGet(uri);
            if (keepAlive) {
                httpMethod.setHeader("Connection", "Keep-Alive");
            }
            // Can block for up to 4 s waiting for a pooled connection, then up to 8 s to connect
            // and up to 8 s between reads.
            httpResponse = getClient().execute(httpMethod);
            int resCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 or 206 is returned as is without reading the body; for
            // example, a 404 returns 404. Its stream is still closed below, which hands the
            // connection back to the pool.
            if (resCode != HttpStatus.SC_OK
                    && resCode != HttpStatus.SC_PARTIAL_CONTENT) {
                // A response may carry no entity; the stream is kept only so the finally block can
                // close it.
                if (httpResponse.getEntity() != null) {
                    dataStream = httpResponse.getEntity().getContent();
                }
                return resCode;
            }
            resEntity = httpResponse.getEntity();
            dataStream = resEntity.getContent();
            // The buffer is reused for each read and its bytes are never looked at. The loop ends
            // on -1 at end of stream, while a read stalled past the 8 s socket timeout ends in an
            // IOException and gives -1.
            byte[] temp = new byte[1024];
            // 读取并丢弃响应内容
            while ((dataStream.read(temp, 0, temp.length)) != -1) {
            }
        } catch (ConnectTimeoutException e) {
            isSuccess = -1;
        } catch (UnsupportedEncodingException e) {
            isSuccess = -1;
        } catch (ClientProtocolException e) {
            isSuccess = -1;
        } catch (IOException e) {
            isSuccess = -1;
        } catch (Exception e) {
            // Also catches runtime exceptions, such as the IllegalArgumentException that HttpGet
            // throws for a string that is not a valid URI.
            isSuccess = -1;
        } finally {
            // This also runs after an exception and after the early status return.
            if (dataStream != null) {
                try {
                    // A failure to close is ignored so that it cannot change the code already
                    // chosen.
                    dataStream.close();
                } catch (IOException e) {
                }
            }
        }

        // 0 here means the body was read to its end.
        return isSuccess;
    }


    /**
     * 配置 HttpClient 基本参数
     */
    private static synchronized HttpClient getClient() {
        // Because the method is synchronized, concurrent first calls still create only one client.
        if (null == httpClient) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // 启用 expect: 100-continue 握手
            HttpProtocolParams.setUseExpectContinue(params, true);
            // 设置字符集
            HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
            // 从连接池获取连接的超时时间
            ConnManagerParams.setTimeout(params, 4000);
            // 设置总连接数(total connections)
            ConnManagerParams.setMaxTotalConnections(params, 2);
            // 连接超时与读取超时
            HttpConnectionParams.setConnectionTimeout(params, 8 * 1000);
            HttpConnectionParams.setSoTimeout(params, 8 * 1000);
            // 注册 http 与 https 协议
            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager lets requests from several threads share the pool, capped at
            // 2 connections in total.
            ClientConnectionManager tsccm = new ThreadSafeClientConnManager(params, schreg);
            httpClient = new DefaultHttpClient(tsccm, params);
        }
        return httpClient;
    }

    private static String normalizeUrl(String url) {
        URL u = null;
        try {
            u = new URL(url);

            URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(),
                    u.getPort(), u.getPath(), u.getQuery(), u.getRef());
            u = uri.toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // u is null only when the URL constructor itself failed; if only the URI step failed, the
        // first parsed URL is returned in its own string form.
        if (u == null) {
            return url;
        } else {
            return u.toString();
        }

    }


}
