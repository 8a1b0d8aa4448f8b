/*
 * Property adapter for the font size of a MetaComponent, stored in the font inside its format. An
 * empty entry is written as size -1. After each write the font and format are pruned once they
 * hold only defaults, and reads return null when either is missing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

final class FontSizeProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	FontSizeProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComponent2) {
		super(editorFactory, designComponent2);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// The pruning below calls getFormat() without a null check, so the format must exist once
		// ensureFont has returned.
		MetaFont font = this.designComponent.ensureFont((MetaComponent) this.o.getMetaObject());
		// An empty entry stores -1 instead of parsing. For example, clearing the field gives -1,
		// while "12" goes through TypeConvertor.toInteger and gives 12.
		if (!TypeConvertor.toString(value).isEmpty())
			font.setSize(TypeConvertor.toInteger(value));
		else
			font.setSize(-1);
		// Drop the font and the format once they hold only defaults
		if (font.isDefault())
			((MetaComponent) this.o.getMetaObject()).getFormat().setFont(null);
		// This is checked after the font may have been removed, so an emptied format is dropped as
		// well.
		if (((MetaComponent) this.o.getMetaObject()).getFormat().isDefault())
			((MetaComponent) this.o.getMetaObject()).setFormat(null);
	}

	@Override
	public final Object getValue() {
		MetaFormat format = ((MetaComponent) this.o.getMetaObject()).getFormat();
		if (format == null)
			return null;
		if (format.getFont() == null)
			return null;
		// The int size is autoboxed to an Integer, so the editor receives either a number or null
		// from the earlier checks.
		return format.getFont().getSize();
	}
}
