package com.syrarel.chankepatient;

import com.syrarel.chankelibrary.LibraryConst;

public interface PatientConst extends LibraryConst {
    int DEFAULT_NOTIFICATION_ID = 3000;

    //用户信息
    PatientUserInfo userInfo = new PatientUserInfo();

    public static final String IDENTITY_STATE_1 = "1";
    public static final String IDENTITY_STATE_2 = "2";
    public static final String IDENTITY_STATE_3 = "3";

    //广播接收器监听未读信息
    public static final String UNREAD_MESSAGE = "com.syrarel.chankepatient.unreadmessage";


}
