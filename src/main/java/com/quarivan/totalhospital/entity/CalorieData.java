/*
 * Carries one patient's calorie figures as ten private strings, filled all at once by the
 * constructor and read or replaced through getters and setters. No value is parsed or checked, so
 * numbers stay in whatever text form the caller passed.
 */
package com.quarivan.totalhospital.entity;

public class CalorieData {
	/**
	 * Each field holds exactly what the constructor or its setter received, null included.
	 */
	private String patient_name,age,height,weight,bmi,ibw,maintain_weight,loose_weight,gain_weight,green_status;
	
	/**
	 * Arguments are stored by position in the listed order; because all ten are strings, swapping
	 * two of them, for example weight and height, still compiles and stores each value in the
	 * other's field.
	 */
	public CalorieData(String patient_name, String age, String height,
			String weight, String bmi, String ibw, String maintain_weight,
			String loose_weight, String gain_weight, String green_status) {
		super();
		this.patient_name = patient_name;
		this.age = age;
		this.height = height;
		this.weight = weight;
		this.bmi = bmi;
		this.ibw = ibw;
		this.maintain_weight = maintain_weight;
		this.loose_weight = loose_weight;
		this.gain_weight = gain_weight;
		this.green_status = green_status;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getIbw() {
		return ibw;
	}

	public void setIbw(String ibw) {
		this.ibw = ibw;
	}

	public String getMaintain_weight() {
		return maintain_weight;
	}

	public void setMaintain_weight(String maintain_weight) {
		this.maintain_weight = maintain_weight;
	}

	public String getLoose_weight() {
		return loose_weight;
	}

	public void setLoose_weight(String loose_weight) {
		this.loose_weight = loose_weight;
	}

	public String getGain_weight() {
		return gain_weight;
	}

	public void setGain_weight(String gain_weight) {
		this.gain_weight = gain_weight;
	}

	public String getGreen_status() {
		return green_status;
	}

	public void setGreen_status(String green_status) {
		this.green_status = green_status;
	}
	
	
}
