/*
 * One product's name and concurrent-session limit as read from the license stream, followed from
 * version 3 on by a counted list of extra names.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ProductLimit {
	String name = "";
	int limit = 2;
	private ArrayList<String> extraNames = null;

	public final void readFrom(ObjectInputStream ois, int version) throws IOException {
		this.name = ois.readUTF();
		this.limit = ois.readInt();
		if (version > 2) {
			int extraCount = ois.readInt();
			// extraNames is created only for a positive count; for 0 or a negative count it stays
			// null and the loop does not run.
			if (extraCount > 0) {
				this.extraNames = new ArrayList<>();
			}
			for (int i = 0; i < extraCount; ++i) {
				String extra = ois.readUTF();
				this.extraNames.add(extra);
			}
		}
	}
}
