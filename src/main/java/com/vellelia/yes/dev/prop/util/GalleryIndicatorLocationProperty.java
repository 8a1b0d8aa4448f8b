/*
 * Exposes where a gallery's indicator sits as a text property. The editor deals only in strings,
 * and both methods translate through HAlignment, so the gallery keeps the parsed alignment rather
 * than the text.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;

/**
 * 指示器位置
 * 
 *
 */
final class GalleryIndicatorLocationProperty extends BaseComponentProperty {

	GalleryIndicatorLocationProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * The value is turned into text before HAlignment.parse, so its textual form alone decides the
	 * alignment. getValue turns the alignment back into text with HAlignment.toString, which keeps
	 * the editor's round trip in strings.
	 */
	@Override
	public final void setValue(Object value) {
		MetaGallery comp = (MetaGallery) this.o.getMetaObject();
		comp.setIndicatorLocation(HAlignment.parse(TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		MetaGallery comp = (MetaGallery) this.o.getMetaObject();
		return HAlignment.toString(comp.getIndicatorLocation());
	}

}
