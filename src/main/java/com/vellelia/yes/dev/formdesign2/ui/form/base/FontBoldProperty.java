/*
 * Property adapter for the bold flag of a MetaComponent's font, which sits inside the component's
 * format. Writes go through designComponent.ensureFont and then remove the font and the format
 * once they are back to defaults. Because of that pruning, reads must handle a missing format or
 * font and report false for either.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

final class FontBoldProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	FontBoldProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// The pruning below calls getFormat() without a null check, so the format must exist once
		// ensureFont has returned.
		MetaFont font = this.designComponent.ensureFont((MetaComponent) this.o.getMetaObject());
		// Boolean.parseBoolean is true only for the text "true", ignoring case, so "1" or "yes"
		// clears bold.
		font.setBold(Boolean.parseBoolean(value.toString()));
		// Drop the font and the format once they hold only defaults
		if (font.isDefault())
			((MetaComponent) this.o.getMetaObject()).getFormat().setFont(null);
		// This runs after the font may have been removed, so a format that holds nothing else is
		// dropped as well.
		if (((MetaComponent) this.o.getMetaObject()).getFormat().isDefault())
			((MetaComponent) this.o.getMetaObject()).setFormat(null);
	}

	@Override
	public final Object getValue() {
		MetaFormat format = ((MetaComponent) this.o.getMetaObject()).getFormat();
		// A missing format or font means bold is unset or was pruned as a default, so false is
		// reported.
		if (format == null)
			return Boolean.valueOf(false);
		if (format.getFont() == null)
			return Boolean.valueOf(false);
		return Boolean.valueOf(format.getFont().isBold());
	}
}
