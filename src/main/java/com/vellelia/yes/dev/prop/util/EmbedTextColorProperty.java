/*
 * Maps a password editor's embedded-text colour to and from a property-sheet value, stored as a
 * string. Both accessors fetch the password-editor properties on every call rather than keeping
 * them in a field.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class EmbedTextColorProperty
extends AbstractObjectProperty {
    EmbedTextColorProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        // The cast requires these properties to be MetaPasswordEditorProperties; any other type
        // raises ClassCastException.
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The conversion to text is left to TypeConvertor instead of calling toString on the value
        // here.
        metaPasswordEditorProperties.setEmbedTextColor(TypeConvertor.toString(object));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        return metaPasswordEditorProperties.getEmbedTextColor();
    }
}
