/*
 * Converts a table-view row definition into client JSON. After the base component fields it writes
 * the row type, table key, style and column count, then embeds the row's root element built
 * through the root factory. Next come any event scripts as trimmed text and the row actions. It
 * finishes with separator, colour, indicator, grouping and paging settings. Enum-like codes are
 * turned into strings by their helper classes before writing.
 */
package com.vellelia.yes.mid.web.ui.load.tableview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.TableRowStyle;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TableRow标签的解析类
 */
public class TableRowJSONBuilder extends BaseComponentJSONBuilder<MetaTableRow> {

	/**
	 * These key-name fields are public and not final, so assigning one elsewhere changes the key
	 * used for every row built afterwards; some keys below are written as literals instead.
	 */
	public static String TABLEVIEW_ROOT = "root";
	public static String TABLEVIEW_ROWTYPE = "rowType";
	public static String TABLEVIEW_TABLEKEY = "tableKey";
	public static String TABLEVIEW_GROUPCOLUMNKEYS = "groupColumnKeys";

	public static String TABLEVIEW_STYLE = "style";
	public static String TABLEVIEW_COLUMNCOUNT = "columnCount";
	public static String TABLEVIEW_INDICATOR = "indictator";
	public static String TABLEVIEW_SEPARATORSTYLE = "separatorStyle";
	public static String TABLEVIEW_SEPARATORCOLOR = "separatorColor";
	public static String TABLEVIEW_SEPARATOROFFSET = "separatorOffset";
	public static String TABLEVIEW_SELECTCOLOR = "selectColor";
	public static String TABLEVIEW_HIGHLIGHTCOLOR = "highLightColor";
	public static String TABLEVIEW_SHOWFIRSTMARGIN = "showFirstMargin";

	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject JSONObject, MetaForm metaForm,
			MetaTableRow tableRow) throws Throwable {
		
		super.load(_ve, _rootObjectFactory, JSONObject, metaForm, tableRow);

		// The tag name is lowercased before writing, so a null tag name throws a
		// NullPointerException here.
		JSONHelper.writeToJSON(JSONObject, "tagName", tableRow.getTagName().toLowerCase(), "");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_ROWTYPE, TableViewRowType.toString(tableRow.getRowType()), "Fix");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_TABLEKEY, tableRow.getTableKey(), "");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_STYLE, TableRowStyle.toString(tableRow.getStyle()), "List");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_COLUMNCOUNT, tableRow.getColumnCount(), 3);

		// The root element is always built and put under "root", whatever builder the factory
		// applies to it.
		JSONObject rootJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, tableRow.getRoot());
		JSONObject.put(TABLEVIEW_ROOT, rootJO);
		
		// Each of the five event scripts reuses this local and is written only when present, as
		// its content with surrounding whitespace trimmed; an absent event leaves no key.
		MetaBaseScript content = tableRow.getRowClick();
		if (content != null) {
			JSONObject.put("rowClick", content.getContent().trim());
		}
		
		content = tableRow.getRowDblClick();
		if (content != null) {
			JSONObject.put("rowDblClick", content.getContent().trim());
		}
		
		content = tableRow.getFocusRowChanged();
		if (content != null) {
			JSONObject.put("focusRowChanged", content.getContent().trim());
		}

		content = tableRow.getOnCollapse();
		if (content != null) {
			JSONObject.put("onCollapse", content.getContent().trim());
		}

		content = tableRow.getOnExpand();
		if (content != null) {
			JSONObject.put("onExpand", content.getContent().trim());
		}
		JSONArray tmpja = new JSONArray();
		// The actionCollection key is written only when the collection exists, and an empty
		// collection gives an empty array. Each action carries key, caption and content, and the
		// content is not trimmed, unlike the event scripts.
		if (tableRow.getActionCollection() != null) {
			for (int i = 0; i < tableRow.getActionCollection().size(); i++) {
				MetaRowAction action = tableRow.getActionCollection().get(i);
				JSONObject JO = new JSONObject();
				JO.put("key", action.getKey());
				JO.put("caption", action.getCaption());
				JO.put("content", action.getContent());
				tmpja.put(JO);
			}
			JSONObject.put("actionCollection", tmpja);
		}

		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_GROUPCOLUMNKEYS, tableRow.getGroupColumnKeys(), "");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_SEPARATORSTYLE, tableRow.getSeparatorStyle(), "");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_SEPARATORCOLOR, tableRow.getSeparatorColor(), "");
		// The separator offset is converted with toString before writing, so a null offset throws
		// a NullPointerException.
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_SEPARATOROFFSET, tableRow.getSeparatorOffset().toString(), "");
		JSONHelper.writeToJSON(JSONObject, "topMargin", tableRow.getTopMargin(), "");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_SHOWFIRSTMARGIN, tableRow.isShowFirstMargin(), false);
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_SELECTCOLOR, tableRow.getSelectColor(), "");
		JSONHelper.writeToJSON(JSONObject, TABLEVIEW_HIGHLIGHTCOLOR, tableRow.getHighlightColor(), "");
		JSONHelper.writeToJSON(JSONObject, "backColor", tableRow.getBackColor(), "");
		JSONHelper.writeToJSON(JSONObject, "indicator", tableRow.isIndicator(), false);
		JSONHelper.writeToJSON(JSONObject, "hoverHead", tableRow.isHoverHead(), false);
		JSONHelper.writeToJSON(JSONObject, "indicatorKey", tableRow.getIndicatorKey(), "");
		JSONHelper.writeToJSON(JSONObject, "groupCollapse", tableRow.isGroupCollapse(), false);
		JSONHelper.writeToJSON(JSONObject, "promptImage", tableRow.getPromptImage(), "");
		JSONHelper.writeToJSON(JSONObject, "promptRowCount", tableRow.getPromptRowCount(), 2);
		JSONHelper.writeToJSON(JSONObject, "pageRowCount", tableRow.getPageRowCount(), 50);
		// The page load type code is turned into its name through PageLoadType, with "NONE" as the
		// default passed alongside it.
		JSONHelper.writeToJSON(JSONObject, "pageLoadType", PageLoadType.toString(tableRow.getPageLoadType()), "NONE");
	}
}
