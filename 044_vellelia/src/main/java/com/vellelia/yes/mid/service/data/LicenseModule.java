/*
 * Reads one named license module from an object stream: its name, its session limit and, for
 * license versions above 2, a list of feature keys.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
	String name;
	int maxSessions;
	private ArrayList<String> features;
	
	LicenseModule() {
		this.name = "";
		this.maxSessions = 2;
		this.features = null;
	}

	/**
	 * Fields must be read in this order; features stays null when the version is 2 or lower or the
	 * count is zero or negative.
	 */
	public final void readFrom(ObjectInputStream in, int licVersion) throws IOException {
		this.name = in.readUTF();
		this.maxSessions = in.readInt();
		if (licVersion > 2) {
			int count = in.readInt();
			if (count > 0) {
				this.features = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					String featureKey = in.readUTF();
					this.features.add(featureKey);
				}
			}
		}
	}
}
