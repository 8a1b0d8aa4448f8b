/*
 * Writes a grid-panel handle to JSON: its type as a name, position and span, the style classes for
 * its expanded and collapsed states, then a nested "format" object. Position fields are put
 * directly. Format colors, alignment and font fields go through JSONHelper.writeToJSON, each call
 * paired with its own default value.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandle;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandleEnum;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class HandleJSONBuilder extends AbstractJSONBuilder<MetaHandle> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jo, MetaForm form,
							MetaHandle metaObject) throws Throwable {
		// The handle's type is stored as the name MetaHandleEnum gives for it, not as the raw type
		// value.
		jo.put("type", MetaHandleEnum.getNameByType(metaObject.getType()));
		jo.put("x", metaObject.getX());
		jo.put("y", metaObject.getY());
		jo.put("xSpan", metaObject.getxSpan());
		jo.put("ySpan", metaObject.getySpan());
		jo.put("expandStyleClass", metaObject.getExpandStyleClass());
		jo.put("collapseStyleClass", metaObject.getCollapseStyleClass());

		MetaFormat format = metaObject.getFormat();
		// The format object is created before the null check, so "format" is always written, as {}
		// when the handle has no format.
		JSONObject joTemp = new JSONObject();
		if (format != null) {
			JSONHelper.writeToJSON(joTemp, "foreColor", format.getForeColor(), "");
			JSONHelper.writeToJSON(joTemp, "backColor", format.getBackColor(), "");
			JSONHelper.writeToJSON(joTemp, "highlightBackColor", format.getHighlightBackColor(), "");
			// Alignments pass -1 as their default, while colors and the font name pass the empty
			// string.
			JSONHelper.writeToJSON(joTemp, "hAlign", format.getHAlign(), -1);
			JSONHelper.writeToJSON(joTemp, "vAlign", format.getVAlign(), -1);

			JSONObject joTemp2 = new JSONObject();
			MetaFont metaFont = format.getFont();
			if (metaFont != null) {
				JSONHelper.writeToJSON(joTemp2, "name", metaFont.getName(), "");
				JSONHelper.writeToJSON(joTemp2, "size", metaFont.getSize(), -1);
				// booleanValue() unboxes the font flags, so they must be non-null here; bold is
				// paired with true, italic and underline with false.
				JSONHelper.writeToJSON(joTemp2, "bold", metaFont.isBold().booleanValue(), true);
				JSONHelper.writeToJSON(joTemp2, "italic", metaFont.isItalic().booleanValue(), false);
				JSONHelper.writeToJSON(joTemp2, "underline", metaFont.isUnderline().booleanValue(), false);
				JSONHelper.writeToJSON(joTemp2, "underlineColor", metaFont.getUnderlineColor(), "");
			}
			// "font" is written whenever a format exists, as an empty object if that format has no
			// font.
			joTemp.put("font", joTemp2);
		}
		jo.put("format", joTemp);
	}
}
