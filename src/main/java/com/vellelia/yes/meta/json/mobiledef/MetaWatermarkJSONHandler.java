/*
 * Converts a mobile watermark definition to and from a JSON object. The object carries density,
 * rotation, an optional display format and formula text, each under a fixed key. toJSONImpl writes
 * those keys and hands the format to UIJSONHandlerUtil. fromJSONImpl reads the same keys back into
 * an object obtained from newInstance.
 */
package com.vellelia.yes.meta.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.mobiledef.MetaWatermark;

import org.json.JSONObject;

public class MetaWatermarkJSONHandler extends AbstractJSONHandler<MetaWatermark, DefaultSerializeContext>
{

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaWatermark metaObj, DefaultSerializeContext context) throws Throwable
	{

		JSONHelper.writeToJSON(jsonObject, "density", metaObj.getDensity());
		JSONHelper.writeToJSON(jsonObject, "rotate", metaObj.getRotate());
		MetaFormat format = metaObj.getFormat();
		if (format != null)
		{
			// The nested format is serialised by the shared UI helper with the same context, and
			// the format key is left out entirely when there is no format.
			JSONObject formatObj = UIJSONHandlerUtil.build(format, context);
			JSONHelper.writeToJSON(jsonObject, "format", formatObj);
		}
		JSONHelper.writeToJSON(jsonObject, "formulaText", metaObj.getFormulaText());

	}

	@Override
	public void fromJSONImpl(MetaWatermark metaObj, JSONObject jsonObject) throws Throwable
	{
		metaObj.setDensity(jsonObject.optInt("density"));
		// Rotation is read as text and then parsed, so a stored 45.5 becomes "45.5" and then
		// 45.5f; a missing key gives an empty string, and parseFloat then throws
		// NumberFormatException out of this method.
		metaObj.setRotate(Float.parseFloat(jsonObject.optString("rotate")));
		JSONObject formatObj = jsonObject.optJSONObject("format");
		if (formatObj != null)
		{
			MetaFormat format = UIJSONHandlerUtil.unbuild(MetaFormat.class, formatObj);
			metaObj.setFormat(format);
		}
		metaObj.setFormulaText(jsonObject.optString("formulaText"));
	}

	@Override
	public MetaWatermark newInstance()
	{
		return new MetaWatermark();
	}

}
