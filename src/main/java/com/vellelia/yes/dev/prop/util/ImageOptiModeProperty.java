/*
 * Presents the OptiMode of a MetaImageProperties object as text. setValue parses the edited
 * value's string with ImageOptiMode.parse, and getValue turns the stored mode back into text with
 * ImageOptiMode.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ImageOptiMode;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageOptiModeProperty extends AbstractObjectProperty {
    ImageOptiModeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * The value must be non-null, since its toString() result is what gets parsed.
     */
    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setOptiMode(ImageOptiMode.parse(value.toString()));
    }

    @Override
    public Object getValue() {
        return ImageOptiMode.toString(((MetaImageProperties) getProperties(o)).getOptiMode());
    }
}
