/*
 * Edits a chart's category axis title in the property sheet. getValue reads the title from the
 * meta object returned by getMetaObject, cast to MetaChart, and setValue writes it back as text.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

final class ChartCategoryAxisTitleProperty extends BaseComponentProperty {
    private DesignChart2 chart = null;

    ChartCategoryAxisTitleProperty(DesignChart2 chart, IPropertyEditorFactory factory, BaseDesignComponent2 object) {
        super(factory, object);
        this.chart = chart;
    }

    /**
     * The value is stored as newValue.toString(), so it must not be null; a null value throws
     * NullPointerException rather than clearing the title.
     */
    public final void setValue(Object newValue) {
        ((MetaChart) this.o.getMetaObject()).setCategoryAxisTitle(newValue.toString());
    }

    public final Object getValue() {
        return ((MetaChart) this.o.getMetaObject()).getCategoryAxisTitle();
    }

}
