package com.syrarel.chankelibrary.dao;

import com.syrarel.chankelibrary.config.UserInfo;
import com.syrarel.chankelibrary.utils.StringUtils;

/** The thread with the user's customer manager (the ap_* data of the login), when there is one. */
public class CustomerManagerDao {
    public static void initChatThread(String myJid) {
        UserInfo info = new UserInfo();
        if (!StringUtils.isBlank(info.getApJid())) {
            CustomerServiceDao.saveFixedThread(myJid, info.getApJid(), info.getApName(),
                    info.getApHeadPic(), info.getApId());
        }
    }
}
