/*
 * Builds GIF image control JSON from the base component output and a GIF-specific properties
 * builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.GIFImagePropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaGIFImage;

public class GIFImageJSONBuilder extends BaseComponentJSONBuilder<MetaGIFImage> {

    /**
     * The inherited propertiesJSONBuilder field is set here, so it is in place before any build
     * call.
     */
    public GIFImageJSONBuilder() {
        this.propertiesJSONBuilder = new GIFImagePropertiesJSONBuilder();
    }

}
