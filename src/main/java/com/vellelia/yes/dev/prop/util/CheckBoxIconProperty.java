/*
 * Exposes the check box icon as a plain string property. TypeConvertor turns whatever the editor
 * supplies into the string that is stored, and the check box properties are fetched anew on each
 * call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;

final class CheckBoxIconProperty extends AbstractObjectProperty
{
    CheckBoxIconProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    public final void setValue(Object newValue)
    {
        ((MetaCheckBoxProperties)getProperties(this.o)).setIcon(TypeConvertor.toString(newValue));
    }

    public final Object getValue()
    {
        // Returns the stored icon string unchanged, with no conversion back.
        return ((MetaCheckBoxProperties)getProperties(this.o)).getIcon();
    }
}
