/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how the client locates.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress = false;

	/**
	 * Ignored; the SDK picks its location sources by mode.
	 */
	public void setLocationMode(LocationMode mode) {
	}

	/** The stand-in hands back coordinates as they are set, whatever the type. */
	public void setCoorType(String coorType) {
	}

	/** The stand-in's location never changes, so it is handed over once per start or request. */
	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
