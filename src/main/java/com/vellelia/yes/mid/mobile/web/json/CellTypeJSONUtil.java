/*
 * Walks the shared cell type table and turns every group and every definition in it into nested
 * JSON for the mobile client: table object, then group object, then definition object, then its
 * options. getCellTypeTableJSON drives both loops, loads the form whose key equals the group key,
 * and passes each definition to toCellTypeDefJSON. That method picks an options block by the
 * definition's numeric control type and casts the definition's properties to the class that block
 * expects. Only the combo and check-list sources for form status and parameter groups use the form
 * and the metadata factory taken from the VE.
 */
package com.vellelia.yes.mid.mobile.web.json;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.dynamic.CellTypeGroup;
import com.vellelia.yigo.struct.dynamic.CellTypeTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serialises the global cell type table into JSON options for the mobile client.
 */
public class CellTypeJSONUtil {

	/**
	 * 获得所有CellTypeTable对应的JSON对象
	 * @param ve VE
	 * @return JSONObject
	 * @throws Throwable Throwable
	 */
	public static JSONObject getCellTypeTableJSON(VE ve) throws Throwable {
		// Output shape: group key to group object, which holds "key" plus one entry per def key.
		JSONObject tableObj = new JSONObject();

		// Groups are visited in the table iterator's order. If two groups share a key, the later
		// put at the end of the outer loop replaces the earlier group object, because
		// JSONObject.put overwrites.
		CellTypeTable table = CellTypeTable.getInstance();
		Iterator<CellTypeGroup> tableIt = table.iterator();
		while (tableIt.hasNext()) {
			CellTypeGroup group = tableIt.next();
			JSONObject groupObj = new JSONObject();
			groupObj.put("key", group.getKey());

			// A group with no definitions still appears in the output, holding only its "key"
			// entry.
			Iterator<CellTypeDef> groupIt = group.iterator();
			while (groupIt.hasNext()) {
				CellTypeDef def = groupIt.next();
				// The group key doubles as the form key; the form is looked up again for every def
				// in the group.
				MetaForm metaForm = ve.getMetaFactory().getMetaForm(group.getKey());
				// The form is only used when a combo or check-list reads form status or a
				// parameter group. Any Throwable from the lookup or the conversion stops the whole
				// table build.
				JSONObject defObj = CellTypeJSONUtil.toCellTypeDefJSON(ve, metaForm, def);

				// Definitions with the same key inside one group overwrite each other, so the last
				// one read is kept.
				groupObj.put(def.getKey(), defObj);
			}

			tableObj.put(group.getKey(), groupObj);
		}

		// An empty table yields an empty object, {}.
		return tableObj;
	}

	/**
	 * Builds key, cellType name, numeric type and an options object; types not listed get empty
	 * options.
	 */
	private static JSONObject toCellTypeDefJSON(VE ve, MetaForm metaForm, CellTypeDef typeDef) throws Throwable {
		// The factory is needed only for the status collection and parameter group lookups in the
		// combo branch.
		IMetaFactory metaFactory = ve.getMetaFactory();
		JSONObject obj = new JSONObject();
		obj.put("key", typeDef.getKey());
		// The type is sent twice: as the name ControlType.toString gives for it, and as the raw
		// number under "type".
		obj.put("cellType", ControlType.toString(typeDef.getType()));
		obj.put("type", typeDef.getType());

		JSONObject options = new JSONObject();

		switch (typeDef.getType()) {
		// 超链接
		case 208: {
			// writeToJSON takes a default as its last argument, e.g. "" or false.
			JSONHelper.writeToJSON(options, "align", "center", "");
			JSONHelper.writeToJSON(options, "edittype", "hyperLink", "");
			JSONHelper.writeToJSON(options, "formatter", "hyperlink", "");
			JSONHelper.writeToJSON(options, "isAlwaysShow", true, false);

			// Each case casts getProperties() to its own properties class. A definition of this
			// type must therefore carry MetaHyperLinkProperties, or a ClassCastException is
			// thrown.
			MetaHyperLinkProperties hlpro = (MetaHyperLinkProperties) typeDef.getProperties();
			options.put("url", hlpro.getURL());
			// The numeric target show type is turned into its string form through the
			// MetaHyperLink helper before it is sent.
			options.put("targetType", MetaHyperLink.getTargetShowTypeStr(hlpro.getTargetShowType()));
			// A missing click script becomes "" so the client always gets a string.
			options.put("onclick", hlpro.getOnClick() == null ? "" : hlpro.getOnClick().getContent());
			break;
		}
		// 按钮
		case 200: {
			JSONHelper.writeToJSON(options, "align", "center", "");
			JSONHelper.writeToJSON(options, "edittype", "button", "");
			JSONHelper.writeToJSON(options, "formatter", "button", "");
			JSONHelper.writeToJSON(options, "isAlwaysShow", true, false);
			MetaButtonProperties btPro = (MetaButtonProperties) typeDef.getProperties();
			options.put("icon", btPro.getIcon());
			options.put("onclick", btPro.getOnClick() == null ? "" : btPro.getOnClick().getContent());
			break;
		}
		// 文本按钮
		case 214: {
			// Like the other editor types, the text button uses the "custom" formatter with
			// customedit instead of the align and isAlwaysShow pair used by the button, image and
			// checkbox cases.
			JSONHelper.writeToJSON(options, "edittype", "textButton", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);

			MetaTextButtonProperties tbtPro = (MetaTextButtonProperties) typeDef.getProperties();

			options.put("onclick", tbtPro.getOnClick() == null ? "" : tbtPro.getOnClick().getContent());
			// These option keys match the ones written for the text editor case, so both kinds
			// carry the same text settings.
			options.put("textCase", tbtPro.getCaseType());
			options.put("invalidChars", tbtPro.getInvalidChars());
			options.put("maxLength", tbtPro.getMaxLength());
			options.put("promptText", tbtPro.getPromptText());
			options.put("trim", tbtPro.isTrim());

			options.put("selectOnFocus", tbtPro.isSelectOnFocus());
			options.put("mask", tbtPro.getMask());
			options.put("icon", tbtPro.getIcon());
			options.put("preIcon", tbtPro.getPreIcon());
			options.put("embedText", tbtPro.getEmbedText());

			break;
		}
		// 图片
		case 211: {
			JSONHelper.writeToJSON(options, "align", "center", "");
			JSONHelper.writeToJSON(options, "edittype", "image", "");
			JSONHelper.writeToJSON(options, "formatter", "image", "");
			JSONHelper.writeToJSON(options, "isAlwaysShow", true, false);

			MetaImageProperties imagePro = (MetaImageProperties) typeDef.getProperties();
			// The image case sends its display settings and also its click script, defaulting to
			// "" in the same way as the button.
			options.put("sourceType", imagePro.getSourceType());
			options.put("image", imagePro.getImage());
			options.put("stretch", imagePro.isStretch());
			options.put("imageCut", imagePro.isImageCut());
			options.put("maxSize", imagePro.getMaxSize());
			options.put("onclick", imagePro.getOnClick() == null ? "" : imagePro.getOnClick().getContent());
			break;
		}
		// 复选框
		case 201: {
			// The checkbox reads no properties, so its options hold only these four display
			// entries.
			JSONHelper.writeToJSON(options, "align", "center", "");
			JSONHelper.writeToJSON(options, "edittype", "checkBox", "");
			JSONHelper.writeToJSON(options, "formatter", "checkbox", "");
			JSONHelper.writeToJSON(options, "isAlwaysShow", true, false);
			break;
		}
		// 下拉框 / 多选下拉框
		case 204:
		// 204 and 202 share the item-source logic; only 202 reads check-list properties,
		// everything else is read as a combo box.
		case 202: {
			JSONHelper.writeToJSON(options, "edittype", "comboBox", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);

			// These defaults are all overwritten by whichever branch below runs, because both
			// branches assign every one of them.
			int sourceType = -1;
			String groupKey = null;
			MetaListBoxItemCollection metaItems = null;
			MetaBaseScript formulaItems = null;
			MetaQueryDef queryDef = null;
			List<String> dependencyFields = null;

			// Only 202 takes this branch, so a 204 definition must carry MetaComboBoxProperties.
			if (typeDef.getType() == 202) {
				MetaCheckListBoxProperties pro = (MetaCheckListBoxProperties) typeDef.getProperties();
				sourceType = pro.getSourceType();
				metaItems = pro.getItems();
				groupKey = pro.getGroupKey();
				formulaItems = pro.getFormulaItems();
				queryDef = pro.getQueryDef();
				dependencyFields = pro.getDependedFields();

				// This "type" inside options is a string naming the list kind, separate from the
				// numeric "type" on the outer object.
				options.put("type", "checklistbox");
				options.put("globalItems", pro.getGlobalItems());
			} else {
				MetaComboBoxProperties pro = (MetaComboBoxProperties) typeDef.getProperties();
				sourceType = pro.getSourceType();
				groupKey = pro.getGroupKey();
				metaItems = pro.getItems();
				formulaItems = pro.getFormulaItems();
				queryDef = pro.getQueryDef();
				dependencyFields = pro.getDependedFields();

				options.put("type", "combobox");
				options.put("globalItems", pro.getGlobalItems());
			}

			// A source type outside 0 to 4 adds nothing further except "dependedFields" below.
			options.put("sourceType", sourceType);

			// 固定项
			if (sourceType == 0) {
				JSONArray items = new JSONArray();
				// Items keep their collection order, and each item serialises itself through
				// toJSON.
				for (int i = 0; i < metaItems.size(); i++) {
					// Each item must be a MetaDefaultItem or the cast fails.
					MetaDefaultItem item = metaItems.get(i);
					items.put(item.toJSON());
				}
				options.put("items", items);
			}
			// 公式
			else if (sourceType == 1) {
				// With no formula script, the "formula" key is left out rather than sent empty.
				if (formulaItems != null)
					options.put("formula", formulaItems.getContent());
			}
			// Query数据源
			else if (sourceType == 2) {
				// This dereferences queryDef before the null check below, so a null queryDef fails
				// here.
				options.put("statement", queryDef.getStatement().getContent());

				// With no parameter collection, "queryParas" is still sent as an empty array.
				JSONArray paraArray = new JSONArray();

				if (queryDef != null && queryDef.getParameterCollection() != null) {
					for (MetaParameter parameter : queryDef.getParameterCollection()) {

						JSONObject jsonObject = new JSONObject();

						// Starts as "" so that an unlisted parameter source still sends a string
						// value.
						String content = "";
						// Parameter source 0 is a literal value, 1 a formula, 2 a field key; other
						// sources send "".
						switch (parameter.getSourceType()) {
						case 0: {
							content = parameter.getValue();
							break;
						}
						case 1: {
							content = parameter.getFormula();
							break;
						}
						case 2: {
							content = parameter.getFieldKey();
							break;
						}
						}

						// The client gets both the source type and the resolved content, e.g.
						// source 2 with field key F sends {"sourceType":2,"value":"F"}.
						jsonObject.put("sourceType", parameter.getSourceType());

						jsonObject.put("value", content);
						paraArray.put(jsonObject);
					}

					// Query 类型的 这里可能有依赖字段
					for (int i = 0; i < queryDef.getDependedFields().size(); i++) {
						String field = queryDef.getDependedFields().get(i);

						if (!dependencyFields.contains(field))
							dependencyFields.add(field);
					}
				}
				// Written for every query source, after the parameters are gathered.
				options.put("queryParas", paraArray);
			}
			// 表单状态
			else if (sourceType == 3) {
				JSONArray items = new JSONArray();
				// Status items come from the form's status collection; with none, "items" is left
				// out.
				MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, metaForm.getKey());

				// An empty collection still writes "items" as an empty array. Only a null
				// collection leaves it out.
				if (statusCollection != null) {

					// Each status becomes a value and caption pair, kept in the collection's
					// iteration order.
					Iterator<MetaStatus> it = statusCollection.iterator();
					MetaStatus metaStatus = null;
					while (it.hasNext()) {
						JSONObject jsonobj = new JSONObject();
						metaStatus = it.next();
						jsonobj.put("value", metaStatus.getValue());
						jsonobj.put("caption", metaStatus.getCaption());
						items.put(jsonobj);
					}

					options.put("items", items);
				}
			}
			// 参数组
			else if (sourceType == 4) {
				// A missing parameter group also leaves "items" out.
				MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, metaForm, groupKey);
				// The group is found by the groupKey read from the list properties, together with
				// the current form.
				if (metaParaGroup != null) {
					JSONArray items = new JSONArray();
					Iterator<MetaParaItem> it = metaParaGroup.iterator();
					MetaParaItem metaParaItem = null;
					while (it.hasNext()) {
						metaParaItem = it.next();

						JSONObject jsonobj = new JSONObject();

						// Parameter items use the same value and caption shape as status items, so
						// the client can read both sources the same way.
						jsonobj.put("value", metaParaItem.getValue());
						jsonobj.put("caption", metaParaItem.getCaption());
						items.put(jsonobj);
					}

					options.put("items", items);
				}
			}

			// Written for every source type, and may be null.
			options.put("dependedFields", dependencyFields);
			break;
		}
		// 数值框
		case 210: {
			JSONHelper.writeToJSON(options, "edittype", "numberEditor", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);

			// The number editor's precision and scale are renamed to decPrecision and decScale in
			// the output.
			MetaNumberEditorProperties numberProperties = (MetaNumberEditorProperties) typeDef.getProperties();

			options.put("decPrecision", numberProperties.getPrecision());
			options.put("decScale", numberProperties.getScale());
			options.put("promptText", numberProperties.getPromptText());
			options.put("useSep", numberProperties.isUseGroupingSeparator());
			options.put("selectOnFocus", numberProperties.isSelectOnFocus());
			options.put("roundingMode", numberProperties.getRoundingMode());
			options.put("negtiveForeColor", numberProperties.getNegtiveForeColor());
			options.put("zeroString", numberProperties.getZeroString());

			break;
		}
		// 字典类
		case 206:
		// The three dictionary types share one branch, so each must carry MetaDictProperties.
		case 241:
		case 242: {
			JSONHelper.writeToJSON(options, "edittype", "dict", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);
			MetaDictProperties dictProperties = (MetaDictProperties) typeDef.getProperties();

			options.put("itemKey", dictProperties.getItemKey());
			options.put("multiSelect", dictProperties.isAllowMultiSelection());
			options.put("independent", dictProperties.isIndependent());
			options.put("isDynamic", dictProperties.isDynamic());
			options.put("isCompDict", dictProperties.isCompDict());
			options.put("refKey", dictProperties.getRefKey());

			options.put("root", dictProperties.getRoot());
			options.put("stateMask", dictProperties.getStateMask());

			// Maps each item filter's item key to an array of filter objects. It is sent as {}
			// when there are no filters.
			JSONObject itemFilters = new JSONObject();
			// A null filter list counts as zero filters.
			int count = dictProperties.getFilters() == null ? 0 : dictProperties.getFilters().size();
			for (int i = 0; i < count; i++) {
				// The filter list is fetched again on each pass; count was taken from its size
				// before the loop.
				MetaItemFilter itemFilter = dictProperties.getFilters().get(i);
				String typeDefKey = itemFilter.getTypeDefKey();

				JSONArray filters = new JSONArray();
				int filterIndex = 0;
				// Each MetaItemFilter is iterated as a sequence of MetaFilter objects, in order.
				for (MetaFilter filter : itemFilter) {
					JSONObject filterObj = new JSONObject();
					JSONArray refValue = new JSONArray();
					// filterIndex numbers the filters within one item filter from 0.
					filterObj.put("filterIndex", filterIndex++);
					filterObj.put("cond", filter.getCondition());
					// Depended fields are joined with commas, e.g. ["A","B"] becomes "A,B".
					filterObj.put("dependency", StringUtil.join(",", filter.getDependedFields().iterator()));
					filterObj.put("typeDefKey", typeDefKey);

					// The filter's type is read once, and it decides which field of every value in
					// this filter becomes "refVal".
					int filterType = filter.getType();
					// Each filter is iterated as its MetaFilterValue entries, and each value
					// carries its own "type" as well.
					for (MetaFilterValue fieldValue : filter) {
						JSONObject filterValueJson = new JSONObject();
						filterValueJson.put("type", fieldValue.getType());

						// Filter type 0 sends the reference value key, type 2 the parameter value;
						// other types send only "type".
						if (filterType == 0) {
							filterValueJson.put("refVal", fieldValue.getRefValueKey());
						} else if (filterType == 2) {
							filterValueJson.put("refVal", fieldValue.getParaValue());
						}

						refValue.put(filterValueJson);
					}
					// Values keep their iteration order in "filterVals". A filter with no values
					// sends an empty array.
					filterObj.put("filterVals", refValue);
					filters.put(filterObj);
				}
				// Item filters with the same item key overwrite each other, so the last one wins.
				itemFilters.put(itemFilter.getItemKey(), filters);
			}

			options.put("itemFilters", itemFilters);
			break;
		}
		// 标签
		case 209: {
			// The label reads no properties, but it still marks itself customedit and uses its own
			// "label" formatter.
			JSONHelper.writeToJSON(options, "edittype", "label", "");
			JSONHelper.writeToJSON(options, "formatter", "label", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);
			break;
		}
		// 文本框
		case 215: {
			JSONHelper.writeToJSON(options, "edittype", "textEditor", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);

			// The text editor writes the same keys as the text button except the click script and
			// the textButton edit type.
			MetaTextEditorProperties teProperties = (MetaTextEditorProperties) typeDef.getProperties();
			options.put("textCase", teProperties.getCaseType());
			options.put("invalidChars", teProperties.getInvalidChars());
			options.put("maxLength", teProperties.getMaxLength());
			options.put("promptText", teProperties.getPromptText());
			options.put("trim", teProperties.isTrim());

			options.put("selectOnFocus", teProperties.isSelectOnFocus());
			options.put("mask", teProperties.getMask());
			options.put("icon", teProperties.getIcon());
			options.put("preIcon", teProperties.getPreIcon());
			options.put("embedText", teProperties.getEmbedText());

			break;
		}
		// 日期
		case 205: {
			JSONHelper.writeToJSON(options, "edittype", "datePicker", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);

			MetaDatePickerProperties dateProperties = (MetaDatePickerProperties) typeDef.getProperties();

			// For the plain date editor the format comes from the properties, unlike the UTC case
			// below.
			options.put("formatStr", dateProperties.getDateFormat());
			options.put("isOnlyDate", dateProperties.isOnlyDate());
			// Always false for both date editors.
			options.put("isNoTimeZone", false);

			break;
		}
		// UTC日期
		case 254: {
			JSONHelper.writeToJSON(options, "edittype", "utcDatePicker", "");
			JSONHelper.writeToJSON(options, "formatter", "custom", "");
			JSONHelper.writeToJSON(options, "customedit", true, false);
			MetaUTCDatePickerProperties utcDateProperties = (MetaUTCDatePickerProperties) typeDef.getProperties();
			// The UTC format is fixed here rather than taken from the properties.
			options.put("formatStr", utcDateProperties.isOnlyDate() ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
			// isOnlyDate is read again here. It chose the format above as well, so a date-only
			// definition gets "yyyy-MM-dd" with isOnlyDate true.
			options.put("isOnlyDate", utcDateProperties.isOnlyDate());
			options.put("isNoTimeZone", false);
			break;
		}
		}

		// Options are attached for every definition, so a type that no case handles still gets
		// "options" as {}.
		obj.put("options", options);
		return obj;
	}
}
