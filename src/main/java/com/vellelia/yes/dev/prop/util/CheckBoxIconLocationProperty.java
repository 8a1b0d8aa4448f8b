/*
 * Edits where a check box's icon sits. The editor works with text, so setValue converts the value
 * to a string and parses it into an IconLocationType, and getValue formats the stored type back to
 * its string form.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

final class CheckBoxIconLocationProperty extends AbstractObjectProperty
{
    CheckBoxIconLocationProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        ((MetaCheckBoxProperties)getProperties(this.o)).setIconLocation(IconLocationType.parse(TypeConvertor.toString(newValue)));
    }

    public final Object getValue()
    {
        // The editor receives the string form from IconLocationType.toString, not the
        // IconLocationType value itself.
        return IconLocationType.toString(((MetaCheckBoxProperties)getProperties(this.o)).getIconLocation());
    }
}
