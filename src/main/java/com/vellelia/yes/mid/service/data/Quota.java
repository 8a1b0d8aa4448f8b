/*
 * Holds one named session limit from a license. read consumes the name and the limit, a tag list
 * for version 3 and later, and for version 9 and later a string and a boolean that are discarded.
 * The limit is 2 until read runs.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class Quota {
	String name;
	int limit;
	private ArrayList<String> tags;
	private LicenseChecker2 checker;

	Quota(LicenseChecker2 checker) {
		this.checker = checker;
		this.name = "";
		this.limit = 2;
		this.tags = null;
	}
	
	public final void read(ObjectInputStream ois, int version) throws IOException {
		this.name = ois.readUTF();
		this.limit = ois.readInt();
		
		if (version > 2) {
			int n = ois.readInt();
			if (n > 0) {
				this.tags = new ArrayList<>();
				for(int t=0; t<n; t++) {
					String tag = ois.readUTF();
					tags.add(tag);
				}
			}
		}
		
		if (version > 8) {
			ois.readUTF();
			ois.readBoolean();
		}
	}
}
