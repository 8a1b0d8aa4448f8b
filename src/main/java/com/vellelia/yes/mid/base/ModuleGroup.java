/*
 * Reads one named group from an object stream: a name, a skipped int, then, for versions above 2,
 * a counted list of strings.
 */
package com.vellelia.yes.mid.base;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ModuleGroup {
	String name;

	ArrayList<String> items;

	ModuleGroup() {
		name = "";
		items = null;
	}

	public final void readFrom(ObjectInputStream is, int version) throws IOException {
		name = is.readUTF();
		is.readInt();
		if (version > 2) {
			int cnt = is.readInt();
			// items stays null when the count is zero or negative, so readers must null-check it.
			if (cnt > 0) {
				items = new ArrayList<String>();
				for (int i = 0; i < cnt; i++) {
					String v = is.readUTF();
					items.add(v);
				}
			}
		}
	}
}
