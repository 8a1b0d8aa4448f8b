/*
 * Converts a whole report template to and from JSON. It covers the identity fields, the page and
 * paper geometry with margins and orientations, and four nested parts: the data source, the grid,
 * the embedded objects and the water print. The nested parts go through ReportJSONHandlerUtil,
 * which passes each element to the handler of its tag name. Data sources, sections and their
 * children are handled recursively by the other report handlers. The read and write sides use the
 * same key names, so a template round-trips through JSON.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportGrid;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.MetaReportWaterprint;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report template: page and paper settings, data source, grid sections, embedded objects and water print.
 */
public class MetaReportJSONHandler extends AbstractJSONHandler<MetaReport, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReport meta, JSONObject json) throws Throwable {
		// The string fields become empty when missing. The boolean fields are stored under
		// "isDefault" and "isVirtualPage", while the setters are named without the "is" prefix.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setFormKey(json.optString("formKey"));
		meta.setGroup(json.optString("group"));
		meta.setDefault(json.optBoolean("isDefault"));
		meta.setVirtualPage(json.optBoolean("isVirtualPage"));
		meta.setPageID(json.optString("pageID"));
		// The sizes, margins, orientations and printOrderType are not guarded, so each missing key
		// sets 0. For example, JSON without "leftMargin" gives a left margin of 0, not the
		// object's earlier value.
		meta.setPageWidth(json.optInt("pageWidth"));
		meta.setPageHeight(json.optInt("pageHeight"));
		meta.setPaperID(json.optString("paperID"));
		meta.setPaperWidth(json.optInt("paperWidth"));
		meta.setPaperHeight(json.optInt("paperHeight"));
		meta.setLeftMargin(json.optInt("leftMargin"));
		meta.setTopMargin(json.optInt("topMargin"));
		meta.setRightMargin(json.optInt("rightMargin"));
		meta.setBottomMargin(json.optInt("bottomMargin"));
		meta.setPageOrientation(json.optInt("pageOrientation"));
		meta.setPaperOrientation(json.optInt("paperOrientation"));
		meta.setPrintOrderType(json.optInt("printOrderType"));
		// The data source is read only when "dataSource" is an object. Otherwise the current data
		// source is kept.
		JSONObject dataSourceJSON = json.optJSONObject("dataSource");
		if (dataSourceJSON != null) {
			meta.setDataSource(ReportJSONHandlerUtil.unbuild(MetaReportDataSource.class, dataSourceJSON));
		}
		// The grid is rebuilt as a new MetaReportGrid of sections, in array order, only when
		// "grid" is an array. A missing grid keeps the current one.
		JSONArray gridJSON = json.optJSONArray("grid");
		if (gridJSON != null) {
			MetaReportGrid grid = new MetaReportGrid();
			grid.addAll(ReportJSONHandlerUtil.unbuild(MetaReportGridSection.class, gridJSON));
			meta.setGrid(grid);
		}
		// The embed handler is chosen by the "tagName" stored in the JSON, which build writes from
		// the element's own tag name. A subtype is therefore read back by its own handler. If
		// "tagName" is missing, the class's tag name is tried, and for an abstract class the name
		// stays empty.
		JSONObject embedJSON = json.optJSONObject("embed");
		if (embedJSON != null) {
			meta.setEmbed(ReportJSONHandlerUtil.unbuild(MetaReportEmbed.class, embedJSON));
		}
		JSONObject waterprintJSON = json.optJSONObject("waterprint");
		if (waterprintJSON != null) {
			meta.setWaterprint(ReportJSONHandlerUtil.unbuild(MetaReportWaterprint.class, waterprintJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReport meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "formKey", meta.getFormKey());
		JSONHelper.writeToJSON(json, "group", meta.getGroup());
		JSONHelper.writeToJSON(json, "isDefault", meta.isDefault());
		JSONHelper.writeToJSON(json, "isVirtualPage", meta.isVirtualPage());
		JSONHelper.writeToJSON(json, "pageID", meta.getPageID());
		JSONHelper.writeToJSON(json, "pageWidth", meta.getPageWidth());
		JSONHelper.writeToJSON(json, "pageHeight", meta.getPageHeight());
		JSONHelper.writeToJSON(json, "paperID", meta.getPaperID());
		JSONHelper.writeToJSON(json, "paperWidth", meta.getPaperWidth());
		JSONHelper.writeToJSON(json, "paperHeight", meta.getPaperHeight());
		JSONHelper.writeToJSON(json, "leftMargin", meta.getLeftMargin());
		JSONHelper.writeToJSON(json, "topMargin", meta.getTopMargin());
		JSONHelper.writeToJSON(json, "rightMargin", meta.getRightMargin());
		JSONHelper.writeToJSON(json, "bottomMargin", meta.getBottomMargin());
		JSONHelper.writeToJSON(json, "pageOrientation", meta.getPageOrientation());
		JSONHelper.writeToJSON(json, "paperOrientation", meta.getPaperOrientation());
		JSONHelper.writeToJSON(json, "printOrderType", meta.getPrintOrderType());
		// build returns null for a missing data source, embed or water print instead of failing.
		JSONHelper.writeToJSON(json, "dataSource", ReportJSONHandlerUtil.build(meta.getDataSource(), context));
		// A null grid writes no "grid" key, and reading that JSON leaves the grid unset.
		if (meta.getGrid() != null) {
			JSONHelper.writeToJSON(json, "grid", ReportJSONHandlerUtil.buildNoKeyCollection(context, meta.getGrid()));
		}
		JSONHelper.writeToJSON(json, "embed", ReportJSONHandlerUtil.build(meta.getEmbed(), context));
		JSONHelper.writeToJSON(json, "waterprint", ReportJSONHandlerUtil.build(meta.getWaterprint(), context));
	}

	@Override
	public MetaReport newInstance() {
		return new MetaReport();
	}
}
