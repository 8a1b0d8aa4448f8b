/*
 * Presents the scale type of a MetaImageProperties object as text. setValue parses the edited
 * value's string with ImageScaleType.parse, and getValue turns the stored scale type back into
 * text with ImageScaleType.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageScaleTypeProperty extends AbstractObjectProperty {
    ImageScaleTypeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * The value must be non-null, since its toString() result is what gets parsed into the stored
     * scale type.
     */
    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setImageScaleType(ImageScaleType.parse(value.toString()));
    }

    @Override
    public Object getValue() {
        return ImageScaleType.toString(((MetaImageProperties) getProperties(o)).getImageScaleType());
    }
}
