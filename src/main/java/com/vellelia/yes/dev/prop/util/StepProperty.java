/*
 * Holds a step editor's step size as a BigDecimal property, converted from editor input through
 * TypeConvertor and read back unchanged.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import java.math.BigDecimal;

final class StepProperty extends AbstractObjectProperty
{
    StepProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * A null value falls back to BigDecimal.ONE, so clearing the field gives a step of 1 instead
     * of a missing step.
     */
    public final void setValue(Object newValue)
    {
        ((MetaStepEditorProperties)getProperties(this.o)).setStep(newValue == null ? BigDecimal.ONE : TypeConvertor.toBigDecimal(newValue));
    }

    public final Object getValue()
    {
        return ((MetaStepEditorProperties)getProperties(this.o)).getStep();
    }
}
