/*
 * Writes a GIF image control's image source kind, image reference and scale type into its JSON
 * object.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGIFImageProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class GIFImagePropertiesJSONBuilder extends PropertiesJSONBuilder<MetaGIFImageProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaGIFImageProperties properties, String key) throws Throwable {
        // The numeric source type is stored as a name via ImageSourceType.toString, with "Data" as
        // the default.
        JSONHelper.writeToJSON(obj, "sourceType", ImageSourceType.toString(properties.getSourceType()), "Data");
        JSONHelper.writeToJSON(obj, "image", properties.getImage(), "");
        // The scale type stays numeric with a default of -1, while the image list converts its
        // scale type to a name.
        JSONHelper.writeToJSON(obj, "imageScaleType", properties.getImageScaleType(), -1);
    }

}
