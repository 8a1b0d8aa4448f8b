/*
 * Presents a chart's data source as an editable designer property. The setValue and getValue
 * overrides both cast o.getMetaObject() to MetaChart, so the editor writes and reads the same
 * MetaChartDataSource instance held by that chart's metadata.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;

final class ChartDataSourceProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignChart2 chart;

    ChartDataSourceProperty(DesignChart2 chart, IPropertyEditorFactory factory, BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.chart = chart;
    }

    /**
     * The incoming value must be a MetaChartDataSource or null; any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaChart) o.getMetaObject()).setDataSource((MetaChartDataSource) value);
    }

    @Override
    public final Object getValue() {
        return ((MetaChart) o.getMetaObject()).getDataSource();
    }
}
