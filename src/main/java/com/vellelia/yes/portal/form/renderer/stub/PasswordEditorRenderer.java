/*
 * Appends password editor attributes after the parent renderer's attributes: first the xtype
 * marker, then the key and the embed text, each only when it is not the empty string.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.PasswordEditor;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyPasswordEditorRenderer;

public class PasswordEditorRenderer extends ProxyPasswordEditorRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        PasswordEditor passwordEditor = (PasswordEditor) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(passwordEditor));
        attributes.append("xtype = 'passwordeditor' ");
        // The "".equals form accepts null, but a null key fails the test and is concatenated as
        // the text null.
        if (!"".equals(passwordEditor.getKey())) {
            attributes.append("data-key = '" + passwordEditor.getKey() + "' ");
        }
        if (!"".equals(passwordEditor.getEmbedText())) {
            attributes.append("data-embed-kext = '" + passwordEditor.getEmbedText() + "' ");
        }
        return attributes.toString();
    }
}
