/*
 * Shows an about page: the fragment hides the add control, loads a URL taken from preferences into
 * a WebView, and initContent supplies its fixed text.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.webkit.WebView;

import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

public class AboutUsFragment extends PatientBaseFragment {
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about_us;
	}
	
	@Override
	protected void onCreateViewDone(View view) {
		setAddVisible(false);
		
		// The URL is read from preferences under "about_page".
		WebView webView = (WebView) view.findViewById(R.id.wv_about_us);
		String url = ApplicationPreferences.getString("about_page");
		webView.loadUrl(url);
	}

	@Override
	public String initContent() {
		return "关于示例诊所";
	}

	/**
	 * Left empty because nothing in this fragment registers for clicks.
	 */
	@Override
	protected void onClickEvent(int id) {
		
	}

}
