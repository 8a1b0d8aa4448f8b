/*
 * Carries a number editor's format text between the property editor and the control's
 * MetaNumberInfoEditorProperties, which are fetched anew from the wrapped object on every call;
 * setValue stores the value's string form and getValue returns the stored format unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;

/**
 * Property adapter for the number editor's display format string.
 */
final class EditorFormatProperty extends AbstractObjectProperty {
    EditorFormatProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    /**
     * toString is called directly, so a null value throws before anything is stored.
     */
    @Override
    public final void setValue(Object value) {
        ((MetaNumberInfoEditorProperties)this.getProperties(this.o)).setEditorFormat(value.toString());
    }

    @Override
    public final Object getValue() {
        MetaNumberInfoEditorProperties properties = (MetaNumberInfoEditorProperties)this.getProperties(this.o);
        return properties.getEditorFormat();
    }
}
