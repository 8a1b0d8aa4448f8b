package com.vellelia.yes.datamap.util;

import com.vellelia.yigo.tools.ve.VE;

/**
 * A UIMapHelper that keeps the VE at hand for its subclasses.
 */
public abstract class AbstractMapHelper extends UIMapHelper {
	protected VE ve = null;

	public AbstractMapHelper(com.vellelia.yigo.struct.document.Document doc, String mapKey, VE ve) throws Throwable {
		super(doc, mapKey, ve);
		// Assigned after super returns, so it is still null while UIMapHelper's constructor runs.
		this.ve = ve;
	}
}
