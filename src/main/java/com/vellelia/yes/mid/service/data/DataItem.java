/*
 * Holds one named entry read from a versioned object stream. read always takes the name and level.
 * It takes the item list only when the version is above 2, the description and flag only above 8,
 * and the offsets only from 10 on. Fields keep their constructor defaults otherwise.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class DataItem {
	
	String name;
	
	int level;
	
	private ArrayList<String> items;
	
	private String description;
	
	boolean flag;
	
	private int offsetX;
	
	private int offsetY;
	
	private DataManager owner;
	

	DataItem(DataManager dm) {
		this.owner = dm;
		this.name = "";
		this.level = 2;
		this.items = null;
		this.description = "";
		this.flag = false;
		// Offsets stay -1 when the stream version is below 10; for example a version 9 stream
		// fills everything except them.
		this.offsetX = -1;
		this.offsetY = -1;
	}
	
	public final void read(ObjectInputStream in, int version) throws IOException {
		this.name = in.readUTF();
		this.level = in.readInt();
		if (version > 2) {
			int num = in.readInt();
			// A count of zero leaves items null rather than an empty list.
			if (num > 0) {
				this.items = new ArrayList<String>();
				for (int i = 0; i < num; i++) {
					String item = in.readUTF();
					this.items.add(item);
				}
			}
		}
		if (version > 8) {
			this.description = in.readUTF();
			this.flag = in.readBoolean();
		}
		
		if (version >= 10) {
			this.offsetX = in.readInt();
			this.offsetY = in.readInt();
		}
	}
}
