/*
 * Image list controls get base component JSON plus whatever the image list properties builder
 * contributes.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ImageListPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

public class ImageListJSONBuilder extends BaseComponentJSONBuilder<MetaImageList> {
    public ImageListJSONBuilder() {
        // Sets the inherited propertiesJSONBuilder field, which is the builder's only
        // customization.
        this.propertiesJSONBuilder = new ImageListPropertiesJSONBuilder();
    }
}
