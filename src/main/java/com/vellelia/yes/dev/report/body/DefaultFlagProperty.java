/*
 * Binds the report's default flag to a property editor, reading and writing the MetaReport the
 * canvas holds at the time of each call.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.report.MetaReport;

final class DefaultFlagProperty extends AbstractObjectProperty {
    private DesignReportCanvas canvas;

    DefaultFlagProperty(DesignReportCanvas canvas, IPropertyEditorFactory editorFactory, IPropertyObject propertyObject) {
        super(editorFactory, propertyObject);
        this.canvas = canvas;
    }

    @Override
    public final void setValue(Object value) {
        MetaReport report = (MetaReport) canvas.getMetaObject();
        // Boolean.parseBoolean yields true only for the text "true" in any letter case, so "yes",
        // "1" or any other text stores false.
        report.setDefault(Boolean.parseBoolean(value.toString()));
    }

    @Override
    public final Object getValue() {
        MetaReport report = (MetaReport) canvas.getMetaObject();
        return report.isDefault();
    }
}
