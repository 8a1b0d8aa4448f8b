/*
 * Maps a leading icon to the pre-icon field of a password editor. It uses the same setPreIcon and
 * getPreIcon pair as PreIconProperty, so the two properties share one value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class LeadingIconProperty
extends AbstractObjectProperty {
    LeadingIconProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The value must be non-null because toString is called on it. Its text is stored
        // unchanged as the pre-icon.
        metaPasswordEditorProperties.setPreIcon(object.toString());
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        return metaPasswordEditorProperties.getPreIcon();
    }
}
