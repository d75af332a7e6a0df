/*
 * Plain record that links a sensor to an actuator, each with its own channel string, tagged with a
 * uid, a nullable Long id and a serial number. It holds data only, with an all-fields constructor,
 * a no-argument constructor and a toString that prints every field.
 */
package com.zenrevo.welcome.sdk.bean;

public class ParingsEntity {
	private Long id;
	private String uid;
	private String sensor;
	private String actuator;
	private String sensor_ch;
	private String actuator_ch;
	private String wipapSerialNumber;

	/**
	 * Arguments are assigned in parameter order: sensor before actuator, then both channels; since
	 * most parameters are Strings, swapped arguments still compile, so call sites must follow this
	 * order.
	 */
	public ParingsEntity(Long id, String uid, String sensor, String actuator, String sensor_ch, String actuator_ch, String wipapSerialNumber) {
		this.id = id;
		this.uid = uid;
		this.sensor = sensor;
		this.actuator = actuator;
		this.sensor_ch = sensor_ch;
		this.actuator_ch = actuator_ch;
		this.wipapSerialNumber = wipapSerialNumber;
	}

	public ParingsEntity() {
	}

	@Override
	public String toString() {
		// Null fields appear as the text null, quoted for strings, for example uid='null'.
		return "ParingsEntity{" +
				"id=" + id +
				", uid='" + uid + '\'' +
				", sensor='" + sensor + '\'' +
				", actuator='" + actuator + '\'' +
				", sensor_ch='" + sensor_ch + '\'' +
				", actuator_ch='" + actuator_ch + '\'' +
				", wipapSerialNumber='" + wipapSerialNumber + '\'' +
				'}';
	}

	public String getActuator() {
		return actuator;
	}

	public String getActuator_ch() {
		return actuator_ch;
	}

	/**
	 * Long rather than long, so an entity without an id returns null here.
	 */
	public Long getId() {
		return id;
	}

	public String getSensor() {
		return sensor;
	}

	public String getSensor_ch() {
		return sensor_ch;
	}

	public String getUid() {
		return uid;
	}

	public String getWipapSerialNumber() {
		return wipapSerialNumber;
	}

	public void setActuator(String actuator) {
		this.actuator = actuator;
	}

	public void setActuator_ch(String actuator_ch) {
		this.actuator_ch = actuator_ch;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public void setSensor_ch(String sensor_ch) {
		this.sensor_ch = sensor_ch;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWipapSerialNumber(String wipapSerialNumber) {
		this.wipapSerialNumber = wipapSerialNumber;
	}
}
