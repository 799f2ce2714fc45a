/*
 * Binds a list of consultation question/answer records to rows of the consultqa_item layout for an
 * AdapterView. The adapter keeps the caller's list by reference, so resetList and addMoreItems
 * modify that same list and then call notifyDataSetChanged to redraw. getView reuses recycled rows
 * through a ViewHolder cached in the view tag.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.responsedto.ConsultQA;

import java.util.List;

public class ConsultQAAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Not copied from the constructor argument, so changes made here are visible to whoever passed
	 * the list, and the reverse.
	 */
	private List<ConsultQA> mList;

	public ConsultQAAdapter(Context pContext, List<ConsultQA> pList) {
		mContext = pContext;
		mList = pList;
	}
	
	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	/**
	 * Clears before adding, so passing the adapter's own list leaves it empty: clear empties the
	 * shared object and addAll then has nothing to copy.
	 */
	public void resetList(List<ConsultQA> pList) {
		mList.clear();
		mList.addAll(pList);
		this.notifyDataSetChanged();
	}
	
	public void addMoreItems(List<ConsultQA> pList) {
		mList.addAll(pList);
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay attached to a record when the list is reset.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ConsultQA item = mList.get(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局文件。
			convertView = inflater.inflate(R.layout.consultqa_item, parent, false);
			holder = new ViewHolder();
			holder.ageTV = (TextView) convertView.findViewById(R.id.tv_age);
			holder.sexTV = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.occupationTV = (TextView) convertView.findViewById(R.id.tv_occupation);
			holder.explainTV = (TextView) convertView.findViewById(R.id.tv_explain);
			holder.questionTV = (TextView) convertView.findViewById(R.id.tv_question);
			holder.dateTV = (TextView) convertView.findViewById(R.id.tv_date);
			holder.answerTV = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.answerLL = (LinearLayout) convertView.findViewById(R.id.ll_answer);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String age = item.getAge();
		// An empty or null age shows the unknown-age text. Otherwise the value is the single
		// argument given to String.format with the age_format string.
		if(TextUtils.isEmpty(age)){
			age = mContext.getString(R.string.age_unknown);
		}else{
			age = String.format(mContext.getString(R.string.age_format), age);
		}
		holder.ageTV.setText(age);
		holder.sexTV.setText(item.getSex());
		String occupation = item.getOccupation();
		if(TextUtils.isEmpty(occupation)){
			occupation = mContext.getString(R.string.occupation_unknown);
		}
		holder.occupationTV.setText(occupation);//职业
		
		String patientExplain = item.getPatientExplain();
		holder.explainTV.setText(patientExplain);
		
		holder.questionTV.setText(item.getQuestionContent());
		holder.dateTV.setText(item.getUpdateDt());
		
		String answerContent = item.getAnswerContent();
		holder.answerTV.setText(answerContent);
		
		// Both branches set visibility because rows are recycled. A row that last showed an answer
		// must be hidden again when the new record has none.
		if(TextUtils.isEmpty(answerContent)){
			holder.answerLL.setVisibility(View.GONE);
		}else{
			holder.answerLL.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		protected TextView ageTV;
		protected TextView sexTV;
		protected TextView occupationTV;
		protected TextView explainTV;
		protected TextView questionTV;
		protected TextView dateTV;
		protected TextView answerTV;
		protected LinearLayout answerLL;
	}
}
