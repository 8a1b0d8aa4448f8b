/*
 * Handles lists of metadata objects that may not carry their own key. Objects that are
 * KeyPairMetaObject get a KeyPairElement; all others get their element, and with it their key,
 * from AutoKeyElementFactory. addMeta edits the list in place: it takes the object out, then
 * reinserts it after its predecessor, at the front, or at the end. The remove, clear and add hooks
 * do nothing when the list is null.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.factory.AutoKeyElementFactory;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

import java.util.Iterator;
import java.util.List;

public class KeyPairElementNoKeyCollection<T extends AbstractMetaObject> extends AbstractKeyPairElements<T> {
	private List<T> collection = null;

	public KeyPairElementNoKeyCollection(List<T> collection) {
		super(collection == null ? null : collection.iterator());
		this.collection = collection;
	}

	@Override
	public IKeyPairElement<T> getContainer(IKeyPairElement<T> element) {
		return null;
	}

	@Override
	protected IKeyPairElement<T> createKeyPairElement(T meta, IKeyPairElement<T> previous, IKeyPairElement<T> next) {
		if (meta instanceof KeyPairMetaObject) {
			// The cast goes through a wildcard type because a KeyPairElement of KeyPairMetaObject
			// cannot be cast directly to an element of T.
			return (IKeyPairElement<T>) (IKeyPairElement<?>) new KeyPairElement<KeyPairMetaObject>((KeyPairMetaObject) meta,
					(KeyPairElement<KeyPairMetaObject>) previous, (KeyPairElement<KeyPairMetaObject>) next);
		}
		return (IKeyPairElement<T>) AutoKeyElementFactory.create(meta, (IKeyPairElement<AbstractMetaObject>) previous,
				(IKeyPairElement<AbstractMetaObject>) next);
	}

	protected boolean addMeta(String key, T meta, String previousKey, String containerKey) {
		// Only the list position is removed here; the map entry stays, so the object can still be
		// found as a previous key.
		this.removeSourceIfExisted(key);

		IKeyPairElement<T> previous = this.getElement(previousKey, null);
		// A blank previous key puts the object first. An unknown previous key, or one whose object
		// is missing from the list, appends it. Example: with X,Y, moving X after Y leaves Y,
		// which is at index 0, so X goes to index 1, giving Y,X.
		if (StringUtil.isBlankOrNull(previousKey)) {
			this.collection.add(0, meta);
		} else {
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
	protected void remove4Collection(T meta) {
		// With a null list the key map is empty, so this check turns the hook into a no-op.
		if (this.collection != null) {
			this.collection.remove(meta);
		}
	}

	@Override
	protected void clearCollection() {
		if (this.collection != null) {
			this.collection.clear();
		}
	}

	@Override
	protected void add4Collection(T meta) {
		if (this.collection != null) {
			this.collection.add(meta);
		}
	}

	@Override
	protected Iterator<T> iteratorMeta() {
		return this.collection.iterator();
	}
}
