/*
 * Toggles italic text for a refresh control's header. setValue walks
 * ensureRefreshHeader().ensureFormat(), creates a MetaFont when the format has none, and stores
 * the flag converted by TypeConvertor.toBoolean. getValue reports false whenever the header, its
 * format or its font is missing, so an unset style reads as not italic.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshHeaderItalicProperty extends BaseComponentProperty {
	private DesignRefreshControl2 refreshControl;

	RefreshHeaderItalicProperty(DesignRefreshControl2 refreshControl, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.refreshControl = refreshControl;
	}

	@Override
	public final void setValue(Object value) {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		MetaFormat metaFormat = control.ensureRefreshHeader().ensureFormat();
		// A new MetaFont is attached only when none exists, so font settings already present on
		// the header format are kept and only the italic flag changes.
		if (metaFormat.getFont() == null) {
			metaFormat.setFont(new MetaFont());
		}
		metaFormat.getFont().setItalic(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		if (control.getHeader() == null) {
			return false;
		}
		if (control.getHeader().getFormat() == null) {
			return false;
		}
		if (control.getHeader().getFormat().getFont() == null) {
			return false;
		}
		return control.getHeader().getFormat().getFont().isItalic();
	}
}
