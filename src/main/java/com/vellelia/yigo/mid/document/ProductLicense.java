/*
 * Holds one product entry of a license: its name and session limit, plus a feature list from
 * version 3 on, read in that order from the stream.
 */
package com.vellelia.yigo.mid.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ProductLicense {
	String name = "";
	/**
	 * Only an initial value; readFrom always overwrites it with the limit from the stream.
	 */
	int maxSessions = 2;
	private ArrayList<String> features = null;

	ProductLicense() {
		super();
	}

	public final void readFrom(ObjectInputStream ins, int version) throws IOException {
		this.name = ins.readUTF();
		this.maxSessions = ins.readInt();
		if (version > 2) {
			int fc = ins.readInt();

			// The feature list stays null when the count is zero or negative, and the strings are
			// kept in stream order.
			if (fc > 0) {
				this.features = new ArrayList<String>();

				for (int j = 0; j < fc; j++) {
					String feature = ins.readUTF();

					this.features.add(feature);
				}
			}

		}
	}
}
