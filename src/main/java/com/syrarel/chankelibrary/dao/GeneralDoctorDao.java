package com.syrarel.chankelibrary.dao;

import com.syrarel.chankelibrary.config.ApplicationPreferences;

/** The fixed thread with the service doctor (peer cs1000002), for members above the base level. */
public class GeneralDoctorDao {
    public static final String JID = "cs1000002";

    public static void initChatThread(String myJid) {
        CustomerServiceDao.saveFixedThread(myJid, JID, ApplicationPreferences.getString("service_doctor_name"),
                ApplicationPreferences.getString("service_doctor_head_pic"), JID);
    }
}
