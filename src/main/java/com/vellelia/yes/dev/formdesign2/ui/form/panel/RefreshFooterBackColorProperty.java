/*
 * Exposes the background colour of a refresh control's footer. setValue reaches the format through
 * ensureRefreshFooter().ensureFormat() before storing the colour string. getValue reads through
 * getFooter() and getFormat() and returns "" when either is null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshFooterBackColorProperty extends BaseComponentProperty {
	private DesignRefreshControl2 refreshControl;

	RefreshFooterBackColorProperty(DesignRefreshControl2 refreshControl, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.refreshControl = refreshControl;
	}

	@Override
	public final void setValue(Object value) {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		control.ensureRefreshFooter().ensureFormat().setBackColor(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		// Each level is checked on its own because the footer and its format can each be null; a
		// gap at either level yields an empty colour.
		if (control.getFooter() == null) {
			return "";
		}
		if (control.getFooter().getFormat() == null) {
			return "";
		}
		return control.getFooter().getFormat().getBackColor();
	}
}
