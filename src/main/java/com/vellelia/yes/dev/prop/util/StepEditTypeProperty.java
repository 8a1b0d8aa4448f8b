/*
 * Edits the edit type of a step editor, parsing the editor's text into a StepEditorEditType on
 * write and formatting the stored type as text on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.StepEditorEditType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

final class StepEditTypeProperty extends AbstractObjectProperty
{
    StepEditTypeProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * Unlike the setters that convert through TypeConvertor, this one calls newValue.toString
     * directly, so newValue must not be null.
     */
    public final void setValue(Object newValue)
    {
        ((MetaStepEditorProperties)getProperties(this.o)).setEditType(StepEditorEditType.parse(newValue.toString()));
    }

    public final Object getValue()
    {
        return StepEditorEditType.format(((MetaStepEditorProperties)getProperties(this.o)).getEditType());
    }
}
