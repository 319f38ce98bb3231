/*
 * Declares every server request as a Retrofit method. The annotation picks GET or POST and the
 * Apis path, @Query parameters become the query string, and @Body sends a prepared RequestBody
 * unchanged. Each method returns an RxJava Observable of the server's Result wrapper, so a call is
 * made only when something subscribes to it.
 */
package com.home.udianshijia.net.data;

import com.home.udianshijia.net.api.Apis;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.VideoVipBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServerService {

    @GET(Apis.GET_TAB_CATEGORY)
    Observable<Result<List<TabCategory>>> getTabCategory();

    @GET(Apis.GET_HOME_CHANNEL)
    Observable<Result<Map<String, Object>>> getHomeChannel(@Query("type") int type);

    /**
     * The Java parameter is named id but is sent as channelId. The int and long parameters are
     * always sent, even when 0, while a null title is omitted.
     */
    @GET(Apis.GET_CHANNEL_BY_ID)
    Observable<Result<Object>> getChannelById(@Query("type") int type, @Query("channelId") long id, @Query("albumId") long albumId, @Query("title") String title);

    @GET(Apis.FIND_CHANNELS_BY_TYPE)
    Observable<Result<PageBean<Object>>> findChannelsByType(@Query("type") int type, @Query("page") int page, @Query("offset") int offset, @Query("sortType") int sortType, @Query("types") List<String> types);

    @GET(Apis.GET_VIDEO_VIP)
    Observable<Result<List<VideoVipBean>>> getVideoVip(@Query("type") int type);

    @GET(Apis.GET_CHANNEL_CATEGORY)
    Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(@Query("type") int type);

    /**
     * Any null String among sort, region, plot and year is left out of the query rather than sent
     * as an empty value.
     */
    @GET(Apis.GET_CHANNELS_BY_CATEGORY)
    Observable<Result<PageBean<Object>>> findChannelsByCategory(@Query("type") int type, @Query("page") int page, @Query("offset") int offset, @Query("sort") String sort, @Query("region") String region, @Query("plot") String plot, @Query("year") String year);

    @GET(Apis.FIND_CHANNELS_BY_SEARCH)
    Observable<Result<List<SearchChannelBean>>> findChannelsBySearch(@Query("title") String title);

    @GET(Apis.GET_SEARCH_HOT_CHANNELS)
    Observable<Result<List<ChannelBean>>> getSearchHotChannels();

    /**
     * The body comes from ServerHttpMethods.createBody, so this method sends whatever JSON it is
     * given with no conversion.
     */
    @POST(Apis.ADD_CHANNEL_PUSH_MORE)
    Observable<Result<Boolean>> addChannelPushMore(@Body RequestBody body);

    @GET(Apis.GET_TAB_CATEGORY_V2)
    Observable<Result<List<TabCategory>>> getTabCategoryV2();

    @GET(Apis.GET_HOME_CHANNEL_V2)
    Observable<Result<Map<String, Object>>> getHomeChannelV2(@Query("type") int type);

    /**
     * Unlike getChannelById, this version sends only channelId, and sends it as an int.
     */
    @GET(Apis.GET_CHANNEL_BY_ID_V2)
    Observable<Result<Object>> getChannelByIdV2(@Query("channelId") int id);

    @GET(Apis.FIND_CHANNELS_BY_SEARCH_V2)
    Observable<Result<List<SearchChannelBean>>> findChannelsBySearchV2(@Query("title") String title);

    @GET(Apis.GET_SEARCH_HOT_CHANNELS_V2)
    Observable<Result<List<ChannelBean>>> getSearchHotChannelsV2();

    /**
     * Paging uses page and offset like the other list calls; both are sent as given, with no range
     * check here.
     */
    @GET(Apis.FIND_CHANNELS_BY_POPULARITY_V2)
    Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(@Query("type") int type, @Query("page") int page, @Query("offset") int offset);

    @GET(Apis.GET_CHANNEL_CATEGORY_V2)
    Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(@Query("type") int type);

    @GET(Apis.GET_RANK_TAB_CATEGORY_V2)
    Observable<Result<List<TabCategory>>> getRankTabCategoryV2();

    @GET(Apis.GET_CHANNELS_BY_CATEGORY_V2)
    Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(@Query("type") int type, @Query("page") int page, @Query("offset") int offset, @Query("sort") String sort, @Query("region") String region, @Query("plot") String plot, @Query("year") String year);

    @GET(Apis.FIND_CHANNELS_BY_SORT_TYPE_V2)
    Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(@Query("type") int type, @Query("page") int page, @Query("offset") int offset, @Query("sort") String sort);

    @POST(Apis.ADD_GBOOK_V2)
    Observable<Result<Object>> addGBook(@Body RequestBody body);

}
