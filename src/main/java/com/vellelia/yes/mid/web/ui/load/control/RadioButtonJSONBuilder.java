/*
 * Serializes radio button metadata by adding its group key, selected value, group-head flag, icons
 * and icon position to the base component JSON.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class RadioButtonJSONBuilder extends BaseComponentJSONBuilder<MetaRadioButton> {

    @Override
    public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm form, MetaRadioButton metaComp) throws Throwable {
        JSONObject json = super.getMetaJSON(ve, root, form, metaComp);
        // groupKey and metaValue pass null as their default, while the other keys here use false
        // or empty strings.
        JSONHelper.writeToJSON(json, "groupKey", metaComp.getGroupKey(), null);
        // The selected value from the metadata is written under the key metaValue, not under
        // selectedValue.
        JSONHelper.writeToJSON(json, "metaValue", metaComp.getSelectedValue(), null);
        JSONHelper.writeToJSON(json, "isGroupHead", metaComp.isGroupHead(), false);
        JSONHelper.writeToJSON(json, "icon", metaComp.getIcon(), "");
        JSONHelper.writeToJSON(json, "selectedIcon", metaComp.getSelectedIcon(), "");
        // The icon location is converted to its text name before it is written, with Left as the
        // default.
        JSONHelper.writeToJSON(json, "iconLocation", IconLocationType.toString(metaComp.getIconLocation()), "Left");
        return json;
    }
}
