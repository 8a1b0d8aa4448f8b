/*
 * Maps a password editor's safe-input flag to and from a boolean property-sheet value. Each
 * accessor fetches the password-editor properties on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class SafeInputProperty
extends AbstractObjectProperty {
    SafeInputProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)SafeInputProperty.getProperties(this.o);
        // The value is converted by TypeConvertor.toBoolean rather than by parseBoolean on its
        // text, so this line calls no method on the value itself.
        metaPasswordEditorProperties.setSafeInput(TypeConvertor.toBoolean(object));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)SafeInputProperty.getProperties(this.o);
        // Returns the flag as a boxed Boolean.
        return metaPasswordEditorProperties.isSafeInput();
    }
}
