/*
 * Applies diff operations to a plain list of key-bearing metadata objects. Its addMeta edits the
 * list in place instead of rebuilding it, and it returns true on every path.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

import java.util.Iterator;
import java.util.List;

public class KeyPairElementCollection<T extends KeyPairMetaObject> extends AbstractKeyPairElements<T> {
	private List<T> collection = null;

	public KeyPairElementCollection(List<T> collection) {
		// A null list leaves the key map empty. The collection field is only assigned after super
		// returns, so it is still null while init builds the elements.
		super(collection == null ? null : collection.iterator());
		this.collection = collection;
	}

	@Override
	protected IKeyPairElement<T> createKeyPairElement(T meta, IKeyPairElement<T> previous, IKeyPairElement<T> next) {
		return new KeyPairElement<T>(meta, (KeyPairElement<T>) previous, (KeyPairElement<T>) next);
	}

	protected boolean addMeta(String key, T meta, String previousKey, String containerKey) {
		// This removes only the old position in the list; the map entry stays, so the object can
		// still serve as another element's previous key.
		this.removeSourceIfExisted(key);

		IKeyPairElement<T> previous = this.getElement(previousKey, null);
		if (StringUtil.isBlankOrNull(previousKey)) {
			this.collection.add(0, meta);
		} else {
			// An unknown previous key, or one whose object is not in the list, appends at the end.
			// Example: with A,B,C, moving C after A gives A,B, then C is inserted at index 1,
			// giving A,C,B.
			int preIndex = previous == null ? -1 : this.collection.indexOf(previous.getMeta());
			if (preIndex < 0) {
				this.collection.add(meta);
			} else {
				this.collection.add(preIndex + 1, meta);
			}
		}
		return true;
	}

	@Override
	public IKeyPairElement<T> getContainer(IKeyPairElement<T> element) {
		return null;
	}

	@Override
	protected void clearCollection() {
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
		this.collection.remove(meta);
	}
}
