/*
 * Maps a button's icon to and from a string property-sheet value. It works on button properties,
 * not password-editor properties, and fetches them on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

final class MobileButtonIconProperty
extends AbstractObjectProperty {
    MobileButtonIconProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)AbstractObjectProperty.getProperties(this.o);
        // The value must be non-null because toString is called on it. Its text is stored
        // unchanged as the icon.
        metaButtonProperties.setIcon(object.toString());
    }

    @Override
    public final Object getValue() {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)AbstractObjectProperty.getProperties(this.o);
        return metaButtonProperties.getIcon();
    }
}
