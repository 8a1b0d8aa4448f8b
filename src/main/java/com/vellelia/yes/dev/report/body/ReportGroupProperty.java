/*
 * Presents the report group as an editable property: getValue and setValue go straight to the
 * group of the MetaReport the canvas currently holds, so nothing is cached here.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.report.MetaReport;

final class ReportGroupProperty extends AbstractObjectProperty {
	private DesignReportCanvas canvas;

	ReportGroupProperty(DesignReportCanvas canvas, IPropertyEditorFactory factory, IPropertyObject host) {
		super(factory, host);
		this.canvas = canvas;
	}

	/**
	 * A null value throws NullPointerException at toString, leaving the report unchanged.
	 */
	public final void setValue(Object value) {
		((MetaReport) this.canvas.getMetaObject()).setGroup(value.toString());
	}

	public final Object getValue() {
		return ((MetaReport) this.canvas.getMetaObject()).getGroup();
	}

}
