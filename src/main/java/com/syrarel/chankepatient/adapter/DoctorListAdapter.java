/*
 * Binds doctor records to rows of the doctorlist_item layout and opens a doctor's detail screen
 * when a row's doctor area is tapped. The owning DoctorListFragment supplies both the Context,
 * from getActivity, and the navigation, through gotoSecondActivity. The list is held by reference
 * and extended by addMoreItems, which redraws via notifyDataSetChanged. Avatar and type icons load
 * through RequestUtils.showImage when a picture address is present.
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
import com.syrarel.chankepatient.responsedto.DoctorListResponseDto;
import com.syrarel.chankepatient.responsedto.DoctorListResponseDto.Doctor;
import com.syrarel.chankepatient.ui.DoctorListFragment;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Doctor> mList;
	private Drawable mDefaultAvatar;
	private DoctorListFragment mOwner;

	/**
	 * The fragment must already be attached: if getActivity() returned null, the getResources()
	 * call below would throw. The default avatar is loaded once here and shared by all rows.
	 */
	public DoctorListAdapter(DoctorListFragment pOwner,
			ArrayList<Doctor> pList) {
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
	public Doctor getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the list passed to the constructor. There is no reset, so earlier pages stay in
	 * place.
	 */
	public void addMoreItems(ArrayList<Doctor> pList) {
		mList.addAll(pList);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Doctor item = getItem(position);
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
		// A new listener replaces the one a recycled row carried, so a tap always refers to the
		// position bound last. The doctor is looked up again at click time, and its id is sent
		// under the "doctor_id" key to the doctor-detail fragment.
		holder.doctorRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorListResponseDto.Doctor doctor = mList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("doctor_id", doctor.getDoctorId());
				mOwner.gotoSecondActivity(FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_TITLE, bundle);
			}
		});
		
		String headPic = item.getHeadPic();
		// Without a picture address, the default drawable is set directly, which also clears an
		// image left from a recycled row. Otherwise showImage loads the address with user_header
		// as the fallback.
		if(TextUtils.isEmpty(headPic)){
			holder.avatarIV.setImageDrawable(mDefaultAvatar);
		}else{
			RequestUtils.showImage(holder.avatarIV, headPic, R.drawable.user_header);
		}
		String doctorTypePic = item.getDoctorTypePic();
		// The type badge is hidden when absent and explicitly made visible otherwise, since a
		// recycled row may arrive hidden.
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
