/*
 * Binds a property sheet entry to the bill data map info collection of the MetaDataMap node it is
 * built with, writing to and reading from that node directly.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;

/**
 * Data maps a data map node runs, as the data map dialog gives them.
 */
final class DataMapCollectionEditor extends AbstractObjectProperty {

	private MetaDataMap node = null;

	DataMapCollectionEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaDataMap; any other type throws ClassCastException here, at
		// construction.
		this.node = (MetaDataMap) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// The value is only cast, not converted, so it must be a MetaBillDataMapInfoCollection or
		// null.
		this.node.setBillDataMapInfoCollection((MetaBillDataMapInfoCollection) value);
	}

	@Override
	public final Object getValue() {
		return this.node.getBillDataMapInfoCollection();
	}
}
