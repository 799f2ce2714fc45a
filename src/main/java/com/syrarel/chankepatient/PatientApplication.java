package com.syrarel.chankepatient;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.activeandroid.ActiveAndroid;
import com.syrarel.chankelibrary.BaseApplication;

public class PatientApplication extends BaseApplication implements PatientConst {

    @Override
    public void onCreate() {
        super.onCreate();

        ActiveAndroid.initialize(this);

        //监听未读消息
        String chatUri = "content://" + getPackageName() + "/chatthread";

        getContentResolver().registerContentObserver(Uri.parse(chatUri), true, mChatObserver);

        String newsUri = "content://" + getPackageName() + "/systemmessage";
        getContentResolver().registerContentObserver(Uri.parse(newsUri), true, mNewsObserver);
    }

    @Override
    public void onTerminate() {
        getContentResolver().unregisterContentObserver(mChatObserver);
        getContentResolver().unregisterContentObserver(mNewsObserver);

        ActiveAndroid.dispose();
        super.onTerminate();
    }

    @Override
    public String makeAction(String pkgName) {
        if (pkgName == null) {
            return getPackageName();
        } else {
            return  !pkgName.endsWith(".patient") ? pkgName.concat(".patient") : pkgName;
        }
    }

    private ContentResolver mContentResolver;

    @Override
    public ContentResolver getContentResolver() {
        if (mContentResolver == null) {
            mContentResolver = super.getContentResolver();
        }

        return mContentResolver;
    }

    private ContentObserver mChatObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Intent intent = new Intent(UNREAD_MESSAGE);
            Bundle bundle = new Bundle();
            bundle.putInt("tab_id", 0);
            intent.putExtras(bundle);

            sendOrderedBroadcast(intent, null);
        }
    };

    private ContentObserver mNewsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            Intent intent = new Intent(UNREAD_MESSAGE);
            Bundle bundle = new Bundle();
            bundle.putInt("tab_id", 2);
            intent.putExtras(bundle);

            sendOrderedBroadcast(intent, null);
        }
    };

}
