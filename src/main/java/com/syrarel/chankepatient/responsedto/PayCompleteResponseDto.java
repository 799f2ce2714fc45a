/*
 * Carries one dues id string, set through a setter that returns the object for chaining.
 */
package com.syrarel.chankepatient.responsedto;

public class PayCompleteResponseDto {

	private String dues_id;
	
	public String getDuesId() {
		return dues_id;
	}
	public PayCompleteResponseDto setDuesId(String value) {
		this.dues_id = value;
		return this;
	}
	
}
