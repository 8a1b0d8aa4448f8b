/*
 * Exposes a GIF image control's source type to the property editor as text. setValue parses the
 * value's string form with ImageSourceType.parse and stores the result, and getValue turns the
 * stored type back into a string with ImageSourceType.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;

final class GifImageSourceTypeProperty extends AbstractObjectProperty {
    GifImageSourceTypeProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    @Override
    public final void setValue(Object value) {
        // Both accessors cast to MetaGIFImageProperties, so the edited object must carry GIF image
        // properties.
        MetaGIFImageProperties properties = (MetaGIFImageProperties)this.getProperties(this.o);
        properties.setSourceType(ImageSourceType.parse(value.toString()));
    }

    @Override
    public final Object getValue() {
        MetaGIFImageProperties properties = (MetaGIFImageProperties)this.getProperties(this.o);
        return ImageSourceType.toString(properties.getSourceType());
    }
}
