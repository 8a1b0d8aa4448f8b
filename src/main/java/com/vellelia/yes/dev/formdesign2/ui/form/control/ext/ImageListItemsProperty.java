/*
 * Lets the property editor read and replace the whole item list of an image list control. getValue
 * hands out the MetaImageListProperties object that getProperties returns, and setValue empties
 * that object and copies in each item of the given list. toString flattens the items into text for
 * display.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

final class ImageListItemsProperty extends AbstractObjectProperty {
    ImageListItemsProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    @Override
    public final void setValue(Object value) {
        MetaImageListProperties properties = (MetaImageListProperties)this.getProperties(this.o);
        // The target is emptied before the null check, so a null value leaves the control with no
        // items.
        properties.clear();
        if (value != null) {
            MetaImageListProperties source = (MetaImageListProperties)value;
            properties.clear();

            // Items are appended in the source's index order.
            for(int i = 0; i < source.size(); ++i) {
                properties.add(source.get(i));
            }

        }
    }

    @Override
    public final Object getValue() {
        return this.getProperties(this.o);
    }

    @Override
    public final String toString() {
        MetaImageListItem item;
        StringBuilder builder = new StringBuilder();
        MetaImageListProperties properties;
        if ((properties = (MetaImageListProperties)this.getProperties(this.o)) != null) {
            // Each item adds its value and its image, each followed by a semicolon: two items give
            // "v1;img1;v2;img2;". With no properties object the result is an empty string.
            for(int i = 0; i < properties.size(); ++i) {
                item = properties.get(i);
                builder.append(item.getValue()).append(";");
                builder.append(item.getImage()).append(";");
            }
        }

        return builder.toString();
    }
}
