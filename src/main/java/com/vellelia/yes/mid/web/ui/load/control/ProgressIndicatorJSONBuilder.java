/*
 * Progress indicator controls serialize through the base component builder plus a progress
 * indicator properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ProgressIndicatorPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;

public class ProgressIndicatorJSONBuilder extends BaseComponentJSONBuilder<MetaProgressIndicator> {

    public ProgressIndicatorJSONBuilder() {
        // Assigns the inherited propertiesJSONBuilder field once, at construction, before any JSON
        // is built.
        this.propertiesJSONBuilder = new ProgressIndicatorPropertiesJSONBuilder();
    }

}
