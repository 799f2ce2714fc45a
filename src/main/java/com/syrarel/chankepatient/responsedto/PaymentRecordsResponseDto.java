/*
 * Wraps an array of dues records, each holding a level, a price and a payment date as strings,
 * with setters that return their own object.
 */
package com.syrarel.chankepatient.responsedto;

public class PaymentRecordsResponseDto {

	/**
	 * Null until setDuesRecords is called; the array is stored and returned as given, without
	 * copying.
	 */
	private Dues[] dues_records;
	
	public Dues[] getDuesRecords() {
		return dues_records;
	}

	public PaymentRecordsResponseDto setDuesRecords(Dues[] value) {
		this.dues_records = value;
		return this;
	}

	/**
	 * A non-static inner class: each Dues is created through an outer instance, as records.new
	 * Dues(), and keeps a reference to it.
	 */
	public class Dues {
		private String dues_level;
		private String dues_price;
		private String payment_date;
		public String getDuesLevel() {
			return dues_level;
		}
		public Dues setDuesLevel(String value) {
			this.dues_level = value;
			return this;
		}
		public String getDuesPrice() {
			return dues_price;
		}
		public Dues setDuesPrice(String value) {
			this.dues_price = value;
			return this;
		}
		public String getPaymentDate() {
			return payment_date;
		}
		public Dues setPaymentDate(String value) {
			this.payment_date = value;
			return this;
		}
	}
}
