/*
 * Reads one license feature record from the stream, keeping only its tags: a string and an int are
 * skipped, and for versions above 2 a count and that many tag strings follow.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseFeature {
	private ArrayList<String> tags = null;

	public final void read(ObjectInputStream oin, int version) throws IOException {
		ObjectInputStream objectInputStream;
		objectInputStream = oin;
		objectInputStream.readUTF();
		objectInputStream.readInt();
		if (version > 2) {
			int s;
			if ((s = objectInputStream.readInt()) > 0) {
				int i = 0;
				tags = (new ArrayList<String>());
				while(i < s) {
					String t = objectInputStream.readUTF();
					tags.add(t);
					i++;
				}
			}
		}
	}
}
