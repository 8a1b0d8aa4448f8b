/*
 * Wraps one metadata object as a node in a doubly linked chain, so a diff can refer to an element
 * by its key and read its neighbours' keys; subclasses supply the key, and the container key is
 * empty unless a subclass overrides it.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public abstract class AbstractKeyPairElement<T extends AbstractMetaObject> implements IKeyPairElement<T> {
	private T meta = null;

	private IKeyPairElement<T> previous = null;
	private IKeyPairElement<T> next = null;

	public AbstractKeyPairElement(T meta, IKeyPairElement<T> privious, IKeyPairElement<T> next) {
		super();
		this.meta = meta;
		this.previous = privious;
		this.next = next;
	}

	public IKeyPairElement<T> getNext() {
		return this.next;
	}

	public void setNext(IKeyPairElement<T> next) {
		this.next = next;
	}

	public void setPrevious(IKeyPairElement<T> next) {
		this.previous = next;
	}

	public IKeyPairElement<T> getPrevious() {
		return this.previous;
	}

	/**
	 * The first node returns the empty string, which matches the blank previous key that addMeta
	 * reads as "place at the front".
	 */
	public String getPreviousKey() {
		if (this.previous == null) {
			return "";
		}
		return this.previous.getKey();
	}

	public String getNextKey() {
		if (this.next == null) {
			return "";
		}
		return this.next.getKey();
	}

	public String getTagName() {
		return this.meta.getTagName();
	}

	public T getMeta() {
		return this.meta;
	}

	public String getContainerKey() {
		return "";
	}

	public abstract String getKey();
}
