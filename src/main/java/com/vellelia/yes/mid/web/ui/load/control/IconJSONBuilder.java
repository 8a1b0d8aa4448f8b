/*
 * Icon controls reuse the base component JSON builder with an icon properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.IconPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;

public class IconJSONBuilder extends BaseComponentJSONBuilder<MetaIcon> {

    public IconJSONBuilder() {
        // Fills the inherited propertiesJSONBuilder field once, at construction time.
        this.propertiesJSONBuilder = new IconPropertiesJSONBuilder();
    }
}
