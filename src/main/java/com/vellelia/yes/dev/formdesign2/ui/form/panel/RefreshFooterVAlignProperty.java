/*
 * Converts a refresh footer's vertical alignment between editor text and the integer code in its
 * format metadata. Every input is parsed by VAlignment, with no special case for empty text.
 * Reading turns the stored code back into text, and falls back to code 1 when the footer or its
 * format is missing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshFooterVAlignProperty extends BaseComponentProperty {
	private DesignRefreshControl2 refreshControl;

	RefreshFooterVAlignProperty(DesignRefreshControl2 refreshControl, IPropertyEditorFactory factory,
			BaseDesignComponent2 component) {
		super(factory, component);
		this.refreshControl = refreshControl;
	}

	@Override
	public final void setValue(Object value) {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		// Unlike the horizontal alignment, no -1 case is applied here, so the text goes straight
		// to VAlignment.parse.
		control.ensureRefreshFooter().ensureFormat().setVAlign(VAlignment.parse(TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		MetaRefreshControl control = (MetaRefreshControl) this.o.getMetaObject();
		// 1 is the default vertical alignment when no footer format exists
		String returnValue = VAlignment.toString(
				control.getFooter() == null ? 1 : control.getFooter().getFormat() == null ? 1 : control.getFooter().getFormat().getVAlign());
		return returnValue;
	}
}
