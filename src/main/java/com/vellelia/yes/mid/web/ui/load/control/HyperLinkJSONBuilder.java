/*
 * Hyperlink controls serialize through the base component builder plus a hyperlink-specific
 * properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.HyperLinkPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

public class HyperLinkJSONBuilder extends BaseComponentJSONBuilder<MetaHyperLink> {

    public HyperLinkJSONBuilder() {
        // Assigning the inherited propertiesJSONBuilder field here is this class's only addition.
        this.propertiesJSONBuilder = new HyperLinkPropertiesJSONBuilder();
    }

}
