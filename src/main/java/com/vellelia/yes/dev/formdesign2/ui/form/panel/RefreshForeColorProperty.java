/*
 * Exposes the foreground colour of a refresh control's header format. The setter goes through
 * ensureRefreshHeader and ensureFormat and stores the colour text from TypeConvertor.toString; the
 * getter returns an empty string if the header or its format is null, otherwise the stored colour.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

final class RefreshForeColorProperty extends BaseComponentProperty {
	
	private DesignRefreshControl2 control;
	
	RefreshForeColorProperty(DesignRefreshControl2 control, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.control = control;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaRefreshControl metaObject = (MetaRefreshControl)this.o.getMetaObject();
		metaObject.ensureRefreshHeader().ensureFormat().setForeColor(TypeConvertor.toString(value));
	}
	
	@Override
	public final Object getValue() {
		MetaRefreshControl metaObject = (MetaRefreshControl)this.o.getMetaObject();
		// The header is checked before the format so that getFormat is never called on a null
		// header.
		if(metaObject.getHeader() == null) return "";
		else if(metaObject.getHeader().getFormat() == null) return "";
		else return metaObject.getHeader().getFormat().getForeColor();
	}
	
}
