/*
 * Edits a split button's icon in the property sheet. The icon string is read from and written to
 * the properties of the MetaSplitButton held in the metaObject field of the DesignSplitButton2
 * given to the constructor.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;

final class SplitButtonIconProperty extends AbstractObjectProperty {
    /**
     * This reference is the only source of the meta object that both accessors read and write.
     */
    private DesignSplitButton2 splitButton = null;

    SplitButtonIconProperty(DesignSplitButton2 splitButton, IPropertyEditorFactory factory, IPropertyObject object) {
        super(factory, object);
        this.splitButton = splitButton;
    }

    /**
     * Stores newValue.toString(), so a null value throws NullPointerException, and an empty string
     * is stored unchanged.
     */
    public final void setValue(Object newValue) {
        ((MetaSplitButton)this.splitButton.metaObject).getProperties().setIcon(newValue.toString());
    }

    public final Object getValue() {
        return ((MetaSplitButton)this.splitButton.metaObject).getProperties().getIcon();
    }
}
