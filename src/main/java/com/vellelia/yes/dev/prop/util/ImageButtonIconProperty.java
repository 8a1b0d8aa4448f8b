/*
 * Maps an image button's icon to a property editor, storing the value's string form on the button
 * properties and returning the stored icon as is.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

final class ImageButtonIconProperty extends AbstractObjectProperty {
    ImageButtonIconProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject obj) {
        super(propertyEditorFactory, obj);
    }

    public final void setValue(Object newValue) {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)getProperties(this.o);
        // toString is called directly, so a null newValue throws NullPointerException; newValue
        // must not be null.
        metaButtonProperties.setIcon(newValue.toString());
    }

    public final Object getValue() {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)getProperties(this.o);
        return metaButtonProperties.getIcon();
    }
}
