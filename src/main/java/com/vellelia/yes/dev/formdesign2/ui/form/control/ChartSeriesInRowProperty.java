/*
 * Exposes a chart's series-in-row flag to the property sheet. The editor's value is turned into a
 * boolean on the MetaChart meta object, and getValue returns the stored flag.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

final class ChartSeriesInRowProperty extends BaseComponentProperty {
    ChartSeriesInRowProperty(DesignChart2 chart, IPropertyEditorFactory factory, BaseDesignComponent2 object) {
        super(factory, object);
        this.chart = chart;
    }

    private DesignChart2 chart = null;
    /**
     * Boolean.parseBoolean is true only for the text "true" in any letter case, so "TRUE" stores
     * true while "yes", "1" or "" all store false; a null value throws on toString.
     */
    public final void setValue(Object newValue) {
        ((MetaChart) this.o.getMetaObject()).setSeriesInRow(Boolean.parseBoolean(newValue.toString()));
    }

    public final Object getValue() {
        return ((MetaChart) this.o.getMetaObject()).getSeriesInRow();
    }

}
