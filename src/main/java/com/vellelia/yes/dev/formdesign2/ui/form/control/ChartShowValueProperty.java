/*
 * Binds a chart's show-value flag to a designer property. setValue converts the editor's value
 * with TypeConvertor.toBoolean and stores it on the MetaChart cast from o.getMetaObject(), and
 * getValue returns that stored flag.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

final class ChartShowValueProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignChart2 chart;

    ChartShowValueProperty(DesignChart2 chart, IPropertyEditorFactory factory, BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.chart = chart;
    }

    @Override
    public final void setValue(Object value) {
        ((MetaChart) o.getMetaObject()).setShowValue(TypeConvertor.toBoolean(value));
    }

    @Override
    public final Object getValue() {
        // The flag is boxed to Boolean so it fits the Object-typed property contract.
        return ((MetaChart) o.getMetaObject()).isShowValue();
    }
}
