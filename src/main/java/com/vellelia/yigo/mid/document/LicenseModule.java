/*
 * Describes one licensed module by name and session count; LicenseData3 reads each one from the
 * license stream.
 */
package com.vellelia.yigo.mid.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
	String name = "";
	int count = 2;
	private ArrayList<String> features = null;

	/**
	 * Feature names are read only from version 3 on; a length of zero or less leaves features
	 * null.
	 */
	public final void readFrom(ObjectInputStream is, int version) throws IOException {
		name = is.readUTF();
		count = is.readInt();
		if (version > 2) {
			int len = is.readInt();
			if (len > 0) {
				features = new ArrayList<>();
				for (int j = 0; j < len; j++) {
					String f = is.readUTF();
					features.add(f);
				}
			}
		}
	}
}
