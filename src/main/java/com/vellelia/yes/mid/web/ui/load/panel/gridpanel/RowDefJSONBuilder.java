/*
 * Serializes a grid row definition's height into the given JSON: size type 0 writes the numeric
 * size, type 1 its string form and type 2 the literal "pref".
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Description:行定义序列化
 */
public class RowDefJSONBuilder extends AbstractJSONBuilder<MetaRowDef> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder,
			JSONObject json, MetaForm metaForm, MetaRowDef component) throws Throwable {
		DefSize defSize = null ;
		// A null height or any size type other than 0, 1 or 2 writes no height entry.
		if((defSize = component.getHeight()) != null){
			if(defSize.getSizeType() == 0){
				JSONHelper.writeToJSON(json, "height", defSize.getSize(), 0);
			}else if(defSize.getSizeType() == 2){
				JSONHelper.writeToJSON(json, "height", "pref", "");
			}else if(defSize.getSizeType() == 1){
				JSONHelper.writeToJSON(json, "height", defSize.toString(), "0");
			}
		}
	}

}
