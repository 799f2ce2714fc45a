/*
 * Carries one report's id, condition state, insert time and a list of picture strings, each set
 * through a setter that returns the object for chaining.
 */
package com.syrarel.chankepatient.responsedto;

import java.util.List;

public class TagDetailResponseDto {

	private String report_id;
	private String condition_state;
	private String insert_dt;
	/**
	 * Starts null, unlike a list initialised empty; the setter keeps the given list itself, so
	 * later changes to that list show through getPicList.
	 */
	private List<String> pic_list;
	
	public String getReportId() {
		return report_id;
	}
	public TagDetailResponseDto setReportId(String value) {
		this.report_id = value;
		return this;
	}
	public String getConditionState() {
		return condition_state;
	}
	public TagDetailResponseDto setConditionState(String value) {
		this.condition_state = value;
		return this;
	}
	public String getInsertDt() {
		return insert_dt;
	}
	public TagDetailResponseDto setInsertDt(String value) {
		this.insert_dt = value;
		return this;
	}
	public List<String> getPicList() {
		return pic_list;
	}
	public TagDetailResponseDto setPicList(List<String> value) {
		this.pic_list = value;
		return this;
	}
}
