/*
 * Edits the gap between rows of a tiled list, reading and writing the MetaTiledList metadata
 * supplied at construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;

final class TiledListRowGapProperty extends BaseComponentProperty {
	/**
	 * Held as MetaComponent; both accessors cast it to MetaTiledList, so the caller must pass a
	 * tiled list.
	 */
	private MetaComponent metaComponent;
	TiledListRowGapProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 control,
			MetaComponent metaComponent) {
		super(propertyEditorFactory, control);
		this.metaComponent = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		// The value goes through TypeConvertor.toInteger before setRowGap.
		MetaTiledList metaTiledList = (MetaTiledList) metaComponent;
		metaTiledList.setRowGap(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaTiledList metaTiledList = (MetaTiledList) metaComponent;
		return metaTiledList.getRowGap();
	}

}
