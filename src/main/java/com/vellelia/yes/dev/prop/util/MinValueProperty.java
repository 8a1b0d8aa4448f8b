/*
 * Maps a step editor's minimum value, held as a BigDecimal, to and from the property sheet. Each
 * accessor looks up that editor's properties on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import java.math.BigDecimal;

final class MinValueProperty
extends AbstractObjectProperty {
    MinValueProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        // These properties must be MetaStepEditorProperties; any other type raises
        // ClassCastException.
        MetaStepEditorProperties metaStepEditorProperties = (MetaStepEditorProperties)MinValueProperty.getProperties(this.o);
        // A null value stores BigDecimal.ZERO, so clearing the field sets the minimum to 0 rather
        // than leaving it unset. Other values go through TypeConvertor.toBigDecimal.
        metaStepEditorProperties.setMinValue(object == null ? BigDecimal.ZERO : TypeConvertor.toBigDecimal(object));
    }

    @Override
    public final Object getValue() {
        MetaStepEditorProperties metaStepEditorProperties = (MetaStepEditorProperties)MinValueProperty.getProperties(this.o);
        return metaStepEditorProperties.getMinValue();
    }
}
