/*
 * Adapts a GenericKeyCollection to the diff operations and uses the base class's addMeta, which
 * rebuilds the collection in order; removal goes through the object's key.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

import java.util.Iterator;

public class KeyPairElementCollectionNoIndex<T extends KeyPairMetaObject> extends AbstractKeyPairElements<T> {
	private GenericKeyCollection<T> collection = null;

	public KeyPairElementCollectionNoIndex(GenericKeyCollection<T> collection) {
		// The collection is used without a null check, so this constructor needs a non-null
		// collection.
		super(collection.iterator());
		this.collection = collection;
	}

	@Override
	protected IKeyPairElement<T> createKeyPairElement(T meta, IKeyPairElement<T> previous, IKeyPairElement<T> next) {
		return new KeyPairElement<T>(meta, (KeyPairElement<T>) previous, (KeyPairElement<T>) next);
	}

	@Override
	public IKeyPairElement<T> getContainer(IKeyPairElement<T> element) {
		return null;
	}

	@Override
	protected void clearCollection() {
		// The base addMeta calls this, then add4Collection once for each object in the new order.
		this.collection.clear();
	}

	@Override
	protected void add4Collection(T meta) {
		this.collection.add(meta);
	}

	@Override
	protected Iterator<T> iteratorMeta() {
		return this.collection.iterator();
	}

	@Override
	protected void remove4Collection(T meta) {
		// Removal is by key, so the entry dropped is whichever the collection holds under that
		// key.
		this.collection.remove(meta.getKey());		
	}
}
