/*
 * Holds a named module and its user quota, filled by read from the decrypted license stream; which
 * values are consumed depends on the version passed in.
 */
package com.vellelia.yes.mid.document.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
	String name;
	int quota;
	private ArrayList<String> allowedValues;
	
	private LicenseChecker2 checker;

	LicenseModule(LicenseChecker2 checker) {
		this.checker = checker;
		name = "";
		quota = 2;
		allowedValues = null;
	}

	public final void read(ObjectInputStream stream, int version) throws IOException {
		name = stream.readUTF();
		quota = stream.readInt();
		if (version > 2) {
			int count = stream.readInt(); // 有效值列表
			if (count > 0) {
				allowedValues = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					String val = stream.readUTF();
					allowedValues.add(val);
				}
			}
		}
		// From version 9 on, a string and a boolean follow each module and are read only to keep
		// the stream aligned.
		if(version > 8) {
			stream.readUTF();
			stream.readBoolean();
		}
	}
}
