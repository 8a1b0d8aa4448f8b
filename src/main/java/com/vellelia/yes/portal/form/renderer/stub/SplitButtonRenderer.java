/*
 * Builds split button attribute text from the parent's attributes, the xtype marker, the button's
 * key and its dropdown items.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.SplitButton;
import com.vellelia.yes.portal.form.renderer.proxy.ProxySplitButtonRenderer;

public class SplitButtonRenderer extends ProxySplitButtonRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        SplitButton splitButton = (SplitButton) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(splitButton));
        attributes.append("xtype = 'splitbutton' ");
        if (!"".equals(splitButton.getKey())) {
            attributes.append("data-key = '" + splitButton.getKey() + "' ");
        }
        // getDropdownItems is inherited and is called twice here. The items are written in their
        // string form, and an empty result leaves data-items out entirely.
        if (getDropdownItems(splitButton).size() > 0) {
            attributes.append("data-items = '" + getDropdownItems(splitButton) + "' ");
        }
        return attributes.toString();
    }
}
