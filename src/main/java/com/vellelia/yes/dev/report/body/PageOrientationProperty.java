/*
 * Exposes the report's page orientation as a text property. getValue turns the stored orientation
 * into a string with PlotOrientation.toString, and setValue turns the editor's text back with
 * PlotOrientation.parse, so the editor deals only in strings.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.PlotOrientation;
import com.vellelia.yigo.meta.report.MetaReport;

final class PageOrientationProperty extends AbstractObjectProperty {
    private DesignReportCanvas canvas;

    PageOrientationProperty(DesignReportCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
        super(editorFactory, propertyObject);
        this.canvas = canvas;
    }

    @Override
    public final void setValue(Object value) {
        MetaReport report = (MetaReport) canvas.getMetaObject();
        // The value reaches parse through its toString text, the same form getValue hands out, so
        // a round trip through the editor keeps the orientation.
        report.setPageOrientation(PlotOrientation.parse(value.toString()));
    }

    @Override
    public final Object getValue() {
        MetaReport report = (MetaReport) canvas.getMetaObject();
        return PlotOrientation.toString(report.getPageOrientation());
    }
}
