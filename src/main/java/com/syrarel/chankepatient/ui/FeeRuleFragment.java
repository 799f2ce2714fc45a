/*
 * Shows the membership fee rules page in a WebView, loading the URL stored under
 * "dues_explain_page" in the hosting activity's intent extras, the key FeeFragment puts in the
 * bundle it sends from its rules link.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.webkit.WebView;

import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

public class FeeRuleFragment extends PatientBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_membership_fees_rule;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setAddVisible(false);
        WebView webView = (WebView) view.findViewById(R.id.wv_membership_fees_rule);
        webView.loadUrl(getActivity().getIntent().getExtras().getString("dues_explain_page"));
    }

    @Override
    public String initContent() {
        return "会员费说明";
    }

    @Override
    protected void onClickEvent(int viewId) {
    }

}
