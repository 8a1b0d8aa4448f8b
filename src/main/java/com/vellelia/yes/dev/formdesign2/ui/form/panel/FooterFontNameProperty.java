/*
 * Edits the font name of the refresh control's footer for the property sheet. Writing turns the
 * value into a string and stores it, making a font first if the footer format has none. Reading
 * gives an empty string whenever the footer, format or font is missing, and the stored name
 * otherwise.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class FooterFontNameProperty extends BaseComponentProperty {

	private DesignRefreshControl2 control;

	FooterFontNameProperty(DesignRefreshControl2 control, IPropertyEditorFactory propEditorFactory, BaseDesignComponent2 o) {
		super(propEditorFactory, o);
		this.control = control;
	}

	@Override
	public final void setValue(Object value) {
		// The ensure calls give a writable format even when the control has no footer yet.
		MetaFormat format = ((MetaRefreshControl) this.o.getMetaObject()).ensureRefreshFooter().ensureFormat();
		// A font is made on demand so that setName never meets a missing font.
		if (format.getFont() == null) {
			format.setFont(new MetaFont());
		}
		format.getFont().setName(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		// Each missing link maps to "", so the editor shows an empty name for a control that never
		// had a footer font, and the read adds nothing.
		MetaRefreshControl metaControl = (MetaRefreshControl) this.o.getMetaObject();
		if (metaControl.getFooter() == null) {
			return "";
		} else if (metaControl.getFooter().getFormat() == null) {
			return "";
		} else if (metaControl.getFooter().getFormat().getFont() == null) {
			return "";
		} else {
			return metaControl.getFooter().getFormat().getFont().getName();
		}	
	}

}
