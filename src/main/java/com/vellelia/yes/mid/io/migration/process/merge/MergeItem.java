/*
 * Holds one merge entry and loads it from an object stream, reading more fields as the stream's
 * format version rises; any field an older format lacks keeps the constructor's default.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class MergeItem {
	String name;
	int version;
	private ArrayList<String> items;
	private String description;
	boolean enabled;
	private int startOffset;
	private int endOffset;
	private LicenseChecker owner;

	MergeItem(LicenseChecker owner) {
		this.owner = owner;
		this.name = "";
		this.version = 2;
		this.items = null;
		this.description = "";
		this.enabled = false;
		this.startOffset = -1;
		this.endOffset = -1;
	}

	public final void read(ObjectInputStream stream, int formatVersion) throws IOException {
		this.name = stream.readUTF();
		this.version = stream.readInt();
		int index;
		// Read order must match the writer: the item list above version 2, description and flag
		// above 8, and both offsets from 10 on.
		if (formatVersion > 2) {
			int count;
			// A count of zero or less leaves items null rather than empty.
			if ((count = stream.readInt()) > 0) {
				this.items = new ArrayList<>();

				for(index = 0; index < count; ++index) {
					String value = stream.readUTF();
					this.items.add(value);
				}
			}
		}

		if (formatVersion > 8) {
			this.description = stream.readUTF();
			this.enabled = stream.readBoolean();
		}

		if (formatVersion >= 10) {
			this.startOffset = stream.readInt();
			this.endOffset = stream.readInt();
		}

	}
}
