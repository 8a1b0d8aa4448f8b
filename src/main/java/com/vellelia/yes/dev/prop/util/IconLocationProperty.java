/*
 * Maps a button's icon location to and from text for the property sheet. Text goes in through
 * IconLocationType.parse and comes out through IconLocationType.toString, so both directions use
 * the same text forms.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

final class IconLocationProperty
extends AbstractObjectProperty {
    IconLocationProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject propertyObject) {
        super(propertyEditorFactory, propertyObject);
    }

    @Override
    public final void setValue(Object object) {
        // These properties are cast to MetaButtonProperties, not the password-editor type;
        // properties of any other type raise ClassCastException.
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)AbstractObjectProperty.getProperties(this.o);
        // The value is first turned into text by TypeConvertor and only then parsed into an
        // IconLocationType.
        metaButtonProperties.setIconLocation(IconLocationType.parse(TypeConvertor.toString(object)));
    }

    @Override
    public final Object getValue() {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)AbstractObjectProperty.getProperties(this.o);
        return IconLocationType.toString(metaButtonProperties.getIconLocation());
    }
}
