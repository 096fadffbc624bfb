/*
 * Wraps the message-board endpoints of one remote server. Each public method builds a new
 * ApiRequest against a fixed absolute URL and the inherited apiConfig, sends the params object's
 * map with GET, POST or POSTFILE, and returns the reply parsed into the given response class. No
 * state is kept between calls, so the methods can be called in any order. Every method reads from
 * its params argument, so passing null throws NullPointerException before any request is made.
 */
package com.solmelio.gansu.dao.remote;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.common.net.request.ApiRequest;
import com.solmelio.gansu.common.net.request.param.RequestMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class BoardDao extends BaseDao {

    /**
     * Context and ApiConfig go straight to BaseDao, and every request below is built with the
     * apiConfig field that BaseDao provides.
     */
    public BoardDao(Context context, ApiConfig apiConfig) {
        super(context, apiConfig);
    }


    /**
     * 上传图片
     */
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        String url = "https://app-server.example/govapi/api/app/image/upload";
        ApiRequest request = new ApiRequest(url, apiConfig);
        // The file is wrapped as its own RequestParam named "file". The rest of the params map
        // travels in the same POSTFILE request, so the upload carries both form fields and the
        // file.
        RequestParam pFile = request.buildParam("file", params.getFile());
        return request.request(BoradUpLoadResponse.class, RequestMethod.POSTFILE, params.getMap(), pFile);
    }

    /**
     * 获取政务详情
     */
    public GovDetailResponse getBoardDetail(GovDetailParams params) {
        // The detail lookup is a GET carrying the params map. GovDetailParams is reused by
        // deleteBoard, which also puts the id into the URL path.
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoradContent", apiConfig)
                .request(GovDetailResponse.class, RequestMethod.GET, params.getMap());
    }


    /**
     * 获取政务所属问政领域
     */
    public BoardDomainResponse getBoardDomain(CommonParams params) {
        // This lookup is sent with POST. The leader, department, statistics and type lookups below
        // are all sent with GET, so a change here has to match what this endpoint accepts.
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoradDomain", apiConfig)
                .request(BoardDomainResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 获取政务所属领导
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoradLeaderList", apiConfig)
                .request(BoradLeaderResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * 获取政务平台统计数据
     */
    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        return new ApiRequest("https://app-server.example/govapi/api/appMessageBoradStatistics", apiConfig)
                .request(BoradStatisticsResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * 获取政务单位
     */
    public BoradDeptResponse getBoardDepts(CommonParams params) {
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoradDeptList", apiConfig)
                .request(BoradDeptResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * 获取政务所属类型
     */
    public BoardTypeResponse getBoardTypes(CommonParams params) {
        // The type list takes the same CommonParams map as the domain, leader, department and
        // statistics lookups; only the path and the parsed response class differ.
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoardType", apiConfig)
                .request(BoardTypeResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * 修改留言
     */
    public CommonResponse editBoard(BoradEditParams params) {
        // addBoard takes the same BoradEditParams type and the same POST method. Only the endpoint
        // path decides whether a message is edited or created, and both calls return only a
        // CommonResponse.
        return new ApiRequest("https://app-server.example/govapi/api/editAppMessageBorad", apiConfig)
                .request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 获取政务列表
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        // The plain list is fetched with GET, while searchBoard below sends its BoradSerchParams
        // map with POST and parses a separate search response type.
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoradList", apiConfig)
                .request(BoradListResponse.class, RequestMethod.GET, params.getMap());
    }

    /**
     * 搜索政务列表
     */
    public BoradSerchResponse searchBoard(BoradSerchParams params) {
        return new ApiRequest("https://app-server.example/govapi/api/getAppMessageBoradSearchList", apiConfig)
                .request(BoradSerchResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 新增留言
     */
    public CommonResponse addBoard(BoradEditParams params) {
        // A new message is created from the same map shape that editBoard sends, so any field
        // added to BoradEditParams reaches both calls.
        return new ApiRequest("https://app-server.example/govapi/api/addAppMessageBorad", apiConfig)
                .request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }

    /**
     * 删除政务
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        // The id is its own path segment, so id 12 gives ".../deleteAppMessageBorad/12". The params
        // map is still sent as the POST body.
        return new ApiRequest("https://app-server.example/govapi/api/deleteAppMessageBorad/" + params.getId(), apiConfig)
                .request(CommonResponse.class, RequestMethod.POST, params.getMap());
    }

}
