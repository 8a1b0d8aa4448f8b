/*
 * Binds the view option flag of a MetaImageProperties object to a property editor. Edited values
 * are turned into a boolean by TypeConvertor.toBoolean, and isViewOpt supplies the value read
 * back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageViewOptProperty extends AbstractObjectProperty {
    ImageViewOptProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setViewOpt(TypeConvertor.toBoolean(value));
    }

    /**
     * The flag comes back as a Boolean object, the converted form rather than whatever was
     * originally passed to setValue.
     */
    @Override
    public Object getValue() {
        return ((MetaImageProperties) getProperties(o)).isViewOpt();
    }
}
