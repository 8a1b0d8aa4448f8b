package com.vellelia.yigo.meta.commondef.resource;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An icon font of the solution (element IconFontSource): its key (the font family the CSS names),
 * its font file (source, under the solution's Resource folder), the solution it came from and its
 * icons (child IconFontCodeCollection: item key -> character code).
 */
public class MetaIconFontSource extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IconFontSource";

	private String key = "";
	private String source = "";
	private String solutionKey = "";
	/**
	 * Stays null until a child element or getItemCollection supplies one.
	 */
	private MetaIconFontItemCollection itemCollection = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSolutionKey() {
		return this.solutionKey;
	}

	public void setSolutionKey(String solutionKey) {
		this.solutionKey = solutionKey;
	}

	/** The icons of the font; an empty collection when none are defined. */
	public MetaIconFontItemCollection getItemCollection() {
		// The collection is created on first request and kept, so this getter changes state: once
		// it has been called, clone copies an empty collection instead of null.
		if (this.itemCollection == null) {
			this.itemCollection = new MetaIconFontItemCollection();
		}
		return this.itemCollection;
	}

	public void setItemCollection(MetaIconFontItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.itemCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Each child with the collection's tag replaces any collection held before, dropping its
		// items.
		if (MetaIconFontItemCollection.TAG_NAME.equals(tagName)) {
			return this.itemCollection = new MetaIconFontItemCollection();
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIconFontSource newObject = new MetaIconFontSource();
		newObject.key = this.key;
		newObject.source = this.source;
		newObject.solutionKey = this.solutionKey;
		// The copy gets its own item collection, cloned from this one; a null collection stays
		// null.
		newObject.itemCollection = this.itemCollection == null ? null
				: (MetaIconFontItemCollection) this.itemCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIconFontSource();
	}
}
