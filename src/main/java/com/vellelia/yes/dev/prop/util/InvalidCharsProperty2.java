/*
 * Holds a password editor's invalid-character setting as a plain string property. Both accessors
 * look up the password-editor properties on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class InvalidCharsProperty2
extends AbstractObjectProperty {
    InvalidCharsProperty2(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The value's toString text is stored unchanged, with no trimming or checking. A null
        // value fails at the toString call.
        metaPasswordEditorProperties.setInvalidChars(object.toString());
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored string as is.
        return metaPasswordEditorProperties.getInvalidChars();
    }
}
