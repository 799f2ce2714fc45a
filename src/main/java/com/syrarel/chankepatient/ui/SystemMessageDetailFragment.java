/*
 * Shows one system message's body and timestamp, looked up by the long "id" extra on the hosting
 * activity's intent.
 */
package com.syrarel.chankepatient.ui;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.syrarel.chankelibrary.chat.model.SystemMessage;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.R;

/**
 * 系统消息详细Fragment
 */
@Deprecated
public class SystemMessageDetailFragment extends PatientBaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_system_message_detail;
	}

	@Override
	protected void onCreateViewDone(View view) {
		setBackVisible(true);
		setAddVisible(false);
		// Expects the hosting intent's extras to carry the "id" of a stored message, since the
		// lookup result is read directly below.
		SystemMessage message = SystemMessage.getSystemMessageById(getActivity().getIntent().getExtras().getLong("id"));
		TextView tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
		TextView tv_message_date = (TextView) view.findViewById(R.id.tv_message_date);
		tv_message_content.setText(message.getMessageBody());
		// Formats the timestamp as year-month-day followed by hours and minutes on a 24-hour
		// clock.
		tv_message_date.setText(DateFormat.format("yyyy-MM-dd kk:mm", message.getTimeStamp()));
	}

	@Override
	public String initContent() {
		return "系统消息详细页面！";
	}

	@Override
	protected void onClickEvent(int viewId) {

	}
}
