package com.galrovel.backup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.model.BackupFileInfo;
import com.galrovel.model.ContactInfo;
import com.galrovel.model.ContactItem;
import com.galrovel.model.GroupItem;
import com.galrovel.model.HttpError;
import com.galrovel.model.UserInfo;
import com.galrovel.model.UserInfoItem;
import com.galrovel.model.ServerResponse;
import com.galrovel.model.TextItem;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Client of the account and backup server at the address the app's settings hold (AccountPrefs ip
 * and port). Every call blocks, so it runs on a worker thread. A request is a form-encoded POST to
 * http://ip:port/CALL and the reply a JSON object whose status is "success", or else carries the
 * server's numeric code, which statMsg gets as HttpError text. A call that reaches no server or
 * gets no JSON back returns null.
 */
public final class ServerApi {
    /** Handler message while a file goes up or comes down; data: netProgressTotal, netProgressCur. */
    public static final int MSG_UPLOAD_PROGRESS = 102;
    public static final int MSG_DOWNLOAD_PROGRESS = 103;
    /** Handler message once a downloaded file is written. */
    public static final int MSG_DOWNLOAD_DONE = 104;

    private static ServerApi instance = null;

    public static synchronized ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * Soft id and version check: the reply's softId is the installation's (a new one when softId is
     * blank or unknown), and url is non-empty when a newer version than versionCode is out.
     */
    public ServerResponse requestVersion(String screen, String versionCode, String softId) {
        return fill(new ServerResponse(), call("version", "screen", screen, "versionCode", versionCode,
                "softId", softId));
    }

    public ServerResponse register(String account, String password, String confirm, String email,
            String softId) {
        return fill(new ServerResponse(), call("register", "account", account, "password", password,
                "confirm", confirm, "email", email, "softId", softId));
    }

    /** Opens a session: the reply holds userId and sessionId. */
    public ServerResponse login(String account, String password, String softId) {
        return fill(new ServerResponse(), call("login", "account", account, "password", password,
                "softId", softId));
    }

    /** The logged-in account's user id and bound e-mail, in userInfo. */
    public UserInfoItem queryUserInfo(String softId, String sessionId, String userId) {
        JSONObject json = call("userinfo", "softId", softId, "sessionId", sessionId, "userId", userId);
        UserInfoItem item = fill(new UserInfoItem(), json);
        if (succeeded(item)) {
            item.userInfo = new UserInfo();
            item.userInfo.userId = text(json, "userId");
            item.userInfo.email = text(json, "email");
        }
        return item;
    }

    public ServerResponse modifyPassword(String softId, String sessionId, String userId,
            String newPassword, String confirm, String oldPassword) {
        return fill(new ServerResponse(), call("password", "softId", softId, "sessionId", sessionId,
                "userId", userId, "newPassword", newPassword, "confirm", confirm, "oldPassword", oldPassword));
    }

    /** Binds email to the logged-in account, whose name and password must be given. */
    public ServerResponse modifyEmail(String softId, String sessionId, String userId, String account,
            String password, String email) {
        return fill(new ServerResponse(), call("email", "softId", softId, "sessionId", sessionId,
                "userId", userId, "account", account, "password", password, "email", email));
    }

    /** Password recovery: text is the account's password when email is the one bound to it. */
    public TextItem fetchPassword(String softId, String userId, String account, String email) {
        JSONObject json = call("fetchpassword", "softId", softId, "userId", userId, "account", account,
                "email", email);
        TextItem item = fill(new TextItem(), json);
        if (succeeded(item)) {
            item.text = text(json, "text");
        }
        return item;
    }

    /** Has the server mail body to toAddress; no login is needed. */
    public ServerResponse sendMail(String softId, String sessionId, String userId, String body,
            String toName, String fromName, String subject, String toAddress) {
        return fill(new ServerResponse(), call("mail", "softId", softId, "sessionId", sessionId,
                "userId", userId, "body", body, "toName", toName, "fromName", fromName, "subject", subject,
                "toAddress", toAddress));
    }

    /** Number settings for netType "G" or "C"; a number the server doesn't give stays null. */
    public ContactItem fetchNumberSettings(String softId, String netType) {
        JSONObject json = call("numbers", "softId", softId, "netType", netType);
        ContactItem item = fill(new ContactItem(), json);
        if (succeeded(item)) {
            item.info = new ContactInfo();
            item.info.gEmptyNumber = text(json, "gEmptyNumber");
            item.info.gPowerOffNumber = text(json, "gPowerOffNumber");
            item.info.gServiceOffNumber = text(json, "gServiceOffNumber");
            item.info.cEmptyNumber = text(json, "cEmptyNumber");
            item.info.cPowerOffNumber = text(json, "cPowerOffNumber");
            item.info.cServiceOffNumber = text(json, "cServiceOffNumber");
        }
        return item;
    }

    /**
     * Stores the file at localPath on the server under fileName and type ("3" contacts, "2" calls,
     * "1" SMS), posting MSG_UPLOAD_PROGRESS to handler. Null unless the server took it.
     */
    public GroupItem uploadFile(Handler handler, String softId, String sessionId, String userId,
            String localPath, String fileName, String type) {
        HttpConfig config = config();
        config.contentType = "application/octet-stream";
        try {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            copy(new FileInputStream(localPath), file, null, 0, 0);
            config.body = file.toByteArray();
        } catch (IOException e) {
            return null;
        }
        String query = form("softId", softId, "sessionId", sessionId, "userId", userId,
                "fileName", fileName, "type", type);
        GroupItem item = fill(new GroupItem(), parse(execute(url(config, "upload?" + query), config,
                handler, MSG_UPLOAD_PROGRESS)));
        return succeeded(item) ? item : null;
    }

    /** The account's backup files of one type; members are BackupFileInfo. */
    public GroupItem queryBackupList(String softId, String sessionId, String userId, String type) {
        JSONObject json = call("list", "softId", softId, "sessionId", sessionId, "userId", userId,
                "type", type);
        GroupItem item = fill(new GroupItem(), json);
        if (succeeded(item)) {
            List<BackupFileInfo> files = new ArrayList<BackupFileInfo>();
            JSONArray array = json.optJSONArray("files");
            for (int i = 0; array != null && i < array.length(); i++) {
                BackupFileInfo file = new BackupFileInfo();
                file.url = text(array.optJSONObject(i), "url");
                files.add(file);
            }
            item.members = files;
        }
        return item;
    }

    /**
     * Saves the file at url to localPath, posting MSG_DOWNLOAD_PROGRESS and then MSG_DOWNLOAD_DONE
     * to handler. Returns 1 on success, 0 otherwise.
     */
    public int downloadFile(Handler handler, String url, String localPath) {
        HttpConfig config = config();
        config.method = "GET";
        HttpPayload payload;
        try {
            payload = execute(new URL(url), config, handler, MSG_DOWNLOAD_PROGRESS);
        } catch (IOException e) {
            return 0;
        }
        if (payload == null || payload.statusCode != HttpURLConnection.HTTP_OK) {
            return 0;
        }
        try {
            copy(new ByteArrayInputStream(payload.body), new FileOutputStream(localPath), null, 0, 0);
        } catch (IOException e) {
            return 0;
        }
        handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
        return 1;
    }

    private static boolean succeeded(ServerResponse response) {
        return response != null && "success".equals(response.status);
    }

    /** Copies the reply's common fields into response; null when there is no reply. */
    private static <T extends ServerResponse> T fill(T response, JSONObject json) {
        if (json == null) {
            return null;
        }
        response.status = text(json, "status");
        response.softId = text(json, "softId");
        response.userId = text(json, "userId");
        response.sessionId = text(json, "sessionId");
        response.url = text(json, "url");
        if (!succeeded(response)) {
            response.statMsg = HttpError.fromCode(json.optInt("code")).getMessage();
        }
        return response;
    }

    private static String text(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    private static HttpConfig config() {
        AccountPrefs prefs = AccountPrefs.getInstance(SmsHelper.getInstance().getContext());
        HttpConfig config = new HttpConfig();
        config.host = prefs.getIp() + ":" + prefs.getPort();
        return config;
    }

    private static URL url(HttpConfig config, String path) {
        try {
            return new URL((config.secure ? "https://" : "http://") + config.host + "/" + path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Posts the form made of keysAndValues to call; the JSON reply, or null. */
    private JSONObject call(String call, String... keysAndValues) {
        HttpConfig config = config();
        try {
            config.body = form(keysAndValues).getBytes("UTF-8");
        } catch (IOException e) {
            return null;
        }
        return parse(execute(url(config, call), config, null, 0));
    }

    private static String form(String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static JSONObject parse(HttpPayload payload) {
        if (payload == null || payload.body == null) {
            return null;
        }
        try {
            return new JSONObject(new String(payload.body, payload.charset));
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    /**
     * Sends config's request to url and reads the reply; null when that fails. Progress of the side
     * that carries a file (the body sent, or else the body received) goes to handler as what.
     */
    private HttpPayload execute(URL url, HttpConfig config, Handler handler, int what) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] {new SystemTrustManager(this)}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(new SystemHostnameVerifier());
            }
            connection.setConnectTimeout(config.socketTimeout);
            connection.setReadTimeout(config.socketTimeout);
            connection.setRequestMethod(config.method);
            if (config.userAgent != null) {
                connection.setRequestProperty("User-Agent", config.userAgent);
            }
            HttpPayload payload = new HttpPayload();
            payload.sentAt = System.currentTimeMillis();
            if (config.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", config.contentType);
                connection.setFixedLengthStreamingMode(config.body.length);
                copy(new ByteArrayInputStream(config.body), connection.getOutputStream(), handler, what,
                        config.body.length);
            }
            payload.statusCode = connection.getResponseCode();
            payload.contentType = connection.getContentType();
            payload.charset = "UTF-8";
            if (payload.contentType != null && payload.contentType.contains("charset=")) {
                payload.charset = payload.contentType.substring(payload.contentType.indexOf("charset=") + 8).trim();
            }
            InputStream in = payload.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body, config.body == null ? handler : null, what, connection.getContentLength());
            }
            payload.body = body.toByteArray();
            payload.length = payload.body.length;
            return payload;
        } catch (IOException | GeneralSecurityException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Copies in to out and closes both, posting progress to handler when it isn't null. */
    private static void copy(InputStream in, OutputStream out, Handler handler, int what, int total)
            throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (handler != null) {
                    Message message = handler.obtainMessage(what);
                    Bundle data = new Bundle();
                    data.putInt("netProgressTotal", total);
                    data.putInt("netProgressCur", done);
                    message.setData(data);
                    handler.sendMessage(message);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
