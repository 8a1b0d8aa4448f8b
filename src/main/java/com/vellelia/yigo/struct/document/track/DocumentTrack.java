/*
 * Records tracking entries in insertion order under a key made of the type number followed by the
 * info text, so type 2 with info "x" gives "2x".
 */
package com.vellelia.yigo.struct.document.track;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentTrack {

	private Map<String, TrackDetail> trackDetailMap;

	public DocumentTrack() {
		trackDetailMap = new LinkedHashMap<>();
	}

	public void addTrack(int type, String info) {
		// putIfAbsent keeps the first TrackDetail for a key and ignores repeats.
		trackDetailMap.putIfAbsent(type + info, new TrackDetail(type, info));
	}

	public boolean contains(int type, String info) {
		TrackDetail trackDetail = trackDetailMap.get(type + info);
		return trackDetail != null ? true : false;
	}

	public void remove(int type, String info) {
		trackDetailMap.remove(type + info);
	}

}
