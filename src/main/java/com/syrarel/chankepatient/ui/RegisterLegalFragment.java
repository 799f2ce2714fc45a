/*
 * Loads the legal notice page into a WebView from the URL stored under the "legal_notice_page"
 * preference. On the agree button it returns RESULT_OK to its caller and finishes;
 * RegisterFragment checks its agreement box on that result.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

public class RegisterLegalFragment extends PatientBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_registerlegal;
	}

	@Override
	protected void onCreateViewDone(View view) {
		setBackVisible(true);
		setAddVisible(false);

		WebView webView = (WebView) view.findViewById(R.id.wv_legal);
		webView.loadUrl(ApplicationPreferences.getString("legal_notice_page"));
		Button agreeBTN = (Button) view.findViewById(R.id.btn_agree);
		agreeBTN.setOnClickListener(this);
	}

	@Override
	public String initContent() {
		return "注册- 法律页面";
	}

	@Override
	protected void onClickEvent(int viewId) {
		switch (viewId) {
			case R.id.btn_agree:
				// The result is set before finishing so that it is delivered to the calling
				// activity.
				getActivity().setResult(Activity.RESULT_OK);
				ApplicationUtils.finish(getActivity());
				break;

			default:
				// Any other clicked view only shows a tip.
				showMessageTip("没有实现这个button的点击事件");
				break;
		}
	}
}
