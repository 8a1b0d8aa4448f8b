/*
 * Exposes a gallery's cell gap as an editable integer property. setValue converts the editor's
 * value with TypeConvertor.toInteger and stores it on the gallery, and getValue reads the stored
 * gap back. The gallery edited is the component passed to the constructor, not the design
 * component's meta object.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;

/**
 * 单元格因距
 * 
 *
 */
final class GalleryCellGapProperty extends BaseComponentProperty {

	/**
	 * Component that both methods edit. It is cast to MetaGallery on every call, so a component of
	 * another type fails with ClassCastException only when a value is first read or written.
	 */
	private MetaComponent component;
	
	GalleryCellGapProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o, MetaComponent component) {
		super(editorFactory, o);
		this.component = component;
	}

	@Override
	public final void setValue(Object value) {
		MetaGallery gallery = (MetaGallery) this.component;
		gallery.setCellGap(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaGallery gallery = (MetaGallery) this.component;
		return gallery.getCellGap();
	}

}
