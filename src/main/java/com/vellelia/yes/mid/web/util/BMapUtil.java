package com.vellelia.yes.mid.web.util;

import java.util.Map;

/**
 * The map utility of the web services (GetLength, GetAxes). Distances are worked out on the
 * sphere (haversine); turning an address into coordinates needs an online map geocoder, which
 * this program has none of, so it refuses.
 * Points are "lng,lat" in degrees.
 */
public class BMapUtil {

	private static final double EARTH_RADIUS_M = 6371008.8;

	/** The distance between two points, in metres, or in kilometres when unit is "km". */
	public static String getDistance(String startPoint, String endPoint, String unit) {
		double[] a = parse(startPoint);
		double[] b = parse(endPoint);
		// Points are "lng,lat", so index 1 is the latitude. From "0,0" to "1,0", one degree at the
		// equator, gives "111195" m or "111.195" km.
		double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// min(1, …) stops rounding from pushing sqrt(h) over 1 near antipodal points, where asin
		// would give NaN.
		double metres = 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
		if ("km".equalsIgnoreCase(unit)) {
			return String.format("%.3f", metres / 1000);
		}
		return String.format("%.0f", metres);
	}

	/** The "lat" and "lng" of an address: needs the online geocoder, which is not here. */
	public static Map<String, String> getLatAndLngByAddress(String address) {
		throw new UnsupportedOperationException("No map geocoding service: cannot locate \"" + address + "\"");
	}

	private static double[] parse(String point) {
		// A point without a comma throws ArrayIndexOutOfBoundsException; parts after the second
		// are ignored.
		String[] parts = point.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}
}
