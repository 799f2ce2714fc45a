/*
 * Shows a fixed page with the back button on and the add button off, and writes the page name from
 * initContent into the txt_content view; clicks do nothing.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.widget.TextView;

import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

/**
 * 
 * 名医客服
 */
public class CustomerServiceFragment extends PatientBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setAddVisible(false);
        setBackVisible(true);

        TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
        txt_content.setText(initContent());
    }

    // 初始化页面名称
    @Override
    public String initContent() {
        // onCreateViewDone shows this same string in txt_content.
        return "名医客服";
    }

    @Override
    protected void onClickEvent(int viewID) {
    }

}
