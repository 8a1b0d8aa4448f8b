/*
 * Property adapter for the font name of a MetaComponent, stored in the font inside its format.
 * Writes create the font through designComponent.ensureFont and prune the font and format once
 * they are back to defaults. Reads return null when either is absent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

final class FontNameProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	FontNameProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		// The pruning below calls getFormat() without a null check, so the format must exist once
		// ensureFont has returned.
		MetaFont font = this.designComponent.ensureFont((MetaComponent) this.o.getMetaObject());
		// The value must be non-null because toString is called on it.
		font.setName(value.toString());
		// Drop the font and the format once they hold only defaults
		if (font.isDefault())
			((MetaComponent) this.o.getMetaObject()).getFormat().setFont(null);
		// This runs after the font may have been removed, so a format left holding only defaults
		// is removed too.
		if (((MetaComponent) this.o.getMetaObject()).getFormat().isDefault())
			((MetaComponent) this.o.getMetaObject()).setFormat(null);
	}

	@Override
	public final Object getValue() {
		MetaFormat format = ((MetaComponent) this.o.getMetaObject()).getFormat();
		// Null, not an empty string, signals that no font name is set, whether it was never set or
		// was pruned.
		if (format == null)
			return null;
		if (format.getFont() == null)
			return null;
		return format.getFont().getName();
	}
}
