/*
 * Exposes a dictionary view's page row count as a numeric designer property. The editor's value is
 * parsed into an int for the MetaDictView cast from o.getMetaObject(), and getValue returns the
 * stored count boxed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

final class DictViewPageRowCountProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDictView2 view;

    DictViewPageRowCountProperty(DesignDictView2 view, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.view = view;
    }

    /**
     * A null value maps to 0, and other values are parsed from their text. For example, "20" gives
     * 20, while "abc" or "2.5" throws NumberFormatException and leaves the count unchanged.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaDictView) o.getMetaObject()).setPageRowCount(value == null ? 0 : Integer
                .parseInt(value.toString()));
    }

    @Override
    public final Object getValue() {
        return ((MetaDictView) o.getMetaObject()).getPageRowCount();
    }

}
