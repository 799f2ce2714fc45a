package com.syrarel.chankepatient;

import android.app.Fragment;

import com.syrarel.chankepatient.ui.AboutUsFragment;
import com.syrarel.chankepatient.ui.ConsultDetailFragment;
import com.syrarel.chankepatient.ui.CustomerServiceFragment;
import com.syrarel.chankepatient.ui.DoctorDetailFragment;
import com.syrarel.chankepatient.ui.DoctorListFragment;
import com.syrarel.chankepatient.ui.FeeAddFragment;
import com.syrarel.chankepatient.ui.FeeFragment;
import com.syrarel.chankepatient.ui.FeeHistoryFragment;
import com.syrarel.chankepatient.ui.FeeRuleFragment;
import com.syrarel.chankepatient.ui.ForgetFragment;
import com.syrarel.chankepatient.ui.FreeTreatmentDetailFragment;
import com.syrarel.chankepatient.ui.FreeTreatmentFragment;
import com.syrarel.chankepatient.ui.HealthFragment;
import com.syrarel.chankepatient.ui.HealthShareFragment;
import com.syrarel.chankepatient.ui.HomeFragment;
import com.syrarel.chankepatient.ui.MyDoctorsFragment;
import com.syrarel.chankepatient.ui.PatientDetailFragment;
import com.syrarel.chankepatient.ui.RegisterFragment;
import com.syrarel.chankepatient.ui.RegisterLegalFragment;
import com.syrarel.chankepatient.ui.SettingFragment;
import com.syrarel.chankepatient.ui.SystemMessageDetailFragment;
import com.syrarel.chankepatient.ui.SystemMessageFragment;
import com.syrarel.chankepatient.ui.UserCenterFragment;
import com.syrarel.chankepatient.ui.UserChangeMobileFragment;
import com.syrarel.chankepatient.ui.UserChangePasswordFragment;
import com.syrarel.chankepatient.ui.UserChangePersonReportFragment;
import com.syrarel.chankepatient.ui.UserIDCardFragment;
import com.syrarel.chankepatient.ui.UserInfoFragment;
import com.syrarel.chankepatient.ui.UserLocationFragment;
import com.syrarel.chankepatient.ui.UserLoginIDFragment;
import com.syrarel.chankepatient.ui.UserPersonReportFragment;
import com.syrarel.chankepatient.ui.UserPersonReportGridFragment;

public class FragmentFactory {
    public static final int USER_INFO_PAGE = 1;

    /**
     * 会员详细
     */
    public static final int MANAGER_PATIENTDETAIL_FRAGMENT_ID = 202;
    public static final String MANAGER_PATIENTDETAIL_FRAGMENT_TITLE = "会员详细";
    /**
     * 咨询详情
     */
    public static final int MANAGER_CONSULTDETAIL_FRAGMENT_ID = 203;
    public static final String MANAGER_CONSULTDETAIL_FRAGMENT_TITLE = "咨询详细";

    public static final int SYS_MSG_FRAGMENT_ID = 301;
    public static final String SYS_MSG_FRAGMENT_TITLE = "信息详情";

    public static final int USER_INFO_FRAGMENT_ID = 401;
    public static final String USER_INFO_FRAGMENT_TITLE = "个人信息";

    public static final int HEALTH_FRAGMENT_ID = 402;
    public static final String HEALTH_FRAGMENT_TITLE = "医疗健康信息";

    public static final int REPORT_FRAGMENT_ID = 403;
    public static final String REPORT_FRAGMENT_TITLE = "标签";

    public static final int FEE_FRAGMENT_ID = 404;
    public static final String FEE_FRAGMENT_TITLE = "会员费";

    public static final int SETTING_FRAGMENT_ID = 405;
    public static final String SETTING_FRAGMENT_TITLE = "设置";

    public static final int FREE_TREATMENT_FRAGMENT_ID = 406;
    public static final String FREE_TREATMENT_FRAGMENT_TITLE = "活动报名";

    public static final int CUSTOMER_SERVICE_FRAGMENT_ID = 407;
    public static final String CUSTOMER_SERVICE_FRAGMENT_TITLE = "荷福产科客服";


    //----------------个人信息--------------------
    public static final int USER_INFO_LOGIN_ID_FRAGMENT_ID = 40101;
    public static final String USER_INFO_LOGIN_ID_FRAGMENT_TITLE = "登录ID";

    public static final int USER_INFO_CHANGE_PHONE_FRAGMENT_ID = 40102;
    public static final String USER_INFO_CHANGE_PHONE_FRAGMENT_TITLE = "更换手机号";

    public static final int USER_INFO_CHANGE_PASSWORD_FRAGMENT_ID = 40103;
    public static final String USER_INFO_CHANGE_PASSWORD_FRAGMENT_TITLE = "修改密码";

    public static final int USER_INFO_ID_CARD_FRAGMENT_ID = 40104;
    public static final String USER_INFO_ID_CARD_FRAGMENT_TITLE = "身份证";

    public static final int USER_INFO_LOCATION_FRAGMENT_ID = 40105;
    public static final String USER_INFO_LOCATION_FRAGMENT_TITLE = "现居住地";


    //----------------标签--------------------
    public static final int REPORT_EDIT_FRAGMENT_ID = 40301;
    public static final String REPORT_EDIT_FRAGMENT_TITLE = "编辑标签";


    public static final int REPORT_DETAIL_GRID_FRAGMENT_ID = 40302;
    public static final String REPORT_DETAIL_GRID_FRAGMENT_TITLE = "标签详细";


    //----------------费用--------------------

    public static final int FEE_HISTORY_FRAGMENT_ID = 40401;
    public static final String FEE_HISTORY_FRAGMENT_TITLE = "会员费记录";

    public static final int FEE_ADD_FRAGMENT_ID = 40402;
    public static final String FEE_ADD_FRAGMENT_TITLE = "会员费缴纳";

    public static final int FEE_RULE_FRAGMENT_ID = 40403;
    public static final String FEE_RULE_FRAGMENT_TITLE = "会员费说明";

    public static final int ABOUT_US_ID = 40501;
    public static final String ABOUT_US_TITLE = "关于荷福产科";

    //----------------免费问诊--------------------

    //免费问诊
    public static final int FREE_TREATMENT_DETAIL_FRAGMENT_ID = 40601;
    public static final String FREE_TREATMENT_DETAIL_FRAGMENT_TITLE = "活动详情";

    //----------------注册--------------------
    public static final int REGISTER_FRAGMENT_ID = 500;
    public static final String REGISTER_FRAGMENT_TITLE = "注册";

    public static final int REGISTER_LEGAL_FRAGMENT_ID = 501;
    public static final String REGISTER_LEGAL_FRAGMENT_TITLE = "法律声明";

    public static final int FORGET_FRAGMENT_ID = 502;
    public static final String FORGET_FRAGMENT_TITLE = "重置密码";

    //----------------客户之友--------------------
    public static final int MANAGER_DOCTORLIST_FRAGMENT_ID = 601;
    public static final String MANAGER_DOCTORLIST_FRAGMENT_TITLE = "添加医生";

    public static final int MANAGER_DOCTORDETAIL_FRAGMENT_ID = 602;
    public static final String MANAGER_DOCTORDETAIL_FRAGMENT_TITLE = "医生详细";


    public static final int MANAGER_HEALTHSHARE_FRAGMENT_ID = 2031;
    public static final String MANAGER_HEALTHSHARE_FRAGMENT_TITLE = "健康医疗分享";

    public static Fragment getHomeFragment(int id) {
        Fragment fragment = null;
        switch (id) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new MyDoctorsFragment();
                break;
            case 2:
                fragment = new SystemMessageFragment();
                break;
            case 3:
                fragment = new UserCenterFragment();
                break;
        }
        return fragment;
    }

    public static Fragment getSecondFragment(int fragmentId) {
        Fragment fragment = null;
        switch (fragmentId) {
            case USER_INFO_PAGE:
                fragment = new HomeFragment();
                break;
            case MANAGER_PATIENTDETAIL_FRAGMENT_ID:
                //会员信息
                fragment = new PatientDetailFragment();
                break;
            case MANAGER_CONSULTDETAIL_FRAGMENT_ID:
                //问诊详情
                fragment = new ConsultDetailFragment();
                break;
            case SYS_MSG_FRAGMENT_ID:
                //信息详情
                fragment = new SystemMessageDetailFragment();
                break;
            case USER_INFO_FRAGMENT_ID:
                //------------个人信息-------------
                fragment = new UserInfoFragment();
                break;
            case USER_INFO_LOGIN_ID_FRAGMENT_ID:
                fragment = new UserLoginIDFragment();
                break;
            case REPORT_FRAGMENT_ID:
                //------------标签-------------
                fragment = new UserPersonReportFragment();
                break;
            case REPORT_EDIT_FRAGMENT_ID:
                fragment = new UserChangePersonReportFragment();
                break;
            case REPORT_DETAIL_GRID_FRAGMENT_ID:
                fragment = new UserPersonReportGridFragment();
                break;
            case USER_INFO_CHANGE_PHONE_FRAGMENT_ID:
                fragment = new UserChangeMobileFragment();
                break;
            case USER_INFO_CHANGE_PASSWORD_FRAGMENT_ID:
                fragment = new UserChangePasswordFragment();
                break;
            case USER_INFO_ID_CARD_FRAGMENT_ID:
                fragment = new UserIDCardFragment();
                break;
            case USER_INFO_LOCATION_FRAGMENT_ID:
                fragment = new UserLocationFragment();
                break;
            case HEALTH_FRAGMENT_ID:
                //------------医疗健康信息-------------
                fragment = new HealthFragment();
                break;
            case FEE_FRAGMENT_ID:
                //------------会员费-------------
                fragment = new FeeFragment();
                break;
            case FEE_HISTORY_FRAGMENT_ID:
                fragment = new FeeHistoryFragment();
                break;
            case FEE_ADD_FRAGMENT_ID:
                fragment = new FeeAddFragment();
                break;
            case FEE_RULE_FRAGMENT_ID:
                fragment = new FeeRuleFragment();
                break;
            case SETTING_FRAGMENT_ID:
                fragment = new SettingFragment();
                break;
            case FREE_TREATMENT_FRAGMENT_ID:
                fragment = new FreeTreatmentFragment();
                break;
            case FREE_TREATMENT_DETAIL_FRAGMENT_ID:
                fragment = new FreeTreatmentDetailFragment();
                break;
            case CUSTOMER_SERVICE_FRAGMENT_ID:
                fragment = new CustomerServiceFragment();
                break;
            case ABOUT_US_ID:
                fragment = new AboutUsFragment();
                break;

            case REGISTER_FRAGMENT_ID:
                fragment = new RegisterFragment();
                break;
            case REGISTER_LEGAL_FRAGMENT_ID:
                fragment = new RegisterLegalFragment();
                break;
            case FORGET_FRAGMENT_ID:
                fragment = new ForgetFragment();
                break;

            case MANAGER_DOCTORLIST_FRAGMENT_ID:
                //医生列表
                fragment = new DoctorListFragment();
                break;
            case MANAGER_DOCTORDETAIL_FRAGMENT_ID:
                fragment = new DoctorDetailFragment();
                break;
            case MANAGER_HEALTHSHARE_FRAGMENT_ID:
                //健康分享页
                fragment = new HealthShareFragment();
                break;
            default:
                throw new IllegalArgumentException("不合法的FragmentId ： " + fragmentId);
        }
        return fragment;
    }
}
