package com.syrarel.chankepatient;

import android.os.Bundle;

public interface OnPatientPageChangeListener {

    public void onPageChange(int pageId, String title);

    public void onPageChange(int pageId, String title, Bundle bundle);

}
