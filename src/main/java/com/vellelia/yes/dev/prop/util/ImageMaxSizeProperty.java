/*
 * Binds the max size of a MetaImageProperties object to a property editor. Edited values are
 * converted with TypeConvertor.toInteger, and the stored size is returned as is.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageMaxSizeProperty extends AbstractObjectProperty {
    ImageMaxSizeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * Only the result of TypeConvertor.toInteger reaches setMaxSize, so getValue reports the
     * converted number rather than the original input.
     */
    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setMaxSize(TypeConvertor.toInteger(value));
    }

    @Override
    public Object getValue() {
        return ((MetaImageProperties) getProperties(o)).getMaxSize();
    }
}
