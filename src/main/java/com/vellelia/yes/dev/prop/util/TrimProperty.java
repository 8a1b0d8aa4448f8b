/*
 * Maps a password editor's trim flag to and from a boolean property-sheet value. Each call fetches
 * the editor's properties afresh.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class TrimProperty
extends AbstractObjectProperty {
    TrimProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The value must be non-null because toString is called on it. Only "true", in any letter
        // case, sets the flag; "yes" or "" clear it.
        metaPasswordEditorProperties.setTrim(Boolean.parseBoolean(object.toString()));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the flag as a boxed Boolean.
        return metaPasswordEditorProperties.isTrim();
    }
}
