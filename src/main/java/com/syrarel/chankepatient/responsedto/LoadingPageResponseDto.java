/*
 * Collects what a start screen needs in one object: welcome pictures, page addresses, update
 * details, service contact data and head pictures. Every field is a String except the picture
 * list, and each setter returns this for chaining.
 */
package com.syrarel.chankepatient.responsedto;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading Page Response Dto
 */
public class LoadingPageResponseDto {
    /**
     * Set to an empty list by the constructor, so the getter returns non-null on a new object
     * until setWelcomePicList stores null.
     */
    private List<WelcomePicDto> welcome_pic_list;
    private String welcome_pic;
    private String legal_notice_page;
    private String about_page;
    /**
     * These four fields mirror GetNewSoftVersionResponseDto. Nothing links the two classes, so a
     * change to one must be repeated by hand in the other.
     */
    private String version;
    private String path;
    private String force_update_flg;
    private String update_info;
    private String service_tel;
    private String service_name;
    private String service_head_pic;
    private String service_doctor_name;
    private String service_doctor_head_pic;
    private String sys_msg_head_pic;

    public LoadingPageResponseDto() {
        this.welcome_pic_list = new ArrayList<WelcomePicDto>();
    }

    public List<WelcomePicDto> getWelcomePicList() { return this.welcome_pic_list; }
    /**
     * Swaps in the given list reference without copying, so later changes to that list show
     * through this object.
     */
    public LoadingPageResponseDto setWelcomePicList(List<WelcomePicDto> picList) {
        this.welcome_pic_list = picList;
        return this;
    }

    public String getWelcomePic() { return this.welcome_pic; }
    public LoadingPageResponseDto setWelcomePic(String welcomePic) {
        this.welcome_pic = welcomePic;
        return this;
    }

    public String getLegalNoticePage() { return this.legal_notice_page; }
    public LoadingPageResponseDto setLegalNoticePage(String legalNoticePage) {
        this.legal_notice_page = legalNoticePage;
        return this;
    }

    public String getAboutPage() { return this.about_page; }
    public LoadingPageResponseDto setAboutPage(String aboutPage) {
        this.about_page = aboutPage;
        return this;
    }

    public String getVersion() { return this.version; }
    public LoadingPageResponseDto setVersion(String version) { this.version = version; return this; }

    public String getPath() { return this.path; }
    public LoadingPageResponseDto setPath(String path) { this.path = path; return this; }

    public String getForceUpdateFlg() { return this.force_update_flg; }
    public LoadingPageResponseDto setForceUpdateFlg(String forceUpdateFlg) {
        this.force_update_flg = forceUpdateFlg;
        return this;
    }

    public String getUpdateInfo() { return this.update_info; }
    public LoadingPageResponseDto setUpdateInfo(String updateInfo) {
        this.update_info = updateInfo;
        return this;
    }

    public String getServiceTel() { return this.service_tel; }
    public LoadingPageResponseDto setServiceTel(String serviceTel) {
        this.service_tel = serviceTel;
        return this;
    }

    public String getServiceName() { return this.service_name; }
    public LoadingPageResponseDto setServiceName(String serviceName) {
        this.service_name = serviceName;
        return this;
    }

    public String getServiceHeadPic() { return this.service_head_pic; }
    public LoadingPageResponseDto setServiceHeadPic(String serviceHeadPic) {
        this.service_head_pic = serviceHeadPic; return this;
    }

    public String getServiceDoctorName() { return this.service_doctor_name; }
    public LoadingPageResponseDto setServiceDoctorName(String serviceDoctorName) {
        this.service_doctor_name = serviceDoctorName; return this;
    }

    public String getServiceDoctorHeadPic() { return this.service_doctor_head_pic; }
    public LoadingPageResponseDto setServiceDoctorHeadPic(String serviceDoctorHeadPic) {
        this.service_doctor_head_pic = serviceDoctorHeadPic; return this;
    }

    public String getSysMsgHeadPic() { return this.sys_msg_head_pic; }
    public LoadingPageResponseDto setSysMsgHeadPic(String systemMsgHeadPic) {
        this.sys_msg_head_pic = systemMsgHeadPic; return this;
    }

    /**
     * Package-private and non-static, so code outside this package cannot name WelcomePicDto even
     * though the public getter returns a list of them. Creating one needs an enclosing instance,
     * as in page.new WelcomePicDto().
     */
    class WelcomePicDto {
        private String welcome_pic;

        public String getWelcomePic() { return this.welcome_pic; }
        public WelcomePicDto setWelcomePic(String welcomePic) {
            this.welcome_pic = welcomePic;
            return this;
        }
    }
}
