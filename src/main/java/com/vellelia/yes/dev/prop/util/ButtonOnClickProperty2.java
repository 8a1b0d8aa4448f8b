/*
 * Lets a property editor read and replace the onClick script of a button. The button properties
 * are looked up again through getProperties(this.o) on every get and set rather than cached.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

final class ButtonOnClickProperty2 extends AbstractObjectProperty {
    ButtonOnClickProperty2(IPropertyEditorFactory propertyEditorFactory, IPropertyObject obj) {
        super(propertyEditorFactory, obj);
    }

    public final void setValue(Object newValue) {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)getProperties(this.o);
        if (newValue == null) {
            metaButtonProperties.setOnClick(null);
        } else {
            // Non-null values must be MetaBaseScript instances; anything else fails this cast with
            // ClassCastException.
            MetaBaseScript metaBaseScript = (MetaBaseScript)newValue;
            String str = metaBaseScript.getContent();
            // A script with null or empty content is treated like no value and clears onClick, so
            // getValue then returns null instead of an empty script.
            if (str == null || str.isEmpty()) {
            	metaButtonProperties.setOnClick(null);
            } else {
            	metaButtonProperties.setOnClick(metaBaseScript);
            }
        }
    }

    public final Object getValue() {
        MetaButtonProperties metaButtonProperties = (MetaButtonProperties)getProperties(this.o);
        return metaButtonProperties.getOnClick();
    }
}
