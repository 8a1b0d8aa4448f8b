/*
 * Converts a report grid cell to and from JSON. Scalar properties cover identity, data source,
 * merge and expansion flags, layout, image and summary settings, and each is written as a flat
 * key. Up to six optional sub-nodes (text, row expand, row group, column expand, display and
 * chart) are nested objects built and parsed through ReportJSONHandlerUtil. Each sub-node is
 * written only when present and read only when its key holds an object, so an absent sub-node
 * never reaches its setter. fromJSONImpl reads the same twenty-eight scalar keys that toJSONImpl
 * writes.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportCellText;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportRowExpand;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;
import com.vellelia.yigo.meta.report.embed.MetaReportChart;

import org.json.JSONObject;

public class MetaReportGridCellJSONHandler extends AbstractJSONHandler<MetaReportGridCell, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaReportGridCell metaObj, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", metaObj.getKey());
        JSONHelper.writeToJSON(jsonObject, "caption", metaObj.getCaption());
        JSONHelper.writeToJSON(jsonObject, "sourceType", metaObj.getSourceType());
        JSONHelper.writeToJSON(jsonObject, "contentType", metaObj.getContentType());
        JSONHelper.writeToJSON(jsonObject, "tableKey", metaObj.getTableKey());
        JSONHelper.writeToJSON(jsonObject, "fieldKey", metaObj.getFieldKey());
        JSONHelper.writeToJSON(jsonObject, "formula", metaObj.getFormula());
        JSONHelper.writeToJSON(jsonObject, "impl", metaObj.getImpl());
        // The page number goes under the key pageNO with that capitalisation and is read back as a
        // string, so both methods must keep the same spelling.
        JSONHelper.writeToJSON(jsonObject, "pageNO", metaObj.getPageNo());
        JSONHelper.writeToJSON(jsonObject, "groupType", metaObj.getGroupType());
        JSONHelper.writeToJSON(jsonObject, "sortType", metaObj.getSortType());
        // The flags for merged, merged head, row expand, column expand, primary and summary are
        // written under keys with an is prefix. mergeDetail, mergeTopGroup, mergeBottomGroup and
        // fillEmptyContent have no prefix, and fromJSONImpl uses exactly these names.
        JSONHelper.writeToJSON(jsonObject, "isMerged", metaObj.isMerged());
        JSONHelper.writeToJSON(jsonObject, "isMergedHead", metaObj.isMergedHead());
        // The merged spans travel as rowspan and colspan: a merged row span of 2 and a column span
        // of 3 become rowspan 2 and colspan 3, and setMergedRowSpan and setMergedColumnSpan
        // restore them.
        JSONHelper.writeToJSON(jsonObject, "rowspan", metaObj.getMergedRowSpan());
        JSONHelper.writeToJSON(jsonObject, "colspan", metaObj.getMergedColumnSpan());
        JSONHelper.writeToJSON(jsonObject, "padding", metaObj.getPadding());
        JSONHelper.writeToJSON(jsonObject, "overflow", metaObj.getOverflow());
        JSONHelper.writeToJSON(jsonObject, "mergeDetail", metaObj.isMergeDetail());
        JSONHelper.writeToJSON(jsonObject, "mergeTopGroup", metaObj.isMergeTopGroup());
        JSONHelper.writeToJSON(jsonObject, "mergeBottomGroup", metaObj.isMergeBottomGroup());
        JSONHelper.writeToJSON(jsonObject, "isRowExpand", metaObj.isRowExpand());
        JSONHelper.writeToJSON(jsonObject, "isColumnExpand", metaObj.isColumnExpand());
        JSONHelper.writeToJSON(jsonObject, "isPrimary", metaObj.isPrimary());
        JSONHelper.writeToJSON(jsonObject, "fillEmptyContent", metaObj.isFillEmptyContent());
        JSONHelper.writeToJSON(jsonObject, "imageSourceType", metaObj.getImageSourceType());
        JSONHelper.writeToJSON(jsonObject, "path", metaObj.getPath());
        JSONHelper.writeToJSON(jsonObject, "systemContent", metaObj.getSystemContent());
        JSONHelper.writeToJSON(jsonObject, "isSummary", metaObj.isSummary());
        
        // Each nested node below is built by ReportJSONHandlerUtil with the same context and
        // written only when its getter returns non-null, so a missing node leaves no key at all in
        // the JSON.
        MetaReportCellText metaText = metaObj.getTextNode();
        if(metaText != null) {
        	JSONObject textneode = ReportJSONHandlerUtil.build(metaText, context);
			JSONHelper.writeToJSON(jsonObject, "text", textneode);
        }
        
        MetaReportRowExpand metaRowExpand = metaObj.getRowExpand();
        if(metaRowExpand != null) {
        	JSONObject rowExpandNode = ReportJSONHandlerUtil.build(metaRowExpand, context);
			JSONHelper.writeToJSON(jsonObject, "rowExpand", rowExpandNode);
        }
        
        // The row group and column expand nodes follow the same pattern, each under its own key.
        MetaReportRowGroup MetaRowGroup = metaObj.getRowGroup();
        if(MetaRowGroup != null) {
        	JSONObject rowGroupNode = ReportJSONHandlerUtil.build(MetaRowGroup, context);
			JSONHelper.writeToJSON(jsonObject, "rowGroup", rowGroupNode);
        }
        
        MetaReportColumnExpand MetaColumnExpand = metaObj.getColumnExpand();
        if(MetaColumnExpand != null) {
        	JSONObject columnExpandNode = ReportJSONHandlerUtil.build(MetaColumnExpand, context);
			JSONHelper.writeToJSON(jsonObject, "columnExpand", columnExpandNode);
        }
        
        MetaReportDisplay metaDisplay = metaObj.getDisplay();
        if(metaDisplay != null) {
        	JSONObject displayNode = ReportJSONHandlerUtil.build(metaDisplay, context);
			JSONHelper.writeToJSON(jsonObject, "display", displayNode);
        }
        
        // The chart is an embedded report object but is serialised the same way as the other
        // nodes, under the chart key.
        MetaReportChart metaChart = metaObj.getChart();
        if(metaChart != null) {
        	JSONObject chartNode = ReportJSONHandlerUtil.build(metaChart, context);
			JSONHelper.writeToJSON(jsonObject, "chart", chartNode);
        }
        
	}

	@Override
	public MetaReportGridCell newInstance() {
		return new MetaReportGridCell();
	}
	
	@Override
	public void fromJSONImpl(MetaReportGridCell metaObj, JSONObject jsonObject) throws Throwable {
		// Missing scalar keys fall back to org.json defaults: an empty string for text, 0 for
		// integers such as sourceType, groupType or the spans, and false for every flag, so an
		// empty object gives a cell with no merge and no expansion.
		metaObj.setKey(jsonObject.optString("key"));
		metaObj.setCaption(jsonObject.optString("caption"));
		metaObj.setSourceType(jsonObject.optInt("sourceType"));
		metaObj.setContentType(jsonObject.optInt("contentType"));
		metaObj.setTableKey(jsonObject.optString("tableKey"));
		metaObj.setFieldKey(jsonObject.optString("fieldKey"));
		metaObj.setFormula(jsonObject.optString("formula"));
		metaObj.setImpl(jsonObject.optString("impl"));
		metaObj.setPageNo(jsonObject.optString("pageNO"));
		metaObj.setGroupType(jsonObject.optInt("groupType"));
		metaObj.setSortType(jsonObject.optInt("sortType"));
		metaObj.setMerged(jsonObject.optBoolean("isMerged"));
		metaObj.setMergedHead(jsonObject.optBoolean("isMergedHead"));
		metaObj.setMergedRowSpan(jsonObject.optInt("rowspan"));
		metaObj.setMergedColumnSpan(jsonObject.optInt("colspan"));
		metaObj.setPadding(jsonObject.optString("padding"));
		metaObj.setOverflow(jsonObject.optInt("overflow"));
		metaObj.setMergeDetail(jsonObject.optBoolean("mergeDetail"));
		metaObj.setMergeTopGroup(jsonObject.optBoolean("mergeTopGroup"));
		metaObj.setMergeBottomGroup(jsonObject.optBoolean("mergeBottomGroup"));
		// These expansion flags are set independently of the rowExpand and columnExpand nodes read
		// further down, so the JSON may carry a flag without the matching node or the reverse.
		metaObj.setIsRowExpand(jsonObject.optBoolean("isRowExpand"));
		metaObj.setIsColumnExpand(jsonObject.optBoolean("isColumnExpand"));
		metaObj.setPrimary(jsonObject.optBoolean("isPrimary"));
		metaObj.setFillEmptyContent(jsonObject.optBoolean("fillEmptyContent"));
		metaObj.setImageSourceType(jsonObject.optInt("imageSourceType"));
		metaObj.setPath(jsonObject.optString("path"));
		metaObj.setSystemContent(jsonObject.optString("systemContent"));
		metaObj.setSummary(jsonObject.optBoolean("isSummary"));
		
		// optJSONObject returns null both when the key is missing and when it holds a non-object
		// value, and in either case the text node setter is skipped.
		JSONObject textNodeObj = jsonObject.optJSONObject("text");
        if(textNodeObj != null) {
        	// unbuild receives the target class and creates the node from the nested object; the
        	// nodes below are handled the same way with their own classes.
        	metaObj.setTextNode(ReportJSONHandlerUtil.unbuild(MetaReportCellText.class,textNodeObj));
        }
        
        JSONObject rowExpandNode = jsonObject.optJSONObject("rowExpand");
        if(rowExpandNode != null) {
        	metaObj.setRowExpand(ReportJSONHandlerUtil.unbuild(MetaReportRowExpand.class,rowExpandNode));
        }
        
        JSONObject rowGroupNode = jsonObject.optJSONObject("rowGroup");
        if(rowGroupNode != null) {
        	metaObj.setRowGroup(ReportJSONHandlerUtil.unbuild(MetaReportRowGroup.class,rowGroupNode));
        }
        
        JSONObject columnExpandNode = jsonObject.optJSONObject("columnExpand");
        if(columnExpandNode != null) {
        	metaObj.setColumnExpand(ReportJSONHandlerUtil.unbuild(MetaReportColumnExpand.class,columnExpandNode));
        }
        
        JSONObject displayNode = jsonObject.optJSONObject("display");
        if(displayNode != null) {
        	metaObj.setDisplay(ReportJSONHandlerUtil.unbuild(MetaReportDisplay.class,displayNode));
        }
		
        // The chart is parsed last; like the other nodes it is set only when present, and
        // otherwise keeps whatever newInstance gave it.
        JSONObject chartNode = jsonObject.optJSONObject("chart");
        if(chartNode != null) {
        	metaObj.setChart(ReportJSONHandlerUtil.unbuild(MetaReportChart.class,chartNode));
        }
        
	}
}
