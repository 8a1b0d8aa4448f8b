/*
 * Presents the view mode of a MetaImageProperties object as text. setValue parses the edited
 * value's string with ImageViewMode.parse, and getValue turns the stored mode back into text with
 * ImageViewMode.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ImageViewMode;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageViewModeProperty extends AbstractObjectProperty {
    ImageViewModeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * The value must be non-null, since its toString() result is what gets parsed into the stored
     * view mode.
     */
    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setViewMode(ImageViewMode.parse(value.toString()));
    }

    @Override
    public Object getValue() {
        return ImageViewMode.toString(((MetaImageProperties) getProperties(o)).getViewMode());
    }
}
