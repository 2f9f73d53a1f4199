/*
 * Turns raw JSON response text into typed results stored on the NetData wrapper passed in. The
 * response's state becomes headInfo, and an object chosen by the wrapper's action becomes the
 * extra object, parsed with one shared Gson. The wrapper's action must therefore be set before
 * parser runs. parseJson reads only the base result and ignores actions.
 */
package com.lorrilio.parser;

import com.lorrilio.bean.AchieveListResult;
import com.lorrilio.bean.AchieveRankResult;
import com.lorrilio.bean.AddCustomerResult;
import com.lorrilio.bean.AttentionCustomerResult;
import com.lorrilio.bean.CommResult;
import com.lorrilio.bean.CustomerGroup;
import com.lorrilio.bean.CustomerPoolResult;
import com.lorrilio.bean.CustomerResult;
import com.lorrilio.bean.CustomerTel;
import com.lorrilio.bean.HouseDetail;
import com.lorrilio.bean.HouseGroupInfo;
import com.lorrilio.bean.IntentHouseDetailResult;
import com.lorrilio.bean.IntentHouseListResult;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.OpenHouseResult;
import com.lorrilio.bean.ProDiscountResult;
import com.lorrilio.bean.RouteInfo;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.SysMessageResult;
import com.lorrilio.bean.UpFileResult;
import com.lorrilio.bean.UpVersionResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.bean.Version;
import com.lorrilio.bean.WillHouseListResult;
import com.lorrilio.bean.WillHouseStruResult;
import com.lorrilio.data.BaseResult;
import com.lorrilio.data.ErrorBean;
import com.lorrilio.httpapi.NetConst.URL_TARGET;
import com.lorrilio.httpapi.NetData;
import com.aldemex.framework.util.Log;
import com.google.gson.Gson;
import com.aldemex.framework.model.OssInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class NetDataParser {

	/**
	 * Eager shared instance; with the constructor private, this field and getDef are the only ways
	 * to obtain a parser.
	 */
	public static NetDataParser NDP = new NetDataParser();
	String TAG = NetDataParser.class.getSimpleName();
	private Gson mGson;

	private NetDataParser() {
		mGson = new Gson();
	}

	public static NetDataParser getDef() {
		return NDP;
	}

	/**
	 * Mutates and returns the same wrap; the text must hold a top-level state object with an
	 * integer code, or the lookup throws.
	 */
	public NetData parser(NetData wrap, String str) throws Exception {
		try {
			JSONObject json = new JSONObject(str);
			JSONObject jsonArr = json.getJSONObject("state");
			int code = jsonArr.getInt("code");
			// Code 8880001 is built by hand instead of by Gson: ver_content and up_url are read
			// from state.msg, which must be a JSON object here, and packed into a one-element
			// UpVersionResult.
			if(8880001 == code){
				String ver_content = "";
				String up_url = "";
				BaseResult bs = new BaseResult();
				JSONObject jArr = jsonArr.getJSONObject("msg");
				ver_content = jArr.getString("ver_content");
				up_url = jArr.getString("up_url");
				// headInfo gets a fresh ErrorBean carrying only the code; no other state fields
				// from the response are copied.
				ErrorBean es = new ErrorBean();
				es.code = code;
				bs.state = es;
				wrap.headInfo = bs.state;
				UpVersionResult upversion = new UpVersionResult();
				upversion.info = new ArrayList<>(1);
				Version version = new Version();
				version.code = code;
				version.ver_content = ver_content;
				version.up_url = up_url;
				upversion.info.add(version);
				wrap.setExtraObject(upversion);
			}else{
				// The text is parsed a second time, now by Gson, so the full state object becomes
				// headInfo.
				BaseResult bs = mGson.fromJson(str, BaseResult.class);
				wrap.headInfo = bs.state;
				Object obj = null;
				// On failure only three action/code pairs attach a payload: CHECK_VERSION with
				// 800001, HAS_USER with 200001 or 200002, and ADD_ONE_USER with 200001. Any other
				// failure leaves the wrapper's extra object untouched.
				if (bs.state.isFailed()) {
					if (wrap.getAction() == URL_TARGET.CHECK_VERSION) {
						//升级接口
						if (bs.state.code == 800001) {
							obj = mGson.fromJson(str, UpVersionResult.class);
							wrap.setExtraObject(obj);
						}
					} else if (wrap.getAction() == URL_TARGET.HAS_USER) {
						//是否有人接口
						if (bs.state.code == 200001 || bs.state.code == 200002) {
							obj = mGson.fromJson(str, UserDetail.class);
							wrap.setExtraObject(obj);
						}
					} else if (wrap.getAction() == URL_TARGET.ADD_ONE_USER) {
						//添加一个用户
						if (bs.state.code == 200001) {
							obj = mGson.fromJson(str, UserDetail.class);
							wrap.setExtraObject(obj);
						}
					}
				} else {
					// Each listed action maps to exactly one result class; an action that matches
					// no branch leaves obj null.
					if (wrap.getAction() == URL_TARGET.LOGIN || wrap.getAction() == URL_TARGET.TODO_INFO) {
						obj = mGson.fromJson(str, LoginResult.class);
					} else if (wrap.getAction() == URL_TARGET.SYS_DICT) {
						obj = mGson.fromJson(str, SYSDictResult.class);
					} else if (wrap.getAction() == URL_TARGET.USER_LIST
							|| wrap.getAction() == URL_TARGET.FIND_USER_BY_KEY_WORD 
							|| wrap.getAction() == URL_TARGET.POOL_USER_LIST
							|| wrap.getAction() == URL_TARGET.FIND_USER_COND) {
						obj = mGson.fromJson(str, CustomerResult.class);
					} else if (wrap.getAction() == URL_TARGET.ATTENTION_USER_LIST) {
						obj = mGson.fromJson(str, AttentionCustomerResult.class);
					} else if (wrap.getAction() == URL_TARGET.USER_DETAIL) {
						obj = mGson.fromJson(str, UserDetail.class);
					} else if (wrap.getAction() == URL_TARGET.ADD_ONE_USER) {
						obj = mGson.fromJson(str, AddCustomerResult.class);
					} else if (wrap.getAction() == URL_TARGET.COMM_LIST) {
						obj = mGson.fromJson(str, CommResult.class);
					} else if (wrap.getAction() == URL_TARGET.REFERSH_SYS_NOTIF) {
						obj = mGson.fromJson(str, SysMessageResult.class);
					} else if (wrap.getAction() == URL_TARGET.PRO_DISCOUNT) {
						obj = mGson.fromJson(str, ProDiscountResult.class);
					} else if (wrap.getAction() == URL_TARGET.CUS_CLASS) {
						obj = mGson.fromJson(str, CustomerGroup.class);
					} else if (wrap.getAction() == URL_TARGET.GET_USER_TEL) {
						obj = mGson.fromJson(str, CustomerTel.class);
					} else if (wrap.getAction() == URL_TARGET.GET_SALES_OPEN) {
						obj = mGson.fromJson(str, OpenHouseResult.class);
					} else if(wrap.getAction() == URL_TARGET.WILL_HOUSE_STRU){
						obj = mGson.fromJson(str, WillHouseStruResult.class);
					} else if(wrap.getAction() == URL_TARGET.WILL_HOUSE_LIST){
						obj = mGson.fromJson(str, WillHouseListResult.class);
					} else if (wrap.getAction() == URL_TARGET.HOUSE_GROUP_LIST) {
						obj = mGson.fromJson(str, HouseGroupInfo.class);
					} else if(wrap.getAction() == URL_TARGET.GET_WILL_HOUSE_LIST){
						obj = mGson.fromJson(str, IntentHouseListResult.class);
					} else if(wrap.getAction() == URL_TARGET.WILL_HOUSE_INFO){
						obj = mGson.fromJson(str, IntentHouseDetailResult.class);
					} else if(wrap.getAction() == URL_TARGET.HOUSE_DETAIL){
						obj = mGson.fromJson(str, HouseDetail.class);
					} else if (wrap.getAction() == URL_TARGET.GET_OSS_CONFIG) {
						obj = mGson.fromJson(str, OssInfo.class);
					} else if (wrap.getAction() == URL_TARGET.CHECK_VERSION) {
						obj = mGson.fromJson(str, UpVersionResult.class);
					} else if (wrap.getAction() == URL_TARGET.UP_FILE) {
						obj = mGson.fromJson(str, UpFileResult.class);
					} else if (wrap.getAction() == URL_TARGET.URL_API_ROUTE) {
						obj = mGson.fromJson(str, RouteInfo.class);
					} else if (wrap.getAction() == URL_TARGET.GET_SALES_YE_JI) {
						obj = mGson.fromJson(str, AchieveRankResult.class);
					} else if (wrap.getAction() == URL_TARGET.GET_TRANS_LIST) {
						obj = mGson.fromJson(str, AchieveListResult.class);
					} else if (wrap.getAction() == URL_TARGET.POOL_USER_LIST_NEW) {
						obj = mGson.fromJson(str, CustomerPoolResult.class);
					} else if (wrap.getAction() == URL_TARGET.GET_CUS_STU_NEW) {
						// Shares the CustomerGroup class with CUS_CLASS.
						obj = mGson.fromJson(str, CustomerGroup.class);
					}
					// Runs even when no branch matched, so an unlisted action stores null and
					// replaces any earlier extra object.
					wrap.setExtraObject(obj);
				}
			}
		} catch (Exception ex) {
			// Any JSON or Gson failure is rethrown as a plain Exception that keeps the message and
			// the original cause.
			throw new Exception(ex.getMessage(), ex);
		}
		return wrap;
	}

	/**
	 * Logs the raw response at debug level, then maps it straight to BaseResult, skipping the
	 * action dispatch and the 8880001 handling.
	 */
	public BaseResult parseJson(String response) throws Exception {
		Log.d(TAG,"josn result after:"+response);
		return mGson.fromJson(response,BaseResult.class);
	}

}
