/*
 * Converts a date picker's edit type between its stored form and text, so the property editor
 * works with text. setValue parses the editor's value with SelectEditType.parse, and getValue
 * turns the stored type back into text with SelectEditType.format.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

final class DatePickerEditTypeProperty extends AbstractObjectProperty {

    DatePickerEditTypeProperty(final IPropertyEditorFactory editorFactory, final IPropertyObject o) {
        super(editorFactory, o);
    }
    
    /**
     * The raw editor value goes through TypeConvertor.toString before parsing, so its conversion
     * to text is left to that utility.
     */
    @Override
    public final void setValue(final Object value) {
        ((MetaDatePickerProperties) this.getProperties(this.o)).setEditType(SelectEditType
                .parse(TypeConvertor.toString(value)));
    }
    
    @Override
    public final Object getValue() {
        return SelectEditType.format(((MetaDatePickerProperties) this
                .getProperties(this.o)).getEditType());
    }

}
