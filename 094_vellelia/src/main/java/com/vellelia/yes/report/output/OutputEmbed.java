/*
 * Keeps a page's embedded objects in insertion order, with a count, indexed access and iteration
 * over the list itself.
 */
package com.vellelia.yes.report.output;

import java.util.ArrayList;
import java.util.Iterator;

public class OutputEmbed {
	private java.util.ArrayList<OutputEmbedObject> objArray = null;

	public OutputEmbed() {
		this.objArray = new ArrayList<OutputEmbedObject>();
	}

	public void add(OutputEmbedObject obj) {
		objArray.add(obj);
	}

	public int size() {
		return objArray.size();
	}

	public OutputEmbedObject get(int i) {
		return objArray.get(i);
	}

	public Iterator<OutputEmbedObject> iterator() {
		return objArray.iterator();
	}
}
