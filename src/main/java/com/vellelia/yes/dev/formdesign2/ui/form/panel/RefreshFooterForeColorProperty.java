/*
 * Reads and writes the fore color of a refresh control's footer format on the bound component's
 * meta object. setValue converts any value to a string before storing it, while getValue returns
 * an empty string when the footer or its format is absent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

/**
 * Property adapter that edits the fore color of a refresh control's footer format on the bound
 * design component.
 */
final class RefreshFooterForeColorProperty extends BaseComponentProperty {
	private DesignRefreshControl2 refreshControl;

	RefreshFooterForeColorProperty(DesignRefreshControl2 bindingObj, IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
		this.refreshControl = bindingObj;
	}

	@Override
	public final void setValue(Object value) {
		// The meta object must be a MetaRefreshControl, or the cast throws.
		MetaRefreshControl meta = (MetaRefreshControl) this.o.getMetaObject();
		meta.ensureRefreshFooter().ensureFormat().setForeColor(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl meta = (MetaRefreshControl) this.o.getMetaObject();
		// An absent footer or format reads as an empty string rather than null.
		if (meta.getFooter() == null) {
			return "";
		}
		if (meta.getFooter().getFormat() == null) {
			return "";
		}
		return meta.getFooter().getFormat().getForeColor();
	}
}
