/*
 * Edits the data source type of a check list box by parsing the editor's text into a
 * ComboBoxSourceType on write and formatting the stored type back to text on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxSourceTypeProperty extends AbstractObjectProperty
{
    CheckListBoxSourceTypeProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * newValue must not be null, because its toString result is what ComboBoxSourceType.parse
     * receives.
     */
    public final void setValue(Object newValue)
    {
        ((MetaCheckListBoxProperties)getProperties(this.o)).setSourceType(ComboBoxSourceType.parse(newValue.toString()));
    }

    public final Object getValue()
    {
        return ComboBoxSourceType.format(((MetaCheckListBoxProperties)getProperties(this.o)).getSourceType());
    }
}
