/*
 * Adapts a GenericKeyCollectionWithKey to the diff operations, using the base class's addMeta,
 * which rebuilds the collection in order; removal goes through the object's key.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

import java.util.Iterator;

public class KeyPairElementCollectionWithKey<T extends KeyPairMetaObject> extends AbstractKeyPairElements<T> {
	private GenericKeyCollectionWithKey<T> collection = null;

	public KeyPairElementCollectionWithKey(GenericKeyCollectionWithKey<T> collection) {
		// A null collection is accepted and leaves the key map empty, since init returns at once
		// for a null iterator.
		super(collection == null ? null : collection.iterator());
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
		// The base addMeta empties the collection here and then refills it through add4Collection
		// in the new order.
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
		if (this.collection != null) {
			// Removal is by the metadata object's key, not by object identity.
			this.collection.remove(meta.getKey());
		}
	}
}
