/*
 * Reads one named license entry: its name, a count that the checker uses as a session limit and,
 * from version 3, a feature list.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseItem {
	String name = "";
	/**
	 * The value 2 remains only when readFrom is never called.
	 */
	int count = 2;

	private ArrayList<String> features = null;

	public final void readFrom(ObjectInputStream ois, int version) throws IOException {
		int l;
		this.name = ois.readUTF();
		this.count = ois.readInt();
		if (version > 2) {
			l = ois.readInt();
			// features stays null when the stored feature count is zero or negative.
			if (l > 0) {
				this.features = new ArrayList<>();
				for (int i = 0; i < l; ++i) {
					String string = ois.readUTF();
					this.features.add(string);
				}
			}
		}
	}

}
