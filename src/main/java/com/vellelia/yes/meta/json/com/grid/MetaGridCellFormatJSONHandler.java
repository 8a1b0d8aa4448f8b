/*
 * Writes a MetaGridCellFormat's two alignment codes and four border flags into a JSON object and
 * reads them back under the same keys. It has no base handler fields to delegate, so these six
 * values are the whole JSON form.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaGridCellFormatJSONHandler extends AbstractJSONHandler<MetaGridCellFormat> {
    public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaGridCellFormat obj, IJSONSerializeHook preHandler) throws Throwable {
        // These keys must match the ones read in fromJSONImpl; renaming a key on only one side
        // silently drops that setting on a round trip.
        JSONHelper.writeToJSON(jso, "hAlign", obj.getHAlign());
        JSONHelper.writeToJSON(jso, "vAlign", obj.getVAlign());
        JSONHelper.writeToJSON(jso, "leftBorder", obj.isLeftBorder());
        JSONHelper.writeToJSON(jso, "rightBorder", obj.isRightBorder());
        JSONHelper.writeToJSON(jso, "topBorder", obj.isTopBorder());
        JSONHelper.writeToJSON(jso, "bottomBorder", obj.isBottomBorder());
    }

    @Override
    public MetaGridCellFormat newInstance() {
        return new MetaGridCellFormat();
    }
    
	@Override
	public void fromJSONImpl(MetaGridCellFormat obj, JSONObject jso) throws Throwable {
		// optInt and optBoolean return 0 and false for absent keys, so a JSON object with no
		// format data reads back as alignment 0 with every border off.
		obj.setHAlign(jso.optInt("hAlign"));
		obj.setVAlign(jso.optInt("vAlign"));
		obj.setLeftBorder(jso.optBoolean("leftBorder"));
		obj.setRightBorder(jso.optBoolean("rightBorder"));
		obj.setTopBorder(jso.optBoolean("topBorder"));
		obj.setBottomBorder(jso.optBoolean("bottomBorder"));
	}	
}
