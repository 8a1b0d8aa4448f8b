/*
 * Holds one module's name, level and optional tag list, filled by read according to the record
 * version it is given.
 */
package com.vellelia.yes.mid.document.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule2
{
	private LicenseManager owner;

	String name;
	int level;
	private ArrayList<String> tags;

	LicenseModule2(LicenseManager manager) {
		this.owner = manager;
		this.name = "";
		this.level = 2;
		this.tags = null;
	}

	/**
	 * n is the enclosing record's version; tags are read only from version 3 on and with a
	 * positive count, otherwise tags stays null.
	 */
	public final void read(ObjectInputStream stream, int n) throws IOException {
		this.name = stream.readUTF();
		this.level = stream.readInt();
		if (n > 2) {
			int i = stream.readInt();
			if (i > 0) {
				this.tags = new ArrayList<String>();
				for (int j = 0; j < i; ++j) {
					String str = stream.readUTF();
					this.tags.add(str);
				}
			}
		}

		if (n > 8) {
			// values are read but not kept
			stream.readUTF();
			stream.readBoolean();
		}
	}
}
