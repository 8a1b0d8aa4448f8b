/*
 * Reads and writes a password editor's embedded text as a string. It uses the same setEmbedText
 * and getEmbedText pair as EmbedTextProperty in this package.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class EmbedTextValueProperty
extends AbstractObjectProperty {
    EmbedTextValueProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Because it writes the same embed-text field as EmbedTextProperty, a change made through
        // either property shows up in the other.
        metaPasswordEditorProperties.setEmbedText(TypeConvertor.toString(object));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored text directly, with no conversion back.
        return metaPasswordEditorProperties.getEmbedText();
    }
}
