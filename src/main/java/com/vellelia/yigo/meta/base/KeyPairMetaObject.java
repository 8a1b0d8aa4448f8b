package com.vellelia.yigo.meta.base;

/**
 * Meta object that is known by a key, so that it can stand in a keyed collection
 * (GenericKeyCollection and the like).
 */
public abstract class KeyPairMetaObject extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The key under which a keyed collection stores this object.
	 */
	public abstract String getKey();

	/**
	 * Objects whose key is derived from other fields do not override this; setting a key on
	 * them is refused.
	 */
	public void setKey(String key) {
		throw new UnsupportedOperationException(this.getClass().getName() + " has no settable key");
	}

	@Override
	public String toString() {
		// Reads as tag name, a colon and the key, e.g. "Attachment:Manual1"; the subclass's getKey
		// decides the part after the colon.
		return this.getTagName() + ":" + this.getKey();
	}
}
