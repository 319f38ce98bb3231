/*
 * Declares every server call as a method returning an RxJava Observable of the Result envelope,
 * with data typed per call. Several calls come in a plain and a V2 form; RemoteRepository reaches
 * them through ServerHttpMethods, which implements this interface, and uses the V2 forms plus
 * findChannelsByType. Calls answering with channels or pages type data as Object or
 * PageBean<Object>, so callers re-read it through Gson into the types they need.
 */
package com.home.udianshijia.net.data;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.MacGbook;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.VideoVipBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * The server calls, as ServerHttpMethods makes them.
 */
public interface IServerHttpInterface {

    Observable<Result<List<TabCategory>>> getTabCategory();

    Observable<Result<Map<String, Object>>> getHomeChannel(int type);

    Observable<Result<Object>> getChannelById(int type, long channelId, long albumId, String title);

    /**
     * sortType takes a SortEnums type() number; offset is passed the page size, e.g. 20 in
     * AllCategoryFragment, with page counted from 1.
     */
    Observable<Result<PageBean<Object>>> findChannelsByType(int type, int page, int offset, int sortType, List<String> types);

    Observable<Result<List<VideoVipBean>>> getVideoVip(int type);

    Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(int type);

    /**
     * AllCategoryFragment passes null for any of sort, region, plot or year that has no chosen
     * value.
     */
    Observable<Result<PageBean<Object>>> findChannelsByCategory(int type, int page, int offset, String sort, String region, String plot, String year);

    Observable<Result<List<SearchChannelBean>>> findChannelsBySearch(String title);

    Observable<Result<List<ChannelBean>>> getSearchHotChannels();

    Observable<Result<Boolean>> addChannelPushMore(ChannelBean channel);

    Observable<Result<List<TabCategory>>> getTabCategoryV2();

    Observable<Result<Map<String, Object>>> getHomeChannelV2(int type);

    Observable<Result<Object>> getChannelByIdV2(int channelId);

    Observable<Result<List<SearchChannelBean>>> findChannelsBySearchV2(String title);

    Observable<Result<List<ChannelBean>>> getSearchHotChannelsV2();

    Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(int type, int page, int offset);

    Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(int type);

    Observable<Result<List<TabCategory>>> getRankTabCategoryV2();

    Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(int type, int page, int offset, String sort, String region, String plot, String year);

    /**
     * sort takes a SortEnums des() string such as "hot" or "popularity".
     */
    Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(int type, int page, int offset, String sort);

    Observable<Result<Object>> addGBook(MacGbook gbook);
}
