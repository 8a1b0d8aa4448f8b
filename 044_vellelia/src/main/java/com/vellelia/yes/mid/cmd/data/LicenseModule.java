/*
 * Holds one licensed module's name, concurrent-session limit and optional feature list, read from
 * the license stream; features are read only when the version exceeds 2 and stay null when their
 * count is zero.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
	String name = "";
	int limit = 2;
	private ArrayList<String> features = null;

	public final void read(ObjectInputStream oInputStream, int version) throws IOException {
		this.name = oInputStream.readUTF();
		this.limit = oInputStream.readInt();
		if (version > 2) {
			int featuresSize = oInputStream.readInt();
			if (featuresSize > 0) {
				this.features = new ArrayList<String>();
				for (int iFeature = 0; iFeature < featuresSize; iFeature++) {
					String featureStr = oInputStream.readUTF();
					this.features.add(featureStr);
				}
			}
		}
	}
}
