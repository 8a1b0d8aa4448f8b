/*
 * Wraps a MetaGridColumn as a tree element that records its parent key as well as its links, with
 * the column key as its own key.
 */
package com.vellelia.yigo.meta.diff.collection.grid;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairTreeElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class GridColumnElement extends AbstractKeyPairTreeElement<MetaGridColumn> {

	public GridColumnElement(String parentKey, MetaGridColumn meta, IKeyPairElement<MetaGridColumn> privious,
			IKeyPairElement<MetaGridColumn> next) {
		super(parentKey, meta, privious, next);
	}

	@Override
	public String getKey() {
		return getMeta().getKey();
	}

}
