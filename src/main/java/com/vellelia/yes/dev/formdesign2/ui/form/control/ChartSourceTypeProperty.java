/*
 * Edits a chart's source type as text. getValue renders the MetaChart's stored type with
 * ChartSourceType.toString, and setValue turns the editor's text back into a type with
 * ChartSourceType.parse. The editor therefore deals in strings while the chart metadata keeps the
 * parsed type.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

final class ChartSourceTypeProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignChart2 chart;

    ChartSourceTypeProperty(DesignChart2 chart, IPropertyEditorFactory factory, BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.chart = chart;
    }

    /**
     * value must be non-null, because its toString() text is what gets parsed; a null value throws
     * NullPointerException.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaChart) o.getMetaObject()).setSourceType(
                ChartSourceType.parse(value.toString()));
    }

    @Override
    public final Object getValue() {
        return ChartSourceType.toString(((MetaChart) o.getMetaObject()).getSourceType());
    }

}
