/*
 * Presents the report's form key as an editable property: getValue and setValue read and write the
 * form key of the MetaReport the canvas currently holds, with nothing cached here.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.report.MetaReport;

final class ReportFormKeyProperty extends AbstractObjectProperty {
	private DesignReportCanvas canvas;
	
	ReportFormKeyProperty(DesignReportCanvas canvas, IPropertyEditorFactory factory, IPropertyObject host) {
		super(factory, host);
		this.canvas = canvas;
	}
	
	/**
	 * value.toString() is called directly, so a null value throws NullPointerException before the
	 * report changes.
	 */
	public final void setValue(Object value) {
		((MetaReport) this.canvas.getMetaObject()).setFormKey(value.toString());
	}

	public final Object getValue() {
		return ((MetaReport) this.canvas.getMetaObject()).getFormKey();
	}

}
