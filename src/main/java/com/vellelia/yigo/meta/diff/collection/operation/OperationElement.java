/*
 * Wraps one operation meta object as a linked node of the key-pair tree. The container key and the
 * previous and next neighbours go to the superclass, while the key is read from the wrapped
 * object.
 */
package com.vellelia.yigo.meta.diff.collection.operation;

import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairTreeElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public class OperationElement extends AbstractKeyPairTreeElement<KeyPairCompositeObject> {

	private KeyPairCompositeObject metaOperation = null;

	public OperationElement(String containerKey, KeyPairCompositeObject metaOperation,
			IKeyPairElement<KeyPairCompositeObject> previous, IKeyPairElement<KeyPairCompositeObject> next) {
		super(containerKey, metaOperation, previous, next);
		this.metaOperation = metaOperation;
	}

	public String getKey() {
		return metaOperation.getKey();
	}

	/**
	 * A null tag name matches every node; otherwise the wrapped object's tag name must equal it
	 * exactly.
	 */
	public boolean checkTagName(String tagName) {
		if (tagName == null) {
			return true;
		}
		return this.metaOperation.getTagName().equals(tagName);
	}

}
