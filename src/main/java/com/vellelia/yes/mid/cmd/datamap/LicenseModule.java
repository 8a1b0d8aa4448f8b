/*
 * Reads one licensed module from the decrypted license stream: its name, a count limit and an
 * optional item list. Which fields are present depends on the format version passed in by
 * LicenseInfo2.read.
 */
package com.vellelia.yes.mid.cmd.datamap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule
{
	LicenseModule(LicenseVerifier verifier)
	{
		this.verifier = verifier;
		this.name = "";
		this.maxCount = 2;
		this.items = null;
	}

	String name;
	int maxCount;
	private ArrayList<String> items;
	private LicenseVerifier verifier;

	public final void read(ObjectInputStream stream, int version) throws IOException
	{
		this.name = stream.readUTF();
		this.maxCount = stream.readInt();
		int count;
		// Items exist only for versions above 2, and a count of zero or less leaves items null
		// instead of an empty list.
		if (version > 2 && (count = stream.readInt()) > 0)
		{
			this.items = new ArrayList<>();

			for (int i = 0; i < count; ++i)
			{
				String item = stream.readUTF();
				this.items.add(item);
			}
		}

		// Versions above 8 carry a string and a boolean that are read only to keep the stream
		// aligned, then discarded.
		if (version > 8)
		{
			stream.readUTF();
			stream.readBoolean();
		}

	}
}
