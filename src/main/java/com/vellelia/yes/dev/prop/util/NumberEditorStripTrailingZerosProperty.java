/*
 * Binds the strip-trailing-zeros flag of a MetaNumberEditorProperties object to a property editor.
 * The edited value's text is parsed into a boolean, and the stored flag is returned unconverted.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

final class NumberEditorStripTrailingZerosProperty extends AbstractObjectProperty {
    NumberEditorStripTrailingZerosProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * Boolean.parseBoolean yields true only for the text "true" in any letter case, so "TRUE"
     * stores true while "yes" or "1" stores false. A null value fails at toString().
     */
    @Override
    public void setValue(Object value) {
        ((MetaNumberEditorProperties) getProperties(o)).setStripTrailingZeros(Boolean.parseBoolean(value.toString()));
    }

    @Override
    public Object getValue() {
        return ((MetaNumberEditorProperties) getProperties(o)).getStripTrailingZeros();
    }
}
