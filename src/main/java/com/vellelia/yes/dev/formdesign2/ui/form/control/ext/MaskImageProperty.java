/*
 * Binds an image list control's mask image to the property editor. setValue converts the incoming
 * value to a string with TypeConvertor.toString and stores it as the mask image, and getValue
 * returns the stored mask image unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

final class MaskImageProperty extends AbstractObjectProperty {
    MaskImageProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    @Override
    public final void setValue(Object value) {
        // The cast requires the edited object's properties to be image list properties.
        MetaImageListProperties properties = (MetaImageListProperties)this.getProperties(this.o);
        properties.setMaskImage(TypeConvertor.toString(value));
    }

    @Override
    public final Object getValue() {
        MetaImageListProperties properties = (MetaImageListProperties)this.getProperties(this.o);
        return properties.getMaskImage();
    }
}
