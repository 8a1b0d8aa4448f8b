package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A check a migration source must pass: a value comparison (MetaMigrationValueCompare) or a
 * script (MetaMigrationCheckScript).
 */
public abstract class MetaMigrationCheckRule extends AbstractMetaObject {
	/**
	 * Only getDescription is shared. Error text and the other fields are declared separately by
	 * each subclass.
	 */
	private static final long serialVersionUID = 1L;

	/** The rule's description (each kind keeps its own). */
	public abstract String getDescription();
}
