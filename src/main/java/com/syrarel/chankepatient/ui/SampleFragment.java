/*
 * A minimal fragment that puts its own initContent text into the layout's txt_content view and
 * ignores clicks.
 */
package com.syrarel.chankepatient.ui;

import android.view.View;
import android.widget.TextView;

import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

public class SampleFragment extends PatientBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment;
	}

	@Override
	protected void onCreateViewDone(View view) {
		TextView textView = (TextView) view.findViewById(R.id.txt_content);
		textView.setText(initContent());
	}

	@Override
	public String initContent() {
		return "这里是Fragment范例";
	}

	@Override
	protected void onClickEvent(int viewId) {

	}
}
