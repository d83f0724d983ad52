/*
 * Fetches a remote show flag over HTTP through a singleton that holds the Android context. check
 * starts a worker thread that builds the request URL from baseUrlBytes, a fixed token and getV,
 * reads the body through httpGet, parses the JSON field isshow into the public isshow field, and
 * passes it to the callback. httpGet relies on openConnection leaving the live connection in the
 * conn field, which every call on the singleton shares, so that it can disconnect afterwards. On
 * mobile networks behind the carrier gateway proxy, the request is rewritten to go through the
 * proxy address.
 */
package com.quanonor.chk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Net {
    static Net instance = null;
    private Context context = null;
    public boolean isshow = true;
    private HttpURLConnection conn;
    public static final byte[] baseUrlBytes = {104, 116, 116, 112, 58, 47, 47, 115, 104, 111, 119, 46, 104, 97, 112, 112, 121, 111, 114, 97, 110, 103, 101, 46, 99, 110, 47, 99, 104, 101, 99, 107, 63, 99, 104, 108, 61};
    private String channelName;

    /**
     * Creates the singleton only on the first call; later contexts are ignored and the first one
     * is kept.
     */
    public static Net init(Context context){
        if(instance == null){
            instance=new Net(context);
        }
        return instance;
    }

    /**
     * Returns null until init(Context) has run at least once.
     */
    public static Net init(){
        return instance;
    }

    /**
     * Yields the constant suffix &versionName=num when the package lookup succeeds, or an empty
     * string when it throws NameNotFoundException.
     */
    String getV(){

        String rs="";
        try {
            context.getPackageManager().getPackageInfo( context.getPackageName(), 0);
            rs="&versionName=num";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Prefers UMENG_CHANNEL over BAIDU_CHANNEL in the manifest meta-data and trims the value. With
     * a null context, no matching key, absent meta-data or any exception, it returns the last
     * cached channelName, which is null if no lookup has succeeded yet.
     */
    public String chl() {
        if(context != null)
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    String msg = appInfo.metaData.getString("UMENG_CHANNEL");
                    if (msg != null) {
                        channelName = msg.trim();
                        return channelName;
                    }
                    msg = appInfo.metaData.getString("BAIDU_CHANNEL");
                    if (msg != null) {
                        channelName = msg.trim();
                        return channelName;
                    }
                }

            } catch (Exception e) {

            }
        return channelName;
    }

    private Net(Context context){
        this.context=context;
    }

    /**
     * The callback runs on the worker thread, not on the caller's thread, and always gets a value:
     * the server's isshow string, or "true" when the body is empty or is not JSON holding isshow.
     */
    public void check(final CallBack callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s=httpGet(context, new String(baseUrlBytes) + "mmllk" + getV());
                if(s!=null && s.length()>0){
                    try{
                        JSONObject jb=new JSONObject(s);
                        // isshow becomes true only for the exact string "true"; a value such as
                        // "1" or "TRUE" sets it to false, while the raw string still goes to the
                        // callback.
                        isshow=jb.getString("isshow").equals("true");
                        callBack.call(jb.getString("isshow"));
                    }catch (JSONException e){
                        isshow=true;
                        callBack.call("true");
                    }
                }else{
                    isshow=true;
                    callBack.call("true");
                }
            }
        }).start();
    }

    /**
     * Returns the body with its line breaks removed, because readLine strips them. On a failed
     * connection or a read error it returns whatever was read so far, often an empty string, and
     * never null.
     */
    public String httpGet(Context context, String url) {
        System.out.println(url);
        StringBuffer sb = new StringBuffer();
        try {
            InputStream is = openConnection(url, "application/x-www-form-urlencoded", "GET",
                    null, 0);
            if (is == null) {
                return sb.toString();
            }
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the connection that openConnection left in the shared conn field, then
            // clears the field.
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }

        return sb.toString();
    }

    private String extractHost(String url) {
        if (url == null) {
            return null;
        }
        if (url.indexOf("http://") != -1) {
            return url.substring("http://".length(), url.indexOf("/", "http://".length()));
        } else {
            return url.substring(0, url.indexOf("/"));
        }
    }

    private String extractPath(String url) {
        if (url == null) {
            return null;
        }
        if (url.indexOf("http://") != -1) {
            return url.substring(url.indexOf("/", "http://".length()), url.length());
        } else {
            return url.substring(url.indexOf("/"), url.length());
        }
    }

    /**
     * Opens and connects the request and returns the response stream, or null on any IOException.
     * The connection stays open in conn, and the caller must disconnect it.
     */
    public InputStream openConnection(String url, String contentType, String method, String params,
                                      int timeoutSeconds) {
        URL urlobj;
        String onlineHost = null;
        InputStream ret = null;
        OutputStream outputStream = null;
        try {
            Proxy proxy = getProxy();
            // 走移动网关代理时改写为代理地址，原主机放入 X-Online-Host
            if (proxy != null && proxy.toString().indexOf("10.0.0.172") != -1) {
                onlineHost = extractHost(url);
                url = "http:/" + proxy.address().toString() + extractPath(url);
            }
            // Params go into the query string only for GET. For POST they are written to the body
            // after connect, so they must be non-null there.
            if ("GET".equals(method) && params != null) {
                urlobj = new URL(url + "?" + params);
            } else {
                urlobj = new URL(url);
            }

            conn = (HttpURLConnection) urlobj.openConnection();
            conn.setRequestMethod(method);
            // The connect timeout is fixed at 15 s. The read timeout is 30 s plus timeoutSeconds,
            // e.g. 5 gives 35000 ms, while 0 or a negative value keeps 30000 ms.
            conn.setConnectTimeout(15000);
            int readTimeout = 30000;
            if (timeoutSeconds > 0) {
                readTimeout += timeoutSeconds * 1000;
            }
            conn.setReadTimeout(readTimeout);

            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-type", contentType);

            if (proxy != null && onlineHost != null) {
                if (proxy.toString().indexOf("10.0.0.172") != -1) {

                    conn.setRequestProperty("X-Online-Host", onlineHost);
                }
            }

            conn.connect();

            if ("POST".equals(method)) {
                outputStream = conn.getOutputStream();
                outputStream.write(params.getBytes("UTF-8"));
                outputStream.flush();
            }

            // getInputStream throws for error status codes, which lands in the catch and leaves
            // ret null.
            ret = conn.getInputStream();
        } catch (IOException ioex) {

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
                outputStream = null;
            }
        }
        return ret;
    }

    /**
     * Returns an HTTP proxy only when the active network is available, is a mobile network, and
     * the system reports a default proxy host. Wi-Fi or no network gives null, which means a
     * direct connection.
     */
    private Proxy getProxy() {
        Proxy ret = null;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        if (network != null && network.isAvailable()) {
            if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                String proxyHost = android.net.Proxy.getDefaultHost();
                int port = android.net.Proxy.getDefaultPort();

                if (proxyHost != null) {
                    InetSocketAddress addr = new InetSocketAddress(proxyHost, port);
                    ret = new Proxy(Proxy.Type.HTTP, addr);
                }
            }
        }

        return ret;
    }
}
