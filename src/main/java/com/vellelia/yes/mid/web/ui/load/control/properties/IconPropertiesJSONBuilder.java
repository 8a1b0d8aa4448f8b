/*
 * Copies an icon control's icon name and URL into its JSON object, each with an empty-string
 * default.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class IconPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaIconProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaIconProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "icon", properties.getIcon(), "");
        // The URL is written independently of the icon, so both can be present.
        JSONHelper.writeToJSON(obj, "url", properties.getUrl(), "");
    }

}
