/*
 * Serializes a grid column definition's width and minimum width into the given JSON, writing, by
 * size type, the numeric size, the size's string form or the literal "pref".
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ColumnDefJSONBuilder extends AbstractJSONBuilder<MetaColumnDef> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm metaForm, MetaColumnDef component) throws Throwable {
		DefSize defSize = null ;
		// Width writes types 1, 2 and 6 as strings, so type 2 gives toString here, not "pref"; any
		// other type, or a null width, writes nothing.
		if((defSize = component.getWidth()) != null){
			if(defSize.getSizeType() == 0){
				JSONHelper.writeToJSON(json, "width", defSize.getSize(), 0);
			}else if(defSize.getSizeType() == 1 || defSize.getSizeType() == 6 || (defSize.getSizeType() == 2)) {
				JSONHelper.writeToJSON(json, "width", defSize.toString(), "0");
			} 
		}
		// The same defSize variable is reused; minWidth, unlike width, maps type 2 to the fixed
		// "pref" value and ignores type 6.
		if((defSize = component.getMinWidth()) != null){
			if(defSize.getSizeType() == 0){
				JSONHelper.writeToJSON(json, "minWidth", defSize.getSize(), 0);
			}else if(defSize.getSizeType() == 1){
				JSONHelper.writeToJSON(json, "minWidth", defSize.toString(), "0");
			}else if(defSize.getSizeType() == 2){
				JSONHelper.writeToJSON(json, "minWidth", "pref", "");
			}
		}
	}

}
