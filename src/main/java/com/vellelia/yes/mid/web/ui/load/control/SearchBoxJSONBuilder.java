/*
 * Search box controls serialize through the base component builder with a search box properties
 * builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SearchBoxPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;

public class SearchBoxJSONBuilder extends BaseComponentJSONBuilder<MetaSearchBox> {

    public SearchBoxJSONBuilder() {
        // Assigns the inherited propertiesJSONBuilder field, which is the only customization in
        // this subclass.
        this.propertiesJSONBuilder = new SearchBoxPropertiesJSONBuilder();
    }
}
