/*
 * Serializes progress bar metadata by adding range, step, colors, style and behaviour flags on top
 * of the base component fields.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ProgressBarJSONBuilder extends BaseComponentJSONBuilder<MetaProgressBar> {
    @Override
    public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root, MetaForm form, MetaProgressBar metaTextColumn) throws Throwable {
        // The base builder fills the shared fields first, and every key below is added to the same
        // object.
        JSONObject json = super.getMetaJSON(ve, root, form, metaTextColumn);
        // The range is passed with defaults of 0 to 100, and stepValue below defaults to 1. At
        // those defaults the range spans (100 - 0) / 1 = 100 steps.
        JSONHelper.writeToJSON(json, "maxPos", metaTextColumn.getMaxPos(), 100);
        JSONHelper.writeToJSON(json, "minPos", metaTextColumn.getMinPos(), 0);
        // dynamic and repeat both default to false, and barColor and progressColor both default to
        // the empty string.
        JSONHelper.writeToJSON(json, "dynamic", metaTextColumn.isDynamic(), false);
        JSONHelper.writeToJSON(json, "barColor", metaTextColumn.getBarColor(), "");
        JSONHelper.writeToJSON(json, "progressColor", metaTextColumn.getProgressColor(), "");
        JSONHelper.writeToJSON(json, "stepValue", metaTextColumn.getStepValue(), 1);
        // style is written as its raw integer value, with 0 as the default.
        JSONHelper.writeToJSON(json, "style", metaTextColumn.getStyle(), 0);
        JSONHelper.writeToJSON(json, "repeat", metaTextColumn.isRepeat(), false);
        return json;
    }
}
