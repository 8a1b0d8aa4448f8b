/*
 * Reads one module's name and user count, plus, from version 3 on, a list of feature strings
 * preceded by its count.
 */
package com.vellelia.yes.mid.cmd.rights;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ModuleLicense {
	String name = "";
	/**
	 * This default applies only until readFrom overwrites it.
	 */
	int userCount = 2;
	private ArrayList<String> features = null;

	public final void readFrom(ObjectInputStream in, int vers)
			throws IOException {
		this.name = in.readUTF();
		this.userCount = in.readInt();
		int paramCount;
		if (vers > 2) {
			paramCount = in.readInt();
			if (paramCount > 0) {
				this.features = new ArrayList<String>();
				for (int i = 0; i < paramCount; i++) {
					String param = in.readUTF();

					this.features.add(param);
				}
			}
		}
	}
}
