/*
 * Builds text button attribute text by appending the xtype marker and then the key, maximum
 * length, prompt text, text case and invalid characters to the parent's attributes.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextButton;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyTextButtonRenderer;

public class TextButtonRenderer extends ProxyTextButtonRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        TextButton tbModel = (TextButton) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(tbModel));
        attributes.append("xtype = 'textbutton' ");
        // Null values pass these "".equals tests and are concatenated as the text null.
        if (!"".equals(tbModel.getKey())) {
            attributes.append("data-key = '" + tbModel.getKey() + "' ");
        }
        if (!"".equals(tbModel.getMaxLength())) {
            attributes.append("data-max-length = '" + tbModel.getMaxLength() + "' ");
        }
        if (!"".equals(tbModel.getPromptText())) {
            attributes.append("data-prompt-text = '" + tbModel.getPromptText() + "' ");
        }
        // The test reads getCaseTypeStr, but the value written comes from getCaseType. Any case
        // whose string form is not None gets written.
        if (!"None".equals(tbModel.getCaseTypeStr())) {
            attributes.append("data-text-case = '" + tbModel.getCaseType() + "' ");
        }
        if (!"".equals(tbModel.getInvalidChars())) {
            attributes.append("data-invalid-chars = '" + tbModel.getInvalidChars() + "' ");
        }
        return attributes.toString();
    }
}
