/*
 * Collects the server address and every endpoint path as compile-time string constants, so
 * ServerService can use them inside Retrofit annotations, which accept only constants. Each path
 * joins one of two shared prefixes with an endpoint name.
 */
package com.home.udianshijia.net.api;

public interface Apis {

    /**
     * Default host only; ServerHttpMethods.baseUrl returns this value unless the
     * udianshijia.api.url system property replaces it.
     */
    String BASE_URL = "https://api.tvapp.example";

    String V1_API_APP = "/v1/api/app/channel";
    /**
     * Second prefix; every V2_* path is built on it, and so is FIND_CHANNELS_BY_TYPE, which has no
     * V2 suffix.
     */
    String V2_API_APP = "/v2/api/app/thailand";

    /**
     * Each path starts with a slash, so Retrofit resolves it from the host root.
     */
    String GET_TAB_CATEGORY = V1_API_APP + "/getTabCategory";
    String GET_HOME_CHANNEL = V1_API_APP + "/getHomeChannel";
    String GET_VIDEO_VIP = V1_API_APP + "/getVideoVip";
    String GET_CHANNEL_BY_ID = V1_API_APP + "/getChannelById";
    String FIND_CHANNELS_BY_TYPE = V2_API_APP + "/findChannelsByType";
    String GET_CHANNEL_CATEGORY = V1_API_APP + "/getChannelCategory";
    String GET_CHANNELS_BY_CATEGORY = V1_API_APP + "/findChannelsByCategory";
    String FIND_CHANNELS_BY_SEARCH = V1_API_APP + "/findChannelsBySearch";
    String GET_SEARCH_HOT_CHANNELS = V1_API_APP + "/getSearchHotChannels";
    String ADD_CHANNEL_PUSH_MORE = V1_API_APP + "/addChannelPushMore";

    String GET_TAB_CATEGORY_V2 = V2_API_APP + "/getTabCategory";
    String GET_HOME_CHANNEL_V2 = V2_API_APP + "/getHomeChannel";
    String GET_CHANNEL_BY_ID_V2 = V2_API_APP + "/getChannelById";
    String GET_CHANNEL_CATEGORY_V2 = V2_API_APP + "/getChannelCategory";
    String GET_RANK_TAB_CATEGORY_V2 = V2_API_APP + "/getRankTabCategory";
    String FIND_CHANNELS_BY_SEARCH_V2 = V2_API_APP + "/findChannelsBySearch";
    String GET_SEARCH_HOT_CHANNELS_V2 = V2_API_APP + "/getSearchHotChannels";
    String GET_CHANNELS_BY_CATEGORY_V2 = V2_API_APP + "/findChannelsByCategory";
    String FIND_CHANNELS_BY_POPULARITY_V2 = V2_API_APP +"/findChannelsByPopularity";
    String FIND_CHANNELS_BY_SORT_TYPE_V2 = V2_API_APP + "/findChannelsBySortType";

    String ADD_GBOOK_V2 = V2_API_APP + "/addGBook";

}
