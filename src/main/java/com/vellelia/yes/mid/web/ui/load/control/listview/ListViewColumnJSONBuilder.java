/*
 * Serializes one list view column: key, caption, width, data column, defaults and flags, then a
 * nested metaColumn object for enable and visible, and a nested format object with font. After
 * that come type-specific fields chosen by the column type code. That code also decides which
 * properties class the column's properties object is cast to, and which click script, if any, is
 * written as clickContent after the switch.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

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
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.math.BigDecimal;

import org.json.JSONObject;

public class ListViewColumnJSONBuilder extends AbstractJSONBuilder<MetaListViewColumn> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject metaObjectJSON,
			MetaForm myMetaForm, MetaListViewColumn control) throws Throwable {
		JSONHelper.writeToJSON(metaObjectJSON, "key", control.getKey(), "");
		// The caption is not written raw: it goes through rootBuilder.getString together with the
		// column key, and the returned string is what gets stored.
		JSONHelper.writeToJSON(metaObjectJSON, "caption", rootBuilder.getString("ListViewColumn", "",
				control.getKey(), control.getCaption()), "");

		// getWidth() is turned into a string with toString, so the column must have a width object
		// or this line throws NullPointerException.
		JSONHelper.writeToJSON(metaObjectJSON, "width", control.getWidth().toString(), "");
		JSONHelper.writeToJSON(metaObjectJSON, "columnKey", control.getDataColumnKey(), "");

		JSONHelper.writeToJSON(metaObjectJSON, "defaultValue", control.getDefaultValue(), "");
		JSONHelper.writeToJSON(metaObjectJSON, "defaultFormulaValue", control.getDefaultFormulaValue(), "");
		JSONHelper.writeToJSON(metaObjectJSON, "columnType", control.getColumnType(), -1);

		JSONHelper.writeToJSON(metaObjectJSON, "isSelect", control.isSelect(), false);
		JSONHelper.writeToJSON(metaObjectJSON, "singleSelect", control.singleSelect(), false);
		JSONHelper.writeToJSON(metaObjectJSON, "wrapText", control.isWrapText(), false);
		JSONHelper.writeToJSON(metaObjectJSON, "sortable", control.isSortable(), false);

		// enable and visible are grouped in their own metaColumn object rather than placed at the
		// top level.
		JSONObject metaColumnJSON = new JSONObject();
		JSONHelper.writeToJSON(metaColumnJSON, "enable", control.getEnable(), "");
		JSONHelper.writeToJSON(metaColumnJSON, "visible", control.getVisible(), "");
		metaObjectJSON.put("metaColumn", metaColumnJSON);

		MetaFormat format = control.getFormat();
		JSONObject formatJSON = new JSONObject();
		// format is always written. When the column has no format it is an empty object; when it
		// has one, font is always present inside it, empty if the format has no font.
		if (format != null) {
			JSONHelper.writeToJSON(formatJSON, "foreColor", format.getForeColor(), "");
			JSONHelper.writeToJSON(formatJSON, "backColor", format.getBackColor(), "");
			JSONHelper.writeToJSON(formatJSON, "highlightBackColor", format.getHighlightBackColor(), "");
			JSONHelper.writeToJSON(formatJSON, "hAlign", format.getHAlign(), -1);
			JSONHelper.writeToJSON(formatJSON, "vAlign", format.getVAlign(), -1);

			JSONObject fontJSON = new JSONObject();
			MetaFont font = format.getFont();
			if (font != null) {
				JSONHelper.writeToJSON(fontJSON, "name", font.getName(), "");
				JSONHelper.writeToJSON(fontJSON, "size", font.getSize(), -1);
				JSONHelper.writeToJSON(fontJSON, "bold", font.isBold(), false);
				JSONHelper.writeToJSON(fontJSON, "italic", font.isItalic(), false);
			}
			formatJSON.put("font", fontJSON);
		}
		metaObjectJSON.put("format", formatJSON);

		JSONObject options = new JSONObject();
		// Only the 200 and 208 cases assign this, so clickContent can appear only for those column
		// types.
		MetaBaseScript clickScript = null;
		// Each case below casts this object to a fixed properties class, so a column whose
		// properties object does not match its type code fails with ClassCastException.
		AbstractMetaObject proMetaObj = control.getProperties();
		// column type codes select the type-specific properties to write
		switch (control.getColumnType()) {
		case 201:
			// Case 201 reads no properties object; it writes valueChanged only when the column has
			// a data binding that carries a value-changed script.
			MetaDataBinding dataBinding = control.getDataBinding();
			if (dataBinding != null) {
				MetaBaseScript valueChanged = dataBinding.getValueChangedNode();
				if (valueChanged != null) {
					JSONHelper.writeToJSON(metaObjectJSON, "valueChanged", valueChanged.getContent().trim(), "");
				}
			}
			break;
		case 209:
			JSONHelper.writeToJSON(metaObjectJSON, "icon", ((MetaLabelProperties) proMetaObj).getIcon(), "");
			break;
		case 200:
			// Both 200 and 208 record their onClick script here and leave writing it to the check
			// after the switch.
			JSONHelper.writeToJSON(metaObjectJSON, "icon", ((MetaButtonProperties) proMetaObj).getIcon(), "");
			clickScript = ((MetaButtonProperties) proMetaObj).getOnClick();
			break;
		case 208:
			MetaHyperLinkProperties linkProperties = (MetaHyperLinkProperties) proMetaObj;
			JSONHelper.writeToJSON(metaObjectJSON, "url", linkProperties.getURL(), "");
			JSONHelper.writeToJSON(metaObjectJSON, "formulaURL", linkProperties.getFormulaURL(), "");
			JSONHelper.writeToJSON(metaObjectJSON, "targetType", linkProperties.getTargetShowType(), 0);

			clickScript = ((MetaHyperLinkProperties) proMetaObj).getOnClick();
			break;
		case 215:
			MetaTextEditorProperties textEditorProperties = (MetaTextEditorProperties) proMetaObj;
			JSONHelper.writeToJSON(metaObjectJSON, "maxLength", textEditorProperties.getMaxLength(), 0);
			JSONHelper.writeToJSON(metaObjectJSON, "invalidChars", textEditorProperties.getInvalidChars(), "");
			JSONHelper.writeToJSON(metaObjectJSON, "caseType", textEditorProperties.getCaseType(), 0);
			break;
		case 210:
			JSONHelper.writeToJSON(metaObjectJSON, "promptText",
					((MetaNumberEditorProperties) proMetaObj).getPromptText(), "");
			MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties) proMetaObj;
			JSONHelper.writeToJSON(metaObjectJSON, "precision", numberEditorProperties.getPrecision(), -1);
			JSONHelper.writeToJSON(metaObjectJSON, "scale", numberEditorProperties.getScale(), -1);
			// The rounding mode default is the BigDecimal.ROUND_HALF_UP int constant from
			// java.math.
			JSONHelper.writeToJSON(metaObjectJSON, "roundingMode", numberEditorProperties.getRoundingMode(),
					BigDecimal.ROUND_HALF_UP);
			JSONHelper.writeToJSON(metaObjectJSON, "showZero", numberEditorProperties.isShowZero(), false);
			break;
		case 205:
			MetaDatePickerProperties datePickerProperties = (MetaDatePickerProperties) proMetaObj;
			JSONHelper.writeToJSON(metaObjectJSON, "onlyDate", datePickerProperties.isOnlyDate(), false);
			JSONHelper.writeToJSON(metaObjectJSON, "format", datePickerProperties.getDateFormat(), "");
			break;
		case 285:
			MetaTimePickerProperties timePickerProperties = (MetaTimePickerProperties) proMetaObj;
			JSONHelper.writeToJSON(metaObjectJSON, "second", timePickerProperties.isSecond(), false);
			break;
		case 246:
			MetaTextAreaProperties textAreaProperties = (MetaTextAreaProperties) proMetaObj;
			// This path passes 255 as the maxLength default, while the 215 path passes 0 for the
			// same key.
			JSONHelper.writeToJSON(metaObjectJSON, "maxLength", textAreaProperties.getMaxLength(), 255);
			break;
		case 206:
			MetaDictProperties dictProperties = (MetaDictProperties) proMetaObj;
			JSONHelper.writeToJSON(metaObjectJSON, "multiSelect", dictProperties.isAllowMultiSelection(), false);
			JSONHelper.writeToJSON(metaObjectJSON, "itemKey", dictProperties.getItemKey(), "");
			break;
		// 202 and 204 go to a builder looked up by type code in PropertiesJSONBuilderMap, which
		// writes into the same JSON object and receives the column key. If no builder is found,
		// nothing type-specific is added, as with unlisted codes that fall to default.
		case 202:
		case 204:
			PropertiesJSONBuilder proBuilder = PropertiesJSONBuilderMap.getBuilder(control.getColumnType());
			if (proBuilder != null) {
				proBuilder.load(ve, rootBuilder, metaObjectJSON, myMetaForm, proMetaObj, control.getKey());
			}
			break;
		default:
			break;
		}
		// This check runs after the switch, so both click-capable cases share one place that trims
		// the script content and writes it.
		if (clickScript != null) {
			JSONHelper.writeToJSON(metaObjectJSON, "clickContent", clickScript.getContent().trim(), "");
		}

		JSONHelper.writeToJSON(options, "defaultValue", control.getDefaultValue(), "");
		JSONHelper.writeToJSON(options, "defaultFormulaValue", control.getDefaultFormulaValue().trim(), "");
	}
}
