/*
 * Connects one property-grid entry to the edit type of a check list box. setValue turns the input
 * into text and hands it to SelectEditType.parse, and getValue passes the stored type through
 * SelectEditType.format.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

/**
 * Binds the check list box's edit type, storing the parsed form and showing the formatted one.
 */
final class CheckListBoxEditTypeProperty extends AbstractObjectProperty
{
    CheckListBoxEditTypeProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * TypeConvertor.toString runs before parse, so the input need not already be a String.
     */
    public final void setValue(Object newValue)
    {
        ((MetaCheckListBoxProperties)getProperties(this.o)).setEditType(SelectEditType.parse(TypeConvertor.toString(newValue)));
    }

    public final Object getValue()
    {
        // The grid receives the formatted result, not the stored edit type itself.
        return SelectEditType.format(((MetaCheckListBoxProperties)getProperties(this.o)).getEditType());
    }
}
