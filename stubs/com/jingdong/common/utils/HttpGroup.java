// Stand-in for the host SDK's HTTP client: POSTs the JSON params to http://<host>/<functionId> on a
// background pool and hands the JSON reply (or the failure) to the listener on that worker thread.
package com.jingdong.common.utils;

import com.jingdong.common.login.LoginUserBase;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpGroup {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpGroup");
        t.setDaemon(true);
        return t;
    });

    public HttpGroup() {
    }

    public void add(final HttpSetting setting) {
        POOL.execute(() -> execute(setting));
    }

    private static void execute(HttpSetting setting) {
        OnCommonListener listener = setting.listener;
        if (listener != null) {
            listener.onReady(setting);
        }
        JSONObjectProxy reply;
        try {
            reply = new JSONObjectProxy(new JSONObject(post(setting)));
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new HttpError(setting.functionId + ": " + e));
            }
            return;
        }
        if (listener != null) {
            listener.onEnd(new HttpResponse(reply));
        }
    }

    private static String post(HttpSetting setting) throws Exception {
        String host = setting.host != null ? setting.host : Configuration.getVirtualHost();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + host + "/" + setting.functionId).openConnection();
        try {
            conn.setConnectTimeout(setting.connectTimeout);
            conn.setReadTimeout(setting.readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (setting.useCookies && LoginUserBase.hasLogin()) {
                conn.setRequestProperty("Cookie", "pin=" + URLEncoder.encode(LoginUserBase.getLoginName(), "UTF-8"));
            }
            byte[] body = String.valueOf(setting.jsonParams != null ? setting.jsonParams : new JSONObject())
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new java.io.IOException("HTTP " + code);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** What onReady sees of a request. */
    public static class HttpSettingParams {
        String host;
        String functionId;
        JSONObject jsonParams;
        boolean useCookies;
        boolean notifyUser;
        int effect;
        int connectTimeout = 10000;
        int readTimeout = 15000;
    }

    public static class HttpSetting extends HttpSettingParams {
        OnCommonListener listener;

        public void setHost(String host) {
            this.host = host;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public void setJsonParams(JSONObject jsonParams) {
            this.jsonParams = jsonParams;
        }

        public void setUseCookies(boolean useCookies) {
            this.useCookies = useCookies;
        }

        /** The host shows its own error dialogs when set; the stand-in only keeps the flag. */
        public void setNotifyUser(boolean notifyUser) {
            this.notifyUser = notifyUser;
        }

        /** The host shows a loading effect when non-zero; the stand-in only keeps the value. */
        public void setEffect(int effect) {
            this.effect = effect;
        }

        public void setConnectTimeout(int millis) {
            this.connectTimeout = millis;
        }

        public void setReadTimeout(int millis) {
            this.readTimeout = millis;
        }

        public void setListener(OnCommonListener listener) {
            this.listener = listener;
        }
    }

    public static class HttpResponse {
        private final JSONObjectProxy json;

        HttpResponse(JSONObjectProxy json) {
            this.json = json;
        }

        public JSONObjectProxy getJSONObject() {
            return json;
        }
    }

    public static class HttpError {
        private final String message;

        HttpError(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "HttpError: " + message;
        }
    }

    public interface OnCommonListener {
        void onEnd(HttpResponse response);

        void onError(HttpError error);

        void onReady(HttpSettingParams params);
    }
}
