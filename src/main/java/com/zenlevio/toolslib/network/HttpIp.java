/*
 * Lists the addresses of the app's HTTP API endpoints, most of them built by appending a path to
 * one base address, along with a few standalone web page addresses. The fields hold only strings;
 * the request method and parameters are chosen by whoever uses them. Final fields set from
 * constant expressions are compile-time constants and get copied into the classes that read them.
 * The non-final static fields are read at runtime and can be reassigned by any code. Several names
 * share one path, so editing one entry does not change its twins.
 */
package com.zenlevio.toolslib.network;

/**
 *网络请求
 */

public class HttpIp {

	/**
	 * 公共IP
	 */
	public static final String Ip_Base = "https://api.medapp.example/butterfly";

	/**
	 * Same value as Ip_Base; entries built from either name resolve to the same host, so both must
	 * change together to move the API.
	 */
	public static final String Base_Ip = "https://api.medapp.example/butterfly";

	/**
	 * 聊天对方个人信息
	 */
	public static final String IM_USER_INFO = Base_Ip+"/v2/kefu/getUserInfo";
	/**
	 * 聊天客服信息
	 */
	public static final String IM_CUSTOMER_SERVICE_ROOM = Base_Ip+"/v2/kefu/getKefuInfo";

	/**
	 * 随访列表
	 */
	public static final String DOCTOR_FOLLOW_LIST = Base_Ip+"/v2/doctorfollow/list";
	/**
	 * 随访详情
	 */
	public static final String DOCTOR_FOLLOW_SWITCH = Base_Ip+"/v2/doctorfollow/info";
	/**
	 * 随访开关更新
	 */
	public static final String DOCTOR_FOLLOW_SWITCH_UPDATE = Base_Ip+"/v2/doctorfollow/updateOnStatus";
	/**
	 * 文章
	 */
	public static final String DOCTOR_FOLLOW_ARTICLE = Base_Ip+"/v2/doctorfollow/article";
	/**
	 * 随访参数
	 */
	public static final String DOCTOR_FOLLOW_PARAMS_MSG = Base_Ip+"/v2/doctorfollow/followMsgType";
	/**
	 * Time-type counterpart of the message-type entry above, under the same follow-up path.
	 */
	public static final String DOCTOR_FOLLOW_PARAMS_TIME = Base_Ip+"/v2/doctorfollow/followTimeType";
	/**
	 * 随访模板更新、删除
	 */
	public static final String DOCTOR_FOLLOW_PUT = Base_Ip+"/v2/doctorfollow/updateTemplate";
	/**
	 * Update and delete share the template area and differ only in the last path segment.
	 */
	public static final String DOCTOR_FOLLOW_DELETE = Base_Ip+"/v2/doctorfollow/delTemplate";



	/**
	 * 患者关怀列表
	 */
	public static final String PATIENT_CARE_LIST = Base_Ip+"/v2/userDoctorChatCare/list";

	/**
	 * 添加关怀消息
	 */
	public static final String PATIENT_CARE_MSG = Base_Ip+"/v2/userDoctorChatCare/addMessage";

	/**
	 * 关怀消息详情
	 */
	public static final String PATIENT_CARE_MSG_DETAIL = Base_Ip+"/v2/userDoctorChatCare/message";


	/**
	 * 团队-查看医生所在的团队列表
	 */
	public static String TEAM_LIST_GET = Ip_Base+"/v2/userDoctorTeam/list";

	/**
	 * 团队-删除团队
	 */
	public static String TEAM_DELETE_POST = Ip_Base+"/v2/userDoctorTeam/delTeam";

	/**
	 * 团队-编辑或添加新团队
	 */
	public static String TEAM_ADD_UPDATE_POST = Ip_Base+"/v2/userDoctorTeam/saveOrUpdate";

	/**
	 * 团队-查询指定团队成员列表
	 */
	public static String TEAM_MEMBER_LIST_GET = Ip_Base+"/v2/userDoctorTeam/teamMemberList";

	/**
	 * 团队-添加团队成员
	 */
	public static String TEAM_MEMBER_ADD_POST = Ip_Base+"/v2/userDoctorTeam/addTeamMember";

	/**
	 * 团队-移除团队成员
	 */
	public static String TEAM_MEMBER_DELETE_POST = Ip_Base+"/v2/userDoctorTeam/delMemberUser";



	/**
	 * 更新患者分组
	 */
	public static String GROUP_MOVE_PATIENT = Ip_Base+"/v2/userGroup/updateToGroup";

	/**
	 * 移除患者分组
	 */
	public static String GROUP_REMOVE_PATIENT = Ip_Base+"/v2/userGroup/delArchivesIdGroup";

	/**
	 * 查询通讯录医生患者列表
	 */
	public static String PATIENT_GROUP = Ip_Base+"/v2/users/list";

	/**
	 * 查询通讯录医生患者分组列表 汇总或搜索
	 */

	public static String PATIENT_GROUP_DETAIL=Ip_Base+"/v2/users/groupList";


	/**
	 * 绑定提现银行卡
	 */
	public static String WALLET_BANK_BIND_POST = Ip_Base+"/v2/userWallet/bind";

	/**
	 * checkCode and getCode hold the same send path as separate fields.
	 */
	public static String checkCode = Base_Ip+"/userVerificationCode/send";//验证码
	public static String getCode = Base_Ip + "/userVerificationCode/send";//获取验证码
	/**
	 * Ends with an open userPatientId parameter, so the caller appends the patient id; the
	 * themeCode value is fixed inside the string.
	 */
	public static String getAssess = Base_Ip + "/v2/assess/getAssessUserNoduleReport?themeCode=SzU8Uql4C0V3&userPatientId=";// 查询肺结节风险评估信息
	/**
	 * Targets the V2 single-file upload path, which is separate from url_uploadsimple further
	 * down.
	 */
	public static String UPLOAD=Ip_Base+"/upload/simpleV2";//上传文件
	/**
	 * Written as a full literal rather than Base_Ip plus a path, so moving the base address leaves
	 * this entry unchanged.
	 */
	public static final String CARD_INFO = "https://api.medapp.example/butterfly/greetingCard/getGreetingCardByOrderNumber";

	/**
	 * 查询医生转诊历史订单
	 */
	public static final String ORDER_HISTORY = Base_Ip+"/order/listHis/doctor";

	/**
	 * 查询医院列表
	 */
	public static final String HOSPITAL_LIST = Base_Ip+"/v2/hospital/list";

	/**
	 * 查询省市区
	 */
	public static final String HOSPITAL_PROVINCE_CITY = Base_Ip+"/v2/hospital/getProvinceCity";
	
	public static String postEvent = Base_Ip + "/v2/buriedpoint/report";//事件埋点
	public static String postDoctorRefund = Base_Ip + "/v2/refund/doctor";// 申请医生退款接口


	/**
	 * Uses the patient login path, while the SMS and WeChat login entries below use doctor paths.
	 */
	public static String url_login = Base_Ip+"/user/login/patient";//登录
	public static String url_getUserInfo = Base_Ip+"/userDoctorInfo/get";//获取用户信息  所有人员信息
	public static String url_updateUser = Base_Ip+"/user/update";//所有人员信息接口
	public static String url_updateInfo = Base_Ip+"/userDoctorInfo/update";//主任医师、副主任医师信息接口
	public static String url_updateInfoAfterRefuse = Base_Ip+"/userDoctorInfo/afresh/submit";//被拒绝后，重新填写信息
	public static String url_getVersion = Base_Ip + "/appVersion/list";//获取版本信息
	/**
	 * Sits beside the full version list and points at the newest-number path instead.
	 */
	public static String url_getVersionNew = Base_Ip + "/appVersion/newest-number";//获取版本信息
	/**
	 * The three agreement pages use plain http on a separate web host and are not built from
	 * Base_Ip, so changing the base leaves them unchanged.
	 */
	public static String url_getAgreeUrl = "http://www.medapp.example/agreement.html";//用户协议
	public static String url_getTaxUrl = "http://www.medapp.example/tax.html";//享受个人所得税服务协议
	public static String url_getPrivacyUrl = "http://www.medapp.example/privacy.html";//隐私政策
	public static String url_feedbackUpload = Base_Ip + "/api/ucenter/feedbackUpload";//意见反馈截图上传
	public static String url_feedback = Base_Ip + "/api/ucenter/feedback";//意见反馈信息提交
	public static String url_getAmount = Base_Ip + "/userWallet/getBalance";//获取账户金额、银行卡信息
	/**
	 * Balance has both an unversioned and a v2 form, and history below follows the same pairing;
	 * callers pick one by field name.
	 */
	public static String url_getAmount_V2 = Base_Ip + "/v2/userWallet/getBalance";//获取账户金额、银行卡信息
	public static String url_getAmountBankCards = Base_Ip + "/userWallet/getBankCards";//获取银行卡列表
	public static String url_getAmountHistory = Base_Ip + "/userWallet/getBankFlow";//获取历史交易记录
	public static String url_getAmountHistory_V2 = Base_Ip + "/v2/userWallet/getBankFlow";//获取历史交易记录
	/**
	 * WALLET_BANK_BIND_POST above holds the v2 bind path. The unbind and cash entries below stay
	 * on the unversioned wallet paths.
	 */
	@Deprecated
	public static String url_getAmountBindBankCard = Base_Ip + "/userWallet/bind";//绑定银行卡
	public static String url_getAmountUnBindBankCard = Base_Ip + "/userWallet/unbind";//解除绑定银行卡
	public static String url_getAmountGetCash = Base_Ip + "/userWallet/cash";//申请提现
	public static String url_getAmountPay = Base_Ip + "/order/pay012";//充值
	public static String url_getBannerList = Base_Ip + "/banner/list";//首页轮播图信息接口
	public static String url_getChatUserInfo = Base_Ip + "/user/get";//获取对方人员信息接口
	public static String url_news_list = Base_Ip + "/article/list";//新闻资讯
	public static String url_news_detail = Base_Ip + "/article/get";//资讯详情
	/**
	 * Single and multiple upload share the unversioned upload area; UPLOAD above is the V2
	 * single-file variant.
	 */
	public static String url_uploadsimple = Base_Ip + "/upload/simple";// 上传文件一张
	public static String url_uploadmult = Base_Ip + "/upload/multiple";// 上传文件多张
	public static String url_gerAreaList = Base_Ip + "/area/list";// 获取地区接口


	/**
	 * WeChat login and its phone binding both sit on doctor paths under the weChat area.
	 */
	public static String url_login_wx = Base_Ip+"/weChat/login/doctor";//微信登录
	public static String url_login_wxbind = Base_Ip+"/weChat/binding/phone/doctor";//微信登录绑定手机

	/**
	 * SMS login uses the doctor login path, the counterpart of url_login's patient path.
	 */
	public static String url_login_sms = Base_Ip+"/user/login/doctor";//短信登录
	/**
	 * The order count comes from the doctor info area rather than the order area.
	 */
	public static String url_OrdersNum = Base_Ip + "/userDoctorInfo/count";//获取我的订单数
	public static String url_OrderList = Base_Ip + "/order/list/doctor";//获取订单列表
	public static String url_OrderDetail = Base_Ip + "/order/get";//获取订单详情
	public static String url_OnService = Base_Ip + "/order/onService";//开始服务
	public static String url_OrderDelete = Base_Ip + "/order/doctor/delete";//删除订单


	/**
	 * The drug list sits beside four advice operations whose paths differ only in the final
	 * segment.
	 */
	public static String url_drugs = Base_Ip+"/drug/list";//药品列表
	public static String url_drugsSuggestion = Base_Ip+"/orderMedicationAdvice/list";//获取用药建议
	public static String url_drugsUpdate = Base_Ip+"/orderMedicationAdvice/update";//修改用药建议
	public static String url_drugsRemove = Base_Ip+"/orderMedicationAdvice/remove";//删除用药建议
	public static String url_drugsAdd = Base_Ip+"/orderMedicationAdvice/save";//添加用药建议



	public static String url_UpdateGroup = Base_Ip+"/userGroup/update";//修改分组
	public static String url_AddGroup = Base_Ip+"/userGroup/save";//添加分组

	public static String url_groupDetailList = Base_Ip+"/userGroup/groupList";//分类对应的成员列表
	public static String url_noGroupDetailList = Base_Ip+"/userGroup/noGroupList";//未分类成员列表
	public static String url_getAllGroupDetailList = Base_Ip+"/userGroup/getPatient";//查询全部分类对应的成员列表

	public static String url_UserGroupList = Base_Ip+"/userGroup/list";//分组列表

	/**
	 * Reads group data from the order area, while the member operations below use the
	 * group-patient paths.
	 */
	public static String url_getGroup = Base_Ip+"/order/getGroup";//查询分组情况
	public static String url_getGroupDetailList = Base_Ip+"/users/doctorPatient";//查询当前分组成员
	public static String url_getGroupDetailSave = Base_Ip+"/userGroupPatient/save";//生成新的组内成员
	public static String url_getGroupDetailRemove = Base_Ip+"/userGroupPatient/remove";//移除该病人
	public static String url_getGroupDetailUpdtate = Base_Ip+"/userGroupPatient/update";//修改病人分组


	/**
	 * Patient counts come from two areas: the archives count here and the doctor info allPatient
	 * path below.
	 */
	public static String url_PatientsCount = Base_Ip+"/userPatientArchives/count";//工作台下穿所有病人数量
	public static String url_PatientCount = Base_Ip+"/order/count/patient";//订单病人订单数量
	public static String url_PatientsList = Base_Ip+"/userPatientArchives/list";//病人列表
	public static String url_PatientsNum = Base_Ip+"/userDoctorInfo/allPatient";//病人数量
	public static String url_PatientDetail = Base_Ip+"/userPatientArchives/getInfo";//病人详情
	public static String url_PatientSave = Base_Ip+"/userPatientArchives/save";//添加病人
	public static String url_PatientUpdate = Base_Ip+"/userPatientArchives/update";//修改病人
	public static String url_PatientRemove = Base_Ip+"/userPatientArchives/remove";//删除病人


	/**
	 * These repeat the archive save, update, remove and list paths used above under separate
	 * names, so editing one set leaves the other as it was.
	 */
	public static String url_PatientDocSave = Base_Ip+"/userPatientArchives/save";//额外添加病人接口
	public static String url_PatientDocUpdate = Base_Ip+"/userPatientArchives/update";//额外修改病人接口
	public static String url_PatientDocRemove = Base_Ip+"/userPatientArchives/remove";//额外删除病人接口
	public static String url_PatientDocList = Base_Ip+"/userPatientArchives/list";//额外的病人列表

	/**
	 * Order pay is a separate path from the pay012 recharge entry above.
	 */
	public static String url_PayOrder = Base_Ip + "/order/pay";//发布转诊字段提交接口
	public static String url_Orderfinish=Base_Ip+"/order/finish";//完成订单
	public static String url_changephone=Base_Ip+"/user/changeBindingPhone/doctor";//修改绑定手机号
	public static String url_SaveOrder = Base_Ip + "/order/save";//发布转诊转诊时间界面

	/**
	 * The list and unread count share the userMessage path; the read-flag and delete entries after
	 * them work on the same messages.
	 */
	public static String url_getUserMessage = Base_Ip + "/userMessage/list";//系统通知
	public static String url_getUserMessageCount = Base_Ip + "/userMessage/unread";//系统通知
	public static String url_updateUserMessageRead = Base_Ip + "/userMessage/update-is-read";//修改通知状态为已读
	public static String url_deleteSysMsgOne = Base_Ip + "/userMessage/delete/one";//删除一条系统消息
	public static String url_deleteSysMsgAll = Base_Ip + "/userMessage/delete/all";//清空所有系统消息

	/**
	 * The home page and the doctor friend list hold the same path as two fields.
	 */
	public static String url_homepage = Base_Ip+"/userPatientDoctor/list";//首页
	public static String url_DoctorList = Base_Ip+"/userPatientDoctor/list";//医生好友列表
	public static String url_PatientDoctorSave = Base_Ip+"/userPatientDoctor/save";//添加医生好友
	public static String url_DoctorInfoCount = Base_Ip+"/userDoctorInfo/my/count";//查询我的数量统计
	public static String url_DoctorCount = Base_Ip+"/userDoctorInfo/count/doctor";//医生数量统计

	/**
	 * Archive list under the patient file area.
	 */
	public static String url_getArchivesList = Base_Ip+"/patientFile/getArchivesList";

	/**
	 * The deprecated team and member entries use the unversioned team paths; the TEAM_ fields
	 * above use the v2 paths.
	 */
	@Deprecated
	public static String url_DTeamMemList = Base_Ip+"/userDoctorTeamMember/list";//查询团队成员列表
	@Deprecated
	public static String url_DTeamMemAdd = Base_Ip+"/userDoctorTeamMember/save";//新增团队成员
	/**
	 * Not deprecated; its label says it also moves a member to another group.
	 */
	public static String url_DTeamMemUpdate = Base_Ip+"/userDoctorTeamMember/update";//修改团队成员 ==移动到其他分组
	@Deprecated
	public static String url_DTeamMemRemove = Base_Ip+"/userDoctorTeamMember/remove";//移除团队成员
	@Deprecated
	public static String url_DoctorTeamList = Base_Ip+"/userDoctorTeam/list";//查询团队列表
	@Deprecated
	public static String url_DoctorTeamSave = Base_Ip+"/userDoctorTeam/save";//保存团队名称or修改团队名称
	@Deprecated
	public static String url_DoctorTeamUpdate = Base_Ip+"/userDoctorTeam/update";//修改(状态,置顶等)
	/**
	 * Team count is not deprecated and has no v2 counterpart among these fields.
	 */
	public static String url_DoctorTeamCount = Base_Ip+"/userDoctorTeam/count";//查询团队数量
	public static String url_OrderCancle = Base_Ip+"/order/cancel";//取消订单
	public static String url_OrderClose = Base_Ip+"/order/close";//终止订单
	/**
	 * QR code generation and the doctor lookup by scanned code share the qrCode area.
	 */
	public static String url_queryCodeUrl = Base_Ip+"/qrCode/code";//获取二维码
	public static String url_getDoctorInfoByCode = Base_Ip+"/qrCode/doctor";//扫一扫 根据二维码 获取医生基本信息
	public static String url_DoctorAchievement = Base_Ip+"/userDoctorInfo/myAchievement";//医生成就
	/**
	 * The SMS notice for starting service is nested under the same onService path as
	 * url_OnService.
	 */
	public static String url_CallNoticeSMS = Base_Ip+"/order/onService/smsNotification";



}
