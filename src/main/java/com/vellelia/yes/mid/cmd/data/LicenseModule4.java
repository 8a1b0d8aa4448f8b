/*
 * One licensed module: its name, its allowed user count and, from version 3 on, a list of feature
 * names, read in that order by readFrom.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule4 {

	String name = "";
	int userCount = 2;
	private ArrayList<String> features = null;

	public final void readFrom(ObjectInputStream in, int version) throws IOException {
		name = in.readUTF();
		this.userCount = in.readInt();
		if (version > 2) {
			int size = in.readInt();
			// A count of zero or less leaves features null.
			if (size > 0) {
				features = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					String name = in.readUTF();
					features.add(name);
				}
			}
		}
	}
}
