/*
 * Declares the Retrofit contract through which the app calls its backend: sign-in and token
 * refresh, customer lists, details and follow-ups, attention marks, QR and share codes, house
 * listings, message pushes and consultant settings. Retrofit builds the implementation at runtime
 * from the annotations. It resolves each relative path against the base URL of the Retrofit
 * instance and serializes each Body with that instance's converter. Every method returns an RxJava
 * Maybe, so no request goes out until something subscribes, and the outcome arrives as one decoded
 * item, an empty completion or an error. The interface holds no state and imposes no call order of
 * its own.
 */
package com.lorrilio.net;

import com.lorrilio.base.PagerResult;
import com.lorrilio.bean.AddCusRequestBean;
import com.lorrilio.bean.AddCustomerResult;
import com.lorrilio.bean.AttentionBean;
import com.lorrilio.bean.CstSwitchs;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.CustomerReserveBean;
import com.lorrilio.bean.GroupMessageBean;
import com.lorrilio.bean.HomeRes;
import com.lorrilio.bean.HomeTokerBean;
import com.lorrilio.bean.HomeYjBean;
import com.lorrilio.bean.HouseNewDetail;
import com.lorrilio.bean.JudgeUserBean;
import com.lorrilio.bean.NCusGroup;
import com.lorrilio.bean.NewLoginResultBean;
import com.lorrilio.bean.NssProvinceCity;
import com.lorrilio.bean.ProListBean;
import com.lorrilio.bean.QrcodeParamsBean;
import com.lorrilio.bean.QuickBean;
import com.lorrilio.bean.RecommendBean;
import com.lorrilio.bean.RecommendCustomersBean;
import com.lorrilio.bean.SalesUrl;
import com.lorrilio.bean.ShareCodeBean;
import com.lorrilio.bean.ShareCustomerListResult;
import com.lorrilio.bean.SourceBean;
import com.lorrilio.bean.TokenRefreshResult;
import com.lorrilio.bean.VersionInfoNew;
import com.lorrilio.bean.consumer.CustomerDetailResult;
import com.lorrilio.bean.consumer.CustomerInfoResult;
import com.lorrilio.bean.house.StageBuild;
import com.lehow.net.PagerReqMix;
import com.aldemex.framework.oss.OssConfig;
import com.aldemex.xsxt.xsj.gw.data.remote.req.AddKeywordsReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.AdministrativeRegionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.AttentionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.BadgeClearReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.BadgeListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.ChannelReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CheckCourseEntranceReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CheckCstSharePowerReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CreateQRCodeReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerGroupReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerImpressionAddReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerImpressionEditReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerImpressionListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.EditEHouseConfigReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.EditOpenReceptionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.EditQuestionnaireDetailReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.FollowUpRecordReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCusCoverImageReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCustomerCityVisitAndTransReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCustomerSelectedDepictReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCutomerCityVisitAndTransRes;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetEHouseConfigReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetEvaluateUrlReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetIntroductionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetOpenReceptionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GroupNumReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.H5PackageReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.HouseReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.InBlackListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.KeywordsReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.MarkReadReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.MyBrokerReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.OnlineDynamicsListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.OnlookerReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.OverdueFilterListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.ProductAndAreaReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.QuestionnaireDetailReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.QuestionnaireListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.SetCusCoverImageReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.TIMAndTRTCInfoReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.TradeProgressReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.UpdateIntentionLevelReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.UpdateUserInfoReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.AdministrativeRegionRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.AttentionRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.BadgeRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ChannelRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CheckCstSharePowerRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerFollowVisitForwardCountRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerGroupRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerImpressionListRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.EditCustomerRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpOverdueGroupNumRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpRecordRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpWaitGroupNumRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetCusCoverImageRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetEHouseConfigRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetOpenReceptionRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.H5PackageRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.HouseRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.InvalidReasonRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.MyBrokerRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OnlineDynamicsListRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OnlookerRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OverdueFilterListRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ProductAndAreaRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ReferralPathListRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.TIMAndTRTCInfoRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.TradeProgressRes;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Request bodies come in two shapes. Typed request classes fix by their fields what is sent. Raw
 * Map or HashMap bodies send their keys exactly as the caller fills them, so a misspelled key
 * reaches the server with no check on the client. Two methods named getShareCode coexist as
 * overloads, one a GET with query parameters and one a POST with a QrcodeParamsBean body; Retrofit
 * parses each overload from its own Method, so both work. getInvalidReasonList carries a fixed
 * query string inside its GET path instead of a Query parameter. Returning Maybe requires an
 * RxJava 2 call adapter registered on the Retrofit builder.
 */
public interface NetApi {

    /**
     * Interface constants are implicitly public static final. getWechatAccessToken has a GET with
     * no path and takes its address through a Url argument. When this absolute WeChat OAuth2 token
     * address is given there, Retrofit sends the request to it and the configured base URL plays
     * no part. The appid, secret, code and grant_type values are appended as query parameters.
     * Retrofit drops any Query argument passed as null, so a null code produces a request without
     * that parameter instead of a failure on the client.
     */
    String URL_WECHAT = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * 登录相关网络
     */

    //登录
    @POST("auth/passwordLogin")
    Maybe<NewLoginResultBean.DataBean> salesLogin(@Body Map<String, Object> params);

    //获取验证码
    @POST("sys/sms/captcha")
    Maybe<String> getYzm(@Body Map<String, Object> params);

    //修改密码
    @POST("auth/captchaChangePassword")
    Maybe<Object> findPassword(@Body HashMap<String, Object> params);

    //获取微信access_token
    @GET
    Maybe<WechatAccessToken> getWechatAccessToken(@Url String url, @Query("appid") String appId,
                                                  @Query("secret") String secret, @Query("code") String code,
                                                  @Query("grant_type") String grantType);

    /**
     * 用户相关
     */
    //顾问移动端-顾问用户意向度
    @POST("customer/update")
    Maybe<Boolean> updateIntentionLevel(@Body UpdateIntentionLevelReq req);

    //修改密码
    @POST("account/changePassword")
    Maybe<Boolean> modifyPassword(@Body HashMap<String, Object> params);

    //  验证用户是否存在
    @POST("customer/cust/hasRecommendRelation")
    Maybe<JudgeUserBean> findUserExist(@Body Map<String, Object> params);

    //获取用户详情
    @POST("customer/getCusCustomerDetailXsj")
    Maybe<CustomerDetailResult> getUserInfo(@Body HashMap<String, String> params);

    //    客户参观转资返回城市
    @POST("customer/follow/getCustCityVisitAndTrans")
    Maybe<List<GetCutomerCityVisitAndTransRes>> getCustomerCityVisitAndTrans(@Body GetCustomerCityVisitAndTransReq req);

    //    获取客户已选画像
    @POST("customer/depict/getCusSelectedDepict")
    Maybe<List<QuestionnaireListRes>> getCustomerSelectedDepict(@Body GetCustomerSelectedDepictReq req);

    //更新用户信息
    @POST("customer/newEditCust")
    Maybe<EditCustomerRes> editUserInfo(@Body AddCusRequestBean params);

    //    获取渠道列表
    @POST("customer/getChannelListNew")
    Maybe<List<ChannelRes>> getChannelListWithFollowUpWait(@Body ChannelReq channelReq);

    /**
     * 注册添加用户
     */
    @POST("customer/cust")
    Maybe<AddCustomerResult> addOneUser(@Body AddCusRequestBean params);

    //账号管理-跟进任务-获取逾期客户计数
    @POST("customer/findAllOverCusNum")
    Maybe<FollowUpOverdueGroupNumRes> getGroupNumWithFollowUpOverdue(@Body GroupNumReq groupNumReq);

    //账号管理-跟进任务-获取待跟进客户计数
    @POST("customer/noFollowGroupNumNew")
    Maybe<FollowUpWaitGroupNumRes> getGroupNumWithFollowUpWait(@Body GroupNumReq groupNumReq);

    //账号管理-跟进任务-获取待跟进客户列表
    @POST("customer/noFollowGroupListNew")
    Maybe<PagerResult<CustomerInfo>> getCustomerListWithFollowUpWait(@Body PagerReqMix<CustomerListReq> body);

    //按关键词搜索客户列表
    @POST("customer/findCusInfoByKeyWord")
    Maybe<PagerResult<CustomerInfo>> getCustomerListWithSearch(@Body PagerReqMix<CustomerListReq> body);

    //账号管理-跟进任务-获取已逾期客户列表
    @POST("customer/getCustOverDayList")
    Maybe<PagerResult<CustomerInfo>> getCustomerListWithOverdueAlready(@Body PagerReqMix<CustomerListReq> body);

    //账号管理-跟进任务-获取即将逾期客户列表
    @POST("customer/getCustReOverDayList")
    Maybe<PagerResult<CustomerInfo>> getCustomerListWithOverdueWill(@Body PagerReqMix<CustomerListReq> body);

    //    客户分组后的客户列表
    @POST("customer/getCustListByGroup")
    Maybe<PagerResult<CustomerInfo>> getCustomerList(@Body PagerReqMix<CustomerListReq> body);

    //微信授权登录
    @POST("auth/wxAuthLogin")
    Maybe<NewLoginResultBean.DataBean> wxAuthLogin(@Body Map<String, Object> params);

    //绑定手机号
    @POST("auth/boundMobileAndWx")
    Maybe<NewLoginResultBean.DataBean> boundMobileAndWx(@Body Map<String, Object> params);

    //是否绑定微信
    @POST("account/isBindWechat")
    Maybe<Boolean> isBindWechat(@Body Map<String, Object> params);

    //修改客户姓名和手机号
    @POST("customer/editCustNameAndPhone")
    Maybe<String> editCustNameAndPhone(@Body HashMap<String, String> params);

    //获取意向度分组的计数
    @POST("customer/getIntentionLevelCountList")
    Maybe<List<OverdueFilterListRes>> getIntentionLevelCountList(@Body OverdueFilterListReq params);

    //获取逾期天数分组的计数
    @POST("customer/getOverDayCountList")
    Maybe<List<OverdueFilterListRes>> getOverDayCountList(@Body OverdueFilterListReq params);

    //获取到访次数分组的计数
    @POST("customer/getVisitCountList")
    Maybe<List<OverdueFilterListRes>> getVisitCountList(@Body OverdueFilterListReq params);


    //根据客户手机号和楼盘code获取客户详情
    @POST("customer/xsj/getCustDetailByMobileAndProcod")
    Maybe<CustomerDetailResult> getCustDetail(@Body Map<String, String> params);

    //获取预约客户列表
    @POST("customer/getAppointmentList")
    Maybe<PagerResult<CustomerInfo>> getReserver(@Body PagerReqMix<HashMap<String, String>> params);

    //设置客户预约
    @POST("customer/setCustomerAppointment")
    Maybe<Object> setCusReserver(@Body HashMap<String, String> params);

    //获取首页跟进数据
    @POST("customer/follow/getFristHomeFollow")
    Maybe<HomeRes> getHomeData(@Body Map<String, String> params);

    //获取客户预约详情
    @POST("customer/getCustAppointmentDetail")
    Maybe<ArrayList<CustomerReserveBean.CustomerReserveData>> customerReserveList(@Body HashMap<String, String> params);

    //获取客户分组信息
    @POST("customer/getNewCustGroupList")
    Maybe<List<CustomerGroupRes>> getCustomerGroup(@Body CustomerGroupReq customerGroupReq);

    //获取拓客统计信息
    @POST("customer/report/count")
    Maybe<HomeTokerBean> getHomeToker(@Body Map<String, Object> params);

    //  获取我的推荐列表
    @POST("customer/toker/list")
    Maybe<ShareCustomerListResult> myExtensionList(@Body Map<String, String> params);

    //  获取置业顾问个人业绩信息
    @POST("report/cst/performance/count")
    Maybe<HomeYjBean> getHomeYj(@Body Map<String, Object> params);

    //收藏
    @POST("consultant/focus/cust")
    Maybe<AttentionRes> attentionAdd(@Body AttentionReq attentionReq);

    //取消收藏
    @HTTP(method = "DELETE", path = "consultant/focus/cust",hasBody = true)
    Maybe<AttentionRes> attentionCancel(@Body AttentionReq attentionReq);

    //收藏
    @Deprecated
    @POST("consultant/focus/cust")
    Maybe<AttentionBean> custe(@Body HashMap<String, Object> params);

    //取消收藏
    @Deprecated
    @HTTP(method = "DELETE", path = "consultant/focus/cust",hasBody = true)
    Maybe<AttentionBean> cust(@Body HashMap<String, Object> params);

    //关注经纪人
    @POST("consultant/focus/agent")
    Maybe<AttentionBean> getFocus(@Body HashMap<String, Object> params);

    //取消关注经纪人
    @HTTP(method = "DELETE", path = "consultant/focus/agent",hasBody = true)
    Maybe<AttentionBean> deleteFocus(@Body HashMap<String, Object> params);

    //刷新令牌
    @POST("auth/updateToken")
    Maybe<TokenRefreshResult> updateToken(@Body HashMap<String, String> params);

    //查询顾问开关配置
    @POST("consultant/info/getCstSwitchs")
    Maybe<CstSwitchs> getCstSwitchs(@Body HashMap<String, Object> params);

    //更新顾问信息
    @POST("consultant/info/update")
    Maybe<String> updateUserInfo(@Body UpdateUserInfoReq params);

    //获取顾问简介
    @POST("consultant/info/getIntroduction")
    Maybe<String> getIntroduction(@Body GetIntroductionReq getIntroductionReq);

    //获取楼盘分享信息
    @GET("forward/getProductShareInfo")
    Maybe<ShareCodeBean.ShareCodeData> getShareCode(@Query("userId") String userId,
                                                    @Query("productId") String productId, @Query("userType") String userType,
                                                    @Query("pathwayValue") String pathwayValue, @Query("cognitiveChannel") String cognitiveChannel);

    //获取H5包下载信息
    @POST("appVersion/openGetReUpdateVersion")
    Maybe<H5PackageRes> getH5PackageDownload(@Body H5PackageReq params);

    //新版本升级接口
    @POST("appVersion/upgradeVersion")
    Maybe<VersionInfoNew.DataBean> checkVersion(@Body HashMap<String, Object> params);

    //获取在售楼盘列表
    @POST("product/salesProductList")
    Maybe<List<ProListBean.DataBean>> getProInfo(@Body Map<String, Object> params);

    //获取临时二维码
    @POST("qrcode/artifact/createQrcode")
    Maybe<String> createQRCode(@Body CreateQRCodeReq createQRCodeReq);

    // 获取楼盘二维码链接
    @POST("qrcode/artifact/getQrcode")
    Maybe<String> getShareCode(@Body QrcodeParamsBean qrcodeParamsBean);

    /**
     * 创建通话任务
     */
    @POST("call/task/addAppCallTask")
    Maybe<Boolean> addAppCallTask(@Body Map<String, Object> params);

    /*
     *获取无效原因字典
     */
    @GET("sys/list/dict?parentCode=invalidReason")
    Maybe<List<InvalidReasonRes>> getInvalidReasonList();

    /**
     * Sends the TIMAndTRTCInfoReq as the body to tencentcloud/im/info and decodes the reply into a
     * TIMAndTRTCInfoRes. This holds for every method here: a transport failure or a non-success
     * HTTP status arrives as onError on the Maybe, not as an exception at the call site. A
     * subscriber without an error handler therefore never learns that the call failed.
     */
    @POST("tencentcloud/im/info")
    Maybe<TIMAndTRTCInfoRes> getTIMAndTRTCInfo(@Body TIMAndTRTCInfoReq timAndTRTCInfoReq);

    /**
     * Writes the EHouse flag through consultant/info/setEHouseFlag and yields the server's reply
     * as a String. getEHouseConfig reads the same flag from consultant/info/getEHouseFlag. The two
     * calls run independently. A read subscribed alongside this write can therefore return the
     * value from before the write, so chain the read after this Maybe emits.
     */
    @POST("consultant/info/setEHouseFlag")
    Maybe<String> editEHouseConfig(@Body EditEHouseConfigReq editEHouseConfigReq);

    /**
     * Reads back, as a GetEHouseConfigRes, the flag that editEHouseConfig writes. It is declared
     * as a POST although it only reads, because Retrofit refuses a Body on a GET. Moving this
     * request class to a GET would require turning its fields into Query parameters.
     */
    @POST("consultant/info/getEHouseFlag")
    Maybe<GetEHouseConfigRes> getEHouseConfig(@Body GetEHouseConfigReq getEHouseConfigReq);

    /**
     * Posts a ProductAndAreaReq to house/getProductAndArea and decodes a single ProductAndAreaRes.
     * The Maybe completes right after emitting that object. Retrofit's Rx calls are cold, so each
     * new subscription, for example on a retry, sends a fresh request instead of replaying the
     * earlier reply.
     */
    @POST("house/getProductAndArea")
    Maybe<ProductAndAreaRes> getProductAndArea(@Body ProductAndAreaReq productAndAreaReq);

    /**
     * Adds a customer impression and emits the Boolean decoded from the response body. That value
     * is separate from transport success: a successful HTTP exchange can still carry false.
     * Callers must therefore check the emitted value instead of treating the emission itself as
     * success.
     */
    @POST("customer/add/cusImpression")
    Maybe<Boolean> customerImpressionAdd(@Body CustomerImpressionAddReq customerImpressionAddReq);

    /**
     * Edits an existing impression on a path separate from the add call. It takes a
     * CustomerImpressionEditReq where the add call takes a CustomerImpressionAddReq, and both
     * report their outcome as an emitted Boolean. Nothing in this interface updates local data, so
     * customerImpressionList must be fetched again after either call before a list can show the
     * change.
     */
    @POST("customer/edit/cusImpression")
    Maybe<Boolean> customerImpressionEdit(@Body CustomerImpressionEditReq customerImpressionEditReq);

    /**
     * Fetches impressions page by page. The request is the generic PagerReqMix wrapper around a
     * CustomerImpressionListReq, and the reply is a PagerResult of CustomerImpressionListRes. The
     * same wrapper and result pair serves most paged calls here. The one exception is
     * getOnlineDynamicList, which returns a PagerResult but takes a plain OnlineDynamicsListReq.
     * Paging code written for one list therefore carries over to the others with only the inner
     * type changed.
     */
    @POST("customer/getCusImpressionList")
    Maybe<PagerResult<CustomerImpressionListRes>> customerImpressionList(@Body PagerReqMix<CustomerImpressionListReq> body);

    /**
     * Lists customers from customer/getFocusCustList. The attention marks behind this list are set
     * and cleared elsewhere in this interface through attentionAdd and attentionCancel on
     * consultant/focus/cust. It takes the same PagerReqMix of CustomerListReq as the follow-up,
     * overdue, search and group lists. One builder for CustomerListReq can therefore feed all of
     * them, and only the method called differs.
     */
    @POST("customer/getFocusCustList")
    Maybe<PagerResult<CustomerInfo>> getCustomerListWithAttention(@Body PagerReqMix<CustomerListReq> body);

    /**
     * Yields the evaluate page reply as a bare String. getIntroduction, createQRCode and
     * getOriginalIdByProCode return the same decoded-String shape. Nothing here checks whether the
     * value is a usable address, so that check falls to the caller, including handling an empty
     * string.
     */
    @POST("consultant/info/evaluate/page")
    Maybe<String> getEvaluateUrl(@Body GetEvaluateUrlReq getEvaluateUrlReq);

    //获取我的经纪人
    @POST("agent/zysq/develop/agent")
    Maybe<PagerResult<MyBrokerRes>> getMyBrokerList(@Body PagerReqMix<MyBrokerReq> body);
    /**
     * 经纪人-客户相关
     */

    //获取经纪人推客客户列表
    @POST("customer/cst/xsj/recommendList")
    Maybe<RecommendCustomersBean> getRecommendList(@Body Map<String, Object> params);

    //获取顾问推荐楼盘记录
    @POST("product/getCstRecommendPrdRecordList")
    Maybe<ArrayList<RecommendBean>> getCstRecommendPrdRecordList(@Body Map<String, Object> params);

    //获取渠道来源列表
    @POST("sys/pathway/list")
    Maybe<SourceBean> getSourceList(@Body HashMap<String, String> params);

    //获取渠道来源列表
    @POST("sys/pathway/listByXSJ")
    Maybe<SourceBean> getSourceListNew(@Body HashMap<String, String> params);

    //添加跟进快捷回复内容
    @PUT("customer/follow/quick")
    Maybe<Object> putQuick(@Body HashMap<String, String> params);

    //删除跟进快捷回复内容
    @HTTP(method = "DELETE", path = "customer/follow/quick",hasBody = true)
    Maybe<Object> deleteQuick(@Body HashMap<String, Object> params);

    //获取跟进快捷回复
    @POST("customer/follow/quick/list")
    Maybe<List<QuickBean>> getQuickList(@Body HashMap<String, String> params);

    /**
     * 客户相关
     */

    //添加跟进记录
    @POST("customer/follow/add")
    Maybe<String> addFollow(@Body HashMap<String, Object> params);

    //获取跟进记录列表
    @POST("customer/follow/getCustAllFollowRecord")
    Maybe<List<FollowUpRecordRes>> getFollowRecordList(@Body FollowUpRecordReq followUpRecordReq);

    /**
     * 在线动态相关
     */

    //获取《在线动态》楼盘列表
    @POST("customer/dynamic/plat/events/user/dynamicsAndActivity")
    Maybe<PagerResult<OnlineDynamicsListRes>> getOnlineDynamicList(@Body OnlineDynamicsListReq params);

    //获取历史消息推送情况
    @POST("msg/push/group/list")
    Maybe<List<GroupMessageBean>> msgGroupList(@Body Map<String, Object> params);

    //消息推送全部已读情况
    @POST("msg/push/groupRead")
    Maybe<Boolean> groupRead(@Body Map<String, Object> params);

    //是否有未读消息
    @POST("msg/push/hasNoRead")
    Maybe<Boolean> hasNoRead(@Body Map<String, Object> params);

    //获取行政区划
    @POST("customer/cust/getDepictAdministrativeDivision")
    Maybe<List<AdministrativeRegionRes>> getAdministrativeRegion(@Body AdministrativeRegionReq administrativeRegionReq);

    //查询年度账单开关
    @GET("cst/account/getOnOff")
    Maybe<Boolean> checkYearBill();

    //获取意向度和渠道聚合的客户列表数据
    @POST("customer/findServeCustList")
    Maybe<NCusGroup> getAdvancedCustListByGroup(@Body Map<String, Object> params);

    //获取省市列表
    @GET("province/getNssProvinceCityConfig")
    Maybe<ArrayList<NssProvinceCity>> getNssProvinceCityConfig();

    //获取红点计数
    @POST("consultant/info/showCstAddCount")
    Maybe<BadgeRes> getBadgeList(@Body BadgeListReq badgeListReq);

    //上报点击时间，清除红点
    @POST("consultant/info/cstClickDate")
    Maybe<Boolean> clearBadge(@Body BadgeClearReq badgeClearReq);

    //添加搜索关键词
    @POST("customer/search/addKeywords")
    Maybe<Boolean> addKeywords(@Body AddKeywordsReq addKeywordsReq);

    //判断课程入口是否可见
    @POST("course/checkCourseEntrance")
    Maybe<Boolean> checkCourseEntrance(@Body CheckCourseEntranceReq checkCourseEntranceReq);

    //获取顾问销售链接
    @POST("consultant/info/getSalesUrl")
    Maybe<SalesUrl> getSalesUrl(@Body Map<String, Object> params);

    //获取客户推荐路径列表
    @GET("customer/getRecommendList")
    Maybe<List<ReferralPathListRes>> getReferralPathList(@Query("proCode") String proCode, @Query("custId") String custId);

    //根据楼盘code获取原始ID
    @GET("forward/getOriginalIdByProCode")
    Maybe<String> getOriginalIdByProCode(@Query("proCode") String proCode);

    //校验顾问分享权限
    @POST("consultant/info/checkCstSharePower")
    Maybe<CheckCstSharePowerRes> checkCstSharePower(@Body CheckCstSharePowerReq checkCstSharePowerReq);

    //  获取客户封面图
    @POST("consultant/info/getCusCoverImage")
    Maybe<GetCusCoverImageRes> getCustomerCoverImage(@Body GetCusCoverImageReq getCusCoverImageReq);

    /**
     * Stores the customer cover image setting through consultant/info/setCusCoverImage and returns
     * the server's reply as a String. getCustomerCoverImage, just above, reads it back as a
     * GetCusCoverImageRes. Only the fields of SetCusCoverImageReq travel in the body, because this
     * interface declares no multipart method. Image bytes therefore never pass through this call.
     */
    @POST("consultant/info/setCusCoverImage")
    Maybe<String> setCustomerCoverImage(@Body SetCusCoverImageReq setCusCoverImageReq);

    //获取客户跟进、到访、转发次数
    @GET("customer/getCusFollowVisitForwardCount")
    Maybe<CustomerFollowVisitForwardCountRes> getCustomerFollowVisitForwardCount(@Query("proCode") String proCode, @Query("custId") String custId);

    //获取阿里OSS上传凭证
    @GET("upload/ossStsPolicy")
    Maybe<OssConfig> ossConfig(@Query("folder") String folder);

    //按关键词查询已隐藏客户
    @POST("customer/findHiddenCusInfoByKeyWord")
    Maybe<CustomerInfoResult> findHiddenCusInfoByKeyWord(@Body HashMap<String, String> params);

    //编辑问卷详情
    @POST("customer/editQuestionnaireInfoByUser")
    Maybe<Boolean> editQuestionnaireDetail(@Body EditQuestionnaireDetailReq editQuestionnaireDetailReq);

    //获取已隐藏客户列表
    @POST("customer/getCustHiddenList")
    Maybe<PagerResult<CustomerInfo>> getCustHiddenList(@Body PagerReqMix<HashMap<String, String>> params);

    //获取已隐藏客户列表的认知渠道
    @POST("customer/getCustHiddenCognitiveChannelList")
    Maybe<ArrayList<String>> getCustHiddenCognitiveChannelList(@Body HashMap<String, String> params);

    //获取交易进度列表
    @POST("customer/trade/getCustomerTradeDetailsInfo")
    Maybe<List<TradeProgressRes>> getCustomerTradeDetailsInfo(@Body TradeProgressReq questionnaireDetailReq);

    //获取问卷详情列表
    @POST("customer/getQuestionnaireInfo")
    Maybe<QuestionnaireDetailRes> getQuestionnaireDetail(@Body QuestionnaireDetailReq questionnaireDetailReq);

    //获取问卷列表
    @POST("customer/getQuestionnaireList")
    Maybe<List<QuestionnaireListRes>> getQuestionnaireList(@Body QuestionnaireListReq questionnaireListReq);

    //  获取是否开启接待
    @POST("LLRelation/getFlagByCstAndProcode")
    Maybe<GetOpenReceptionRes> getOpenReception(@Body GetOpenReceptionReq getOpenReceptionReq);

    //  设置是否接待
    @POST("LLRelation/updateByCstAndProcode")
    Maybe<Boolean> editOpenReception(@Body EditOpenReceptionReq editOpenReceptionReq);

    //查询我的围观人列表
    @POST("customer/watch/mine")
    Maybe<PagerResult<OnlookerRes>> queryOnlookerListInMine(@Body PagerReqMix<OnlookerReq> pagerReqMix);

    //查询楼盘围观人列表
    @POST("onlooker/watch/queryOnlookersByProCode")
    Maybe<PagerResult<OnlookerRes>> queryOnlookerListInProduct(@Body PagerReqMix<OnlookerReq> pagerReqMix);

    //    获取房源列表
    @POST("house/houseList")
    Maybe<HouseRes> houseList(@Body HouseReq houseReq);

    /**
     * Posts an untyped HashMap to house/buildingList and decodes an ArrayList of StageBuild. The
     * client checks none of the map's keys, so they must match what the endpoint reads. houseList
     * and houseNewDetail nearby cover the house list and the detail of a single house.
     */
    @POST("house/buildingList")
    Maybe<ArrayList<StageBuild>> willHouseStruTask(@Body HashMap<String, Object> params);

    /**
     * Retrofit puts houseId into the houseId segment and percent-encodes it, because the Path is
     * not marked as encoded. For example, id 12/3 becomes house/houseDetail/12%2F3 instead of
     * adding an extra segment. A null houseId is rejected with an IllegalArgumentException before
     * any request goes out, and that error reaches the subscriber through the Maybe.
     */
    @GET("house/houseDetail/{houseId}")
    Maybe<HouseNewDetail.Detail> houseNewDetail(@Path("houseId") String houseId);

//    获取搜索关键词历史
    @POST("customer/search/getKeywords")
    Maybe<List<String>> getKeywords(@Body KeywordsReq keywordsReq);

    //    判断客户是否在黑名单中
    @POST("blacklist/isNeedRemind")
    Maybe<Boolean> inBlackList(@Body InBlackListReq inBlackListReq);

    //    在线客户点击标识更新
    @POST("customer/update/cst/click/time")
    Maybe<Boolean> markRead(@Body MarkReadReq markReadReq);

    //设置极光规则
    @POST("jpushRule/saveOrUpdJPushRule")
    Maybe<Boolean> saveOrUpdJPushRule(@Body Map<String, Object> params);
}
