/*
 * Holds one named entry whose fields ItemInfo.read fills from an object stream; which fields are
 * present depends on the stream's format version.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ItemInfo {
	private LicenseChecker owner;
	String name;
	int kind;
	private ArrayList<String> items;
	private String alias;
	boolean flag;

	private int extraA;
	private int extraB;

	ItemInfo(LicenseChecker owner) {
		this.owner = owner;
		this.name = "";
		this.kind = 2;
		this.items = null;
		this.alias = "";
		this.flag = false;

		// -1 stays in place for streams older than version 10.
		this.extraA = -1;
		this.extraB = -1;
	}

	public final void read(ObjectInputStream in, int version) throws IOException {
		this.name = in.readUTF();
		this.kind = in.readInt();
		// For version 9, read takes name, kind, the string list, alias and flag, and leaves both
		// extras at -1; a count of zero or less leaves items null.
		if (version > 2) {
			int count = in.readInt();
			if (count > 0) {
				items = new ArrayList();

				for (int i = 0; i < count; ++i) {
					String s = in.readUTF();
					items.add(s);
				}
			}
		}

		if (version > 8) {
			this.alias = in.readUTF();
			this.flag = in.readBoolean();
		}

		if (version >= 10) {
			this.extraA = in.readInt();
			this.extraB = in.readInt();
		}
	}
}
