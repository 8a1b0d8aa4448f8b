/*
 * Binds the single-line flag of a MetaLabelProperties object to a property editor. Edited values
 * are turned into a boolean by TypeConvertor.toBoolean, and isSingleLine supplies the value read
 * back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;

final class LabelSingleLineProperty extends AbstractObjectProperty {
    LabelSingleLineProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    @Override
    public void setValue(Object value) {
        ((MetaLabelProperties) getProperties(o)).setSingleLine(TypeConvertor.toBoolean(value));
    }

    /**
     * The flag comes back as a Boolean object, the converted form rather than whatever was
     * originally passed to setValue.
     */
    @Override
    public Object getValue() {
        return ((MetaLabelProperties) getProperties(o)).isSingleLine();
    }
}
