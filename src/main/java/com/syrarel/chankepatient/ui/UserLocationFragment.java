/*
 * Shows and edits the user's current residence: a province, city and district picked on three
 * linked wheels inside a popup, plus a free-text street field. On view creation it starts two
 * requests. One syncs the local address reference data. The other loads the saved province, city
 * and district ids and street, resolves the names locally, and sets inited, which gates opening
 * the popup. Wheel listeners write the pending pick into the new* fields. Finish copies them into
 * the old* fields and the shown text, cancel restores the old text, and confirm posts the old* ids
 * with the street text. cityArray and regionArray are rebuilt each time a wheel is refilled, and
 * listeners index into them by wheel position.
 */
package com.syrarel.chankepatient.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.entity.City;
import com.syrarel.chankelibrary.model.AppSetting;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.model.ProvinceCityRegion;
import com.syrarel.chankepatient.requestdto.EditAddressRequestDto;
import com.syrarel.chankepatient.requestdto.GetUserInfoRequestDto;
import com.syrarel.chankepatient.requestdto.SynAddressDataRequestDto;
import com.syrarel.chankepatient.responsedto.GetUserInfoResponseDto;
import com.syrarel.chankepatient.responsedto.SynAddressDataResponseDto;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 个人信息_个人资料_现居住地
 * 
 */
public class UserLocationFragment extends PatientBaseFragment {
    private static final String TAG = "UserLocationFragment";
    /**
     * Separator placed between province, city and district names in the displayed region text.
     */
    private static final String SPLIT = " ";
    /**
     * Filled in onCreateViewDone; its height sizes the popup to half the screen and gives the
     * popup's vertical offset.
     */
    private Point screenSize = new Point();
    private View mainLayout;
    private TextView et_region;
    private TextView et_street;
    /**
     * Shared by all three wheels: true from scroll start to scroll end, so the changed listeners
     * skip the intermediate items and the cascade runs once in onScrollingFinished.
     */
    private boolean isWheelViewScrolling = false;
    private PopupWindow popupWindow;
    /**
     * Built once from the province list and reused by every later popup; only the city and
     * district adapters are rebuilt.
     */
    private ProvinceAdapter provinceAdapter;
    /**
     * Set in onAfterResponse of the user info request; until then, focusing the region field does
     * not open the popup, so the wheels can be preset from the saved ids.
     */
    private boolean inited = false;
    /**
     * False while makePopupWindow builds and presets the wheels, true once it finishes; every
     * wheel listener acts only when it is true.
     */
    private boolean popupWindowInited = false;

    /**
     * Items currently on the city wheel, in wheel order, so a wheel index maps straight to an
     * entry; replaced by updateCityWheelView.
     */
    private ProvinceCityRegion[] cityArray;// 市数组
    /**
     * Items currently on the district wheel; may be empty when the chosen city has no children,
     * which the listeners and updateRegionWheelView check before indexing.
     */
    private ProvinceCityRegion[] regionArray;// 区数组

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current_place_of_residence;
    }

    @Override
    protected void onCreateViewDone(View view) {
        synAddressData();
        getUserInfo();
        // The screen size is read once here and used later for the popup's height and placement.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(screenSize);
        et_region = (TextView) view.findViewById(R.id.et_region);
        // TYPE_NULL keeps the keyboard from editing this field, because the region can only be
        // chosen through the popup.
        et_region.setInputType(InputType.TYPE_NULL);
        et_region.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch goes to the view's own handler with the input type held at TYPE_NULL,
                // so the touch can still move focus here and fire the focus listener below without
                // bringing up a keyboard; returning true stops any further handling of the event.
                int inType = et_region.getInputType(); // backup the input type
                et_region.setInputType(InputType.TYPE_NULL); // disable
                et_region.onTouchEvent(event); // call native handler
                et_region.setInputType(inType); // restore input type
                return true; // consume touch even
            }
        });
        et_street = (TextView) view.findViewById(R.id.et_street);
        // Street holds focus first, and dismissing the popup hands focus back to it, so every
        // later touch on the region field is a fresh focus gain that reopens the popup.
        et_street.requestFocus();
        setOnClickListener(view, R.id.et_street);
        mainLayout = view.findViewById(R.id.sv_main_layout);

        et_region.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A new PopupWindow is built on each focus gain, and its wheels are preset from
                // the current old* ids.
                if (hasFocus && inited) {
                    ApplicationUtils.hideSoftInput(getActivity(), et_region);
                    popupWindow = makePopupWindow(getActivity());
                    int[] location = new int[2];
                    mainLayout.getLocationOnScreen(location);
                    popupWindow.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, -screenSize.y);
                }
            }
        });
        setOnClickListener(view, R.id.btn_confirm);
    }

    private void synAddressData() {
        SynAddressDataRequestDto requestDto = new SynAddressDataRequestDto();
        // The request carries the update time saved by the previous sync under the same AppSetting
        // key.
        requestDto.setToken(userInfo.getToken());
        requestDto.setBeforeUpdTime(AppSetting.getValue("syn_address_data_last_upd_time"));
        // 同步地址数据
        sendRequest(PatientUrls.USERCENTER_SYNADDRESSDATA, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<SynAddressDataResponseDto> model = GsonUtils.fromJson(responseText,
                        new TypeToken<BaseModel<SynAddressDataResponseDto>>() {
                        }.getType());
                // With null data, nothing is stored, not even the update time, so the next sync
                // sends the same time again.
                SynAddressDataResponseDto responseDto = model.getData();
                if (responseDto != null) {
                    List<City> cityList = responseDto.getCityData();
                    if (cityList != null && !cityList.isEmpty()) {
                        for (City city : cityList) {
                            // Each returned entry is written into the local ProvinceCityRegion
                            // store with its id, parent id, name and level; the wheels read these
                            // parent links.
                            ProvinceCityRegion.update(city.getId(), city.getPId(), city.getCityname(), city.getLevel());
                        }
                    }

                    // 记录LatestUpdTime
                    AppSetting.update("syn_address_data_last_upd_time", responseDto.getLatestUpdTime());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any keyboard still open for the region field when the fragment is destroyed.
        ApplicationUtils.hideSoftInput(getActivity(), et_region);
    }

    // 原省市区
    private String oldProvinceId = "";
    /**
     * The old* fields hold the committed selection: loaded from the server, replaced when finish
     * is pressed, and sent by confirm; oldRegion is the text shown for it.
     */
    private String oldCityId = "";
    private String oldRegionId = "";
    private String oldRegion = "";

    /**
     * The new* fields hold the pending selection from the wheels; each update*WheelView call and
     * wheel listener rewrites them, and only finish copies them into the old* fields.
     */
    private String newProvinceId = "";
    private String newCityId = "";
    private String newRegionId = "";
    private String newProvinceName = "";
    private String newCityName = "";
    private String newRegionName = "";

    /**
     * 获取用户信息(获取省市区和街道)
     */
    private void getUserInfo() {
        // The server returns only ids and the street; the names come from the local
        // ProvinceCityRegion store.
        GetUserInfoRequestDto requestDto = new GetUserInfoRequestDto();
        requestDto.setToken(userInfo.getToken());
        sendRequest(PatientUrls.USERCENTER_GETUSERINFO, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<GetUserInfoResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<GetUserInfoResponseDto>>() {
                }.getType());
                GetUserInfoResponseDto responseDto = baseModel.getData();
                oldProvinceId = responseDto.getProvinceId();
                oldCityId = responseDto.getCityId();
                oldRegionId = responseDto.getAreaId();
                String provinceName = ProvinceCityRegion.getCityNameById(oldProvinceId);
                String cityName = ProvinceCityRegion.getCityNameById(oldCityId);
                String regionName = ProvinceCityRegion.getCityNameById(oldRegionId);

                // oldRegion also feeds confirm, which refuses to submit when this text is blank.
                oldRegion = makeRegion(provinceName, cityName, regionName);
                et_region.setText(oldRegion);
                et_street.setText(responseDto.getStreet());
            }

            // Runs after the response is handled and sets inited, which lets the region field open
            // the popup.
            protected void onAfterResponse() {
                inited = true;
            }
        });
    }

    /**
     * Joins the non-blank names with SPLIT, for example ("A", "B", "C") gives "A B C" and ("A",
     * "", "C") gives "A C"; a blank province gives "" whatever the other names are.
     */
    private String makeRegion(String provinceName, String cityName, String regionName) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlank(provinceName)) {
            sb.append(provinceName);

            if (!StringUtils.isBlank(cityName)) {
                sb.append(SPLIT).append(cityName);
            }

            if (!StringUtils.isBlank(regionName)) {
                sb.append(SPLIT).append(regionName);
            }
        }
        return sb.toString();
    }

    private PopupWindow makePopupWindow(Context cx) {
        // Clears the pending ids and blocks the wheel listeners until the wheels below are built
        // and preset.
        popupWindowInited = false;
        newProvinceId = "";
        newCityId = "";
        newRegionId = "";
        PopupWindow window = new PopupWindow(cx);
        window.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.province_city_region_selection, null);
        window.setContentView(contentView);

        final WheelView wv_province = (WheelView) contentView.findViewById(R.id.wv_province);
        wv_province.setVisibleItems(7);
        // The province adapter is created only on the first popup and reused on later ones.
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter(getActivity(), getProvinceList());
            provinceAdapter.setTextSize(24);
        }
        wv_province.setViewAdapter(provinceAdapter);
        final WheelView wv_city = (WheelView) contentView.findViewById(R.id.wv_city);
        wv_city.setVisibleItems(7);
        final WheelView wv_region = (WheelView) contentView.findViewById(R.id.wv_region);
        wv_region.setVisibleItems(7);
        // Presets the three wheels in turn: province from oldProvinceId, then that province's
        // cities from oldCityId, then that city's districts from oldRegionId. Each step writes the
        // new* fields, so pressing finish without touching a wheel commits the preset, or the
        // first entries where an id is missing.
        updateProvinceWheelView(wv_province, oldProvinceId, wv_city, oldCityId, wv_region, oldRegionId);

        setOnClickListener(contentView, R.id.btn_finish);
        setOnClickListener(contentView, R.id.btn_cancel);

        wv_province.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!isWheelViewScrolling && popupWindowInited) {// 不处于滚动中并且PopupWindow初始化结束
                    Log.d(TAG, "wv_province.addChangingListener");
                    // Picking a province passes empty default ids, so the city and district wheels
                    // reset to their first entries.
                    newProvinceId = provinceAdapter.getItemData(newValue).getCityId();
                    newProvinceName = provinceAdapter.getItemData(newValue).getCityname();
                    updateCityWheelView(wv_city, newProvinceId, "", wv_region, "");
                }
            }
        });

        wv_province.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isWheelViewScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isWheelViewScrolling = false;
                if (popupWindowInited) {
                    Log.d(TAG, "wv_province.onScrollingFinished");
                    // The changed events fired during the scroll were skipped, so the final
                    // position is read here from getCurrentItem.
                    newProvinceId = provinceAdapter.getItemData(wv_province.getCurrentItem()).getCityId();
                    newProvinceName = provinceAdapter.getItemData(wv_province.getCurrentItem()).getCityname();
                    updateCityWheelView(wv_city, newProvinceId, "", wv_region, "");
                }
            }
        });

        wv_city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!isWheelViewScrolling && popupWindowInited) {// 不处于滚动中并且PopupWindow初始化结束
                    Log.d(TAG, "wv_city.addChangingListener");
                    // newValue indexes cityArray, which matches the city wheel's current adapter.
                    newCityId = cityArray[newValue].getCityId();
                    newCityName = cityArray[newValue].getCityname();
                    updateRegionWheelView(wv_region, newCityId, "");
                }
            }
        });

        wv_city.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isWheelViewScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (popupWindowInited) {
                    Log.d(TAG, "wv_city.onScrollingFinished");
                    isWheelViewScrolling = false;
                    // Same as the province wheel: the settled position drives the district refill,
                    // and the district wheel resets to its first entry.
                    newCityId = cityArray[wv_city.getCurrentItem()].getCityId();
                    newCityName = cityArray[wv_city.getCurrentItem()].getCityname();
                    updateRegionWheelView(wv_region, newCityId, "");
                }
            }
        });

        // The district wheel has no changed listener; its pick is recorded only here or by
        // updateRegionWheelView.
        wv_region.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isWheelViewScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isWheelViewScrolling = false;
                if (popupWindowInited) {
                    Log.d(TAG, "wv_region.onScrollingFinished");
                    // A city with no districts leaves regionArray empty, so the pending district
                    // is cleared instead of indexed.
                    if (regionArray.length > 0) {
                        newRegionId = regionArray[wv_region.getCurrentItem()].getCityId();
                        newRegionName = regionArray[wv_region.getCurrentItem()].getCityname();
                    } else {
                        newRegionId = "";
                        newRegionName = "";
                    }
                }
            }
        });

        // Half the screen height; setWindowLayoutMode above makes the width match the parent.
        window.setHeight(screenSize.y / 2);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by finish, cancel, an outside touch or a street click,
                // moves focus to the street field and shows its keyboard.
                et_street.requestFocus();
                ApplicationUtils.showSoftInput(getActivity(), et_street);
            }
        });
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Set last, so listeners fired during construction leave the pending values from the
        // preset untouched.
        popupWindowInited = true;
        return window;
    }

    /**
     * 获取当前项索引
     * 
     * @param cityList
     * @param id
     * @return
     */
    private int getCurrentItem(ProvinceCityRegion[] cityList, String id) {
        // Linear search by id; returns 0 for a blank id or an id not in the array, for example "x"
        // against ids [a, b] gives 0.
        int currentItem = 0;
        if (!StringUtils.isBlank(id)) {
            for (int i = 0; i < cityList.length; i++) {
                if (id.equals(cityList[i].getCityId())) {
                    currentItem = i;
                    break;
                }
            }
        }
        return currentItem;
    }

    /**
     * 获取省列表
     * 
     * @return
     */
    private List<ProvinceCityRegion> getProvinceList() {
        return ProvinceCityRegion.getAllProvinces();
    }

    /**
     * 获取市区县列表
     * 
     * @param pid
     * @return
     */
    private List<ProvinceCityRegion> getCityList(String pid) {
        return ProvinceCityRegion.getByPid(pid);
    }

    /**
     * 更新省选择器
     * 
     * @param province
     * @param defaultProvinceId
     * @param city
     * @param defaultCityId
     * @param region
     * @param defaultRegionId
     */
    private void updateProvinceWheelView(WheelView province, String defaultProvinceId, WheelView city, String defaultCityId, WheelView region,
            String defaultRegionId) {
        // Same search as getCurrentItem, but over the province adapter's list, falling back to the
        // first province.
        int currentItem = 0;
        List<ProvinceCityRegion> provinceList = provinceAdapter.getItemList();
        if (!StringUtils.isBlank(defaultProvinceId) && provinceList != null && provinceList.size() > 0) {
            for (int i = 0; i < provinceList.size(); i++) {
                if (defaultProvinceId.equals(provinceList.get(i).getCityId())) {
                    currentItem = i;
                    break;
                }
            }
        }

        province.setCurrentItem(currentItem);

        // An empty or null province list leaves the pending province blank; the city wheel is then
        // filled with children of a blank id.
        if (provinceList != null && provinceList.size() > 0) {
            newProvinceId = provinceList.get(currentItem).getCityId();
            newProvinceName = provinceList.get(currentItem).getCityname();
        } else {
            newProvinceId = "";
            newProvinceName = "";
        }

        updateCityWheelView(city, newProvinceId, defaultCityId, region, defaultRegionId);
    }

    /**
     * 更新市选择器
     * 
     * @param city
     * @param provinceId
     * @param defaultCityId
     * @param region
     * @param defaultRegionId
     */
    private void updateCityWheelView(WheelView city, String provinceId, String defaultCityId, WheelView region, String defaultRegionId) {
        // Cities are the entries whose parent id is the province id; districts are found the same
        // way one level down in updateRegionWheelView.
        List<ProvinceCityRegion> cities = getCityList(provinceId);
        cityArray = cities.toArray(new ProvinceCityRegion[cities.size()]);
        ArrayWheelAdapter<ProvinceCityRegion> adapter = new ArrayWheelAdapter<ProvinceCityRegion>(getActivity(), cityArray) {
            @Override
            public CharSequence getItemText(int index) {
                ProvinceCityRegion item = null;
                String cityname = null;
                // Positions outside the array give null text instead of an exception.
                if (index >= 0 && index < cityArray.length) {
                    item = cityArray[index];
                    cityname = item.getCityname();
                }
                return cityname;
            }
        };
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        int currentItem = getCurrentItem(cityArray, defaultCityId);
        city.setCurrentItem(currentItem);
        // An empty city list clears the pending city, and the district wheel is then refilled for
        // a blank city id.
        if (cityArray.length > 0) {
            newCityId = cityArray[currentItem].getCityId();
            newCityName = cityArray[currentItem].getCityname();
        } else {
            newCityId = "";
            newCityName = "";
        }
        updateRegionWheelView(region, newCityId, defaultRegionId);
    }

    /**
     * 更新区选择器
     * 
     * @param region
     * @param cityId
     * @param defaultRegionId
     */
    private void updateRegionWheelView(WheelView region, String cityId, String defaultRegionId) {
        List<ProvinceCityRegion> regions = getCityList(cityId);
        // Districts are the children of the chosen city, looked up the same way as cities.
        regionArray = regions.toArray(new ProvinceCityRegion[regions.size()]);
        ArrayWheelAdapter<ProvinceCityRegion> adapter = new ArrayWheelAdapter<ProvinceCityRegion>(getActivity(), regionArray) {
            @Override
            public CharSequence getItemText(int index) {
                ProvinceCityRegion item = null;
                String cityname = null;
                if (index >= 0 && index < regionArray.length) {
                    item = regionArray[index];
                    cityname = item.getCityname();
                }
                return cityname;
            }
        };
        adapter.setTextSize(18);
        region.setViewAdapter(adapter);
        int currentItem = getCurrentItem(regionArray, defaultRegionId);
        region.setCurrentItem(currentItem);
        // 重设数据
        if (regionArray.length > 0) {
            newRegionId = regionArray[currentItem].getCityId();
            newRegionName = regionArray[currentItem].getCityname();
        } else {
            newRegionId = "";
            newRegionName = "";
        }
    }

    /**
     * Wheel adapter that shows province names in the province_selection layout's tv_province_name.
     * getItemData and getItemList expose the backing list to the listeners and to the preset code.
     */
    private class ProvinceAdapter extends AbstractWheelTextAdapter {

        // 省列表
        private List<ProvinceCityRegion> provinceList = null;

        /**
         * Constructor
         */
        protected ProvinceAdapter(Context context, List<ProvinceCityRegion> provinceList) {
            super(context, R.layout.province_selection, NO_RESOURCE);
            setItemTextResource(R.id.tv_province_name);
            this.provinceList = provinceList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return provinceList == null ? 0 : provinceList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // A null list gives empty text; the list's own bounds check applies to the index.
            return provinceList == null ? "" : provinceList.get(index).getCityname();
        }

        public ProvinceCityRegion getItemData(int index) {
            return provinceList.get(index);
        }

        public List<ProvinceCityRegion> getItemList() {
            return provinceList;
        }
    }

    @Override
    public String initContent() {
        return "个人信息-现居住地";
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
        case R.id.et_street:
            // A street click dismisses any open popup and shows the keyboard for the street field.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            ApplicationUtils.showSoftInput(getActivity(), et_street);
            break;
        case R.id.btn_cancel:
            // Cancel only restores the shown text; the old* ids were never changed, so they still
            // match it.
            et_region.setText(oldRegion);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            et_street.requestFocus();
            break;
        case R.id.btn_finish:
            // Finish commits the pending selection; the names are rebuilt into the display text
            // that confirm checks.
            oldProvinceId = newProvinceId;
            oldCityId = newCityId;
            oldRegionId = newRegionId;
            oldRegion = makeRegion(newProvinceName, newCityName, newRegionName);
            et_region.setText(oldRegion);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            et_street.requestFocus();
            break;
        case R.id.btn_confirm:
            confirm();
            break;
        default:
            break;
        }
    }

    /**
     * 提交
     */
    private void confirm() {
        // A blank oldRegion, meaning no province name could be resolved, shows tip E007 and
        // nothing is sent.
        if (StringUtils.isBlank(oldRegion)) {
            MessageUtils.showMessageTip(R.string.E007);
        } else {
            EditAddressRequestDto requestDto = new EditAddressRequestDto();
            requestDto.setToken(userInfo.getToken());
            // The committed ids are sent together with the street text as it stands now; a
            // successful response returns to the previous screen.
            requestDto.setProvinceId(oldProvinceId);
            requestDto.setCityId(oldCityId);
            requestDto.setAreaId(oldRegionId);
            requestDto.setStreet(et_street.getText().toString());

            sendRequest(PatientUrls.USERCENTER_EDITADDRESS, requestDto, new BaseResponseListener<String>(this) {
                @Override
                protected void processSuccess(String responseText) {
                    goBack();
                }
            });
        }
    }
}
