/*
 * Sends one HTTP call through a shared OkHttp client and returns the reply parsed, as a string, or
 * written to a file. The constructor fixes the URL once, and each public method goes through
 * execute, which throws on any non-2xx status. Each public method then catches every exception,
 * logs it and returns its own failure value: an empty T, null or -1.
 */
package com.solmelio.gansu.common.net.request;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.request.param.RequestMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;
import com.solmelio.gansu.common.net.transfer.download.callback.ProgressListener;
import com.solmelio.gansu.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: a relative path, or a full URL on the real app server, goes to ApiConfig's address.
 */
public class ApiRequest {

    /**
     * Shared by all instances, so every call reuses one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    public ApiRequest(String url, ApiConfig apiConfig) {
        // Removes every occurrence of APP_SERVER, so full URLs on that server become relative
        // paths.
        url = url.replace(ApiConfig.APP_SERVER, "");
        // Only a whole-string http or https match stays as is; otherwise, with baseUrl B,
        // "json/top.json" becomes B + "json/top.json".
        this.url = url.matches("https?://.*") ? url : apiConfig.baseUrl + url;
    }

    public RequestParam buildParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /** Parses the reply; on failure a new T, not successful. */
    public <T extends CommonResponse> T request(Class<T> cls, RequestMethod method, Map<String, String> map,
                                                RequestParam... params) {
        T result = null;
        try (Response response = execute(url, method, map, params)) {
            result = new Gson().fromJson(response.body().string(), cls);
        } catch (Exception e) {
            LogUtil.log("ApiRequest " + url + " " + e);
        }
        // Gson gives null for an empty body; parsing "{}" then yields a T with _success false and
        // data null, so callers get an object, not null.
        return result != null ? result : new Gson().fromJson("{}", cls);
    }

    /** The reply's body, or null on failure. */
    public String requestString(String params, RequestMethod method) {
        try (Response response = execute(params.isEmpty() ? url : url + "?" + params, method, null)) {
            return response.body().string();
        } catch (Exception e) {
            LogUtil.log("ApiRequest " + url + " " + e);
            return null;
        }
    }

    /** Writes the reply to the param "file", telling the param "callback"; 0 on success. */
    public int requestStatus(String params, RequestMethod method, RequestParam... requestParams) {
        File file = (File) find(requestParams, "file");
        Object callback = find(requestParams, "callback");
        ProgressListener listener = callback != null ? (ProgressListener) callback : (read, length, done) -> { };
        // Resources close in reverse order: file stream, body stream, then the response.
        try (Response response = execute(params.isEmpty() ? url : url + "?" + params, method, null);
             InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            long length = response.body().contentLength(), read = 0;
            byte[] buffer = new byte[8192];
            // read grows after each write, so a 10000-byte body reports 8192, then 10000, then
            // 10000 again with done true; length is -1 when the server sends none.
            for (int n; (n = in.read(buffer)) != -1; read += n) {
                out.write(buffer, 0, n);
                listener.onProgress(read + n, length, false);
            }
            listener.onProgress(read, length, true);
            return 0;
        } catch (Exception e) {
            LogUtil.log("ApiRequest " + url + " " + e);
            // Runs on every failure, even an HTTP error thrown before anything was written, so a
            // file already at that path is removed too.
            file.delete();
            return -1;
        }
    }

    /**
     * The first param with that name wins; null if none matches.
     */
    private static Object find(RequestParam[] params, String name) {
        for (RequestParam param : params) {
            if (param.name.equals(name)) {
                return param.value;
            }
        }
        return null;
    }

    private static Response execute(String url, RequestMethod method, Map<String, String> map,
                                    RequestParam... params) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (method == RequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            map.forEach(form::add);
            request.post(form.build());
        } else if (method == RequestMethod.POSTFILE) {
            // The "file" param becomes a part named "file" under the file's own name, with no
            // media type.
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            map.forEach(form::addFormDataPart);
            File file = (File) find(params, "file");
            request.post(form.addFormDataPart("file", file.getName(), RequestBody.create(file, null)).build());
        } else if (map != null) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            map.forEach(query::addQueryParameter);
            request.url(query.build());
        }
        Response response = CLIENT.newCall(request.build()).execute();
        // Non-2xx replies are closed and thrown as an IOException such as "HTTP 404"; successful
        // ones return open for the caller to close.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response;
    }
}
