// Stand-in for okhttputils' RequestCall (over the real okhttp3), not the real library.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute(callback) runs it in the background and answers on the main thread:
 * onResponse with the parsed body for a 2xx status, onError for an I/O error, another status or a
 * failed parse. The id given to the callback is always 0.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Runs the request on the calling thread; the caller closes the response. */
    public Response execute() throws IOException {
        return OkHttpUtils.getOkHttpClient().newCall(request).execute();
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, call, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + request.url());
                    post(callback, call, null, callback.parseNetworkResponse(response, 0));
                } catch (Exception e) {
                    post(callback, call, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void post(final Callback<T> callback, final Call call, final Exception error, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null)
                    callback.onError(call, error, 0);
                else
                    callback.onResponse(result, 0);
            }
        });
    }
}
