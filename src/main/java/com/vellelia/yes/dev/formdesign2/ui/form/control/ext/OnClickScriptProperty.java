/*
 * Binds an image list control's click script to the property editor. setValue stores the given
 * MetaBaseScript only when its content is non-null and non-empty. A null value, or a script whose
 * content is missing or empty, clears the click handler to null, so blank scripts are not kept.
 * getValue returns the stored script as is.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

final class OnClickScriptProperty extends AbstractObjectProperty {
    OnClickScriptProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    @Override
    public final void setValue(Object value) {
        MetaImageListProperties properties = (MetaImageListProperties)this.getProperties(this.o);
        if (value == null) {
            properties.setOnClick((MetaBaseScript)null);
            return;
        } else {
            MetaBaseScript script;
            String content;
            // A non-null value must be a MetaBaseScript, or the cast fails. For example, a script
            // with content "" ends up stored as null.
            if ((content = (script = (MetaBaseScript)value).getContent()) != null && !content.isEmpty()) {
                properties.setOnClick(script);
                return;
            } else {
                properties.setOnClick((MetaBaseScript)null);
            }
        }
    }

    @Override
    public final Object getValue() {
        MetaImageListProperties properties = (MetaImageListProperties)this.getProperties(this.o);
        return properties.getOnClick();
    }
}
