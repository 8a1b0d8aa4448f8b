/*
 * Maps a password editor's prompt text to and from a string property-sheet value. It uses the same
 * setPromptText and getPromptText pair as PromptTextProperty2, so both properties show one value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class PromptHintProperty
extends AbstractObjectProperty {
    PromptHintProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The value must be non-null because toString is called on it. Its text replaces the
        // prompt text as it is.
        metaPasswordEditorProperties.setPromptText(object.toString());
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored prompt text unchanged.
        return metaPasswordEditorProperties.getPromptText();
    }
}
