/*
 * Binds the file name of a MetaImageProperties object to a property editor. setValue converts the
 * edited value with TypeConvertor.toString before storing it, and getValue returns the stored name
 * unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageFileNameProperty extends AbstractObjectProperty {
    ImageFileNameProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setFileName(TypeConvertor.toString(value));
    }

    /**
     * There is no null check on the cast result here, so getProperties(o) must return a
     * MetaImageProperties instance for reading to work.
     */
    @Override
    public Object getValue() {
        return ((MetaImageProperties) getProperties(o)).getFileName();
    }
}
