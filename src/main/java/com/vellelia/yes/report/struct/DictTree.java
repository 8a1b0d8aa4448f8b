/*
 * Wraps the root DictItem of a dictionary tree and creates an OID-to-item map alongside it.
 */
package com.vellelia.yes.report.struct;

import java.util.HashMap;

public class DictTree {

	private DictItem root = null;

	private HashMap<Long, DictItem> itemMap = null;

	public DictTree(DictItem root) {
		this.root = root;

		this.itemMap = new HashMap<Long, DictItem>();
	}

	public DictItem getRoot() {
		return this.root;
	}

}
