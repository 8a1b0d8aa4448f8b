/*
 * Writes one edit-view column into the JSON object it is given. Shared attributes come first: key,
 * localized caption, width, bound column, defaults and flags. A nested metaColumn and format block
 * follow, then type-specific properties chosen by a switch on the numeric column type. Each case
 * casts the column's properties object to the class that type expects. Cases that have a click
 * script only record it, and it is written once after the switch as clickContent. buildItems
 * supplies the state list for multi-state buttons.
 */
package com.vellelia.yes.mid.web.ui.load.control.editview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.PropertiesJSONBuilderMap;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditViewColumnJSONBuilder extends AbstractJSONBuilder<MetaEditViewColumn> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, JSONObject res, MetaForm form, MetaEditViewColumn col) throws Throwable {
		JSONHelper.writeToJSON(res, "key", col.getKey(), "");
		// The caption goes through the root builder's string lookup under the "ListViewColumn"
		// group with the column key, and the meta caption is passed as the last argument.
		JSONHelper.writeToJSON(res, "caption", builder.getString("ListViewColumn", "", col.getKey(), col.getCaption()), "");
		// toString() is called directly, so a column without a width throws a NullPointerException
		// here.
		JSONHelper.writeToJSON(res, "width", col.getWidth().toString(), "");
		JSONHelper.writeToJSON(res, "columnKey", col.getDataColumnKey(), "");

		JSONHelper.writeToJSON(res, "defaultValue", col.getDefaultValue(), "");	
		JSONHelper.writeToJSON(res, "defaultFormulaValue", col.getDefaultFormulaValue(), "");	

		JSONHelper.writeToJSON(res, "columnType", col.getColumnType(), -1);

		JSONHelper.writeToJSON(res, "isSelect", col.isSelect().booleanValue(), false);
		JSONHelper.writeToJSON(res, "singleSelect", col.singleSelect().booleanValue(), false);

		JSONHelper.writeToJSON(res, "wrapText", col.isWrapText().booleanValue(), false);

		JSONHelper.writeToJSON(res, "sortable", col.isSortable().booleanValue(), false);

		// Enable and visible are kept in their own nested object rather than at the top level of
		// the column JSON.
		JSONObject metaColumn = new JSONObject();
		JSONHelper.writeToJSON(metaColumn, "enable", col.getEnable(), "");
		JSONHelper.writeToJSON(metaColumn, "visible", col.getVisible(), "");
		res.put("metaColumn", metaColumn);

		MetaFormat format = col.getFormat();
		JSONObject formatJSON = new JSONObject();
		// Without a format, an empty format object is still attached. With a format but no font,
		// an empty font object is attached.
		if(format != null){			
			JSONHelper.writeToJSON(formatJSON, "foreColor", format.getForeColor(), "");
			JSONHelper.writeToJSON(formatJSON, "backColor", format.getBackColor(), "");
			JSONHelper.writeToJSON(formatJSON, "highlightBackColor", format.getHighlightBackColor(), "");
			JSONHelper.writeToJSON(formatJSON, "hAlign", format.getHAlign(), -1);
			JSONHelper.writeToJSON(formatJSON, "vAlign", format.getVAlign(), -1);
			JSONObject fontJSON = new JSONObject();
			MetaFont font = format.getFont();
			if(font != null){
				JSONHelper.writeToJSON(fontJSON, "name", font.getName(), "");
				JSONHelper.writeToJSON(fontJSON, "size", font.getSize(), -1);
				JSONHelper.writeToJSON(fontJSON, "bold", font.isBold().booleanValue(), false);
				JSONHelper.writeToJSON(fontJSON, "italic", font.isItalic().booleanValue(), false);
			}
			formatJSON.put("font", fontJSON);
		}
		res.put("format", formatJSON);

		JSONObject dataBindingJSON = new JSONObject();

		// Only the button, hyperlink, toggle button and multi-state button cases assign this. It
		// is read after the switch.
		MetaBaseScript script = null;
		AbstractMetaObject prop = col.getProperties();
		// Each case casts prop to the properties class for its type code, so a properties object
		// of a different class throws a ClassCastException. Type codes with no case add nothing.
		switch (col.getColumnType()) {
		case 200: { // 按钮
			script = ((MetaButtonProperties) prop).getOnClick();
			JSONHelper.writeToJSON(res, "icon", ((MetaButtonProperties) prop).getIcon(), "");
			break;
		}
		case 201: { // 复选框
			MetaDataBinding dataBinding = col.getDataBinding();
			if (dataBinding != null) {
				MetaBaseScript valueChangedNode = dataBinding.getValueChangedNode(); // 获取ValueChanged事件的属性
				if (valueChangedNode != null) {
					// Only the trimmed text of the ValueChanged script is sent, and only when both
					// the binding and the script exist.
					JSONHelper.writeToJSON(res, "valueChanged", valueChangedNode.getContent().trim(), "");
				}
			}
			break;
		}
		case 202:
		case 204: { // 由注册的属性构建器处理
			// Types 202 and 204 are not handled inline. A builder registered for the type code
			// writes their properties, and if none is registered the column gets no type-specific
			// fields.
			PropertiesJSONBuilder propertiesBuilder = PropertiesJSONBuilderMap.getBuilder(col.getColumnType());
			if (propertiesBuilder != null) {
				propertiesBuilder.load(ve, builder, res, form, prop, col.getKey());
			}
			break;
		}
		case 205: { // 日期
			JSONHelper.writeToJSON(res, "onlyDate", ((MetaDatePickerProperties) prop).isOnlyDate(), false);
			JSONHelper.writeToJSON(res, "format", ((MetaDatePickerProperties) prop).getDateFormat(), "");
			break;
		}
		case 206: { // 字典
			MetaDictProperties obj = (MetaDictProperties) prop;
			JSONHelper.writeToJSON(res, "multiSelect", obj.isAllowMultiSelection(), false);
			JSONHelper.writeToJSON(res, "itemKey", obj.getItemKey(), "");
			break;
		}
		case 208: { // 超链接
			MetaHyperLinkProperties url = (MetaHyperLinkProperties) prop;
			script = url.getOnClick();
			JSONHelper.writeToJSON(res, "url", url.getURL(), "");
			JSONHelper.writeToJSON(res, "formulaURL", url.getFormulaURL(), "");
			JSONHelper.writeToJSON(res, "targetType", ((MetaHyperLinkProperties) prop).getTargetShowType(), 0);
			break;
		}
		case 209: { // 标签
			JSONHelper.writeToJSON(res, "icon", ((MetaLabelProperties) prop).getIcon(), "");
			break;
		}
		case 210: { // 数值
			JSONHelper.writeToJSON(res, "promptText", ((MetaNumberEditorProperties) prop).getPromptText(), "");
			MetaNumberEditorProperties obj = (MetaNumberEditorProperties) prop;
			
			// getPrecision() and getScale() are unboxed, so null values would throw before they
			// are written.
			JSONHelper.writeToJSON(res, "precision", obj.getPrecision().intValue(), -1);
			JSONHelper.writeToJSON(res, "scale", obj.getScale().intValue(), -1);
			JSONHelper.writeToJSON(res, "roundingMode", obj.getRoundingMode(), 4);
			JSONHelper.writeToJSON(res, "showZero", obj.isShowZero(), false);
		}			
		break;

		case 215: { // 文本
			MetaTextEditorProperties obj = (MetaTextEditorProperties) prop;
			int maxLength = obj.getMaxLength().intValue();
			
			// The length is unboxed into an int before writing, with 0 passed as the default.
			JSONHelper.writeToJSON(res, "maxLength", maxLength, 0);
			JSONHelper.writeToJSON(res, "invalidChars", obj.getInvalidChars(), "");
			JSONHelper.writeToJSON(res, "caseType", obj.getCaseType(), 0);
		}
		break;

		case 232: { // 开关按钮
			// Casting through Object makes the compiler accept the cast even if it considers the
			// two types unrelated. The runtime check still applies.
			MetaToggleButtonProperties obj = (MetaToggleButtonProperties) (Object) prop;
			script = obj.getOnClick();
			
			JSONHelper.writeToJSON(res, "textOn", obj.getTextOn(), "");
			JSONHelper.writeToJSON(res, "textOff", obj.getTextOff(), "");
			JSONHelper.writeToJSON(res, "icon", obj.getIcon(), "");
			JSONHelper.writeToJSON(res, "iconOn", obj.getIconOn(), "");
			JSONHelper.writeToJSON(res, "iconOff", obj.getIconOff(), "");
			JSONHelper.writeToJSON(res, "iconLocation", obj.getIconLocation(), -1);
		}
		break;

		case 246: { // 多行文本
			// Unlike the text column, which passes 0, the multi-line text column passes 255 as the
			// default length.
			JSONHelper.writeToJSON(res, "maxLength", ((MetaTextAreaProperties) prop).getMaxLength().intValue(), 255);
		}
		break;

		case 285: // 时间
			JSONHelper.writeToJSON(res, "second", ((MetaTimePickerProperties) prop).isSecond(), false);
			break;			

		case 301: { // 多状态按钮
			MetaMultiStateButtonProperties obj = (MetaMultiStateButtonProperties) (Object) prop;
			// Here iconLocation is unboxed with intValue(), while the toggle button case passes
			// the value unchanged.
			JSONHelper.writeToJSON(res, "iconLocation", obj.getIconLocation().intValue(), -1);

			MetaStateItemCollection itemCol = obj.getItemCollection();
			if(itemCol!=null) {
				// The state list is added only when a collection exists. The column key is passed
				// so that each item's text is looked up under that column.
				JSONHelper.writeToJSON(res, "stateItem", this.buildItems(col.getKey(), itemCol, builder));
			}
			script = obj.getOnClick();
		}
		break;
		default:
			break;
		}

		if (script != null) {
			// Scripts from different cases all end up under the same clickContent key, trimmed.
			JSONHelper.writeToJSON(res, "clickContent", script.getContent().trim(), "");  
		}

		JSONHelper.writeToJSON(dataBindingJSON, "defaultValue", col.getDefaultValue(), "");
		// The default formula value is trimmed here, so a null value throws a
		// NullPointerException.
		JSONHelper.writeToJSON(dataBindingJSON, "defaultFormulaValue", col.getDefaultFormulaValue().trim(), "");
		
	}

	/*
	 * 构建多状态按钮的状态项
	 */
	private JSONArray buildItems(String colKey, MetaStateItemCollection itemCol, IRootJSONBuilder<AbstractMetaObject> builder) throws Throwable {
		// Builds one JSON object per state item, in iteration order. For example, item "On" in
		// column "State" gets its text from the lookup ("Items", "State", "Item-On"), with the
		// meta text passed as the last argument. No default argument is given for these writes.
		JSONArray jsonArray = new JSONArray();
		JSONObject reo = null;
		for (Iterator<MetaStateItem> it = itemCol.iterator(); it.hasNext();) {
			MetaStateItem item = it.next();
			reo = new JSONObject();
			JSONHelper.writeToJSON(reo, "key", item.getKey());
			JSONHelper.writeToJSON(reo, "text", builder.getString("Items", colKey, "Item-"+item.getKey(), item.getText()));
			JSONHelper.writeToJSON(reo, "value", item.getValue());				
			JSONHelper.writeToJSON(reo, "icon", item.getIcon());
			jsonArray.put(reo);
		}
		return jsonArray;
	}
}
