/*
 * Exposes a password editor's case type as a property-sheet value, and converts between the stored
 * case type and its text form with MetaTextEditor helpers. Each call looks up the editor's
 * properties again, so this class holds no copy of the value.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class CaseTypeProperty
extends AbstractObjectProperty {
    CaseTypeProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // The value must be non-null because toString is called on it directly. Its text is parsed
        // back into the case type that the editor stores.
        metaPasswordEditorProperties.setCaseType(MetaTextEditor.parseCaseType(object.toString()));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the text form, so getValue and setValue both work in strings and a read value
        // can be passed straight back to setValue.
        return MetaTextEditor.getCaseTypeStr(metaPasswordEditorProperties.getCaseType());
    }
}
