/*
 * Holds a lookup entry whose read step consumes two UTF strings from the stream and keeps neither.
 */
package com.vellelia.yes.mid.base;

import java.io.IOException;
import java.io.ObjectInputStream;

public class ModuleLookup$Entry {
	private String host;

	private String port;
	private ModuleLookup moduleLookup;

	ModuleLookup$Entry(ModuleLookup l) {
	}

	public final void read(ObjectInputStream is) throws IOException {
		is.readUTF();
		is.readUTF();
	}
}
