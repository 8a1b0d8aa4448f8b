/*
 * Holds one licensed module's name and concurrent-session limit, plus an optional list of feature
 * strings, as read from the license stream.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ProductQuota
{
	String name;
	int limit;
	private ArrayList<String> features;

	ProductQuota(LicenseChecker2 paramLicenseInfoDecrypter) {
		this.owner = paramLicenseInfoDecrypter;
		this.name = "";
		this.limit = 2;
		this.features = null;
	}

	private LicenseChecker2 owner;

	public final void read(ObjectInputStream paramObjectInputStream, int version)
			throws IOException {
		this.name = paramObjectInputStream.readUTF();
		this.limit = paramObjectInputStream.readInt();
		// Versions above 2 add a feature count and the features, and a count of 0 leaves the list
		// null. Versions above 8 also store an identifier and a flag that are read and discarded
		// so the stream stays aligned.
		if (version > 2) {
			int i = paramObjectInputStream.readInt();
			if (i > 0) {
				this.features = new ArrayList<String>();
				for (int j = 0; j < i; j++) {
					String feature = paramObjectInputStream.readUTF();
					this.features.add(feature);
				}
			}
			if(version>8)
			{
				String identifier = paramObjectInputStream.readUTF();
				boolean activate = paramObjectInputStream.readBoolean();
			}
		}
	}
}
