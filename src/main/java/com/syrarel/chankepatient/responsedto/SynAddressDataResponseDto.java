/*
 * Carries a list of City entries together with a latest-update time string, through setters that
 * return the object for chaining.
 */
package com.syrarel.chankepatient.responsedto;

import com.syrarel.chankelibrary.entity.City;

import java.util.ArrayList;
import java.util.List;

public class SynAddressDataResponseDto {

	private String latest_upd_time;
	/**
	 * Starts as an empty list, so getCityData returns an empty list rather than null until a
	 * setter replaces it.
	 */
	private List<City> city_data = new ArrayList<City>();
	
	public List<City> getCityData() {
		return city_data;
	}
	public SynAddressDataResponseDto setCityData(List<City> value) {
		// Keeps the caller's list itself, not a copy, and accepts null, which getCityData then
		// returns.
		this.city_data = value;
		return this;
	}
	public String getLatestUpdTime() {
		return latest_upd_time;
	}
	public SynAddressDataResponseDto setLatestUpdTime(String value) {
		this.latest_upd_time = value;
		return this;
	}
}
