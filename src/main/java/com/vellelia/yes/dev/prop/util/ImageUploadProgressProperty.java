/*
 * Presents the upload progress setting of a MetaImageProperties object as text. setValue parses
 * the edited value's string with UploadProgressType.parse, and getValue turns the stored setting
 * back into text with UploadProgressType.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.UploadProgressType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageUploadProgressProperty extends AbstractObjectProperty {
    ImageUploadProgressProperty(IPropertyEditorFactory factory, IPropertyObject o) {
        super(factory, o);
    }

    /**
     * The value must be non-null, since its toString() result is what gets parsed into the stored
     * upload progress setting.
     */
    @Override
    public void setValue(Object value) {
        ((MetaImageProperties) getProperties(o)).setUploadProgress(UploadProgressType.parse(value.toString()));
    }

    @Override
    public Object getValue() {
        return UploadProgressType.toString(((MetaImageProperties) getProperties(o)).getUploadProgress());
    }
}
