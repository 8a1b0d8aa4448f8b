/*
 * Extends the parent's attribute text for a progress bar with the xtype marker and, when it is
 * non-empty, the bar's key.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.control.ProgressBar;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyProgressBarRenderer;

public class ProgressBarRenderer extends ProxyProgressBarRenderer {

    @Override
    public String getAttribute(ProgressBar pbModel) {
        StringBuilder attributes = new StringBuilder();
        attributes.append(super.getAttribute(pbModel));
        attributes.append("xtype = 'progressbar' ");
        if (!"".equals(pbModel.getKey())) {
            attributes.append("data-key = '" + pbModel.getKey() + "' ");
        }
        return attributes.toString();
    }
}
