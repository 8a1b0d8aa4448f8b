/*
 * Holds a grid designer's collection of custom cell properties. The collection is built when a
 * GridDesignerPropCollection element is read, listed as the only child and deep-copied by clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The properties of a grid designer: the custom cell properties it offers (child
 * GridDesignerPropCollection).
 */
public class MetaGridDesignerProperties extends AbstractMetaObject {

	private MetaGridDesignerPropCollection propCollection = null;

	/** The custom cell properties; null when none are defined. */
	public MetaGridDesignerPropCollection getPropCollection() {
		return propCollection;
	}

	public void setPropCollection(MetaGridDesignerPropCollection propCollection) {
		this.propCollection = propCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// propCollection is null until its element has been read or setPropCollection has been
		// called.
		addAll(list, propCollection);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaGridDesignerPropCollection.TAG_NAME.equals(tagName)) {
			// The field is assigned and returned in one expression; a second collection element
			// replaces the first, and any other tag gives null.
			return propCollection = new MetaGridDesignerPropCollection();
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridDesignerProperties newObject = new MetaGridDesignerProperties();
		// A null collection stays null in the copy; otherwise the copy gets its own clone.
		newObject.setPropCollection(propCollection == null ? null : (MetaGridDesignerPropCollection) propCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridDesignerProperties();
	}
}
