// Stand-in for okhttputils' request builder (over the real okhttp3), not the real library.
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Collects the URL, headers and parameters of a request.
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            addParams(param.getKey(), param.getValue());
        }
        return (T) this;
    }

    /** A parameter whose value is null is not sent. */
    public T addParams(String key, String value) {
        if (value != null)
            params.put(key, value);
        return (T) this;
    }

    /** A request builder with the headers set. */
    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
