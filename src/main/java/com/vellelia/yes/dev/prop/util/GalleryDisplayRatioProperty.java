/*
 * Exposes a gallery's display ratio as a numeric property. Neither method holds the gallery: each
 * one looks it up again from the design component's meta object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;

/**
 * 显示比率
 * 
 *
 */
final class GalleryDisplayRatioProperty extends BaseComponentProperty {

	GalleryDisplayRatioProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * Converts through TypeConvertor.toBigDecimal and then narrows to float. An input of 1.5 is
	 * stored as 1.5f, and digits beyond float precision are rounded away.
	 */
	@Override
	public final void setValue(Object value) {
		MetaGallery comp = (MetaGallery) this.o.getMetaObject();
		comp.setDisplayRatio(TypeConvertor.toBigDecimal(value).floatValue());
	}

	@Override
	public final Object getValue() {
		MetaGallery comp = (MetaGallery) this.o.getMetaObject();
		return comp.getDisplayRatio();
	}

}
