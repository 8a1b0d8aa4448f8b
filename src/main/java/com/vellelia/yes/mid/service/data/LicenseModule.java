/*
 * Holds one licensed module: a name, a level and an optional list of feature IDs, filled by read
 * from the stream position LicenseInfo2 hands it.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {

	private LicenseChecker context;

	String name; // 1-模块ID;

	int level;

	private ArrayList<String> features; // if model version &gt; 2

	LicenseModule(LicenseChecker context) {
		this.context = context;
		
		this.name = "";
		// read always replaces this level.
		this.level = 2;
		this.features = null;
	}

	/**
	 * Features appear only from version 3 on, and a size of zero or less leaves features null. For
	 * example, a version 3 stream with size 2 reads two UTF strings into a new list.
	 */
	public final void read(ObjectInputStream oos, int version) throws IOException {
		this.name = oos.readUTF();
		this.level = oos.readInt();

		if (version > 2)
		{
			int size = oos.readInt();
			if (size > 0) {
				this.features = new ArrayList<String>();
				for (int i = 0; i < size; ++i) {
					String featureID = oos.readUTF();
					this.features.add(featureID);
				}
			}
		}

		// newer versions carry two more values that are skipped here
		if (version > 8) {
			oos.readUTF();
			oos.readBoolean();
		}
	}
}
