/*
 * Appends a toolbar's xtype marker and, when it is non-empty, its key to the parent renderer's
 * attribute text.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.bar.ToolBar;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyToolBarRenderer;

public class ToolBarRenderer extends ProxyToolBarRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        // The cast is unchecked, so any other component type throws ClassCastException.
        ToolBar tbModel = (ToolBar) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(tbModel));
        attributes.append("xtype = 'toolbar' ");
        // getKey must not return null, because isEmpty is called on it.
        if (!tbModel.getKey().isEmpty()) {
            attributes.append("data-key = '" + tbModel.getKey() + "' ");
        }

        return attributes.toString();
    }
}
