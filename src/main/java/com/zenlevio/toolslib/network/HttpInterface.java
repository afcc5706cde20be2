/*
 * Builds request parameters for the app's server endpoints and hands each request to the shared
 * OkHttpClientManager singleton, so callers get results only through the ResultCallbackListener
 * they pass in. Most methods fill a fresh LinkedHashMap, often adding the current user id read
 * from SharedPreferencesUtils under App_Constants.Key_userId, which is an empty string when none
 * is stored. The map is then sent in one of three ways: as query parameters with getAsyn, as a
 * fastjson JSON string through the five-argument postAsyn, or as the map itself through the
 * three-argument postAsyn. Many calls go through showDialog(context) on the manager first, which
 * is why an instance keeps a Context; the static methods and several others skip that step. Image
 * uploads either post the file as it is or first scale it on a separate UploadImgTask thread.
 */
package com.zenlevio.toolslib.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.PictureScale;
import com.zenlevio.toolslib.network.OkHttpClientManager.ResultCallbackListener;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Methods pass requests to OkHttpClientManager's asynchronous calls and return without a server
 * result, so screens must react inside the listener. LinkedHashMap keeps insertion order, so the
 * keys in each JSON body or query string appear in the order they are put below.
 */
public class HttpInterface {
    /**
     * Used both for showDialog on the manager and for reaching SharedPreferencesUtils to read the
     * stored user id and token. The instance keeps whatever Context it was built with for its
     * whole life.
     */
    private Context context;

    /**
     * The Context given here is the one every dialog-showing and preference-reading call uses. The
     * static methods never touch it.
     */
    public HttpInterface(Context context){
        this.context = context;
    }

    /**
     * Posts phone number and type as a JSON object. The empty-string third argument and the
     * trailing null are passed the same way in every JSON post in this class.
     */
    public void getCode(String phoneNumber, String type, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("type", type);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.getCode, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Same body as getCode with verificationCode added last, so the key order is phoneNumber,
     * type, verificationCode.
     */
    public void checkCode(String phoneNumber,String type, String verificationCode, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("type", type);
        params.put("verificationCode", verificationCode);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.checkCode, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * deviceType is fixed at "0" here, as in doLoginWX and doLoginBindWX. The other fields are
     * taken from the caller as given, and no argument is checked before sending.
     */
    public void doLoginSMS(String deviceToken, String account, String verificationCode, String appVersion,String deviceBrand, String deviceVersion,String uuid, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("deviceType", "0");
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        params.put("appVersion", appVersion);
        params.put("deviceBrand", deviceBrand);
        params.put("deviceVersion", deviceVersion);
        params.put("uuid", uuid);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_login_sms, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Sends the code with the same device fields as doLoginSMS but no account or verificationCode.
     * deviceType sits third here, so the key order differs from the SMS login.
     */
    public void doLoginWX(String deviceToken, String code, String appVersion, String deviceBrand, String deviceVersion, String uuid, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("code", code);
        params.put("deviceType", "0");
        params.put("appVersion", appVersion);
        params.put("deviceBrand", deviceBrand);
        params.put("deviceVersion", deviceVersion);
        params.put("uuid", uuid);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_login_wx, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Posts phone, unionId and verification code together with the device token and the fixed
     * deviceType "0". Unlike the two login calls, it sends no appVersion, deviceBrand,
     * deviceVersion or uuid.
     */
    public void doLoginBindWX(String deviceToken, String phoneNumber, String unionId, String verificationCode, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("deviceType", "0");
        params.put("phoneNumber", phoneNumber);
        params.put("unionId", unionId);
        params.put("verificationCode", verificationCode);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_login_wxbind, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * The user whose phone changes is not a parameter: userId is read from preferences when the
     * call is made, so it must already be stored or "" is sent.
     */
    public void doChagePhone(String phoneNumber, String verificationCode, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("verificationCode", verificationCode);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_changephone, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getDirectListData(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The user id is read at each call rather than when the object is built, so an id stored
        // after construction is picked up without creating a new HttpInterface. The same holds for
        // every method that reads Key_userId.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_gerAreaList, callbackListener, params);
    }

    /**
     * Same shape as getDirectListData: a dialog-showing GET whose only query parameter is the
     * stored userId. The result reaches the caller only in the listener.
     */
    public void getDoctorInfo(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getUserInfo, callbackListener, params);
    }

    /**
     * Looks up by the given code alone. It does not read preferences, so it does not depend on a
     * stored user id.
     */
    public void getDoctorInfoByCode(String code,ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", code);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getDoctorInfoByCode, callbackListener, params);
    }

    /**
     * Sends the stored user id under "id" rather than "userId", together with a fixed
     * isReadAgreement of "1". This call can therefore only ever send that flag as "1".
     */
    public void updateUser(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("isReadAgreement", "1");
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_updateUser, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void updateDoctorInfo(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Adds userId to the caller's own map before serializing. The map passed in is changed,
        // and any userId already in it is overwritten; a null map throws NullPointerException
        // here, before any request is made.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_updateInfo, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void updateDoctorInfoAfterRefuse(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Same as updateDoctorInfo except for the endpoint, with the same in-place change to the
        // caller's map.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_updateInfoAfterRefuse, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * This overload filters by the stored user id and shows the dialog. The int overload below
     * sends only sort, uses the PATIENT_GROUP endpoint and skips showDialog.
     */
    public void getPatientGroup(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_UserGroupList, callbackListener, params);
    }
    public void getPatientGroup(int sort, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // sort is sent as its decimal string, so 2 becomes "2". No user id is added.
        params.put("sort", String.valueOf(sort));
        OkHttpClientManager.getInstance().getAsyn(HttpIp.PATIENT_GROUP, callbackListener, params);
    }
    /**
     * The JSON body is userId then groupName. groupName is not checked, so an empty name is sent
     * as "".
     */
    public void addGroup(String groupName, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("groupName", groupName);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_AddGroup, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void updateGroup(String groupName, String groupId, ArrayList<String> idList, ResultCallbackListener callbackListener){
        // Object-valued map so that fastjson can write idList as a JSON array beside the string
        // fields.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("id", groupId);
        params.put("groupName", groupName);
        // idList is left out entirely when it is null or empty, so a call with no ids sends only
        // userId, id and groupName, not an empty array. A list holding "7" adds "idList":["7"].
        if (idList != null && idList.size()>0){
            params.put("idList", idList);
        }
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_UpdateGroup, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Unlike getGroupDetailList, groupId is put here without any check, whatever its value.
     */
    public void groupDetailList(String groupId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("groupId", groupId);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_groupDetailList, callbackListener, params);
    }

    /**
     * Same request shape as getAllGroupDetailList below: only the userId query parameter and the
     * dialog. The two calls differ only in the HttpIp endpoint.
     */
    public void noGroupDetailList(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_noGroupDetailList, callbackListener, params);
    }

    public void getAllGroupDetailList(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getAllGroupDetailList, callbackListener, params);
    }

    /**
     * Builds a paged, filtered query: userId always, then each filter only when set, then
     * currentPage and pageSize, which are always sent as given.
     */
    public void getGroupDetailList(String groupId, String archiveName,String currentPage, String pageSize, String archiveStatus, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the key out. For
        // example, groupId "" with archiveName "abc" and status null yields userId,
        // patientName=abc, currentPage and pageSize.
        if (!TextUtils.isEmpty(groupId)){
            params.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(archiveName)){
            // archiveName is sent under the "patientName" key.
            params.put("patientName", archiveName);
        }
        if (!TextUtils.isEmpty(archiveStatus)){
            params.put("archiveStatus", archiveStatus);
        }
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getGroupDetailList, callbackListener, params);
    }

    /**
     * Same optional-filter pattern as getGroupDetailList, but with no userId and no dialog, sent
     * to PATIENT_GROUP_DETAIL.
     */
    public void getGroupDetail(int sort, String groupId, String name,String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(groupId)){
            params.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(name)){
            params.put("patientName", name);
        }
        // Only a positive sort is sent: a sort of 0 or less leaves the key out, and a sort of 3
        // sends "3".
        if (sort>0){
            params.put("sort", String.valueOf(sort));
        }
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().getAsyn(HttpIp.PATIENT_GROUP_DETAIL, callbackListener, params);
    }
    //解散就诊人
    public void removeGroupDetail(String id, ArrayList<Integer> idList, ResultCallbackListener callbackListener){
        // archivesIds is put first, so the archive id list leads the JSON body as an array; the
        // first argument follows under "groupId".
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("archivesIds", idList);
        params.put("groupId", id);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.GROUP_REMOVE_PATIENT, callbackListener, "", JSON.toJSONString(params), null);
    }
    //添加相关人
    public void addGroupDetail(ArrayList<HashMap<String, Object>> map, ResultCallbackListener callbackListener){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("list", JSON.toJSONString(map));
        // The posted body is the caller's list written by fastjson as a JSON array, with one
        // object per map.
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_getGroupDetailSave, callbackListener, "", JSON.toJSONString(map), null);
    }

    /**
     * Posts groupId and, only when non-empty, idList as a JSON array to url_getGroupDetailUpdtate.
     * The three-argument overload below uses the key archivesIds and the GROUP_MOVE_PATIENT
     * endpoint instead.
     */
    public void updateGroupDetail(String id, String groupId, ArrayList<Integer> idList, ResultCallbackListener callbackListener){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("groupId", groupId);
        if (idList != null && idList.size()>0){
            params.put("idList", idList);
        }
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_getGroupDetailUpdtate, callbackListener, "", JSON.toJSONString(params), null);
    }
    //移动就诊人
    public void updateGroupDetail(String groupId, ArrayList<Integer> idList, ResultCallbackListener callbackListener){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("groupId", groupId);
        // An empty or null list leaves archivesIds out, so the body then holds just groupId. Ids 4
        // and 9 give "archivesIds":[4,9] after groupId.
        if (idList != null && idList.size()>0){
            params.put("archivesIds", idList);
        }
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.GROUP_MOVE_PATIENT, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Paging keys come before archivesId here. The id comes from the caller, not from stored
     * preferences.
     */
    public void getPatientFile(String id, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("archivesId",id);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getArchivesList, callbackListener, params);
    }

    /**
     * The articleType argument is sent under the key "type", while the "articleType" key itself is
     * always "1". For example, articleType "2" sends columnId, type=2, articleType=1, then the
     * paging values.
     */
    public void getNewsList(String columnId, String articleType, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("columnId", columnId);
        params.put("type", articleType);
        params.put("articleType", "1");
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_news_list, callbackListener, params);
    }

    /**
     * Takes only paging values; the stored userId is appended after them.
     */
    public void getNewsDetail(String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_news_detail, callbackListener, params);
    }

    /**
     * GET with only the stored userId and the dialog; the count arrives in the listener.
     */
    public void getPatientCount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_PatientCount, callbackListener, params);
    }

    /**
     * The name argument is sent under the "userId" key, and no stored id is added.
     */
    public void getDoctorList(String name, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", name);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_DoctorList, callbackListener, params);
    }

    /**
     * The stored user id goes out as userPatientId and the given id as userDoctorId.
     * doUpdateDoctorToTeam builds the same body for a different endpoint.
     */
    public void doAddDoctor(String doctorId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userPatientId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("userDoctorId", doctorId);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_PatientDoctorSave, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Paging values first, then the stored userId, sent as query parameters with the dialog.
     */
    public void getPatients(String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_PatientsList, callbackListener, params);
    }

    /**
     * Sent without showDialog(context), unlike most of the lookups here.
     */
    public void getPatientDetail(String archivesId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("archivesId", archivesId);
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_PatientDetail, callbackListener, params);
    }

    /**
     * Serializes the caller's map as it is. Unlike updateDoctorInfo nothing is added, so any user
     * id has to be in the map already; a null map is passed to fastjson unchecked.
     */
    public void doSavePatient(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_PatientSave, callbackListener, "", JSON.toJSONString(params), null);
    }

    /**
     * Same pass-through as doSavePatient, sent to the update endpoint.
     */
    public void doUpdatePatient(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_PatientUpdate, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void doRemovePatient(String id, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        // The body is the id string itself rather than a JSON object, so an id of 42 is sent as
        // 42, not as {"id":"42"}.
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_PatientRemove, callbackListener, "", id, null);
    }

    /**
     * Like the other order actions below (pay, start, finish, cancel and close), this serializes
     * the caller's map unchanged and posts it with the dialog. Only the endpoint differs between
     * them, and none of them adds a user id.
     */
    public void doMakeOrder(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_SaveOrder, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void doOrderPay(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_PayOrder, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void doStart(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_OnService, callbackListener, "", JSON.toJSONString(params), null);
    }
    public void doFinish(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_Orderfinish, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void doCancle(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_OrderCancle, callbackListener, "", JSON.toJSONString(params), null);
    }
    public void doClose(HashMap<String, String> params, ResultCallbackListener callbackListener){
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_OrderClose, callbackListener, "", JSON.toJSONString(params), null);
    }
    /*
    orderNumber	订单号
     */
    public void doDelete(String orderNumber, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderNumber", orderNumber);
        // userId follows orderNumber, so the JSON body is orderNumber then userId in that order.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_OrderDelete, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void sendNoticeSMS(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Posts the caller's map as JSON without calling showDialog first, and adds nothing to it.
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_CallNoticeSMS, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getOrders(String orderStatus, String orderType, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The status "0" leaves the key out, so no status filter is sent; any other value,
        // including null or "", is put as it is. Status "2" sends orderStatus=2, while status "0"
        // sends only orderType, paging and userId.
        if (!"0".equals(orderStatus)){
            params.put("orderStatus", orderStatus);
        }
        params.put("orderType", orderType);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_OrderList, callbackListener, params);
    }

    public void getOrderDetail(String orderNumber, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Sends orderNumber then the stored userId as query parameters, with the dialog.
        params.put("orderNumber", orderNumber);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_OrderDetail, callbackListener, params);
    }

    /**
     * No user id is attached; only currentPage and pageSize are sent.
     */
    public void getDrugs(String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_drugs, callbackListener, params);
    }

    public void getDrugsSuggestion(String groupId, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The groupId argument is sent under the key "orderNumber", together with paging.
        params.put("orderNumber", groupId);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_drugsSuggestion, callbackListener, params);
    }

    public void addDrugsToSuggestion(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // A null map makes this call do nothing: no request is sent and the listener is never
        // called, so a caller waiting on the callback never hears back. Otherwise userId is
        // written into the caller's map in place.
        if (params != null){
            params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
            OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_drugsAdd, callbackListener, "", JSON.toJSONString(params), null);
        }
    }

    public void updateDrugsToSuggestion(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Same null guard and in-place userId insertion as addDrugsToSuggestion, sent to the
        // update endpoint.
        if (params != null){
            params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
            OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_drugsUpdate, callbackListener, "", JSON.toJSONString(params), null);
        }
    }

    public void removeDrugsToSuggestion(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Same null guard and in-place userId insertion as addDrugsToSuggestion, sent to the
        // remove endpoint.
        if (params != null){
            params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
            OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_drugsRemove, callbackListener, "", JSON.toJSONString(params), null);
        }
    }

    public void getPatientsCount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The stored user id is sent under "id" here, not "userId", and without the dialog.
        // getPatientsNum below sends it as "userId" by POST.
        params.put("id", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_PatientsCount, callbackListener, params);
    }

    /**
     * Always returns "" at once; the real result reaches the listener later. The groupId argument
     * is sent under the key "orderNumber".
     */
    public String getGroupInfo(String groupId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("orderNumber",groupId);
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_getGroup, callbackListener, map);
        return "";
    }

    /**
     * Returns "" immediately, like getGroupInfo, and uses the caller's userId rather than the
     * stored one.
     */
    public String getChatUserInfo(String userId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId",userId);
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_getChatUserInfo, callbackListener, map);
        return "";
    }

    /**
     * Sends the same request as getDoctorCount below: the same endpoint, the same single userId
     * parameter and the dialog.
     */
    public void getMainpageData(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_DoctorCount, callbackListener, params);
    }

    public void getPatientsNum(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // Uses the three-argument postAsyn, which receives the map itself instead of a JSON
        // string; how the map is encoded is decided in OkHttpClientManager.
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_PatientsNum, callbackListener, params);
    }
    public void getOrdersNum(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // Same map-style POST as getPatientsNum, without the dialog, sent to the orders-number
        // endpoint.
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_OrdersNum, callbackListener, params);
    }

    public void getDoctorCount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_DoctorCount, callbackListener, params);
    }

    /**
     * Paging values then the stored userId, sent as query parameters with the dialog.
     */
    public void getDoctorTeamList(String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_DoctorTeamList, callbackListener, params);
    }

    public void getDoctorInfoCount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // GET with the stored userId and no dialog.
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_DoctorInfoCount, callbackListener, params);
    }

    public void getTeamCount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Map-style POST carrying the stored id under "id" rather than "userId", with no dialog.
        params.put("id", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_DoctorTeamCount, callbackListener, params);
    }

    public void saveDoctorTeam(String teamName,String teamIntroduction, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("teamName", teamName);
        params.put("teamIntroduction", teamIntroduction);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // JSON POST without showDialog. teamName and teamIntroduction are not checked, so empty
        // strings are sent as they are.
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_DoctorTeamSave, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void updateDoctorTeam(HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Writes userId into the caller's map before posting, so a null map throws
        // NullPointerException and an existing userId entry is replaced.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_DoctorTeamUpdate, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getTeamListInfo(String teamId, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Filters by the given teamId and pages with the caller's values; no stored id is added.
        params.put("teamId", teamId);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_DTeamMemList, callbackListener, params);
    }

    public void doAddDoctorToTeam(String userId, String teamId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The userId sent is the argument, not the stored id, and no dialog is requested.
        params.put("userId", userId);
        params.put("teamId", teamId);
        OkHttpClientManager.getInstance().postAsyn(HttpIp.url_DTeamMemAdd, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void doRemoveDoctorToTeam(String id, String userId, String teamId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // All three ids come from the caller. This call shows the dialog, unlike
        // doAddDoctorToTeam.
        params.put("id", id);
        params.put("userId", userId);
        params.put("teamId", teamId);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_DTeamMemRemove, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void doUpdateDoctorToTeam(String doctorId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Body has the same shape as doAddDoctor: the stored id as userPatientId and the argument
        // as userDoctorId.
        params.put("userPatientId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("userDoctorId", doctorId);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_DTeamMemUpdate, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getDoctorAchievement(String orderType, String startTime, String endTime, String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderType", orderType);
        // startTime and endTime are put even when empty, unlike getAmountHistory, which drops
        // empty dates. Their format is whatever the caller passes.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_DoctorAchievement, callbackListener, params);
    }

    public void getVersion(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Fixed query of appType=0, page 1 and size 10; nothing from the caller or from
        // preferences is sent.
        params.put("appType", "0");
        params.put("currentPage", "1");
        params.put("pageSize", "10");
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getVersion, callbackListener, params);
    }

    public void getVersionNew(String versionNumber, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Fixed appPort "1" and appType "0", plus the caller's versionNumber.
        params.put("appPort", "1");
        params.put("appType", "0");
        params.put("versionNumber", versionNumber);
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getVersionNew, callbackListener, params);
    }

    public void getBannerList(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Fixed bannerPosition "1" with the first page of 10 entries.
        params.put("bannerPosition", "1");
        params.put("currentPage", "1");
        params.put("pageSize", "10");
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getBannerList, callbackListener, params);
    }

    public void getUserMessage(String currentPage, String pageSize, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // Paging values then the stored userId, with the dialog.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getUserMessage, callbackListener, params);
    }

    public void getUserMessageRead(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // POSTs only the stored user id as JSON; the request names no particular message.
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_updateUserMessageRead, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void deleteSysMsg(String messageId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("messageId", messageId);
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // Map-style POST, not JSON, with messageId put before userId.
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_deleteSysMsgOne, callbackListener, params);
    }

    public void deleteAllSysMsg(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // Same map-style POST as deleteSysMsg but without a messageId, sent to the delete-all
        // endpoint.
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_deleteSysMsgAll, callbackListener, params);
    }

    public void getUserMessageCount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // GET with the stored userId and no dialog.
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_getUserMessageCount, callbackListener, params);
    }

    public void getAmount(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // GET with the stored userId and no dialog, sent to the _V2 amount endpoint.
        OkHttpClientManager.getInstance().getAsyn(HttpIp.url_getAmount_V2, callbackListener, params);
    }

    public void getAmountHistory(String pageNum, String pageSize, String startTime, String endTime, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // Paging here uses the key "pageNum", not "currentPage" as elsewhere.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // Empty or null dates are left out, so passing "" for both sends only userId, pageNum and
        // pageSize.
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getAmountHistory_V2, callbackListener, params);
    }

    public void getAmountBankCards( ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // GET with only the stored userId and the dialog.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_getAmountBankCards, callbackListener, params);
    }

    public void getAmountBindBankCards(String cardNum,String cardType, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // JSON body in the order userId, cardNum, cardType.
        params.put("cardNum", cardNum);
        params.put("cardType", cardType);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_getAmountBindBankCard, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getAmountUnBindBankCards(String bindCardId,String cardBussType, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        // JSON body in the order userId, bindCardId, cardBussType.
        params.put("bindCardId", bindCardId);
        params.put("cardBussType", cardBussType);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_getAmountUnBindBankCard, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getAmountGetCash(String bindCardId,String cashType,String transAmt,String imei,String ipAddr, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        params.put("bindCardId", bindCardId);
        params.put("cashType", cashType);
        // transAmt, imei and ipAddr are forwarded as strings exactly as given; no amount is parsed
        // or formatted here.
        params.put("transAmt", transAmt);
        params.put("imei", imei);
        params.put("ipAddr", ipAddr);
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_getAmountGetCash, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void queryCodeUrl(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // GET with only the stored userId and the dialog.
        params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));
        OkHttpClientManager.getInstance().showDialog(context).getAsyn(HttpIp.url_queryCodeUrl, callbackListener, params);
    }

    public void sendFeedback(String content, String userAccessToken, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(userAccessToken)) {
            // The second argument is sent under "path", while the "userAccessToken" key always
            // carries the token stored under App_Constants.Key_token. For example,
            // sendFeedback("hi", "x.png", cb) sends content=hi, path=x.png and the stored token.
            params.put("path", userAccessToken);
        }
        params.put("userAccessToken", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_token,""));
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_feedback, callbackListener, params);
    }


    public void doLogin(String name, String password, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", name);
        params.put("password", password);
        // phone and password go in a map passed to the three-argument postAsyn, not as a JSON
        // string.
        OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_login, callbackListener, params);
    }

    public void uploadImg(File image, String name, HashMap<String, String> params, ResultCallbackListener callbackListener){
        // Starts a new UploadImgTask thread and returns at once, so PictureScale.getImage runs off
        // the calling thread. Any IOException is reported to the listener from that thread.
        new UploadImgTask(image, name, params, callbackListener).start();
    }

    public void uploadImgNoScale(File image, String name, HashMap<String, String> params, ResultCallbackListener callbackListener){
        try{
            // Posts the file unscaled, with the dialog. The file-upload overload of postAsyn can
            // throw IOException, which is caught and passed to onError with a null first argument
            // on the caller's thread.
            OkHttpClientManager.getInstance().showDialog(context).postAsyn(HttpIp.url_uploadsimple, callbackListener, image, name, params);
        } catch (IOException e) {
            callbackListener.onError(null, e);
        }
    }

    public void uploadImgsNoScale(File[] image, String[] name, HashMap<String, String> params, ResultCallbackListener callbackListener){
        try{
            // Multi-file variant without the dialog. The file and name arrays are passed straight
            // through, and an IOException goes to onError(null, e) just as in the single upload.
            OkHttpClientManager.getInstance().postAsyn(HttpIp.url_uploadmult, callbackListener, image, name, params);
        } catch (IOException e) {
            callbackListener.onError(null, e);
        }
    }

    public void postOrderRefund(String userId, String orderNumber, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Takes the user id from the caller rather than preferences, and posts without the dialog.
        params.put("userId", userId);
        params.put("orderNumber", orderNumber);
        OkHttpClientManager.getInstance().postAsyn(HttpIp.postDoctorRefund, callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getHospitalList(String areaName,String name, int currentPage,ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Uses an inline absolute URL instead of an HttpIp constant. areaName is sent as cityName,
        // and the optional name uses the key spelled "hosptialName".
        params.put("cityName", areaName);
        if (!TextUtils.isEmpty(name)){
            params.put("hosptialName", name);
        }
        // currentPage is converted from int, so 2 becomes "2", and the page size is fixed at 50.
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", "50");
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/hospital/list", callbackListener, params);
    }

    public void getHospitalProvinceCity(ResultCallbackListener callbackListener){
        // Passes null as the parameter map.
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/hospital/getProvinceCity", callbackListener, null);
    }

    public void getPatientCareList( int currentPage,ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // No user id is attached, and the page size is fixed at 50.
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", "50");
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/userDoctorChatCare/list", callbackListener, params);
    }

    public void getPatientCareMsgDetail(String msgId, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Only msgId is sent, to an inline URL, without the dialog.
        params.put("msgId", msgId);
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/userDoctorChatCare/message", callbackListener, params);
    }

    public void addPatientGroupMsg(String content, String groupIds, String ids, ResultCallbackListener callbackListener){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // content is sent under the key "context". groupIds and ids are separate strings, and
        // either or both are left out when null or empty.
        params.put("context", content);
        if (!TextUtils.isEmpty(groupIds)) {
            params.put("groupIds", groupIds);
        }
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
        }
        OkHttpClientManager.getInstance().postAsyn("https://api.clinic-service.example/butterfly/v2/userDoctorChatCare/addMessage", callbackListener, "", JSON.toJSONString(params), null);
    }

    public void getGreetingCardInfo(String orderNumber, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderNumber", orderNumber);
        // GET by orderNumber alone, to an inline URL, without the dialog.
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/greetingCard/getGreetingCardByOrderNumber", callbackListener, params);
    }
    public void getDoctorFollowList(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Requests the first page of 100 entries in one call; this method has no way to ask for a
        // later page.
        params.put("currentPage", "1");
        params.put("pageSize", "100");
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/list", callbackListener, params);
    }
    public void getDoctorFollowSwitch(ResultCallbackListener callbackListener){
        // Passes null as the parameter map.
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/info", callbackListener, null);
    }
    public void updateDoctorFollowSwitch(boolean open, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // String.valueOf turns the boolean into "true" or "false" under onState, posted as a map
        // rather than JSON.
        params.put("onState", String.valueOf(open));
        OkHttpClientManager.getInstance().postAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/updateOnStatus", callbackListener, params);
    }
    public void deleteDoctorFollow(int id, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The int id is sent as its decimal string in a map-style POST.
        params.put("id", String.valueOf(id));
        OkHttpClientManager.getInstance().postAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/delTemplate", callbackListener, params);
    }
    public void putDoctorFollow(int id, int msgStartType, int startDateType, int expiresTime, int act, int act_type, String act_intro_title, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // An id above zero adds an "id" key; 0 or less leaves it out of the body.
        if (id > 0){
            params.put("id", String.valueOf(id));
        }
        params.put("msgStartType", String.valueOf(msgStartType));
        // Arguments are sent under different key names: startDateType goes to sendTypeRole,
        // expiresTime to sendRoleValue, act to msgType and act_type to articleId, and openStatus
        // is always "true".
        params.put("sendTypeRole", String.valueOf(startDateType));
        params.put("sendRoleValue", String.valueOf(expiresTime));
        params.put("msgType", String.valueOf(act));
        params.put("articleId", String.valueOf(act_type));
        params.put("openStatus", "true");
        params.put("title", act_intro_title);
        OkHttpClientManager.getInstance().postAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/updateTemplate", callbackListener, "", JSON.toJSONString(params), null);
    }
    public void getDoctorFollowParamsMsg(ResultCallbackListener callbackListener){
        // Passes null as the parameter map.
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/followMsgType", callbackListener, null);
    }
    public void getDoctorFollowParamsTime(ResultCallbackListener callbackListener){
        // Passes null as the parameter map.
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/followTimeType", callbackListener, null);
    }
    public void getDoctorFollowArticle(int type,int currentPage, ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // type is sent as msgType, and the page size is fixed at 20.
        params.put("msgType", String.valueOf(type));
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", "20");
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/doctorfollow/article", callbackListener, params);
    }

    public void getImCustomerServiceRoom(ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // channel is fixed at "androidDoctor".
        params.put("channel", "androidDoctor");
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/kefu/getKefuInfo", callbackListener, params);
    }
    public void getImUserInfo(String userId,ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The given userId is sent under the key "id".
        params.put("id", userId);
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/v2/kefu/getUserInfo", callbackListener, params);
    }

    /**
     * Static, since it needs neither the Context nor preferences. It asks for page 1 of up to 100
     * entries, filtered by both ids.
     */
    public static void getOrderHistory(String userDoctorId, String archivesId,ResultCallbackListener callbackListener){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("currentPage", "1");
        params.put("pageSize", "100");
        params.put("archivesId", archivesId);
        params.put("userDoctorId", userDoctorId);
        OkHttpClientManager.getInstance().getAsyn("https://api.clinic-service.example/butterfly/order/listHis/doctor", callbackListener, params);
    }
    /**
     * Inner class, so each instance keeps a reference to its HttpInterface. It carries the upload
     * arguments to the worker thread and is started by uploadImg.
     */
    public class UploadImgTask extends Thread {
        File image;
        String name;
        HashMap<String, String> params;
        ResultCallbackListener callback;
        public UploadImgTask(File image, String name, HashMap<String, String> params, ResultCallbackListener callbackListener){
            this.image = image;
            this.name = name;
            this.params = params;
            this.callback = callbackListener;
        }
        @Override
        public void run() {
            try{
                // Scaling runs here, on the worker thread. If it returns null or a file that does
                // not exist, the original image is uploaded instead, so a failed scale does not
                // stop the upload.
                File transfile = PictureScale.getImage(image.getAbsolutePath());
                if (transfile == null || !transfile.exists()) {
                    transfile = image;
                }
                // Logs the original and uploaded paths at error level; after a fallback both show
                // the same path.
                Log.e("key:"+image.getAbsolutePath(), "value:"+transfile.getAbsolutePath());
                // postAsyn is called from the worker thread, and run returns once the request has
                // been handed over.
                OkHttpClientManager.getInstance().postAsyn(HttpIp.url_uploadsimple, callback, transfile, name, params);
            }
            catch (IOException e1){
                // The listener's onError runs on this worker thread with a null first argument, so
                // a listener that touches views must move back to the main thread itself.
                callback.onError(null, e1);
                e1.printStackTrace();
            }
        }
    }
    /**
     * Static variant with no scaling, no dialog and no extra parameters; the form field name is
     * always "file".
     */
    public static void uploadImg(File image, ResultCallbackListener callbackListener){
        try{
            OkHttpClientManager.getInstance().postAsyn(HttpIp.url_uploadsimple, callbackListener, image, "file", null);
        } catch (IOException e) {
            callbackListener.onError(null, e);
        }
    }
}
