package com.vellelia.yes.bpm.service.cmd;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * One licensed module of the licence file with its session limit.
 */
final class LicenseModule {
	String name = "";
	int maxSessions = 2;
	private ArrayList<String> features = null;

	public final void readFrom(ObjectInputStream in, int licVersion) throws IOException {
		this.name = in.readUTF();
		this.maxSessions = in.readInt();
		// feature keys exist from licence version 3 on
		if (licVersion > 2) {
			int count = in.readInt();
			if (count > 0) {
				this.features = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					this.features.add(in.readUTF());
				}
			}
		}
	}
}
