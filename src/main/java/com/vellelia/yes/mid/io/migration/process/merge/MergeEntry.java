/*
 * Holds one merge entry and fills it from an ObjectInputStream, reading only the fields that the
 * given data version carries; fields an older version lacks keep their constructor defaults.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class MergeEntry {
	String name;
	int version;
	private ArrayList<String> tags;
	private String description;
	boolean enabled;
	private int startRow;
	private int endRow;
	private MergeContext context;

	MergeEntry(MergeContext c) {
		this.context = c;
		this.name = "";
		this.version = 2;
		this.tags = null;
		this.description = "";
		this.enabled = false;
		this.startRow = -1;
		this.endRow = -1;
	}

	public final void read(ObjectInputStream ois, int dataVersion) throws IOException {
		this.name = ois.readUTF();
		this.version = ois.readInt();
		// Values come off the stream in strict sequence, so these gates must stay in this order;
		// for example, dataVersion 9 reads the tags, description and enabled but leaves startRow
		// and endRow at -1.
		if (dataVersion > 2) {
			int size = ois.readInt();
			// A size of zero or less leaves tags null rather than an empty list.
			if (size > 0) {
				this.tags = new ArrayList<>();
				for (int idx = 0; idx < size; ++idx) {
					String tag = ois.readUTF();
					this.tags.add(tag);
				}
			}
		}
		if (dataVersion > 8) {
			this.description = ois.readUTF();
			this.enabled = ois.readBoolean();
		}
		if (dataVersion >= 10) {
			this.startRow = ois.readInt();
			this.endRow = ois.readInt();
		}
	}
}
