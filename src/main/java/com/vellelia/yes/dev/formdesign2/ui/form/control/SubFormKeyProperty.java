/*
 * Edits the form key of a sub-form component. The key is kept as text on the MetaSubForm meta
 * object returned by getMetaObject.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaSubForm;

final class SubFormKeyProperty extends BaseComponentProperty {
    SubFormKeyProperty(DesignSubForm subForm, IPropertyEditorFactory factory, BaseDesignComponent2 object) {
        super(factory, object);
        this.subForm = subForm;
    }

    private DesignSubForm subForm = null;
    /**
     * The key is taken from newValue.toString(), so a null value throws rather than clearing the
     * key.
     */
    public final void setValue(Object newValue) {
        ((MetaSubForm) this.o.getMetaObject()).setFormKey(newValue.toString());
    }

    public final Object getValue() {
        return ((MetaSubForm) this.o.getMetaObject()).getFormKey();
    }
}
