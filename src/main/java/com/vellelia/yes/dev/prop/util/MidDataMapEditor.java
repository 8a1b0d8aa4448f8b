/*
 * Binds a property sheet entry to the mid data map flag of the MetaDataMap node given at
 * construction, storing edits on that node and reading them back from it.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;

/**
 * Whether a data map node runs its map on the server.
 */
final class MidDataMapEditor extends AbstractObjectProperty {

	private MetaDataMap node = null;

	MidDataMapEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaDataMap, or this cast throws at construction.
		this.node = (MetaDataMap) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// TypeConvertor.toBoolean turns the editor's value into the flag, so non-Boolean input is
		// accepted as well.
		this.node.setMidDataMap(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		return this.node.getMidDataMap();
	}
}
