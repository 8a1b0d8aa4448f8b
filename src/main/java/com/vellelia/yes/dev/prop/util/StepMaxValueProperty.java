/*
 * Holds a step editor's maximum value as a BigDecimal property, converting editor input through
 * TypeConvertor on write and returning the stored value on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import java.math.BigDecimal;

final class StepMaxValueProperty extends AbstractObjectProperty
{
    StepMaxValueProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * A null value is stored as BigDecimal.ZERO rather than left unset, so clearing the field in
     * the editor yields a maximum of 0.
     */
    public final void setValue(Object newValue)
    {
        ((MetaStepEditorProperties)getProperties(this.o)).setMaxValue(newValue == null ? BigDecimal.ZERO : TypeConvertor.toBigDecimal(newValue));
    }

    public final Object getValue()
    {
        return ((MetaStepEditorProperties)getProperties(this.o)).getMaxValue();
    }
}
