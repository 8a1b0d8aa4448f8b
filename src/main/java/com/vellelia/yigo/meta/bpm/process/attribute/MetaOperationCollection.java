/*
 * Reads an OperationCollection element into operations, accepting both plain operations and
 * external links; the collection holds both as MetaBPMOperation.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The operations of a node, keyed by operation key.
 */
public class MetaOperationCollection extends AbstractBPMCollection<MetaBPMOperation> {

	public static final String TAG_NAME = "OperationCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOperationCollection();
	}

	@Override
	protected MetaBPMOperation createChildMetaElement(String tagName) {
		// Two tags give an entry, matched ignoring case: Operation gives a MetaBPMOperation and
		// OperationExternalLink gives the subclass; any other tag leaves null.
		MetaBPMOperation child = null;
		if (tagName.equalsIgnoreCase(MetaBPMOperation.TAG_NAME)) {
			child = new MetaBPMOperation();
		} else if (tagName.equalsIgnoreCase(MetaBPMOperationExternalLink.TAG_NAME)) {
			child = new MetaBPMOperationExternalLink();
		}
		return child;
	}
}
