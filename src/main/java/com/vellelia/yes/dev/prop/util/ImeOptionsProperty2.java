/*
 * Maps a password editor's IME options to and from text for the property sheet.
 * EditorImeOptions.parse reads the text and EditorImeOptions.toString writes it back, so a value
 * read can be fed straight back into setValue.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.EditorImeOptions;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class ImeOptionsProperty2
extends AbstractObjectProperty {
    ImeOptionsProperty2(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The value must be non-null because toString is called on it directly before parsing.
        metaPasswordEditorProperties.setImeOptions(EditorImeOptions.parse(object.toString()));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Converts the stored options back to their text form for display.
        return EditorImeOptions.toString(metaPasswordEditorProperties.getImeOptions());
    }
}
