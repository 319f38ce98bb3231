/*
 * Screens call a method here with their bindToLifecycle() transformer and a DataResult; each
 * method picks the matching ServerHttpMethods call and passes it to request(), which sets the
 * threads, the lifecycle and the delivery. A network error or unreadable answer is logged and
 * reported as a null result with a failed State carrying the throwable text. A server answer with
 * another code still delivers the Result, with a failed State and the server's msg. Nothing is
 * delivered if the lifecycle ends the stream first.
 */
package com.home.udianshijia.net.repository;

import com.blankj.utilcode.util.LogUtils;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.data.IServerHttpInterface;
import com.home.udianshijia.net.data.ServerHttpMethods;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * The screens' way to the server: each call runs on the io scheduler, stops with the given
 * lifecycle, and hands its answer to the DataResult on the main thread; success means the server
 * answered with code 200.
 */
public class RemoteRepository {
    private static final String TAG = "RemoteRepository";
    private static final int CODE_SUCCESS = 200;
    /**
     * Created lazily by the synchronized getInstance(), so the process shares one repository and
     * one ServerHttpMethods.
     */
    private static RemoteRepository sInstance;

    private final IServerHttpInterface mServerHttp = new ServerHttpMethods();

    public static synchronized RemoteRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteRepository();
        }
        return sInstance;
    }

    //首页分类
    public void getTabCategoryV2(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> callback) {
        request(lifecycle, mServerHttp.getTabCategoryV2(), callback);
    }

    //首页数据
    public void getHomeChannelV2(LifecycleTransformer lifecycle, int type, DataResult<Result<Map<String, Object>>> callback) {
        request(lifecycle, mServerHttp.getHomeChannelV2(type), callback);
    }

    //按类型分页
    public void findChannelsByType(LifecycleTransformer lifecycle, int type, int page, int offset, int sortType, List<String> types, DataResult<Result<PageBean<Object>>> callback) {
        // The one call here without a V2 form; page, offset, sortType and types go to the server
        // unchanged.
        request(lifecycle, mServerHttp.findChannelsByType(type, page, offset, sortType, types), callback);
    }

    //排行榜分页
    public void findChannelsBySortTypeV2(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, DataResult<Result<PageBean<Object>>> callback) {
        request(lifecycle, mServerHttp.findChannelsBySortTypeV2(type, page, offset, sort), callback);
    }

    //节目详情
    public void getChannelByIdV2(LifecycleTransformer lifecycle, int channelId, DataResult<Result<Object>> callback) {
        request(lifecycle, mServerHttp.getChannelByIdV2(channelId), callback);
    }

    //搜索
    public void findChannelsBySearchV2(LifecycleTransformer lifecycle, String title, DataResult<Result<List<SearchChannelBean>>> callback) {
        request(lifecycle, mServerHttp.findChannelsBySearchV2(title), callback);
    }

    //热门搜索
    public void getSearchHotChannelsV2(LifecycleTransformer lifecycle, DataResult<Result<List<ChannelBean>>> callback) {
        request(lifecycle, mServerHttp.getSearchHotChannelsV2(), callback);
    }

    //分类条件
    public void getChannelCategoryV2(LifecycleTransformer lifecycle, int type, DataResult<Result<List<ChannelCategoryBean>>> callback) {
        request(lifecycle, mServerHttp.getChannelCategoryV2(type), callback);
    }

    //按分类分页
    public void findChannelsByCategoryV2(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, String plot, String year, DataResult<Result<PageBean<Object>>> callback) {
        request(lifecycle, mServerHttp.findChannelsByCategoryV2(type, page, offset, sort, region, plot, year), callback);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(LifecycleTransformer lifecycle, Observable<Result<T>> observable, DataResult<Result<T>> callback) {
        // subscribeOn moves the request to the io pool, observeOn brings answers to the main
        // thread so callbacks can touch views, and compose(lifecycle) ends the stream at the
        // owner's ON_DESTROY. The raw LifecycleTransformer is why the method suppresses unchecked
        // warnings.
        Observable<Result<T>> call = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle);
        // Success is only code 200; any other code still reaches the callback with its Result,
        // e.g. code 500 gives State(false, msg).
        call.subscribe(result -> callback.setResult(result, new DataResult.State(result.getCode() == CODE_SUCCESS, result.getMsg())),
                throwable -> {
                    // Because an error consumer is supplied, errors end up here rather than in
                    // RxJava's global handler; result is null, so callbacks must check isSuccess
                    // before reading it.
                    LogUtils.eTag(TAG, throwable.toString());
                    callback.setResult(null, new DataResult.State(false, throwable.toString()));
                });
    }
}
