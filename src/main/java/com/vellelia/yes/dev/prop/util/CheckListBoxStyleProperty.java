/*
 * Edits the selection style of a check list box, turning editor text into a SelectStyle through
 * SelectStyle.parse and turning the stored style back into text through SelectStyle.format.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

final class CheckListBoxStyleProperty extends AbstractObjectProperty
{
    CheckListBoxStyleProperty(IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject)
    {
        super(iPropertyEditorFactory, iPropertyObject);
    }

    /**
     * newValue.toString is called before TypeConvertor, so a null newValue throws
     * NullPointerException instead of reaching the converter.
     */
    public final void setValue(Object newValue)
    {
        ((MetaCheckListBoxProperties)getProperties(this.o)).setStyle(SelectStyle.parse(TypeConvertor.toString(newValue.toString())));
    }

    public final Object getValue()
    {
        return SelectStyle.format(((MetaCheckListBoxProperties)getProperties(this.o)).getStyle());
    }
}
