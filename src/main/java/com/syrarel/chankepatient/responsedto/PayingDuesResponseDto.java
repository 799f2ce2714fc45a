/*
 * Carries one trade number string, set through a setter that returns the object for chaining.
 */
package com.syrarel.chankepatient.responsedto;

public class PayingDuesResponseDto {

	private String trade_no;

	public String getTradeNo() {
		return trade_no;
	}

	public PayingDuesResponseDto setTradeNo(String trade_no) {
		this.trade_no = trade_no;
		return this;
	}

}
