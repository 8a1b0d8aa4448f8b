/*
 * Edits the click script of a split button. setValue stores a MetaBaseScript only when it has
 * content, and getValue returns whatever script the MetaSplitButton in the DesignSplitButton2's
 * metaObject field holds.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;

final class SplitButtonOnClickProperty extends AbstractObjectProperty{
    private DesignSplitButton2 splitButton = null;

    SplitButtonOnClickProperty(DesignSplitButton2 splitButton, IPropertyEditorFactory iPropertyEditorFactory, IPropertyObject iPropertyObject) {
        super(iPropertyEditorFactory, iPropertyObject);
        this.splitButton = splitButton;
    }

    public final void setValue(Object value) {
        MetaSplitButton button = (MetaSplitButton)this.splitButton.metaObject;
        // The stored click script becomes null in three cases: a null value, a script whose
        // content is null, or a script whose content is "".
        if (value == null) {
            button.setOnClick((MetaBaseScript)null);
            return;
        }
        MetaBaseScript script = (MetaBaseScript)value;
        String content = script.getContent();
        // Only a script with at least one character of content is kept. For example, content ""
        // clears the handler instead of storing an empty script, so getValue then returns null.
        if (content != null && !content.isEmpty()) {
            button.setOnClick(script);
        } else {
            button.setOnClick((MetaBaseScript)null);
        }

    }

    public final Object getValue() {
        return ((MetaSplitButton)this.splitButton.metaObject).getOnClick();
    }
}
