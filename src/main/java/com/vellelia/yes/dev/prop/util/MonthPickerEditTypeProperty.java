/*
 * Edits how a month picker accepts input. setValue converts the editor value to a string and
 * parses it into a SelectEditType, while getValue formats the stored edit type back into text for
 * the editor.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;

final class MonthPickerEditTypeProperty extends AbstractObjectProperty
{
    MonthPickerEditTypeProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        ((MetaMonthPickerProperties)getProperties(this.o)).setEditType(SelectEditType.parse(TypeConvertor.toString(newValue)));
    }

    public final Object getValue()
    {
        // The editor gets the formatted text rather than the SelectEditType value.
        return SelectEditType.format(((MetaMonthPickerProperties)getProperties(this.o)).getEditType());
    }
}
