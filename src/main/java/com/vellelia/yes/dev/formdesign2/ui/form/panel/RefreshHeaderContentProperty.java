/*
 * Edits the text content of a refresh control's header, the counterpart of
 * RefreshFooterContentProperty. Writes go through ensureRefreshHeader() into the
 * MetaRefreshControl metadata. Reads give "" when getHeader() is null and otherwise return the
 * header's content.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshHeaderContentProperty extends BaseComponentProperty {
	private DesignRefreshControl2 refreshControl;

	RefreshHeaderContentProperty(DesignRefreshControl2 refreshControl, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.refreshControl = refreshControl;
	}

	@Override
	public final void setValue(Object value) {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		control.ensureRefreshHeader().setContent(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		if (control.getHeader() == null) {
			return "";
		}
		return control.getHeader().getContent();
	}
}
