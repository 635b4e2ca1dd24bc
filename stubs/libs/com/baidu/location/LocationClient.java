/*
 * Stand-in for the Baidu location SDK's LocationClient, a device service: the location comes from
 * the system property ralvilor.location, "address,city,longitude,latitude" (e.g.
 * "北京市朝阳区,北京市,116.48,39.99"). When it is not set there is no location and the listeners
 * hear nothing; when set, start() and requestLocation() hand it to the registered listeners.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String LOCATION_PROPERTY = "ralvilor.location";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		locate();
	}

	public void stop() {
		started = false;
	}

	/** @return 0 when a location is asked for, 1 when the client is not started */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		// The SDK answers 2 when no listener is registered and delivers fixes later; this stub
		// never gives 2 and calls listeners before returning.
		locate();
		return 0;
	}

	private void locate() {
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting == null || setting.isEmpty()) {
			return;
		}
		String[] parts = setting.split(",");
		BDLocation location = new BDLocation(option.needAddress ? parts[0] : null,
				option.needAddress ? parts[1] : null, Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
