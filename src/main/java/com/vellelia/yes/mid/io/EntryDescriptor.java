/*
 * Holds one entry record that read fills from an object stream, with the stream's version deciding
 * which fields are present; any field left unread keeps the default set in the constructor.
 */
package com.vellelia.yes.mid.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class EntryDescriptor
{
	String name;
	int kind;
	private ArrayList<String> items;
	private String extra;
	boolean flag;
	private int id;
	private int order;
	private LicenseChecker owner;

	EntryDescriptor(LicenseChecker owner)
	{
		this.owner = owner;
		this.name = "";
		this.kind = 2;
		this.items = null;
		this.extra = "";
		this.flag = false;
		this.id = -1;
		this.order = -1;
	}

	/**
	 * Fields must be read in the writer's order: name and kind always, items above version 2,
	 * extra and flag above 8, id and order from 10; version 9 reads everything but id and order.
	 */
	public final void read(ObjectInputStream stream, int version) throws IOException
	{
		this.name = stream.readUTF();
		this.kind = stream.readInt();

		if (version > 2) {
			int i = stream.readInt();
			// A count of zero or less leaves items null rather than empty.
			if (i > 0) {
				this.items = new ArrayList<String>();

				for (int j = 0; j < i; j++) {
					String str = stream.readUTF();
					this.items.add(str);
				}
			}
		}

		if (version > 8) {
			this.extra = stream.readUTF();
			this.flag = stream.readBoolean();
		}

		if (version >= 10) {
			this.id = stream.readInt();
			this.order = stream.readInt();
		}
	}
}
