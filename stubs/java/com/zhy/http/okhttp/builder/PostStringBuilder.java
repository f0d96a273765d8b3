// Stand-in for okhttputils' PostStringBuilder, not the real library.
package com.zhy.http.okhttp.builder;

/** Only made and given its URL and headers by the code; never built. */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
}
