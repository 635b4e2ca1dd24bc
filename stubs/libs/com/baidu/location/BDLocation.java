/*
 * Stand-in for the Baidu location SDK's BDLocation: one location fix.
 */
package com.baidu.location;

public class BDLocation {

	private final String address;
	private final String city;
	private final double longitude;
	private final double latitude;

	BDLocation(String address, String city, double longitude, double latitude) {
		this.address = address;
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/** @return the address, or null when the option asked for none */
	public String getAddrStr() {
		return address;
	}

	/** @return the city, or null when the option asked for no address */
	public String getCity() {
		return city;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
