/*
 * Reads one licensed item: its name, its session limit and, for license versions above 2, a count
 * followed by that many tag strings.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseItem {
	String name = "";
	/**
	 * The value 2 is used only if read is never called; read always overwrites it.
	 */
	int limit = 2;
	private ArrayList<String> tags = null;
	
	public final void read(ObjectInputStream oin, int version) throws IOException {
		ObjectInputStream objectInputStream;
		name = (objectInputStream = oin).readUTF();
		limit = objectInputStream.readInt();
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
