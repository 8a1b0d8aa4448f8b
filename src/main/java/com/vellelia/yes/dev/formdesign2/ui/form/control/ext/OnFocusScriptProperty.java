/*
 * Binds the focus script of a number info editor control to the property editor. setValue keeps
 * the given MetaBaseScript only when its content is non-null and non-empty. Otherwise, including
 * when the value is null, it sets the focus handler to null. getValue returns whatever script is
 * stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;

final class OnFocusScriptProperty extends AbstractObjectProperty {
    OnFocusScriptProperty(IPropertyEditorFactory factory, IPropertyObject propertyObject) {
        super(factory, propertyObject);
    }

    @Override
    public final void setValue(Object value) {
        MetaNumberInfoEditorProperties properties = (MetaNumberInfoEditorProperties)this.getProperties(this.o);
        if (value == null) {
            properties.setOnFocus((MetaBaseScript)null);
            return;
        } else {
            MetaBaseScript script;
            String content;
            // A non-null value must be a MetaBaseScript, or the cast fails. A script with content
            // "" is dropped, so the control ends with no focus handler.
            if ((content = (script = (MetaBaseScript)value).getContent()) != null && !content.isEmpty()) {
                properties.setOnFocus(script);
                return;
            } else {
                properties.setOnFocus((MetaBaseScript)null);
            }
        }
    }

    @Override
    public final Object getValue() {
        MetaNumberInfoEditorProperties properties = (MetaNumberInfoEditorProperties)this.getProperties(this.o);
        return properties.getOnFocus();
    }
}
