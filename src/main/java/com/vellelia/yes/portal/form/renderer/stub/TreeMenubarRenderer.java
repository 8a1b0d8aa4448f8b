/*
 * Appends the tree menu bar's xtype marker, treemenu, to the parent renderer's attribute text,
 * followed by its key when the key is not the empty string.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuBar;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyTreeMenubarRenderer;

public class TreeMenubarRenderer extends ProxyTreeMenubarRenderer {

    @Override
    public String getAttributes(BaseComponent model) {
        TreeMenuBar menuModel = (TreeMenuBar) model;
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttributes(menuModel));
        attributes.append("xtype = 'treemenu' ");
        // A null key passes this test and is written as the text null.
        if (!"".equals(menuModel.getKey())) {
            attributes.append("data-key = '" + menuModel.getKey() + "' ");
        }
        return attributes.toString();
    }
}
