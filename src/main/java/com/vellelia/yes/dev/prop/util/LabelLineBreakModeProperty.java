/*
 * Presents the line break mode of a MetaLabelProperties object as text. setValue parses the edited
 * value's string with LabelLineBreakType.parse, and getValue turns the stored mode back into text
 * with LabelLineBreakType.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.LabelLineBreakType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;

final class LabelLineBreakModeProperty extends AbstractObjectProperty {
    LabelLineBreakModeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * The value must be non-null, since its toString() result is what gets parsed into the stored
     * line break mode.
     */
    @Override
    public void setValue(Object value) {
        ((MetaLabelProperties) getProperties(o)).setLineBreakMode(LabelLineBreakType.parse(value.toString()));
    }

    @Override
    public Object getValue() {
        return LabelLineBreakType.toString(((MetaLabelProperties) getProperties(o)).getLineBreakMode());
    }
}
