/*
 * Holds the patient app's server endpoint addresses as string constants. Each one is formed by
 * appending a relative path to the host returned by the inherited getHost(). Because the fields
 * are static final, every address is computed once when the class is first initialized, so a host
 * change made after that point is not reflected here. Callers read the constants directly when
 * issuing requests. The appweb entries are format templates rather than finished addresses.
 */
package com.syrarel.chankepatient;

import com.syrarel.chankelibrary.ConfigURL;

/**
 * Extends ConfigURL so the static initializers can call getHost(). The paths carry no leading
 * slash, so the host string must end with one for the concatenation to form a valid address.
 */
public class PatientUrls extends ConfigURL {
	/**
	 * Fields initialize in declaration order during class initialization. getHost() therefore runs
	 * once per constant, and all of them see whatever host was configured at that moment.
	 */
	public static final String COMMONRESOURCE_LOADINGPAGE = getHost() + "api/patient/commonresource/loadingPage";////启动页
	public static final String USERCENTER_SENDSECURITYCODE = getHost() + "api/patient/usercenter/sendSecurityCode";////发短信接口
	public static final String USERCENTER_LOGIN = getHost() + "api/patient/usercenter/login";////登陆接口
	public static final String USERCENTER_LOGOUT = getHost() + "api/patient/usercenter/logout";////登出接口
	public static final String USERCENTER_REGISTER = getHost() + "api/patient/usercenter/register";////注册接口
	public static final String USERCENTER_DOCTORSELECT = getHost() + "api/patient/usercenter/doctorSelect";////选择医生
	public static final String USERCENTER_RESETPWD = getHost() + "api/patient/usercenter/resetPwd";////重置密码
	public static final String USERCENTER_SETLOGINID = getHost() + "api/patient/usercenter/setLoginId";////设置用户名
	public static final String USERCENTER_CHANGEPHONENO = getHost() + "api/patient/usercenter/changePhoneNo";////修改手机号
	public static final String USERCENTER_CHANGEPWD = getHost() + "api/patient/usercenter/changePwd";////修改密码
	public static final String USERCENTER_GETIDCARDNO = getHost() + "api/patient/usercenter/getIdCardNo";////身份证获取接口
	public static final String USERCENTER_COMPIDCARDINFO = getHost() + "api/patient/usercenter/compIdCardInfo";////个人信息完善
	public static final String USERCENTER_GETUSERINFO = getHost() + "api/patient/usercenter/getUserInfo";////获取用户信息
	
	public static final String USERCENTER_SYNADDRESSDATA = getHost() + "api/patient/usercenter/synAddressData";////地址树同步
	public static final String USERCENTER_EDITADDRESS = getHost() + "api/patient/usercenter/editAddress";////地址修改
	public static final String USERCENTER_CHECKHEALTHINFO = getHost() + "api/patient/usercenter/checkHealthInfo";////体检信息接口
	/**
	 * Unlike the appweb templates further down, these addresses contain no placeholder, so they
	 * can be handed to the request layer unchanged.
	 */
	public static final String FREECLINIC_ACTIVITYLIST = getHost() + "api/patient/freeclinic/activityList";////活动列表
	public static final String FREECLINIC_ACTIVITYINFO = getHost() + "api/patient/freeclinic/activityInfo";////活动详情
	public static final String FREECLINIC_SIGNUP = getHost() + "api/patient/freeclinic/signUp";////免费门诊报名
	public static final String FREECLINIC_VDDOCTORLIST = getHost() + "api/patient/freeclinic/vdDoctorList";////报名活动的医生详情
	
	
	public static final String MEMBERSHIPDUES_MEMBERPAYLIST = getHost() + "api/patient/membershipdues/memberPayList";////会费等级列表接口
	public static final String MEMBERSHIPDUES_PAYMENTRECORDS = getHost() + "api/patient/membershipdues/paymentRecords";////缴费记录
	public static final String MEMBERSHIPDUES_PAYINGDUES = getHost() + "api/patient/membershipdues/payingDues";////缴会费（签约医生）
	public static final String MEMBERSHIPDUES_GETDUES = getHost() + "api/patient/membershipdues/getDues";////获取会费（签约医生）
	public static final String MEMBERSHIPDUES_PAYCOMPLETE = getHost() + "api/patient/membershipdues/payComplete";////会费签约完成（签约医生）
	
	
	public static final String TAGMANAGE_GETTAGLIST = getHost() + "api/patient/tagmanage/getTagList";////标签接口
	public static final String TAGMANAGE_TAGDETAIL = getHost() + "api/patient/tagmanage/tagDetail";////标签详情（标签内的文章和视频）
	public static final String TAGMANAGE_ADDTAG = getHost() + "api/patient/tagmanage/addTag";////提交标签
	public static final String TAGMANAGE_DELTAG = getHost() + "api/patient/tagmanage/deleteTag";////删除标签
	
	public static final String CONSULTMANAGE_MYDOCTORS = getHost() + "api/patient/consultmanage/myDoctors";////签约医生列表接口
	public static final String CONSULTMANAGE_DOCTORLIST = getHost() + "api/patient/consultmanage/doctorList";////全部医生列表接口
	public static final String CONSULTMANAGE_HEFUDOCTORLIST = getHost() + "api/patient/consultmanage/hefuDoctorList";////名医会诊列表接口
	public static final String CONSULTMANAGE_DOCTORDETAIL = getHost() + "api/patient/consultmanage/doctorDetail";////医生详情页接口
	public static final String CONSULTMANAGE_ADDDOCTOR = getHost() + "api/patient/consultmanage/addDoctor";////加入自己的医生接口
	public static final String CONSULTMANAGE_DELETEDOCTOR = getHost() + "api/patient/consultmanage/deleteDoctor";////删除自己的医生接口
	public static final String CONSULTMANAGE_INITCONSULT = getHost() + "api/patient/consultmanage/initConsult";////初始化提问接口
	public static final String CONSULTMANAGE_PATIENTDETAIL = getHost() + "api/patient/consultmanage/patientDetail";////病人详细信息接口
	public static final String CONSULTMANAGE_CONSULTDETAIL = getHost() + "api/patient/consultmanage/consultDetail";////查询咨询详情
	public static final String CONSULTMANAGE_CONSULTDETAILSEARCH = getHost() + "api/patient/consultmanage/consultDetailSearch";////搜索咨询详情
	
	/**
	 * These five are templates with a single %s for the doctor id and must go through
	 * String.format. For example, String.format(APPWEB_MY_ARTICLE, "12") yields the host followed
	 * by appweb/healthsharearticlelist/search?doctor_id=12. Using the raw constant would send the
	 * literal %s. These paths sit under appweb rather than api/patient.
	 */
	public static final String APPWEB_HEALTHSHARE = getHost() + "appweb/healthsharevideolist/search?doctor_id=%s";//医生流派相关图文
	public static final String APPWEB_SURGERY_VIDEO = getHost() + "appweb/healthsharevideolist/search?doctor_id=%s";//手术及视频
	public static final String APPWEB_MY_LESSON = getHost() + "appweb/healthsharecoursewarelist/search?doctor_id=%s";//个人讲课
	public static final String APPWEB_MY_ARTICLE = getHost() + "appweb/healthsharearticlelist/search?doctor_id=%s";//个人文章
	public static final String APPWEB_KNOWLEDGE = getHost() + "appweb/healthsharehealthlist/search?doctor_id=%s";//健康之道
	/**
	 * Built the same way as the other commonresource entry, with no placeholder, and also fixed
	 * once at class initialization.
	 */
	public static final String COMMONRESOURCE_GETNEWSOFTVERSION = getHost() + "api/patient/commonresource/getNewSoftVersion";////软件新版本接口
}
