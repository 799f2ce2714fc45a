/*
 * Gathers a token, a condition state and a list of picture values for adding a tag. addTagPic
 * appends to the list, and setControlName replaces it. toMap flattens everything into an
 * IdentityHashMap so that each picture becomes its own "fieldName[]" entry.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AddTagRequestDto implements RequestDto {

	private String token;

	private String conditionState;

	private List<String> controlName = new ArrayList<String>();

	public String getToken() {
		return token;
	}

	public AddTagRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getConditionState() {
		return conditionState;
	}

	public AddTagRequestDto setConditionState(String conditionState) {
		this.conditionState = conditionState;
		return this;
	}

	public List<String> getControlName() {
		return controlName;
	}

	public AddTagRequestDto setControlName(List<String> controlName) {
		this.controlName = controlName;
		return this;
	}

	public void addTagPic(String pic) {
		this.controlName.add(pic);
	}

	@Override
	public Map<String, String> toMap() {
		// An IdentityHashMap compares keys by reference, which lets the same key text appear
		// several times.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getConditionState() != null) {
			map.put("conditionState", this.getConditionState());
		}

		if (this.getControlName() != null) {
			for (String entry : this.getControlName()) {
				// A new String object per entry gives each picture a distinct key. Two pictures
				// produce two "fieldName[]" entries, where a shared literal would keep only the
				// last one. A null list adds none.
				map.put(new String("fieldName[]"), entry);
			}
		}

		return map;
	}
}
