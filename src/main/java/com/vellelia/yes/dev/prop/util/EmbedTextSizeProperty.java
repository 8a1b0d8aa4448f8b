/*
 * Maps a password editor's embedded-text size, an integer, to and from a property-sheet value.
 * Each accessor looks up the password-editor properties on every call, so this class keeps no
 * state of its own.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class EmbedTextSizeProperty
extends AbstractObjectProperty {
    EmbedTextSizeProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Incoming values of any type are converted by TypeConvertor.toInteger before they are
        // stored.
        metaPasswordEditorProperties.setEmbedTextSize(TypeConvertor.toInteger(object));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored size unconverted, so the sheet sees a number rather than text.
        return metaPasswordEditorProperties.getEmbedTextSize();
    }
}
