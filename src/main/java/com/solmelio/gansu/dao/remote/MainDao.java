/*
 * Serves app-level data: channel lists, client template config, site info, the splash ad, version
 * checks, subscriptions, points (integral) queries, open-app logging and file downloads. Most
 * calls post or get a params map against a relative config, member, integral or operation path.
 * The channel and site lookups can instead read a static JSON file by GET; those files carry no
 * success flag, so success is set from whether the parsed id is non-empty. Version and splash data
 * come back as raw strings that ResultParser turns into results. downloadFiles feeds each url
 * through downloadFile and stops at the first failure.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.common.net.request.ApiRequest;
import com.solmelio.gansu.common.net.request.param.RequestMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;
import com.solmelio.gansu.common.net.transfer.download.callback.ProgressListener;
import com.solmelio.gansu.common.util.LogUtil;
import com.solmelio.gansu.dao.config.SiteHelper;
import com.solmelio.gansu.dao.util.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MainDao extends BaseDao {

    public MainDao(Context context, ApiConfig apiConfig) {
        super(context, apiConfig);
    }


    /**
     * 检查版本更新
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams params) {
        // The body is read as a plain string from the URL carried in params, with an empty path
        // argument, and ResultParser builds the result instead of typed parsing.
        return ResultParser.parseVersionUpdate(new ApiRequest(params.getJsonUrl(), apiConfig)
                .requestString("", RequestMethod.GET));
    }

    /**
     * 获取顶部导航数据
     */
    public ChannelListResult getChannelList(ChannelListParams params) {
        //有json路径时用json文件形式获取数据
        if (TextUtils.isEmpty(params.getJsonPath())) {
            // TextUtils.isEmpty is true for both null and "", so either value picks the POST
            // config API with the caller's map.
            return new ApiRequest("configapi/api/config/channel/getChannelList", apiConfig)
                    .request(ChannelListResult.class, RequestMethod.POST, params.getMap());
        } else {
            ChannelListResult listResult = new ApiRequest(params.getJsonPath(), apiConfig)
                    .request(ChannelListResult.class, RequestMethod.GET, null);
            // A file read with no id is marked unsuccessful even if it parsed, for example an
            // empty JSON object gives _success false.
            listResult.set_success(!TextUtils.isEmpty(listResult.getId()));
            return listResult;
        }
    }


    /*获取客户端模板配置*/
    public AppConfigBean getAppConfig() {
        // The body is the map of a newly built CommonParams, so nothing from the caller reaches
        // this request.
        return new ApiRequest("configapi/api/config/appTpl/getClienttplData", apiConfig)
                .request(AppConfigBean.class, RequestMethod.POST, new CommonParams().getMap());
    }

    /**
     * 获取开屏广告内容
     */
    public SplashADResult getSplashAd(RequestSplashADParam param) {
        // Like checkVersionUpdate, the ad comes from a URL held in the param, fetched as a raw
        // string and parsed by ResultParser.
        return ResultParser.parseSplashAd(new ApiRequest(param.getJsonUrl(), apiConfig)
                .requestString("", RequestMethod.GET));
    }

    /**
     * Returns true when the target file already exists or when requestStatus returns 0. Null
     * arguments or any exception, which is only logged, give false.
     */
    public boolean downloadFile(String filepath, String url, ProgressListener listener) {
        boolean success = false;
        if (filepath != null && url != null) {
            try {
                File file = new File(filepath);
                // 文件已存在时直接视为下载完成
                if (file.exists()) {
                    // The listener gets 100 of 100 with done true, so progress observers finish
                    // even though nothing was fetched.
                    if (listener != null) {
                        listener.onProgress(100L, 100L, true);
                    }
                    return true;
                }

                // Only one trailing slash is removed, so ".../pkg.zip/" becomes ".../pkg.zip".
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }

                ApiRequest apiRequest = new ApiRequest(url, apiConfig);
                RequestParam pFile = apiRequest.buildParam("file", file);
                // The target file and the listener are both attached as named params of the
                // DOWNLOAD request, with an empty path argument.
                RequestParam pListener = apiRequest.buildParam("callback", listener);
                success = apiRequest.requestStatus("", RequestMethod.DOWNLOAD, pFile, pListener) == 0;
            } catch (Exception e) {
                LogUtil.log("MainDao " + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Returns the outcome of the last attempt. It is true only when every url succeeds, and false
     * for a null or empty list or at the first failed url, which also ends the loop. Files fetched
     * before a failure stay on disk.
     */
    public boolean downloadFiles(String path, List<String> urls, ProgressListener listener) {
        boolean success = false;
        if (urls != null && !urls.isEmpty()) {
            Iterator<String> iterator = urls.iterator();

            // 任一文件下载失败即停止
            while (iterator.hasNext()) {
                String url = iterator.next();
                // The name is the url's last segment, slash included, appended to path. For
                // example, path "/data/dl" and url ".../img/a.png" give "/data/dl/a.png". Two urls
                // that end in the same name map to one file, and the second then counts as already
                // present.
                String filepath = path + url.substring(url.lastIndexOf("/"));
                success = this.downloadFile(filepath, url, listener);
                if (!success) {
                    break;
                }
            }
        }

        return success;
    }

    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        return new ApiRequest("configapi/api/config/channel/getChannelById", apiConfig)
                .request(ChannelInfoResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 获取某个栏目下的子栏目
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        //有json路径时用json文件形式获取数据
        if (TextUtils.isEmpty(params.getJsonPath())) {
            // The child-channel API is called with POST whenever no json path is given.
            ChannelListResult result = new ApiRequest("configapi/api/config/channel/getChildChannelListByCode", apiConfig)
                    .request(ChannelListResult.class, RequestMethod.POST, params.getMap());

            // The API puts sub-channels in children. Moving them into list and clearing children
            // lets callers read them from the same field getChannelList fills.
            if (result.getChildren() != null) {
                result.setList(result.getChildren());
                result.setChildren(null);
            }
            return result;
        } else {
            ChannelListResult listResult = new ApiRequest(params.getJsonPath(), apiConfig)
                    .request(ChannelListResult.class, RequestMethod.GET, null);
            // The json-file branch returns the result as parsed, without moving children into
            // list, and sets success only from the id.
            listResult.set_success(!TextUtils.isEmpty(listResult.getId()));
            return listResult;
        }
    }

    /**
     * 获取站点信息
     */
    public RequestSiteInfoResult getSiteInfo(boolean isHttp) {

        // With isHttp, SiteHelper.initSite() runs first and the site is read from a fixed absolute
        // JSON URL by GET. Otherwise the relative config API is called by GET with a fresh
        // CommonParams map.
        if (isHttp) {
            SiteHelper.initSite();
            RequestSiteInfoResult result = new ApiRequest("https://app-server.example/json/config/site.sitejson", apiConfig).request(RequestSiteInfoResult.class, RequestMethod.GET, null);
            // _success is set as a field, unlike the channel branches that use set_success, and
            // follows the same non-empty-id rule.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        }

        return new ApiRequest("configapi/api/config/site/getSiteInfo", apiConfig).request(RequestSiteInfoResult.class, RequestMethod.GET, new CommonParams().getMap());
    }

    /**
     * 订阅
     */
    public CommonResponse subscribe(CommonParams params) {
        // Subscribing posts the caller's map and returns only a CommonResponse.
        return new ApiRequest("memberapi/api/member/subscribe", apiConfig).request
                (CommonResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 积分明细列表
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        return new ApiRequest("integralapi/api/integral/detail/list", apiConfig)
                .request(IntegralDetailBaseResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 上传APP打开日志
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        // The open-app log is sent with GET, while the subscribe call and the three integral calls
        // in this class use POST.
        return new ApiRequest("operationapi/api/operation/statistics/openApp", apiConfig)
                .request(CommonResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * 获取个人积分
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        return new ApiRequest("integralapi/api/integral/user/query", apiConfig)
                .request(PersonalIntegralResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 积分规则列表
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        // Like the detail and personal integral queries, the rule list posts the caller's map to
        // an integral path and parses a typed response.
        return new ApiRequest("integralapi/api/integral/rule/display", apiConfig)
                .request(IntegralRuleResponse.class, RequestMethod.POST, params.getMap());
    }

}
