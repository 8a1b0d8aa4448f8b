/*
 * Serializes a font picker by adding its initial font name and size to the base component JSON.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FontPickerJSONBuilder extends BaseComponentJSONBuilder<MetaFontPicker> {

    @Override
    public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm form, MetaFontPicker fontPicker) throws Throwable {
        // The shared component fields are built first, and the two font keys are added to that
        // same object.
        JSONObject json = super.getMetaJSON(ve, root, form, fontPicker);
        // With org.json, putting a null value removes the key, so a null name leaves no
        // initFontName entry.
        json.put("initFontName", fontPicker.getInitFontName());
        json.put("initFontSize", fontPicker.getInitFontSize());
        return json;
    }
}
