/*
 * Exposes the report's bottom margin as an editable property. Both accessors fetch the MetaReport
 * from the canvas on every call, so an edit always lands on the report the canvas holds at that
 * moment.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.report.MetaReport;

final class BottomMarginProperty extends AbstractObjectProperty {
    private DesignReportCanvas canvas;

    BottomMarginProperty(DesignReportCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
        super(editorFactory, propertyObject);
        this.canvas = canvas;
    }

    @Override
    public final void setValue(Object value) {
        MetaReport report = (MetaReport) canvas.getMetaObject();
        // A null value resets the margin to 0. Any other value is parsed from its text, so "15"
        // stores 15, while "15.5" or "" throws NumberFormatException.
        report.setBottomMargin(value == null ? 0 : Integer.parseInt(value.toString()));
    }

    @Override
    public final Object getValue() {
        MetaReport report = (MetaReport) canvas.getMetaObject();
        return report.getBottomMargin();
    }
}
