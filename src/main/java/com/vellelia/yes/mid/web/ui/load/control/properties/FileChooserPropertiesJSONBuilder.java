/*
 * Copies a file chooser's use type, extension filter and multi-select flag into the control's JSON
 * object, with an empty-string or false default for each.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFileChooserProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FileChooserPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaFileChooserProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaFileChooserProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "useType", properties.getUseType(), "");
        JSONHelper.writeToJSON(obj, "extFilter", properties.getExtFilter(), "");
        // Multiple selection defaults to false.
        JSONHelper.writeToJSON(obj, "allowMulti", properties.isAllowMulti(), false);
    }

}
