/*
 * Reads one licensed module record: its name, a count that the validator compares against
 * logged-in session totals, and, from version 3, an optional list of string values. Version 9+
 * records add a string and a boolean that are read and dropped to keep the stream aligned.
 */
package com.vellelia.yes.mid.cmd.rights;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
	String name;
	int count;
	private ArrayList<String> values;
	private LicenseValidator owner;
	
	LicenseModule(LicenseValidator owner) {
		this.owner = owner;
		this.name = "";
		this.count = 2;
		this.values = null;
	}
	
	public final void read(ObjectInputStream in, int version) throws IOException{
		this.name = in.readUTF();
		this.count = in.readInt();
		if (version > 2) {
			// A zero or negative count leaves values null instead of creating an empty list.
			int count = in.readInt();
			if (count > 0) {
				this.values = new ArrayList<String>();
				for(int i = 0; i < count; i++) {
					String value = in.readUTF();
					this.values.add(value);
				}
			}
		}
		
		if(version > 8) {
			in.readUTF();
			in.readBoolean();
		}
	}
}
