/*
 * Lets the designer edit a dictionary view's formula item key as plain text. The key is stored on
 * and read from the MetaDictView cast from o.getMetaObject(), with no conversion beyond
 * toString().
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

final class DictViewFormulaItemKeyProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDictView2 view;

    DictViewFormulaItemKeyProperty(DesignDictView2 view, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.view = view;
    }

    /**
     * The value must be non-null, because its toString() text is what gets stored; null throws
     * NullPointerException.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaDictView) o.getMetaObject()).setFormulaItemKey(value.toString());
    }

    @Override
    public final Object getValue() {
        return ((MetaDictView) o.getMetaObject()).getFormulaItemKey();
    }

}
