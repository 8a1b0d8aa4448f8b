/*
 * Reads one named entry of a license: its name, its session limit and, from version 3 on, a list
 * of feature strings preceded by their count.
 */
package com.vellelia.yes.mid.cmd.date;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseItem {

	String name = "";
	int maxSessions = 2;
	private ArrayList<String> features = null;

	public final void readFrom(ObjectInputStream oin, int version) throws IOException {
		name = oin.readUTF();
		maxSessions = oin.readInt();

		if (version > 2) {
			int len = oin.readInt(); // features' length
			// A count of 0 or less leaves features null.
			if (len > 0) {
				features = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					String feature = oin.readUTF();
					features.add(feature);
				}
			}
		}
	}
}
