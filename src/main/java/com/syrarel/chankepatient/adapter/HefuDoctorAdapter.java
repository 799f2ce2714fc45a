/*
 * Binds the hefu doctor list for HomeFragment to rows of the doctorlist_item layout, the same row
 * layout DoctorListAdapter uses. The Context comes from the owner's getActivity, and navigation
 * goes through the owner's gotoSecondActivity. The list is held by reference and grows through
 * addMoreItems. Each getView call reuses rows through a ViewHolder kept in the view tag.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.responsedto.HefuDoctorListResponseDto;
import com.syrarel.chankepatient.ui.HomeFragment;

import java.util.ArrayList;

public class HefuDoctorAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HefuDoctorListResponseDto.Doctor> mList;
	private Drawable mDefaultAvatar;
	private HomeFragment mOwner;

	/**
	 * Requires an attached fragment, since a null activity would make getResources() throw. The
	 * default avatar drawable is created once and reused for every row without a picture.
	 */
	public HefuDoctorAdapter(HomeFragment pOwner,
			ArrayList<HefuDoctorListResponseDto.Doctor> pList) {
		mOwner = pOwner;
		mContext = pOwner.getActivity();
		mList = pList;
		mDefaultAvatar = mContext.getResources().getDrawable(R.drawable.user_header);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HefuDoctorListResponseDto.Doctor getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot, not a doctor.
		return position;
	}

	public void addMoreItems(ArrayList<HefuDoctorListResponseDto.Doctor> pList) {
		mList.addAll(pList);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final HefuDoctorListResponseDto.Doctor item = getItem(position);
		// Only a fresh row pays for inflation and the findViewById lookups. Recycled rows return
		// their holder from getTag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局文件。
			convertView = inflater.inflate(R.layout.doctorlist_item, parent, false);
			holder = new ViewHolder();
			holder.avatarIV = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
			holder.doctorNameTV = (TextView) convertView.findViewById(R.id.tv_name);
			holder.typeIV = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.departmentTV = (TextView) convertView.findViewById(R.id.tv_department);
			holder.doctorTitleTV = (TextView) convertView.findViewById(R.id.tv_title);
			holder.doctorHospitalTV = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.doctorRL = (RelativeLayout) convertView.findViewById(R.id.rl_doctor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.doctorNameTV.setText(item.getName());
		holder.departmentTV.setText(item.getDepartmentName());
		holder.doctorTitleTV.setText(item.getDoctorTitle());
		holder.doctorHospitalTV.setText(item.getHospitalName());
		// Re-set on every bind so a recycled row does not keep the previous position. Unlike the
		// doctor list, a tap here passes "doctor_id" to the consult-detail fragment id and title,
		// not the doctor-detail ones.
		holder.doctorRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HefuDoctorListResponseDto.Doctor doctor = mList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("doctor_id", doctor.getDoctorId());
				mOwner.gotoSecondActivity(FragmentFactory.MANAGER_CONSULTDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_CONSULTDETAIL_FRAGMENT_TITLE, bundle);
			}
		});
		
		String headPic = item.getHeadPic();
		// Setting the default drawable when the address is empty also overwrites whatever image a
		// recycled row still shows.
		if(TextUtils.isEmpty(headPic)){
			holder.avatarIV.setImageDrawable(mDefaultAvatar);
		}else{
			RequestUtils.showImage(holder.avatarIV, headPic, R.drawable.user_header);
		}
		String doctorTypePic = item.getDoctorTypePic();
		// Visibility is set in both branches because a row recycled from an item with a hidden
		// badge would otherwise stay hidden.
		if(TextUtils.isEmpty(doctorTypePic)){
			holder.typeIV.setVisibility(View.GONE);
		}else{
			RequestUtils.showImage(holder.typeIV, doctorTypePic, R.drawable.ic_femous_doctor);
			holder.typeIV.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static class ViewHolder {
		protected RoundedImageView avatarIV;
		protected TextView doctorNameTV;
		protected TextView doctorTitleTV;
		protected TextView departmentTV;
		protected ImageView typeIV;//图标
		protected TextView doctorHospitalTV;//医院
		protected RelativeLayout doctorRL;//医生部分。
	}
	
}
