/*
 * Adds a changeable container key to a linked element, for elements placed under a parent rather
 * than in a flat list; a null key reads as the empty string.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public abstract class AbstractKeyPairTreeElement<T extends AbstractMetaObject> extends AbstractKeyPairElement<T> {
	private String containerKey = null;

	public AbstractKeyPairTreeElement(String parentKey, T meta, IKeyPairElement<T> privious, IKeyPairElement<T> next) {
		super(meta, privious, next);
		this.containerKey = parentKey;
	}
	
	@Override
	public String getContainerKey() {
		return (this.containerKey == null ? "" : this.containerKey) ;  
	}
	
	public void setContainerKey(String containerKey) {
		this.containerKey = containerKey;
	}
}
