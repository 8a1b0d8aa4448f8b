/*
 * Maps a password editor's maximum length, an int, to and from the property sheet. Each call
 * fetches the editor's properties afresh.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPasswordEditorProperties;

final class MaxLengthProperty2
extends AbstractObjectProperty {
    MaxLengthProperty2(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // A null value becomes 0. Any other value's text is parsed as a decimal int, so "20" gives
        // 20, while "", "abc" or "20.5" throw NumberFormatException.
        metaPasswordEditorProperties.setMaxLength(object == null ? 0 : Integer.parseInt(object.toString()));
    }

    @Override
    public final Object getValue() {
        MetaPasswordEditorProperties metaPasswordEditorProperties = (MetaPasswordEditorProperties)AbstractObjectProperty.getProperties(this.o);
        // Returns the stored length as a boxed Integer.
        return metaPasswordEditorProperties.getMaxLength();
    }
}
