/*
 * Implements the app's server API on top of a Retrofit service. Each interface method forwards its
 * arguments unchanged to the matching ServerService call through the inherited mService field and
 * returns the resulting Observable without subscribing, so no request goes out until the caller
 * subscribes. The overridden hooks tell the inherited BaseHttpClient which service interface,
 * interceptors and host to use. Two methods, addChannelPushMore and addGBook, turn an object into
 * JSON and POST it; every other method is a GET with query parameters.
 */
package com.home.udianshijia.net.data;

import com.blankj.utilcode.util.GsonUtils;
import com.home.udianshijia.net.api.Apis;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.MacGbook;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.VideoVipBean;
import com.home.udianshijia.net.http.BaseHttpClient;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerHttpMethods extends BaseHttpClient<ServerService> implements IServerHttpInterface {

    /**
     * Names the Retrofit interface whose annotated methods define every request this class can
     * make.
     */
    @Override
    protected Class<ServerService> getRetrofitService() {
        return ServerService.class;
    }

    /**
     * Returns a fresh list holding one interceptor that stamps a TOKEN header on each outgoing
     * request.
     */
    @Override
    protected List<Interceptor> addInterceptorList() {
        List<Interceptor> list = new ArrayList<>();
        list.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // OkHttp requests are immutable, so the header is added on a rebuilt copy.
                // header() replaces any TOKEN value already present instead of adding a second
                // one.
                Request.Builder builder = chain.request().newBuilder();
                return chain.proceed(builder.header("TOKEN",
                        "YOUR_API_TOKEN").build());
            }
        });
        return list;
    }

    /**
     * Wraps a JSON string as a request body; the charset in the media type makes OkHttp encode the
     * text as UTF-8.
     */
    private RequestBody createBody(String param) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param);
    }

    @Override
    public Observable<Result<List<TabCategory>>> getTabCategory() {
        return mService.getTabCategory();
    }

    @Override
    public Observable<Result<Map<String, Object>>> getHomeChannel(int type) {
        return mService.getHomeChannel(type);
    }

    @Override
    public Observable<Result<Object>> getChannelById(int type, long channelId, long albumId, String title) {
        return mService.getChannelById(type, channelId, albumId, title);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByType(int type, int page, int offset,
                                                                   int sortType, List<String> types) {
        return mService.findChannelsByType(type, page, offset, sortType, types);
    }

    @Override
    public Observable<Result<List<VideoVipBean>>> getVideoVip(int type) {
        return mService.getVideoVip(type);
    }

    @Override
    public Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(int type) {
        return mService.getChannelCategory(type);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByCategory(int type, int page, int offset, String sort, String region, String plot, String year) {
        return mService.findChannelsByCategory(type, page, offset, sort, region, plot, year);
    }

    @Override
    public Observable<Result<List<SearchChannelBean>>> findChannelsBySearch(String title) {
        return mService.findChannelsBySearch(title);
    }

    @Override
    public Observable<Result<List<ChannelBean>>> getSearchHotChannels() {
        return mService.getSearchHotChannels();
    }

    /**
     * Gson writes the whole bean as the JSON body, including its in-app history and flag fields
     * and its lists.
     */
    @Override
    public Observable<Result<Boolean>> addChannelPushMore(ChannelBean channel) {
        return mService.addChannelPushMore(createBody(GsonUtils.toJson(channel)));
    }

    @Override
    public Observable<Result<List<TabCategory>>> getTabCategoryV2() {
        return mService.getTabCategoryV2();
    }

    @Override
    public Observable<Result<Map<String, Object>>> getHomeChannelV2(int type) {
        return mService.getHomeChannelV2(type);
    }

    /**
     * Takes an int id, while the v1 getChannelById takes a long, so ids above Integer.MAX_VALUE
     * cannot be passed here.
     */
    @Override
    public Observable<Result<Object>> getChannelByIdV2(int channelId) {
        return mService.getChannelByIdV2(channelId);
    }

    @Override
    public Observable<Result<List<SearchChannelBean>>> findChannelsBySearchV2(String title) {
        return mService.findChannelsBySearchV2(title);
    }

    @Override
    public Observable<Result<List<ChannelBean>>> getSearchHotChannelsV2() {
        return mService.getSearchHotChannelsV2();
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(int type, int page, int offset) {
        return mService.findChannelsByPopularityV2(type, page, offset);
    }

    @Override
    public Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(int type) {
        return mService.getChannelCategoryV2(type);
    }

    @Override
    public Observable<Result<List<TabCategory>>> getRankTabCategoryV2() {
        return mService.getRankTabCategoryV2();
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(int type, int page, int offset, String sort, String region, String plot, String year) {
        return mService.findChannelsByCategoryV2(type, page, offset, sort, region, plot, year);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(int type, int page, int offset, String sort) {
        return mService.findChannelsBySortTypeV2(type, page, offset, sort);
    }

    @Override
    public Observable<Result<Object>> addGBook(MacGbook gbook) {
        // Uses the same JSON-over-POST path as addChannelPushMore, with a MacGbook as the body.
        return mService.addGBook(createBody(GsonUtils.toJson(gbook)));
    }

    /**
     * Every path in ServerService resolves against this host. The system property
     * udianshijia.api.url, when set, points the app at another server (e.g. the stand-in).
     */
    @Override
    protected String baseUrl() {
        // Every ServerService path begins with a slash, so Retrofit keeps only the scheme, host
        // and port of this value. A path such as /api given in the property is dropped, not used
        // as a prefix.
        return System.getProperty("udianshijia.api.url", Apis.BASE_URL);
    }
}
