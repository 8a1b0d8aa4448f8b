/*
 * Holds one licensed module: its name, the number of concurrent users allowed, and, from license
 * version 3, a list of feature ids; readFrom takes the version because only then is the list in
 * the stream.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ModuleLicense {
	String name = "";
	int licenseUserCount = 2;
	private ArrayList<String> featureList = null;

	ModuleLicense() {
	}

	public final void readFrom(ObjectInputStream ois, int version) throws IOException {
		this.name = ois.readUTF();
		this.licenseUserCount = ois.readInt();
		if (version > 2) {
			int featureListSize = ois.readInt();
			// A size of zero or less leaves featureList null.
			if (featureListSize > 0) {
				this.featureList = new ArrayList<String>();
				for (int j = 0; j < featureListSize; j++) {
					String featureId = ois.readUTF();
					this.featureList.add(featureId);
				}
			}
		}
	}
}
