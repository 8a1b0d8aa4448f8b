/*
 * Binds a chart's fill flag to a designer property. setValue runs the editor's value through
 * TypeConvertor.toBoolean before storing it on the MetaChart cast from o.getMetaObject(), and
 * getValue reads the flag back from that same object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

final class ChartFillProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignChart2 chart;

    ChartFillProperty(DesignChart2 chart, IPropertyEditorFactory factory, BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.chart = chart;
    }

    @Override
    public final void setValue(Object value) {
        ((MetaChart) o.getMetaObject()).setFill(TypeConvertor.toBoolean(value));
    }

    @Override
    public final Object getValue() {
        // The primitive flag is boxed to Boolean so the editor receives an Object.
        return ((MetaChart) o.getMetaObject()).isFill();
    }
}
