/*
 * Produces image control JSON through the base component builder and an image properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ImagePropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

public class ImageJSONBuilder extends BaseComponentJSONBuilder<MetaImage> {

    public ImageJSONBuilder() {
        // The inherited propertiesJSONBuilder field is assigned once, when the builder is created.
        this.propertiesJSONBuilder = new ImagePropertiesJSONBuilder();
    }
}
