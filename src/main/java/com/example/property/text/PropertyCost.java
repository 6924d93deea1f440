/*
 * Holds one property fee payment record as four strings: owner name, residence, phone number and
 * amount.
 */
package com.example.property.text;

public class PropertyCost {

	private String proprietor;// 业主姓名
	private String shelter;// 所在住所
	private String tel_property_cost;// 联系电话
	/**
	 * Kept as a string, so no numeric check or arithmetic happens here.
	 */
	private String cost;// 缴费金额

	/**
	 * The parameter order is proprietor, shelter, cost, tel, which differs from the field order,
	 * so callers must pass the amount third and the phone number last.
	 */
	public PropertyCost(String proprietor, String shelter,
			String cost, String tel_property_cost) {
		super();
		this.proprietor = proprietor;
		this.shelter = shelter;
		this.cost = cost;
		this.tel_property_cost = tel_property_cost;
	}

	public String getProprietor() {
		return proprietor;
	}

	public void setProprietor(String proprietor) {
		this.proprietor = proprietor;
	}

	public String getShelter() {
		return shelter;
	}

	public void setShelter(String shelter) {
		this.shelter = shelter;
	}

	public String getTel_property_cost() {
		return tel_property_cost;
	}

	public void setTel_property_cost(String tel_property_cost) {
		this.tel_property_cost = tel_property_cost;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	@Override
	public String toString() {
		// Prints the phone number before the amount, following the field order rather than the
		// constructor order.
		return "PropertyCost [proprietor=" + proprietor + ", shelter="
				+ shelter + ", tel_property_cost=" + tel_property_cost
				+ ", cost=" + cost + "]";
	}

}
