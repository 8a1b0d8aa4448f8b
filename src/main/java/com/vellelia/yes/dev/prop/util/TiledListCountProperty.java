/*
 * Edits the count setting of a tiled list, writing straight to the MetaTiledList metadata handed
 * in at construction rather than through the design control passed to the superclass.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;

final class TiledListCountProperty extends BaseComponentProperty {
	/**
	 * Kept as MetaComponent and cast to MetaTiledList on each get and set, so a component of
	 * another type fails only when first used.
	 */
	private MetaComponent metaComponent;

	TiledListCountProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 control,
			MetaComponent metaComponent) {
		super(propertyEditorFactory, control);
		this.metaComponent = metaComponent;
	}

	@Override
	public final void setValue(Object value) {
		MetaTiledList metaTiledList = (MetaTiledList) metaComponent;
		metaTiledList.setCount(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaTiledList metaTiledList = (MetaTiledList) metaComponent;
		return metaTiledList.getCount();
	}

}
