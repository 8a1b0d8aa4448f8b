/*
 * Converts a report embed, an ordered list of composite objects, to and from a JSON object holding
 * one "items" array. Each element is handed to ReportJSONHandlerUtil: build turns an object into
 * JSON when writing, and unbuild turns JSON back into an object when reading.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaReportEmbedJSONHandler extends AbstractJSONHandler<MetaReportEmbed, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaReportEmbed meta, SolutionSerializeContext hook) throws Throwable {
		JSONArray array = new JSONArray();
		
		// Items are written in index order, so reading them back with add keeps the same order.
		int size = meta.size();
		for (int i = 0; i < size; i++) {
			AbstractCompositeObject object = meta.get(i);
			// The hook context is passed to build so each item is written with the same context as
			// the embed.
			JSONObject o = ReportJSONHandlerUtil.build(object, hook);
			array.put(o);
		}
		
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaReportEmbed newInstance() {
		return new MetaReportEmbed();
	}

	@Override
	public void fromJSONImpl(MetaReportEmbed meta, JSONObject json) throws Throwable {
		// A missing or non-array "items" entry gives null, which is skipped and leaves the embed
		// empty.
		JSONArray array = json.optJSONArray("items");
		if(array != null) {
			for(int i=0,size=array.length();i<size;i++) {
				JSONObject o = array.optJSONObject(i);
				// The result of unbuild is cast to AbstractCompositeObject, the element type that
				// add takes here.
				AbstractCompositeObject obj = (AbstractCompositeObject)ReportJSONHandlerUtil.unbuild(o);
				meta.add(obj);
			}
		}
	}

}
