/*
 * Converts a refresh footer's horizontal alignment between editor text and the integer code in its
 * format metadata. Empty input stores -1, and any other text is parsed by HAlignment. On reading,
 * a missing footer, a missing format or a stored -1 all come back as "", so clearing the field
 * round-trips.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshFooterHAlignProperty extends BaseComponentProperty {
	private DesignRefreshControl2 refreshControl;

	RefreshFooterHAlignProperty(DesignRefreshControl2 refreshControl, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.refreshControl = refreshControl;
	}

	@Override
	public final void setValue(Object value) {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		// -1 marks an undefined alignment
		control.ensureRefreshFooter().ensureFormat().setHAlign(value.toString().isEmpty() ? -1
				: HAlignment.parse(TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		if (control.getFooter() == null) {
			return "";
		}
		if (control.getFooter().getFormat() == null) {
			return "";
		}
		// -1 is tested before HAlignment.toString, so the undefined code is shown as an empty
		// string rather than being passed on for conversion.
		if (control.getFooter().getFormat().getHAlign() == -1) {
			return "";
		}
		return HAlignment.toString(control.getFooter().getFormat().getHAlign());
	}
}
