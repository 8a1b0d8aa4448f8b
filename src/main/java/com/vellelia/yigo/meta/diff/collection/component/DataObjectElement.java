/*
 * Wraps a data object as a diff element keyed by the data object's own key, with an empty
 * container key so each one sits at the top level.
 */
package com.vellelia.yigo.meta.diff.collection.component;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;

public class DataObjectElement extends AbstractKeyPairElement<MetaDataObject> {

	public DataObjectElement(MetaDataObject meta,DataObjectElement previous,DataObjectElement next) {
		super(meta,previous,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getKey();
	}
	@Override
	public String getContainerKey() {
		return "";
	}
}
