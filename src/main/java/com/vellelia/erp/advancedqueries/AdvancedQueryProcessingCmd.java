/*
 * Builds a parameterized filter condition for one field of a form from four tables on the rich
 * document: include rows, include ranges, exclude rows and exclude ranges. It returns the
 * condition as JSON, together with its bound parameters and display texts. When an item key is
 * given, the entered values are resolved through DictFilterSqlUtil against the item's data object,
 * and prepared queries fetch matching OIDs from its main table; those OIDs become ${ParaN}
 * placeholders inside IN or NOT IN lists. Without an item key, the entered values are bound
 * directly as placeholders. A running counter is passed from helper to helper and returned, so
 * each placeholder name in one build is new. The helpers share a parameter map, a zh display
 * object and a condition array, and appendResultCondition joins the parts with "or" for includes
 * and "and" for excludes.
 */
package com.vellelia.erp.advancedqueries;

import static com.vellelia.erp.advancedqueries.AdvancedQueriesConstant.LoValue;
import static com.vellelia.erp.advancedqueries.AdvancedQueriesConstant.UpValue;
import static com.vellelia.erp.advancedqueries.AdvancedQueriesConstant.condition;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.util.DictFilterSqlUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvancedQueryProcessingCmd extends RichDocumentDefaultCmd {
	/**
	 * Key of the field component on the parent form whose condition is built. It is set from the
	 * "fieldKey" argument in dealArguments and read by doCmd.
	 */
	private String fieldKey = null;

	/**
	 * Form key taken from the "pformKey" argument. doCmd loads this form's metadata to find the
	 * field component and, on the advanced-query form, its check macro.
	 */
	private String parentFormKey2 = null;

	/**
	 * Item key taken from the "itemKey" argument. A non-empty value selects the subquery path in
	 * getJsonObject; an empty one selects the inline path and makes doCmd clear the form's
	 * dictionary field-to-item mapping.
	 */
	private String itemKey = null;

	/**
	 * Command name returned by getCmd.
	 */
	public static final String CMD = "AdvancedQueryProcessing";

	/**
	 * Entry point of the command. It relies on dealArguments having filled fieldKey, pformKey and
	 * itemKey, because it loads the parent form by pformKey and the field component by fieldKey.
	 * It optionally runs a check macro, then delegates to the static getJsonObject and returns
	 * that JSON object to the caller.
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext richDocumentContext = (RichDocumentContext) context;
		RichDocument document = richDocumentContext.getRichDocument();
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaForm metaForm = metaFactory.getMetaForm(parentFormKey2);
		MetaComponent component = metaForm.componentByKey(fieldKey);
		// The check macro runs only when the calling form's key ends with this suffix. Its content
		// is read with no null check, so the macro must exist on the parent form whenever this
		// branch is taken.
		if (richDocumentContext.getFormKey().endsWith("V_AdvancedQuery")) {
			MetaMacro metaMacro = metaForm.getMacroCollection().get(
					"Macro_CheckAdvancedQueryData");
			richDocumentContext.evalFormula(metaMacro.getContent(), "");
		}
		StringHashMap dicFieldKey2ItemKey = IDLookup.getIDLookup(document.getMetaForm()).getAllDicFieldKey2ItemKey();
		// With no item key, the field-to-item mapping returned for the document's form is emptied
		// before the condition is built. Calling isEmpty here requires itemKey to be non-null
		// after dealArguments.
		if (itemKey.isEmpty()) {
			dicFieldKey2ItemKey.clear();
		}
		// All condition building is static; the instance only supplies the component and the item
		// key.
		return getJsonObject(richDocumentContext, document, metaFactory, component, itemKey);
	}

	/**
	 * Reads the four condition tables from the document and builds the main condition for the
	 * component's column. It then builds one more condition for each extra condition target on the
	 * same table and appends it with "and". The result is a JSON object holding the field key, the
	 * condition text, the flattened parameter map, the per-table display texts, the display list,
	 * a clean flag and the whole document as JSON. The display map, the display list and the
	 * parameter map are filled by the builders as they go.
	 */
	public static JSONObject getJsonObject(RichDocumentContext richDocumentContext, RichDocument document,
			IMetaFactory metaFactory, MetaComponent component, String itemKey) throws Throwable {
		DataTable exclude = document.get(AdvancedQueriesConstant.exclude);
		DataTable excludeScope = document.get(AdvancedQueriesConstant.excludeScope);
		DataTable include = document.get(AdvancedQueriesConstant.include);
		DataTable includeScope = document.get(AdvancedQueriesConstant.includeScope);
		// True only when all four tables are empty. For example, one include row with the other
		// three tables empty gives false. The flag is only reported and does not change the
		// condition.
		boolean clean = exclude.size() == 0 && excludeScope.size() == 0 && include.size() == 0
				&& includeScope.size() == 0;
		// The column that placeholders and IN lists are written against: the condition's target,
		// or its column key when the target is empty or null.
		String target = component.getCondition().getTarget();
		if (StringUtils.isEmpty(target)) {
			target = component.getCondition().getColumnKey();
		}
		MetaCustomCondition metaCustomCondition = new MetaCustomCondition();
		LinkedHashMap<Object, Object> paraMap = new LinkedHashMap<>();
		metaCustomCondition.setCondition("true");
		JSONObject zh = new JSONObject();
		JSONArray condition = new JSONArray();
		StringBuilder defCondition;
		// A non-empty item key means entered values are dictionary items resolved through
		// subqueries. Otherwise each value is bound as it is.
		if (StringUtils.isNotEmpty(itemKey)) {
			defCondition = buildCondition(exclude, excludeScope, include, includeScope, metaFactory, target, paraMap,
					itemKey, zh, condition, richDocumentContext, component);
		} else {
			defCondition = buildInlineCondition(exclude, excludeScope, include, includeScope, target, paraMap, zh,
					condition, component);
		}
		// Extra targets let one field filter several columns. Only targets whose table key equals
		// the condition's own table key are used.
		MetaConditionTargetCollection targets = component.getCondition().getTargets();
		if (targets != null && targets.size() > 0) {
			Iterator<MetaConditionTarget> iterator = targets.iterator();
			while (true) {
				if (iterator.hasNext()) {
					MetaConditionTarget conTarget = iterator.next();
					// A target on a different table is skipped and adds nothing to the condition.
					if (!conTarget.getTableKey().equals(component.getCondition().getTableKey())) {
						continue;
					}
					StringBuilder stringBuilder2 = new StringBuilder();
					// Each builder call starts numbering placeholders from Para0 again, and writes
					// into the same paraMap, zh and condition objects as the main build.
					if (StringUtils.isNotEmpty(itemKey)) {
						stringBuilder2 = buildCondition(exclude, excludeScope, include, includeScope, metaFactory,
								conTarget.getTarget(), paraMap, itemKey, zh, condition, richDocumentContext, component);
					} else {
						stringBuilder2 = buildInlineCondition(exclude, excludeScope, include, includeScope,
								conTarget.getTarget(), paraMap, zh, condition, component);
					}
					// The extra text is appended only when the main condition is non-empty, right
					// after "and " and without parentheses of its own. For example, main "(((A)) "
					// plus extra "((B)) " gives "(((A)) and ((B)) ".
					if (defCondition.toString().length() > 0) {
						defCondition.append("and ").append(stringBuilder2);
					}
				} else {
					break;
				}
			}
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("FieldKey", component.getKey());
		jsonObject.put("FieldConditionContent", defCondition.toString());
		// The parameter map is flattened by toString, for example "{Para0=17@ Para1=-1}"; "{}"
		// means no parameters.
		jsonObject.put("FieldConditionPara", AdvancedQueryProcessingCmd.toString(paraMap));
		jsonObject.put("FieldConditionZH", zh.toString());
		jsonObject.put("FieldConditions", condition.toString());
		JSONObject json = document.toJSON();
		jsonObject.put("clean", clean);
		// "zh" carries the display array as a JSON array, while "FieldConditions" carries the same
		// array as a string.
		jsonObject.put("zh", condition);
		jsonObject.put("document", json);
		return jsonObject;
	}

	/**
	 * Builds the subquery-based condition in a fixed order: include, include ranges, exclude,
	 * exclude ranges. The counter returned by each step is passed to the next, so placeholder
	 * names do not repeat. The exclude-range step is last and its final count is not needed, so
	 * its method returns nothing. Each step writes its own builder, and appendResultCondition
	 * combines the four builders.
	 */
	private static StringBuilder buildCondition(DataTable exclude, DataTable excludeScope, DataTable include,
			DataTable includeScope, IMetaFactory metaFactory, String target, LinkedHashMap<Object, Object> paraMap,
			String itemKey, JSONObject zh, JSONArray condition, RichDocumentContext richDocumentContext,
			MetaComponent component) throws Throwable {
		int num = 0;
		StringBuilder sIncludeCondition = new StringBuilder();
		num = appendInclude(include, metaFactory, target, paraMap, itemKey, zh, condition, richDocumentContext,
				component, sIncludeCondition, num);
		StringBuilder sIncludeScopeCondition = new StringBuilder();

		num = appendIncludeScope(includeScope, metaFactory, target, paraMap, itemKey, zh, condition,
				richDocumentContext, component, num, sIncludeScopeCondition);

		StringBuilder sExcludeCondition = new StringBuilder();

		num = appendExclude(exclude, metaFactory, target, paraMap, itemKey, zh, condition, richDocumentContext,
				component, num, sExcludeCondition);

		StringBuilder sExcludeScopeCondition = new StringBuilder();
		appendExcludeScope(excludeScope, metaFactory, target, paraMap, itemKey, zh, condition, richDocumentContext,
				component, num, sExcludeScopeCondition);
		StringBuilder result = appendResultCondition(sIncludeCondition, sIncludeScopeCondition, sExcludeCondition,
				sExcludeScopeCondition);
		return result;
	}

	/**
	 * Builds the exclude-range part as a parenthesized group. Rows whose condition is "in" or
	 * empty produce a NOT IN subquery through appendNotInSubquery. Rows with any other condition
	 * produce an IN subquery through appendInSubqueryAlt. The two groups are joined with " and ".
	 * Nothing is written when the table is empty.
	 */
	private static void appendExcludeScope(DataTable excludeScope, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONObject zh, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num, StringBuilder sExcludeScopeCondition)
			throws Throwable {
		int index;
		if (excludeScope.size() > 0) {
			sExcludeScopeCondition.append("(");
			// The copy holds only the columns that the filter expressions and later lookups use.
			// Rows are appended in the same order, so a row position returned by the filter on
			// eScop addresses the same row in excludeScope.
			DataTable eScop = excludeScope.cloneEmpty();
			for (int i = 0; i < excludeScope.size(); i++) {
				int eScopIndex = eScop.append();

				eScop.setObject(eScopIndex, condition, excludeScope.getObject(i, condition));
				eScop.setObject(eScopIndex, UpValue, excludeScope.getObject(i, UpValue));
				eScop.setObject(eScopIndex, LoValue, excludeScope.getObject(i, LoValue));
				eScop.setObject(eScopIndex, "LoCodeValue", excludeScope.getObject(i, "LoCodeValue"));
				eScop.setObject(eScopIndex, "LoLeftValue", excludeScope.getObject(i, "LoLeftValue"));
				eScop.setObject(eScopIndex, "LoRightValue", excludeScope.getObject(i, "LoRightValue"));
				eScop.setObject(eScopIndex, "UpCodeValue", excludeScope.getObject(i, "UpCodeValue"));
				eScop.setObject(eScopIndex, "UpRightValue", excludeScope.getObject(i, "UpRightValue"));
				eScop.setObject(eScopIndex, "UpLeftValue", excludeScope.getObject(i, "UpLeftValue"));
				eScop.setObject(eScopIndex, "LoNameValue", excludeScope.getObject(i, "LoNameValue"));
				eScop.setObject(eScopIndex, "UpNameValue", excludeScope.getObject(i, "UpNameValue"));

			}
			// The two filters are complements, so each row lands in exactly one list. For example,
			// conditions ["in", "", "not in"] give [0, 1] and [2].
			ArrayList<Integer> eScopinIndexs = eScop.filter("Condition == 'in' || Condition == ''");
			ArrayList<Integer> eScopinIndexs2 = eScop.filter("Condition != 'in' && Condition != ''");
			JSONObject eScopZh = new JSONObject();
			// The item's data object supplies the main table key for the SELECT OID subqueries and
			// is passed to every value lookup.
			MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
			String mainTableKey = metaDataObject.getMainTableKey();
			StringBuilder sb1 = new StringBuilder();
			// The counter returned here feeds the second subquery, so its OID placeholders
			// continue the numbering.
			index = appendNotInSubquery(excludeScope, target, paraMap, itemKey, condit, richDocumentContext,
					component, num, eScopinIndexs, eScopZh, metaDataObject, mainTableKey, sb1);
			sExcludeScopeCondition.append(sb1);
			StringBuilder sb2 = new StringBuilder();
			index = appendInSubqueryAlt(excludeScope, target, paraMap, itemKey, condit, richDocumentContext, component,
					index, eScopinIndexs2, eScopZh, metaDataObject, mainTableKey, sb2);
			// " and " is added only when the second group has rows and the builder already holds
			// more than "(". For example, with no "in" rows the builder is just "(", so the result
			// is "(" + second group + ")".
			if (eScopinIndexs2.size() > 0 && !sExcludeScopeCondition.toString().endsWith(" or ")) {
				if (!sExcludeScopeCondition.toString().equals("(")) {
					sExcludeScopeCondition.append(" and ");
				}
			}
			sExcludeScopeCondition.append(sb2);
			sExcludeScopeCondition.append(")");
			// The display texts are stored under "excludeScope", replacing any earlier entry under
			// that key.
			zh.put("excludeScope", eScopZh);
		}
	}

	/**
	 * Builds the exclude part as a parenthesized group in three steps, and returns the updated
	 * counter. First, "!=" rows with a value and no pattern go to appendEqualValues, which writes
	 * target IN (OIDs whose value equals the entry). Second, rows whose value is empty or 0 go to
	 * appendParamValuesNegated, which writes direct comparisons joined with " and ". Third, the
	 * remaining rows with a value, plus every pattern row, go to appendNotInLikeOrValue, which
	 * writes target NOT IN (OIDs matching). The groups are joined with " and ".
	 */
	private static int appendExclude(DataTable exclude, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONObject zh, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num, StringBuilder sExcludeCondition)
			throws Throwable {
		int index;
		index = num;
		if (exclude.size() > 0) {
			sExcludeCondition.append("(");
			// Rows are copied in order, so filter results index the original exclude table as
			// well.
			DataTable valueTable = exclude.cloneEmpty();
			for (int i = 0; i < exclude.size(); i++) {
				int valueTableAppendIndex = valueTable.append();
				valueTable.setObject(valueTableAppendIndex, condition, exclude.getObject(i, condition));
				valueTable.setObject(valueTableAppendIndex, "NameValue", exclude.getObject(i, "NameValue"));
				valueTable.setObject(valueTableAppendIndex, "CodeValue", exclude.getObject(i, "CodeValue"));
				valueTable.setObject(valueTableAppendIndex, "RegexpValue", exclude.getObject(i, "RegexpValue"));
				valueTable.setObject(valueTableAppendIndex, "Value", exclude.getObject(i, "Value"));
				valueTable.setObject(valueTableAppendIndex, "Type", exclude.getObject(i, "Type"));
			}
			// A Value of 0 counts as empty in these filters, just like the empty string.
			ArrayList<Integer> excludeEqNullIndexs = valueTable
					.filter("Condition == '!=' && RegexpValue == ''"
							+ "&& (Value == ''|| Value == 0)");
			ArrayList<Integer> excludeEqNotNullIndexs = valueTable
					.filter("Condition == '!=' && RegexpValue == ''"
							+ "&& Value != ''&& Value != 0");
			ArrayList<Integer> excludeRegexpIndexs = valueTable.filter("RegexpValue != ''");
			ArrayList<Integer> excludeNeqNullIndexs = valueTable
					.filter("Condition != '!=' && RegexpValue == ''"
							+ "&& (Value == ''|| Value == 0)");
			ArrayList<Integer> excludeNeqNotNullIndexs = valueTable
					.filter("Condition != '!=' && RegexpValue == ''"
							+ "&& Value != ''&& Value != 0");
			JSONObject excludeZh = new JSONObject();
			StringBuilder sb1 = new StringBuilder();
			index = appendEqualValues(exclude, metaFactory, target, paraMap, itemKey, condit, richDocumentContext,
					component, num, excludeEqNotNullIndexs, excludeZh, sb1);
			sExcludeCondition.append(sb1);
			// Empty-value rows of either condition go through the same direct-parameter step. The
			// non-"!=" rows come first, then the "!=" rows.
			excludeNeqNullIndexs.addAll(excludeEqNullIndexs);
			int in1Size = excludeNeqNullIndexs.size();
			int in2Size = excludeNeqNotNullIndexs.size();
			if (in1Size > 0 || in2Size > 0) {
				// Skipped when the first group wrote nothing, so the text never starts with "( and
				// ".
				if (!sExcludeCondition.toString().equals("(")) {
					sExcludeCondition.append(" and ");
				}
			}
			StringBuilder sb2 = new StringBuilder();
			// The count returned from the direct-parameter step is carried on as i into the NOT IN
			// subquery step.
			int i = appendParamValuesNegated(exclude, metaFactory, target, paraMap, itemKey, condit, richDocumentContext,
					component, index, excludeNeqNullIndexs, excludeZh, sb2);
			sExcludeCondition.append(sb2);
			// Pattern rows are handled in the same subquery as the valued non-"!=" rows.
			excludeNeqNotNullIndexs.addAll(excludeRegexpIndexs);
			int lastSize = excludeNeqNotNullIndexs.size();
			// The join word is skipped when " and " was already written above for these rows.
			if (lastSize > 0 && !sExcludeCondition.toString().endsWith(" and ")) {
				if (!sExcludeCondition.toString().equals("(")) {
					sExcludeCondition.append(" and ");
				}
			}
			StringBuilder sb3 = new StringBuilder();
			index = appendNotInLikeOrValue(exclude, metaFactory, target, paraMap, itemKey, condit, richDocumentContext,
					component, i, excludeNeqNotNullIndexs, excludeZh, sb3);
			sExcludeCondition.append(sb3);
			// The display texts of all three steps are gathered in one object stored under
			// "exclude".
			zh.put("exclude", excludeZh);
			sExcludeCondition.append(")");
		}
		return index;
	}

	/**
	 * Builds the include-range part as a parenthesized group and returns the updated counter. Rows
	 * whose condition is "in" or empty become target IN (OIDs within the ranges) through
	 * appendInSubquery. Other rows become target NOT IN (OIDs within the ranges) through
	 * appendNotInSubqueryAlt. The two groups are joined with " or ", and nothing is written for an
	 * empty table.
	 */
	private static int appendIncludeScope(DataTable includeScope, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONObject zh, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num, StringBuilder sIncludeScopeCondition)
			throws Throwable {
		int index;
		index = num;
		if (includeScope.size() > 0) {
			sIncludeScopeCondition.append("(");
			// The rows are copied in order so that filter positions also address includeScope.
			DataTable iScop = includeScope.cloneEmpty();
			for (int i = 0; i < includeScope.size(); i++) {
				int iScopIndex = iScop.append();
				iScop.setObject(iScopIndex, condition, includeScope.getObject(i, condition));
				iScop.setObject(iScopIndex, UpValue, includeScope.getObject(i, UpValue));
				iScop.setObject(iScopIndex, LoValue, includeScope.getObject(i, LoValue));
				iScop.setObject(iScopIndex, "LoCodeValue", includeScope.getObject(i, "LoCodeValue"));
				iScop.setObject(iScopIndex, "LoLeftValue", includeScope.getObject(i, "LoLeftValue"));
				iScop.setObject(iScopIndex, "LoRightValue", includeScope.getObject(i, "LoRightValue"));
				iScop.setObject(iScopIndex, "UpCodeValue", includeScope.getObject(i, "UpCodeValue"));
				iScop.setObject(iScopIndex, "UpRightValue", includeScope.getObject(i, "UpRightValue"));
				iScop.setObject(iScopIndex, "UpLeftValue", includeScope.getObject(i, "UpLeftValue"));
				iScop.setObject(iScopIndex, "LoNameValue", includeScope.getObject(i, "LoNameValue"));
				iScop.setObject(iScopIndex, "UpNameValue", includeScope.getObject(i, "UpNameValue"));

			}
			ArrayList<Integer> iScopinIndexs = iScop.filter("Condition == 'in' || Condition == ''");
			ArrayList<Integer> iScopinIndexs2 = iScop.filter("Condition != 'in' && Condition != ''");
			JSONObject iScopZh = new JSONObject();
			MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
			String mainTableKey = metaDataObject.getMainTableKey();
			StringBuilder sb1 = new StringBuilder();
			index = appendInSubquery(includeScope, target, paraMap, itemKey, condit, richDocumentContext, component,
					index, iScopinIndexs, iScopZh, metaDataObject, mainTableKey, sb1);
			sIncludeScopeCondition.append(sb1);
			StringBuilder sb2 = new StringBuilder();
			index = appendNotInSubqueryAlt(includeScope, target, paraMap, itemKey, condit, richDocumentContext,
					component, index, iScopinIndexs2, iScopZh, metaDataObject, mainTableKey, sb2);
			// " or " is added only when the second group has rows and the builder holds more than
			// "(".
			if (iScopinIndexs2.size() > 0 && !sIncludeScopeCondition.toString().endsWith(" or ")) {
				if (!sIncludeScopeCondition.toString().equals("(")) {
					sIncludeScopeCondition.append(" or ");
				}
			}
			sIncludeScopeCondition.append(sb2);
			sIncludeScopeCondition.append(")");
			// Stored under "includeScope" in the shared display object.
			zh.put("includeScope", iScopZh);
		}
		return index;
	}

	/**
	 * Writes target IN (OID placeholders), where the OIDs come from one prepared query on the
	 * item's main table. That query ORs one range test per row, each row binding two parameters
	 * (lower, upper) in order. If the data object's secondary type is 5, the test is a between on
	 * the column named by getTargetName. Otherwise it checks that a row's TLeft and TRight lie
	 * within the bounds. Display text "in[code name , code name]" goes to condit and, keyed by row
	 * index, to iScopZh. Nothing is written when the list is empty.
	 */
	private static int appendInSubquery(DataTable includeScope, String target, LinkedHashMap<Object, Object> paraMap,
			String itemKey, JSONArray condit, RichDocumentContext richDocumentContext, MetaComponent component,
			int num, ArrayList<Integer> iScopinIndexs, JSONObject iScopZh, MetaDataObject metaDataObject,
			String mainTableKey, StringBuilder sb1) throws Throwable {
		// Only the main table key shapes the query; target is not used by buildSelectOid.
		StringBuilder mysql = buildSelectOid(target, mainTableKey);
		int index;
		if (iScopinIndexs.size() > 0) {
			sb1.append("(").append(target).append(" IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < iScopinIndexs.size(); i++) {
				StringBuilder sb = new StringBuilder();
				// Code and name are looked up only for the display text; the bound values come
				// from the lookups below.
				Object upObject = getCellValue(component, includeScope, iScopinIndexs.get(i), UpValue);
				Object loObject = getCellValue(component, includeScope, iScopinIndexs.get(i), LoValue);
				String loName = (String) DictFilterSqlUtil.getQueryValue(loObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				String upName = (String) DictFilterSqlUtil.getQueryValue(upObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				Object upCode = DictFilterSqlUtil.getQueryValue(upObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loCode = DictFilterSqlUtil.getQueryValue(loObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loValue;
				Object upValue;
				// Secondary type 5 compares one resolved column against both bounds, so lower and
				// upper resolve through the same target name.
				if (metaDataObject.getSecondaryType() == 5) {
					String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
					loValue = DictFilterSqlUtil.getQueryValue(loObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(upObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					sb.append("(").append(targetName + " between ").append("?").append(" and ").append("?")
							.append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put(iScopeSTemp);
					iScopZh.put(String.valueOf(iScopinIndexs.get(i)), iScopeSTemp);
				} else {
					// Otherwise a row qualifies when its own TLeft/TRight pair lies inside the
					// bounds. For example, a lower bound resolving to TLeft 10 and an upper bound
					// resolving to TRight 40 select rows with TLeft >= 10 and TRight <= 40.
					sb.append("(").append(" TLeft ").append(">= ").append("?").append(" and TRight ")
							.append("<= ").append("?").append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put(iScopeSTemp);
					iScopZh.put(String.valueOf(iScopinIndexs.get(i)), iScopeSTemp);
					// These lookups read the raw cells with getObject rather than getCellValue, so
					// the control-type-254 Long conversion is not applied to the bounds here.
					loValue = DictFilterSqlUtil.getQueryValue(
							includeScope.getObject(iScopinIndexs.get(i), LoValue), "TLeft", itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(
							includeScope.getObject(iScopinIndexs.get(i), UpValue), "TRight", itemKey,
							richDocumentContext, metaDataObject);
				}
				mysql.append(sb);
				// Range tests are joined with " or " except after the last one, giving "( a or b
				// )" once the closing bracket is added below.
				if (i != iScopinIndexs.size() - 1) {
					mysql.append(" or ");
				}
				// A resolved value equal to the string "0" is bound as an empty string. The value
				// must be non-null here, since equals is called on it.
				if (loValue.equals("0") && !itemKey.isEmpty()) {
					loValue = "";
				}
				if (upValue.equals("0") && !itemKey.isEmpty()) {
					upValue = "";
				}
				// For control type 205 both bounds are parsed with the Date(String) constructor
				// and bound as Timestamps. A text it cannot parse throws.
				if (component.getControlType() == 205) {
					upValue = new Timestamp(new Date(upValue.toString()).getTime());
					loValue = new Timestamp(new Date(loValue.toString()).getTime());
				}
				list.add(loValue);
				list.add(upValue);
			}
			mysql.append(")");
			// The parameter list holds lower and upper per row, in the same order as the question
			// marks in the query text.
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			index = appendOidParams(paraMap, num, sb1, apply);
			// Closes both the IN list and the bracket opened before the target.
			sb1.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Returns "SELECT OID  from " followed by the main table key, with the WHERE clause left to
	 * the caller. The target argument is not used.
	 */
	private static StringBuilder buildSelectOid(String target, String mainTableKey) {
		StringBuilder mysql = new StringBuilder();
		mysql.append("SELECT OID ").append(" from ").append(mainTableKey);
		return mysql;
	}

	/**
	 * Same steps as appendInSubquery, but writes target NOT IN (OID placeholders). It puts "not
	 * in[...]" into condit. It stores "in[...]" in eScopZh, keyed by the position in the list
	 * rather than by row index. Nothing is written and the counter is returned unchanged when the
	 * list is empty.
	 */
	private static int appendNotInSubquery(DataTable excludeScope, String target, LinkedHashMap<Object, Object> paraMap,
			String itemKey, JSONArray condit, RichDocumentContext richDocumentContext, MetaComponent component,
			int num, ArrayList<Integer> eScopinIndexs, JSONObject eScopZh, MetaDataObject metaDataObject,
			String mainTableKey, StringBuilder sb1) throws Throwable {
		StringBuilder mysql = buildSelectOid(target, mainTableKey);
		int index;
		if (eScopinIndexs.size() > 0) {
			sb1.append("(").append(target).append(" NOT IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < eScopinIndexs.size(); i++) {
				StringBuilder sb = new StringBuilder();
				Object upObject = getCellValue(component, excludeScope, eScopinIndexs.get(i), UpValue);
				Object loObject = getCellValue(component, excludeScope, eScopinIndexs.get(i), LoValue);
				String loName = (String) DictFilterSqlUtil.getQueryValue(loObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				String upName = (String) DictFilterSqlUtil.getQueryValue(upObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				Object upCode = DictFilterSqlUtil.getQueryValue(upObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loCode = DictFilterSqlUtil.getQueryValue(loObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loValue;
				Object upValue;
				// Type 5 uses a between on the target-name column; every other type uses the
				// TLeft/TRight containment test.
				if (metaDataObject.getSecondaryType() == 5) {
					String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
					loValue = DictFilterSqlUtil.getQueryValue(loObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(upObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					sb.append("(").append(targetName + " between ").append("?").append(" and ").append("?")
							.append(")");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put("not in[" + loCode + " " + loName + " , " + upCode + " " + upName + "]");
					eScopZh.put(String.valueOf(i), iScopeSTemp);
				} else {
					sb.append("(").append(" TLeft ").append(">= ").append("?").append(" and TRight ")
							.append("<= ").append("?").append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put("not in[" + loCode + " " + loName + " , " + upCode + " " + upName + "]");
					eScopZh.put(String.valueOf(i), iScopeSTemp);
					loValue = DictFilterSqlUtil.getQueryValue(
							excludeScope.getObject(eScopinIndexs.get(i), LoValue), "TLeft", itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(
							excludeScope.getObject(eScopinIndexs.get(i), UpValue), "TRight", itemKey,
							richDocumentContext, metaDataObject);
				}
				mysql.append(sb);
				if (i != eScopinIndexs.size() - 1) {
					mysql.append(" or ");
				}
				// As in appendInSubquery, "0" becomes an empty string, and control type 205 bounds
				// become Timestamps.
				if (loValue.equals("0") && !itemKey.isEmpty()) {
					loValue = "";
				}
				if (upValue.equals("0") && !itemKey.isEmpty()) {
					upValue = "";
				}
				if (component.getControlType() == 205) {
					upValue = new Timestamp(new Date(upValue.toString()).getTime());
					loValue = new Timestamp(new Date(loValue.toString()).getTime());
				}
				list.add(loValue);
				list.add(upValue);
			}
			mysql.append(")");
			// Runs the OID query, and appendOidParams then writes one placeholder per returned
			// OID.
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			index = appendOidParams(paraMap, num, sb1, apply);

			sb1.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Same steps as appendInSubquery, but writes target NOT IN (OID placeholders). Both condit and
	 * eScopZh receive "in[...]", and eScopZh is keyed by row index. The include-range part uses it
	 * for rows whose condition is neither "in" nor empty.
	 */
	private static int appendNotInSubqueryAlt(DataTable excludeScope, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num,
			ArrayList<Integer> eScopinIndexs2, JSONObject eScopZh, MetaDataObject metaDataObject, String mainTableKey,
			StringBuilder sb2) throws Throwable {
		StringBuilder mysql = buildSelectOid(target, mainTableKey);
		int index;
		if (eScopinIndexs2.size() > 0) {
			sb2.append("(").append(target).append(" NOT IN (");
			mysql.append(" where ").append("( ");
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < eScopinIndexs2.size(); i++) {
				StringBuilder sb = new StringBuilder();
				Object upObject = getCellValue(component, excludeScope, eScopinIndexs2.get(i), UpValue);
				Object loObject = getCellValue(component, excludeScope, eScopinIndexs2.get(i), LoValue);
				String loName = (String) DictFilterSqlUtil.getQueryValue(loObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				String upName = (String) DictFilterSqlUtil.getQueryValue(upObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				Object upCode = DictFilterSqlUtil.getQueryValue(upObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loCode = DictFilterSqlUtil.getQueryValue(loObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loValue;
				Object upValue;
				if (metaDataObject.getSecondaryType() == 5) {
					String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
					loValue = DictFilterSqlUtil.getQueryValue(loObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(upObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					sb.append("(").append(targetName + " between ").append("?").append(" and ").append("?")
							.append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put(iScopeSTemp);
					eScopZh.put(String.valueOf(eScopinIndexs2.get(i)), iScopeSTemp);
				} else {
					sb.append("(").append(" TLeft ").append(">= ").append("?").append(" and TRight ")
							.append("<= ").append("?").append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put(iScopeSTemp);
					eScopZh.put(String.valueOf(eScopinIndexs2.get(i)), iScopeSTemp);
					loValue = DictFilterSqlUtil.getQueryValue(
							excludeScope.getObject(eScopinIndexs2.get(i), LoValue), "TLeft", itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(
							excludeScope.getObject(eScopinIndexs2.get(i), UpValue), "TRight", itemKey,
							richDocumentContext, metaDataObject);
				}
				// Range tests are ORed inside the WHERE clause. The NOT IN outside then keeps
				// values outside every listed range.
				mysql.append(sb);
				if (i != eScopinIndexs2.size() - 1) {
					mysql.append(" or ");
				}
				if (loValue.equals("0") && !itemKey.isEmpty()) {
					loValue = "";
				}
				if (upValue.equals("0") && !itemKey.isEmpty()) {
					upValue = "";
				}
				if (component.getControlType() == 205) {
					upValue = new Timestamp(new Date(upValue.toString()).getTime());
					loValue = new Timestamp(new Date(loValue.toString()).getTime());
				}
				list.add(loValue);
				list.add(upValue);
			}
			mysql.append(")");
			// The bind list order matches the question marks: lower then upper for each row.
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			index = appendOidParams(paraMap, num, sb2, apply);
			sb2.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Same steps as appendInSubquery, writing target IN (OID placeholders). It puts "not in[...]"
	 * into condit and stores "in[...]" in eScopZh, keyed by the position in the list. The
	 * exclude-range part uses it for rows whose condition is neither "in" nor empty.
	 */
	private static int appendInSubqueryAlt(DataTable excludeScope, String target, LinkedHashMap<Object, Object> paraMap,
			String itemKey, JSONArray condit, RichDocumentContext richDocumentContext, MetaComponent component,
			int num, ArrayList<Integer> eScopinIndexs2, JSONObject eScopZh, MetaDataObject metaDataObject,
			String mainTableKey, StringBuilder sb2) throws Throwable {
		StringBuilder mysql = buildSelectOid(target, mainTableKey);
		int index;
		if (eScopinIndexs2.size() > 0) {
			sb2.append("(").append(target).append(" IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < eScopinIndexs2.size(); i++) {
				StringBuilder sb = new StringBuilder();
				Object upObject = getCellValue(component, excludeScope, eScopinIndexs2.get(i), UpValue);
				Object loObject = getCellValue(component, excludeScope, eScopinIndexs2.get(i), LoValue);
				String loName = (String) DictFilterSqlUtil.getQueryValue(loObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				String upName = (String) DictFilterSqlUtil.getQueryValue(upObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				Object upCode = DictFilterSqlUtil.getQueryValue(upObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loCode = DictFilterSqlUtil.getQueryValue(loObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object loValue;
				Object upValue;
				if (metaDataObject.getSecondaryType() == 5) {
					String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
					loValue = DictFilterSqlUtil.getQueryValue(loObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(upObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					sb.append("(").append(targetName + " between ").append("?").append(" and ").append("?")
							.append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put("not in[" + loCode + " " + loName + " , " + upCode + " " + upName + "]");
					eScopZh.put(String.valueOf(i), iScopeSTemp);
				} else {
					sb.append("(").append(" TLeft ").append(">= ").append("?").append(" and TRight ")
							.append("<= ").append("?").append(" )");
					String iScopeSTemp = "in[" + loCode + " " + loName + " , " + upCode + " "
							+ upName + "]";
					condit.put("not in[" + loCode + " " + loName + " , " + upCode + " " + upName + "]");
					eScopZh.put(String.valueOf(i), iScopeSTemp);
					loValue = DictFilterSqlUtil.getQueryValue(
							excludeScope.getObject(eScopinIndexs2.get(i), LoValue), "TLeft", itemKey,
							richDocumentContext, metaDataObject);
					upValue = DictFilterSqlUtil.getQueryValue(
							excludeScope.getObject(eScopinIndexs2.get(i), UpValue), "TRight", itemKey,
							richDocumentContext, metaDataObject);
				}
				mysql.append(sb);
				if (i != eScopinIndexs2.size() - 1) {
					mysql.append(" or ");
				}
				// The same "0"-to-empty and control-type-205 Timestamp rules apply as in the other
				// range subqueries.
				if (loValue.equals("0") && !itemKey.isEmpty()) {
					loValue = "";
				}
				if (upValue.equals("0") && !itemKey.isEmpty()) {
					upValue = "";
				}
				if (component.getControlType() == 205) {
					upValue = new Timestamp(new Date(upValue.toString()).getTime());
					loValue = new Timestamp(new Date(loValue.toString()).getTime());
				}
				list.add(loValue);
				list.add(upValue);
			}
			mysql.append(")");
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			// The placeholders continue from num, so the caller's counter moves past every OID
			// written here.
			index = appendOidParams(paraMap, num, sb2, apply);
			sb2.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Builds the include part as a parenthesized group and returns the updated counter. First,
	 * "!=" rows with a value go to appendNotInValues, which writes target NOT IN (OIDs equal to
	 * the entry). Second, rows whose value is empty or 0 go to appendParamValues, which writes
	 * direct comparisons joined with " or ". Third, the remaining valued rows and all pattern rows
	 * go to appendInLikeOrValue, which writes target IN (OIDs matching). The groups are joined
	 * with " or ".
	 */
	private static int appendInclude(DataTable include, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONObject zh, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, StringBuilder sIncludeCondition, int num)
			throws Throwable {
		int index;
		index = num;
		if (include.size() > 0) {
			sIncludeCondition.append("(");
			// The copy keeps row order, so filter positions also address include.
			DataTable valuTable = include.cloneEmpty();
			for (int i = 0; i < include.size(); i++) {
				int valuTableAppendIndex = valuTable.append();
				valuTable.setObject(valuTableAppendIndex, condition, include.getObject(i, condition));
				valuTable.setObject(valuTableAppendIndex, "NameValue", include.getObject(i, "NameValue"));
				valuTable.setObject(valuTableAppendIndex, "CodeValue", include.getObject(i, "CodeValue"));
				valuTable.setObject(valuTableAppendIndex, "RegexpValue", include.getObject(i, "RegexpValue"));
				valuTable.setObject(valuTableAppendIndex, "Value", include.getObject(i, "Value"));
				valuTable.setObject(valuTableAppendIndex, "Type", include.getObject(i, "Type"));
			}
			ArrayList<Integer> includeEqNullIndexs = valuTable
					.filter("Condition == '!=' && RegexpValue == ''"
							+ "&& (Value == ''|| Value == 0)");
			ArrayList<Integer> includeEqNotNullIndexs = valuTable
					.filter("Condition == '!=' && RegexpValue == ''"
							+ "&& Value != ''&& Value != 0");
			ArrayList<Integer> includeRegexpIndexs = valuTable.filter("RegexpValue != ''");
			ArrayList<Integer> includeNeqNullIndexs = valuTable
					.filter("Condition != '!=' && RegexpValue == ''"
							+ "&& (Value == ''|| Value == 0)");
			ArrayList<Integer> includeNeqNotNullIndexs = valuTable
					.filter("Condition != '!=' && RegexpValue == ''"
							+ "&& Value != ''&& Value != 0");
			JSONObject iscopeZh = new JSONObject();
			StringBuilder sb1 = new StringBuilder();
			index = appendNotInValues(include, metaFactory, target, paraMap, itemKey, condit, richDocumentContext,
					component, num, includeEqNotNullIndexs, iscopeZh, sb1);
			sIncludeCondition.append(sb1);
			// Empty-value rows of both conditions share the direct-parameter step; the "!=" rows
			// are appended after the others.
			includeNeqNullIndexs.addAll(includeEqNullIndexs);
			int in1Size = includeNeqNullIndexs.size();
			int in2Size = includeNeqNotNullIndexs.size();
			if (in1Size > 0 || in2Size > 0) {
				// " or " is written only after a non-empty first group.
				if (!sIncludeCondition.toString().equals("(")) {
					sIncludeCondition.append(" or ");
				}
			}
			StringBuilder sb2 = new StringBuilder();
			index = appendParamValues(include, metaFactory, target, paraMap, itemKey, condit, richDocumentContext,
					component, index, includeNeqNullIndexs, iscopeZh, sb2);
			sIncludeCondition.append(sb2);
			// Pattern rows join the valued rows in the IN subquery.
			includeNeqNotNullIndexs.addAll(includeRegexpIndexs);
			int lastSize = includeNeqNotNullIndexs.size();
			// The endsWith check keeps a second " or " from being written when one was already
			// added above.
			if (lastSize > 0 && !sIncludeCondition.toString().endsWith(" or ")) {
				if (!sIncludeCondition.toString().equals("(")) {
					sIncludeCondition.append(" or ");
				}
			}
			StringBuilder sb3 = new StringBuilder();
			index = appendInLikeOrValue(include, metaFactory, target, paraMap, itemKey, condit, richDocumentContext,
					component, index, includeNeqNotNullIndexs, iscopeZh, sb3);
			sIncludeCondition.append(sb3);
			zh.put("include", iscopeZh);
			sIncludeCondition.append(")");
		}
		return index;
	}

	/**
	 * Writes target NOT IN (OIDs), where the OIDs are those of main-table rows whose target-name
	 * column equals any of the entered values. The SQL always uses "=", whatever the row's
	 * condition, and the condition only affects display. zh gets "op code name", and condit gets
	 * the same text with "=" shown as blank. For example, a row "!=" with code A01 and name Foo
	 * gives zh "!= A01 Foo" and condit "!= A01 Foo".
	 */
	private static int appendNotInValues(DataTable include, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num,
			ArrayList<Integer> includeEqNotNullIndexs, JSONObject iscopeZh, StringBuilder sb1) throws Throwable {
		int index;
		// The data object and select text are prepared even when there are no rows; the counter is
		// then returned unchanged.
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
		StringBuilder mysql = buildSelectOid(target, metaDataObject.getMainTableKey());
		if (includeEqNotNullIndexs.size() > 0) {
			sb1.append("(").append(target).append("  NOT IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < includeEqNotNullIndexs.size(); i++) {
				// getCellValue returns a Long for control type 254 and the raw cell otherwise.
				Object tempObject = getCellValue(component, include, includeEqNotNullIndexs.get(i), "Value");
				StringBuilder sb = new StringBuilder();
				String conditionStr = (String) include.getObject(includeEqNotNullIndexs.get(i), condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "=";
				}
				String name = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Name", itemKey, richDocumentContext,
						metaDataObject);
				String code = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Code", itemKey, richDocumentContext,
						metaDataObject);
				Object relatedValues = DictFilterSqlUtil.getQueryValue(tempObject, targetName, itemKey,
						richDocumentContext, metaDataObject);
				sb.append(targetName).append(" ").append("=").append(" ").append("?");
				String iScopeSTemp = conditionStr + " " + code + " " + name;
				if (conditionStr.equals("=")) {
					conditionStr = "";
				}
				condit.put(conditionStr + " " + code + " " + name);

				iscopeZh.put(String.valueOf(includeEqNotNullIndexs.get(i)), iScopeSTemp);
				mysql.append(sb);
				if (i != includeEqNotNullIndexs.size() - 1) {
					mysql.append(" or ");
				}
				// For control type 205, an all-digit value is read as epoch milliseconds, and an
				// empty string, which also matches isInteger, is left unchanged. Any other text is
				// parsed with the Date(String) constructor.
				if (component.getControlType() == 205) {
					String valueTemp = String.valueOf(relatedValues);
					if (isInteger(valueTemp)) {
						if (!valueTemp.isEmpty()) {
							relatedValues = new Timestamp(Long.valueOf(valueTemp));
						}
					} else {
						relatedValues = new Timestamp(new Date(valueTemp).getTime());
					}
				}
				list.add(relatedValues);
			}
			mysql.append(")");
			// Each value is bound once per "=" test, in row order.
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			index = appendOidParams(paraMap, num, sb1, apply);
			sb1.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Writes target NOT IN (OIDs) for the valued non-"!=" rows and for pattern rows. A pattern row
	 * becomes a LIKE test on the target-name column. Any other row becomes a comparison using its
	 * checked operator. All tests are ORed in one subquery on the main table, and the display
	 * texts go to condit and, keyed by row index, to iscopeZh.
	 */
	private static int appendNotInLikeOrValue(DataTable include, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num,
			ArrayList<Integer> includeNeqNotNullIndexs, JSONObject iscopeZh, StringBuilder sb3) throws Throwable {
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
		StringBuilder mysql = buildSelectOid(target, metaDataObject.getMainTableKey());
		int index;
		if (includeNeqNotNullIndexs.size() > 0) {
			sb3.append("(").append(target).append(" NOT IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < includeNeqNotNullIndexs.size(); i++) {
				String str = include.getString(includeNeqNotNullIndexs.get(i), "RegexpValue");
				StringBuilder sb = new StringBuilder();
				String iScopeSTemp;
				Object relatedValues;
				if (StringUtils.isNotEmpty(str)) {
					// Wildcards are rewritten for LIKE: '*' becomes '%', while '?', the full-width
					// question mark and '+' each become '_'. For example, "AB*C?" binds as
					// "AB%C_".
					relatedValues = str.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1F", "_")
							.replaceAll("\\+", "_");
					sb.append(targetName).append(" ").append("LIKE").append(" ").append("?");
					iScopeSTemp = "LIKE " + relatedValues;
					condit.put(iScopeSTemp);
				} else {
					Object tempObject = getCellValue(component, include, includeNeqNotNullIndexs.get(i), "Value");
					String conditionStr = (String) include.getObject(includeNeqNotNullIndexs.get(i),
							condition);
					if (StringUtils.isEmpty(conditionStr)) {
						conditionStr = "=";
					}
					// checkOperator throws on any operator outside its six allowed ones, which
					// stops the whole command.
					conditionStr = checkOperator(conditionStr);
					String name = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Name", itemKey,
							richDocumentContext, metaDataObject);
					String code = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Code", itemKey,
							richDocumentContext, metaDataObject);
					relatedValues = DictFilterSqlUtil.getQueryValue(tempObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					sb.append(targetName).append(" ").append(conditionStr).append(" ").append("?");
					iScopeSTemp = conditionStr + " " + code + " " + name;
					// "=" is blank in the condit display text, but stays in the iscopeZh text
					// written below.
					if (conditionStr.equals("=")) {
						conditionStr = "";
					}
					condit.put(conditionStr + " " + code + " " + name);
				}

				iscopeZh.put(String.valueOf(includeNeqNotNullIndexs.get(i)), iScopeSTemp);

				mysql.append(sb);
				if (i != includeNeqNotNullIndexs.size() - 1) {
					mysql.append(" or ");
				}
				// The date rule is applied to the pattern string too, when the control type is
				// 205.
				if (component.getControlType() == 205) {
					String valueTemp = String.valueOf(relatedValues);
					if (isInteger(valueTemp)) {
						if (!valueTemp.isEmpty()) {
							relatedValues = new Timestamp(Long.valueOf(valueTemp));
						}
					} else {
						relatedValues = new Timestamp(new Date(valueTemp).getTime());
					}
				}
				list.add(relatedValues);
			}
			mysql.append(")");
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			// When the query returns no OID, appendOidParams binds a single -1, so the NOT IN list
			// is never empty.
			index = appendOidParams(paraMap, num, sb3, apply);
			sb3.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Writes one direct comparison "(target op ${ParaN} )" per row, joined with " or ", and
	 * returns the counter advanced by the number of rows. For example, num 3 with two rows binds
	 * Para3 and Para4 and returns 5. The bound value is the item value resolved through the target
	 * name, and the operator passes through checkOperator first. The item's data object is looked
	 * up again for each row.
	 */
	private static int appendParamValues(DataTable include, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num, ArrayList<Integer> objects,
			JSONObject iscopeZh, StringBuilder sb2) throws Throwable {
		int index;
		if (objects.size() > 0) {
			for (int i = 0; i < objects.size(); i++) {
				Object tempObject = getCellValue(component, include, objects.get(i), "Value");
				StringBuilder sb = new StringBuilder();
				String conditionStr = (String) include.getObject(objects.get(i), condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "=";
				}
				conditionStr = checkOperator(conditionStr);
				MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
				String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
				String name = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				String code = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Code", itemKey,
						richDocumentContext, metaDataObject);
				Object relatedValues = DictFilterSqlUtil.getQueryValue(tempObject, targetName, itemKey,
						richDocumentContext, metaDataObject);
				// The placeholder name comes from the shared counter, so it cannot repeat one
				// written by an earlier step of the same build.
				sb.append("(").append(target).append(" ").append(conditionStr).append(" ").append("${")
						.append("Para" + num).append("}").append(" )");
				String iScopeSTemp = conditionStr + " " + code + " " + name;
				// Display in condit omits "=", while iscopeZh keeps it, as in the subquery
				// helpers.
				if (conditionStr.equals("=")) {
					conditionStr = "";
				}
				condit.put(conditionStr + " " + code + " " + name);

				iscopeZh.put(String.valueOf(objects.get(i)), iScopeSTemp);

				sb2.append(sb);
				if (i != objects.size() - 1) {
					sb2.append(" or ");
				}
				// The same epoch-or-date-string conversion used by the subquery helpers applies
				// for control type 205.
				if (component.getControlType() == 205) {
					String valueTemp = String.valueOf(relatedValues);
					if (isInteger(valueTemp)) {
						if (!valueTemp.isEmpty()) {
							relatedValues = new Timestamp(Long.valueOf(valueTemp));
						}
					} else {
						relatedValues = new Timestamp(new Date(valueTemp).getTime());
					}
				}
				// Insertion order of paraMap follows the counter, which toString relies on to list
				// parameters in placeholder order.
				paraMap.put("Para" + num, relatedValues);
				num++;
			}
			index = num;
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Exclude counterpart of appendParamValues, with the comparisons joined by " and ". A row
	 * whose condition is "=" or empty is written with "!=". Every other condition is written with
	 * "=". For example, a row with ">" becomes "(target = ${Para2} )". The row's own condition is
	 * not passed through checkOperator here, and the display texts keep the entered condition.
	 */
	private static int appendParamValuesNegated(DataTable exclude, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num, ArrayList<Integer> objects,
			JSONObject excludeZh, StringBuilder sb2) throws Throwable {
		int index;
		if (objects.size() > 0) {
			for (int i = 0; i < objects.size(); i++) {
				Object tempObject = getCellValue(component, exclude, objects.get(i), "Value");
				StringBuilder sb = new StringBuilder();
				String conditionStr = (String) exclude.getObject(objects.get(i), condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "=";
				}
				MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
				String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
				String name = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Name", itemKey,
						richDocumentContext, metaDataObject);
				String code = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Code", itemKey,
						richDocumentContext, metaDataObject);
				Object relatedValues = DictFilterSqlUtil.getQueryValue(tempObject, targetName, itemKey,
						richDocumentContext, metaDataObject);
				// Only "!=" or "=" can reach the SQL text from this line.
				sb.append("(").append(target).append(" ").append(conditionStr.equals("=") ? "!=" : "=").append(" ")
						.append("${").append("Para" + num).append("}").append(" )");
				String iScopeSTemp = conditionStr + " " + code + " " + name;
				if (conditionStr.equals("=")) {
					conditionStr = "";
				}
				condit.put(conditionStr + " " + code + " " + name);

				excludeZh.put(String.valueOf(objects.get(i)), iScopeSTemp);

				sb2.append(sb);
				if (i != objects.size() - 1) {
					sb2.append(" and ");
				}
				// The control-type-205 conversion matches the include side.
				if (component.getControlType() == 205) {
					String temp = String.valueOf(relatedValues);
					if (isInteger(temp)) {
						if (!temp.isEmpty()) {
							relatedValues = new Timestamp(Long.valueOf(temp));
						}
					} else {
						relatedValues = new Timestamp(new Date(temp).getTime());
					}
				}
				paraMap.put("Para" + num, relatedValues);
				num++;
			}
			index = num;
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Writes target IN (OIDs) for the valued include rows other than "!=" and for pattern rows,
	 * building one ORed subquery on the main table. A pattern row becomes a LIKE test on the
	 * target-name column. Any other row becomes a comparison with its operator after
	 * checkOperator. Display texts go to condit and, keyed by row index, to iscopeZh, and an empty
	 * list returns the counter unchanged.
	 */
	private static int appendInLikeOrValue(DataTable include, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num,
			ArrayList<Integer> includeNeqNotNullIndexs2, JSONObject iscopeZh, StringBuilder sb3) throws Throwable {
		int index;
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
		StringBuilder mysql = buildSelectOid(target, metaDataObject.getMainTableKey());
		if (includeNeqNotNullIndexs2.size() > 0) {
			sb3.append("(").append(target).append(" IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < includeNeqNotNullIndexs2.size(); i++) {
				String str = include.getString(includeNeqNotNullIndexs2.get(i), "RegexpValue");
				StringBuilder sb = new StringBuilder();
				String iScopeSTemp;
				Object relatedValues;
				if (StringUtils.isNotEmpty(str)) {
					// The same wildcard rewrite as elsewhere applies: '*' becomes '%', and '?',
					// the full-width question mark and '+' become '_'.
					relatedValues = str.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1F", "_")
							.replaceAll("\\+", "_");
					sb.append(targetName).append(" ").append("LIKE").append(" ").append("?");
					iScopeSTemp = "LIKE " + relatedValues;
					condit.put(iScopeSTemp);
				} else {
					Object tempObject = getCellValue(component, include, includeNeqNotNullIndexs2.get(i), "Value");
					String conditionStr = (String) include.getObject(includeNeqNotNullIndexs2.get(i),
							condition);
					if (StringUtils.isEmpty(conditionStr)) {
						conditionStr = "=";
					}
					// An unknown operator throws here before any SQL text for this row is written.
					conditionStr = checkOperator(conditionStr);
					String name = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Name", itemKey,
							richDocumentContext, metaDataObject);
					String code = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Code", itemKey,
							richDocumentContext, metaDataObject);
					relatedValues = DictFilterSqlUtil.getQueryValue(tempObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					sb.append(targetName).append(" ").append(conditionStr).append(" ").append("?");
					iScopeSTemp = conditionStr + " " + code + " " + name;
					if (conditionStr.equals("=")) {
						conditionStr = "";
					}
					condit.put(conditionStr + " " + code + " " + name);
				}

				iscopeZh.put(String.valueOf(includeNeqNotNullIndexs2.get(i)), iScopeSTemp);

				mysql.append(sb);
				if (i != includeNeqNotNullIndexs2.size() - 1) {
					mysql.append(" or ");
				}
				if (component.getControlType() == 205) {
					String valueTemp = String.valueOf(relatedValues);
					if (isInteger(valueTemp)) {
						if (!valueTemp.isEmpty()) {
							relatedValues = new Timestamp(Long.valueOf(valueTemp));
						}
					} else {
						relatedValues = new Timestamp(new Date(valueTemp).getTime());
					}
				}
				// One bound value per question mark, in row order.
				list.add(relatedValues);
			}
			mysql.append(")");
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			index = appendOidParams(paraMap, num, sb3, apply);
			sb3.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Writes target IN (OIDs) for exclude rows marked "!=". The OIDs belong to main-table rows
	 * whose target-name column equals any of the entered values, or matches a pattern. The SQL
	 * uses "=" for valued rows regardless of the stored condition. Display texts go to condit and,
	 * keyed by row index, to excludeZh, and an empty list returns the counter unchanged.
	 */
	private static int appendEqualValues(DataTable exclude, IMetaFactory metaFactory, String target,
			LinkedHashMap<Object, Object> paraMap, String itemKey, JSONArray condit,
			RichDocumentContext richDocumentContext, MetaComponent component, int num, ArrayList<Integer> objects,
			JSONObject excludeZh, StringBuilder sb1) throws Throwable {
		int index;
		MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
		String targetName = DictFilterSqlUtil.getTargetName(metaDataObject);
		StringBuilder mysql = buildSelectOid(target, metaDataObject.getMainTableKey());
		if (!objects.isEmpty()) {
			sb1.append("(").append(target).append(" IN (");
			List<Object> list = new ArrayList<>();
			mysql.append(" where ").append("( ");
			for (int i = 0; i < objects.size(); i++) {
				String str = exclude.getString(objects.get(i), "RegexpValue");
				StringBuilder sb = new StringBuilder();
				String eScopeSTemp;
				Object relatedValues;
				if (StringUtils.isNotEmpty(str)) {
					relatedValues = str.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1F", "_")
							.replaceAll("\\+", "_");
					sb.append(targetName).append(" ").append("LIKE").append(" ").append("?");
					eScopeSTemp = "LIKE " + relatedValues;
					condit.put(eScopeSTemp);
				} else {
					Object tempObject = getCellValue(component, exclude, objects.get(i), "Value");
					String conditionStr = (String) exclude.getObject(objects.get(i), condition);
					if (StringUtils.isEmpty(conditionStr)) {
						conditionStr = "=";
					}
					String name = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Name", itemKey,
							richDocumentContext, metaDataObject);
					String code = (String) DictFilterSqlUtil.getQueryValue(tempObject, "Code", itemKey,
							richDocumentContext, metaDataObject);
					relatedValues = DictFilterSqlUtil.getQueryValue(tempObject, targetName, itemKey,
							richDocumentContext, metaDataObject);
					// The row's condition is used only for display; the SQL test is always
					// equality.
					sb.append(targetName).append(" ").append("=").append(" ").append("?");
					eScopeSTemp = conditionStr + " " + code + " " + name;
					if (conditionStr.equals("=")) {
						conditionStr = "";
					}
					condit.put(conditionStr + " " + code + " " + name);
				}

				excludeZh.put(String.valueOf(objects.get(i)), eScopeSTemp);

				mysql.append(sb);
				if (i != objects.size() - 1) {
					mysql.append(" or ");
				}
				if (component.getControlType() == 205) {
					String valueTemp = String.valueOf(relatedValues);
					if (isInteger(valueTemp)) {
						if (!valueTemp.isEmpty()) {
							relatedValues = new Timestamp(Long.valueOf(valueTemp));
						}
					} else {
						relatedValues = new Timestamp(new Date(valueTemp).getTime());
					}
				}
				list.add(relatedValues);
			}
			mysql.append(")");
			DataTable apply = richDocumentContext.getDBManager().execPrepareQuery(mysql.toString(), list);
			// OIDs are written as placeholders after "IN (", continuing the numbering from num.
			index = appendOidParams(paraMap, num, sb1, apply);
			sb1.append("))");
		} else {
			index = num;
		}
		return index;
	}

	/**
	 * Writes one ${ParaN} placeholder per OID row, comma-separated, binding each OID as a Long,
	 * and returns the next free counter value. For example, index 4 with OIDs 100 and 200 writes
	 * "${Para4},${Para5}" and returns 6. When first() reports no row, a single placeholder bound
	 * to -1 is written, so index 4 gives "${Para4}" and returns 5.
	 */
	private static int appendOidParams(LinkedHashMap<Object, Object> paraMap, int index, StringBuilder sb1,
			DataTable apply) {
		int num;
		if (apply.first()) {
			for (int i = 0; i < apply.size(); i++) {
				// Rows are read by position, so the loop does not depend on where first() left the
				// cursor.
				Long tempLong = apply.getLong(i, "OID");
				sb1.append("${").append("Para" + index).append("}");
				if (i != apply.size() - 1) {
					sb1.append(",");
				}
				paraMap.put("Para" + index, tempLong);
				index++;
			}
			num = index;
		} else {
			sb1.append("${").append("Para" + index).append("}");
			paraMap.put("Para" + index, -1);
			index++;
			num = index;
		}
		return num;
	}

	/**
	 * Combines the four parts: include and include-range parts are ORed, and exclude and
	 * exclude-range parts are ANDed onto the result. When both include parts exist, an extra
	 * bracket wraps them as one unit. For example, include "(A)", include range "(B)" and exclude
	 * "(C)" give "(((A)) or ((B))) and  ((C)) ". Empty parts are skipped, and with all four empty
	 * the result is empty.
	 */
	private static StringBuilder appendResultCondition(StringBuilder sIncludeCondition,
			StringBuilder sIncludeScopeCondition, StringBuilder sExcludeCondition, StringBuilder sExcludeScopeCondition) {
		StringBuilder result = new StringBuilder();
		if (sIncludeCondition.toString().length() > 0) {
			if (result.toString().length() == 0) {
				// Opening "((" here is closed by the "))" written after the include-range part
				// below.
				if (sIncludeScopeCondition.toString().length() > 0) {
					result.append("((");
				} else {
					result.append("(");
				}
				result.append(sIncludeCondition).append(") ");
			} else {
				if (sIncludeScopeCondition.toString().length() > 0) {
					result.append("or ((");
				} else {
					result.append("or (");
				}
				result.append(sIncludeCondition).append(") ");
			}
		}
		// The include-range part is closed with "))" only when an include part opened the extra
		// bracket.
		if (sIncludeScopeCondition.toString().length() > 0) {
			if (result.toString().length() == 0) {
				result.append(" (").append(sIncludeScopeCondition);
				if (sIncludeCondition.toString().length() > 0) {
					result.append(")) ");
				} else {
					result.append(") ");
				}
			} else {
				result.append("or (").append(sIncludeScopeCondition);
				if (sIncludeCondition.toString().length() > 0) {
					result.append(")) ");
				} else {
					result.append(") ");
				}
			}
		}
		// Exclusions narrow the result, so they are joined with "and". When nothing precedes them
		// they start the text with a space instead.
		if (sExcludeCondition.toString().length() > 0) {
			if (result.toString().length() == 0) {
				result.append(" ").append(" (").append(sExcludeCondition).append(") ");
			} else {
				result.append("and ").append(" (").append(sExcludeCondition)
						.append(") ");
			}
		}
		// The exclude-range part is ANDed the same way as the exclude part.
		if (sExcludeScopeCondition.toString().length() > 0) {
			if (result.toString().length() == 0) {
				result.append(" ").append("").append(" (").append(sExcludeScopeCondition)
						.append(") ");
			} else {
				result.append("and ").append("").append(" (")
						.append(sExcludeScopeCondition).append(") ");
			}
		}
		return result;
	}

	/**
	 * Builds the condition with the entered values as direct parameters, used when no item key is given.
	 */
	private static StringBuilder buildInlineCondition(DataTable exclude, DataTable excludeScope, DataTable include,
			DataTable includeScope, String target, LinkedHashMap<Object, Object> paraMap, JSONObject zh,
			JSONArray condit, MetaComponent component) throws Throwable {
		// The counter runs include, include ranges, exclude, then exclude ranges, as in
		// buildCondition. The count from the last step is not needed.
		int num = 0;
		StringBuilder sIncludeCondition = new StringBuilder();
		num = appendIncludeInline(include, target, paraMap, zh, condit, component, sIncludeCondition, num);
		StringBuilder sIncludeScopeCondition = new StringBuilder();
		num = appendIncludeScopeInline(includeScope, target, paraMap, zh, condit, component, num,
				sIncludeScopeCondition);
		StringBuilder sExcludeCondition = new StringBuilder();
		num = appendExcludeInline(exclude, target, paraMap, zh, condit, component, num, sExcludeCondition);
		StringBuilder sExcludeScopeCondition = new StringBuilder();
		appendExcludeScopeInline(excludeScope, target, paraMap, zh, condit, component, num,
				sExcludeScopeCondition);
		StringBuilder result = appendResultCondition(sIncludeCondition, sIncludeScopeCondition, sExcludeCondition,
				sExcludeScopeCondition);
		return result;
	}

	/**
	 * Control type 254 reads the cell as a Long; every other control type gets the cell object as
	 * stored.
	 */
	private static Object getCellValue(MetaComponent component, DataTable table, int row, String key) {
		boolean isModel = component.getControlType() == 254;
		Object value = null;
		if (isModel) {
			value = table.getLong(row, key);
		} else {
			value = table.getObject(row, key);
		}
		return value;
	}

	/**
	 * Writes one test per include row with the entered value bound directly, joined with " or ",
	 * and returns the advanced counter. A pattern row becomes "target LIKE ${ParaN} " with
	 * wildcards rewritten. Any other row becomes "target op ${ParaN} ". The operator passes
	 * through checkOperator before the branch, so even a pattern row throws when its condition is
	 * not one of the six. No parentheses are written here; appendResultCondition adds them.
	 */
	private static int appendIncludeInline(DataTable include, String target, LinkedHashMap<Object, Object> paraMap,
			JSONObject zh, JSONArray condit, MetaComponent component, StringBuilder sIncludeCondition, int num) {
		if (!include.isEmpty()) {
			JSONObject includeZH = new JSONObject();
			for (int i = 0; i < include.size(); i++) {
				String str = include.getString(i, "RegexpValue");
				Object tempObject;
				if (StringUtils.isEmpty(str)) {
					tempObject = getCellValue(component, include, i, "Value");
				} else {
					// Wildcard rewrite: '*' becomes '%', and '?', the full-width question mark and
					// '+' become '_'. For example, "X+Y*" binds as "X_Y%".
					tempObject = str.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1F", "_")
							.replaceAll("\\+", "_");
				}

				StringBuilder sb = new StringBuilder();
				String conditionStr = (String) include.getObject(i, condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "=";
				}
				conditionStr = checkOperator(conditionStr);
				if (StringUtils.isEmpty(str)) {
					sb.append(target).append(" ").append(conditionStr).append(" ${").append("Para" + num)
							.append("} ");
					String iScopeSTemp = conditionStr + " " + tempObject;
					if (conditionStr.equals("=")) {
						conditionStr = "";
					}
					// condit shows "=" as blank; the includeZH text keeps it.
					String temp = conditionStr + " " + tempObject;
					includeZH.put(String.valueOf(i), iScopeSTemp);
					condit.put(temp);
				} else {
					sb.append(target).append(" LIKE").append(" ${").append("Para" + num).append("} ");
					String iScopeSTemp = "LIKE " + tempObject;
					condit.put(iScopeSTemp);
					includeZH.put(String.valueOf(i), iScopeSTemp);
				}
				sIncludeCondition.append(sb);
				if (i != include.size() - 1) {
					sIncludeCondition.append(" or ");
				}
				// For control type 205 the date rule also runs on a rewritten pattern, whose text
				// is then parsed with the Date(String) constructor.
				if (component.getControlType() == 205) {
					String dateTemp = String.valueOf(tempObject);
					if (isInteger(dateTemp)) {
						if (!dateTemp.isEmpty()) {
							tempObject = new Timestamp(Long.valueOf(dateTemp));
						}
					} else {
						tempObject = new Timestamp(new Date(dateTemp).getTime());
					}
				}
				// One placeholder per row, so the counter advances by the row count.
				paraMap.put("Para" + num, tempObject);
				num++;
			}
			zh.put("include", includeZH);

		}
		return num;
	}

	/**
	 * Writes one range test per exclude-range row, joined with " and ", and binds two placeholders
	 * per row. An "in" or empty condition becomes "Not between"; any other becomes "between". For
	 * example, num 2 with an "in" row gives "(target Not between ${Para2} and ${Para3} )". zh
	 * stores the written, negated text, and condit stores the entered text. The final counter is
	 * not returned because this step runs last.
	 */
	private static void appendExcludeScopeInline(DataTable excludeScope, String target,
			LinkedHashMap<Object, Object> paraMap, JSONObject zh, JSONArray condit, MetaComponent component, int num,
			StringBuilder sExcludeScopeCondition) {
		if (excludeScope.size() > 0) {
			JSONObject excludeScopeZH = new JSONObject();
			for (int i = 0; i < excludeScope.size(); i++) {
				StringBuilder sb = new StringBuilder();
				Object upObject = getCellValue(component, excludeScope, i, UpValue);
				Object loObject = getCellValue(component, excludeScope, i, LoValue);
				String conditionStr = (String) excludeScope.getObject(i, condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "in";
				}
				String temp;
				if (conditionStr.equals("in")) {
					sb.append("(").append(target).append(" ").append("Not between ").append("${")
							.append("Para" + num).append("}").append(" and ").append("${").append("Para" + (num + 1))
							.append("}").append(" )");
					temp = "not in[" + loObject + " , " + upObject + "]";
					String iScopeSTemp = "in[" + loObject + " , " + upObject + "]";
					excludeScopeZH.put(String.valueOf(i), temp);
					condit.put(iScopeSTemp);
				} else {
					sb.append("(").append(target).append(" ").append("between ").append("${")
							.append("Para" + num).append("}").append(" and ").append("${").append("Para" + (num + 1))
							.append("}").append(" )");
					temp = "in[" + loObject + " , " + upObject + "]";
					String iScopeSTemp = "not in[" + loObject + " , " + upObject + "]";
					excludeScopeZH.put(String.valueOf(i), temp);
					condit.put(iScopeSTemp);
				}
				sExcludeScopeCondition.append(sb);
				if (i != excludeScope.size() - 1) {
					sExcludeScopeCondition.append(" and ");
				}
				// For control type 205 both bounds are parsed with the Date(String) constructor
				// before binding.
				if (component.getControlType() == 205) {
					upObject = new Timestamp(new Date(String.valueOf(upObject)).getTime());
					loObject = new Timestamp(new Date(String.valueOf(loObject)).getTime());
				}
				paraMap.put("Para" + num, loObject);
				paraMap.put("Para" + (num + 1), upObject);
				// The counter moves two places per row, because each range binds a lower and an
				// upper parameter.
				num++;
				num++;
			}
			zh.put("excludeScope", excludeScopeZH);
		}
	}

	/**
	 * Writes one test per exclude row with the entered value bound directly, joined with " and ",
	 * and returns the advanced counter. A valued row is written with the opposite operator, so a
	 * row meaning "x > 5" excludes by writing "target <= ${ParaN}". A pattern row becomes "NOT
	 * LIKE". condit records the entered condition, and excludeZH records the written, inverted
	 * one.
	 */
	private static int appendExcludeInline(DataTable exclude, String target, LinkedHashMap<Object, Object> paraMap,
			JSONObject zh, JSONArray condit, MetaComponent component, int num, StringBuilder sExcludeCondition) {
		if (exclude.size() > 0) {
			JSONObject excludeZH = new JSONObject();
			for (int i = 0; i < exclude.size(); i++) {
				String str = exclude.getString(i, "RegexpValue");
				Object tempObject;

				if (StringUtils.isEmpty(str)) {
					tempObject = getCellValue(component, exclude, i, "Value");
				} else {
					tempObject = str.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1F", "_")
							.replaceAll("\\+", "_");
				}

				StringBuilder sb = new StringBuilder();
				String conditionStr = (String) exclude.getObject(i, condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "=";
				}
				if (StringUtils.isEmpty(str)) {
					// An operator outside the switch leaves the default "=", so only the six
					// listed operators are ever written.
					String eConditionStr = "=";
					switch (conditionStr) {
					case "=":
						eConditionStr = "!=";
						break;
					case ">":
						eConditionStr = "<=";
						break;
					case ">=":
						eConditionStr = "<";
						break;
					case "<":
						eConditionStr = ">=";
						break;
					case "<=":
						eConditionStr = ">";
						break;
					case "!=":
						eConditionStr = "=";
						break;
					default:
						break;
					}
					sb.append(target).append(" ").append(eConditionStr).append(" ").append("${").append("Para" + num)
							.append("}");
					String eScopeSTemp = eConditionStr + " " + tempObject;
					condit.put(conditionStr + " " + tempObject);
					excludeZH.put(String.valueOf(i), eScopeSTemp);
				} else {
					sb.append(target).append(" ").append("NOT LIKE").append(" ").append("${").append("Para" + num)
							.append("}");
					String eScopeSTemp = "NOT LIKE " + tempObject;
					condit.put("LIKE " + tempObject);
					excludeZH.put(String.valueOf(i), eScopeSTemp);
				}
				sExcludeCondition.append(sb);
				if (i != exclude.size() - 1) {
					sExcludeCondition.append(" and ");
				}
				// A date value that is all digits is read as epoch milliseconds, as on the include
				// path; anything else is parsed as a date string.
				if (component.getControlType() == 205) {
					String dateTemp = String.valueOf(tempObject);
					if (isInteger(dateTemp)) {
						if (!dateTemp.isEmpty()) {
							tempObject = new Timestamp(Long.valueOf(dateTemp));
						}
					} else {
						tempObject = new Timestamp(new Date(dateTemp).getTime());
					}
				}
				// One placeholder per row, bound after any date conversion.
				paraMap.put("Para" + num, tempObject);
				num++;
			}
			zh.put("exclude", excludeZH);
		}
		return num;
	}

	/**
	 * Writes one range test per include-range row, joined with " or ", binding lower then upper as
	 * two consecutive placeholders. An "in" or empty condition becomes "between"; any other
	 * becomes "Not between". For example, num 0 with one "in" row gives "(target between ${Para0}
	 * and ${Para1} )" and returns 2. The same display text goes to both zh and condit.
	 */
	private static int appendIncludeScopeInline(DataTable includeScope, String target,
			LinkedHashMap<Object, Object> paraMap, JSONObject zh, JSONArray condit, MetaComponent component, int num,
			StringBuilder sIncludeScopeCondition) {
		if (includeScope.size() > 0) {
			JSONObject includeScopeZH = new JSONObject();
			for (int i = 0; i < includeScope.size(); i++) {
				StringBuilder sb = new StringBuilder();
				Object upObject = getCellValue(component, includeScope, i, UpValue);
				Object loObject = getCellValue(component, includeScope, i, LoValue);
				// The condition is read as a string here, whereas the other inline helpers cast
				// getObject.
				String conditionStr = includeScope.getString(i, condition);
				if (StringUtils.isEmpty(conditionStr)) {
					conditionStr = "in";
				}
				String temp;
				if (conditionStr.equals("in")) {
					sb.append("(").append(target).append(" ").append("between ").append("${").append("Para" + num)
							.append("}").append(" and ").append("${").append("Para" + (num + 1)).append("}")
							.append(" )");
					temp = "in[" + loObject + " , " + upObject + "]";
					includeScopeZH.put(String.valueOf(i), temp);
					condit.put(temp);
				} else {
					sb.append("(").append(target).append(" ").append("Not between ").append("${")
							.append("Para" + num).append("}").append(" and ").append("${").append("Para" + (num + 1))
							.append("}").append(" )");
					temp = "not in[" + loObject + " , " + upObject + "]";
					includeScopeZH.put(String.valueOf(i), temp);
					condit.put(temp);
				}
				sIncludeScopeCondition.append(sb);
				if (i != includeScope.size() - 1) {
					sIncludeScopeCondition.append(" or ");
				}
				// Bounds for control type 205 are parsed with the Date(String) constructor and
				// bound as Timestamps.
				if (component.getControlType() == 205) {
					upObject = new Timestamp(new Date(String.valueOf(upObject)).getTime());
					loObject = new Timestamp(new Date(String.valueOf(loObject)).getTime());
				}
				paraMap.put("Para" + num, loObject);
				paraMap.put("Para" + (num + 1), upObject);
				num++;
				num++;
			}
			zh.put("includeScope", includeScopeZH);
		}
		return num;
	}

	/**
	 * Copies the three call arguments into the instance fields after the base class handles its
	 * own. doCmd reads these fields, so this must run before doCmd.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);
		fieldKey = TypeConvertor.toString(args.get("fieldKey"));
		parentFormKey2 = TypeConvertor.toString(args.get("pformKey"));
		itemKey = TypeConvertor.toString(args.get("itemKey"));
	}

	/**
	 * Each call gets a new instance, so the per-call fields are not shared between commands.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new AdvancedQueryProcessingCmd();
	}

	/**
	 * Flattens the parameter map in insertion order as "{key=value@ key=value}", for example
	 * "{Para0=17@ Para1=abc}"; an empty map gives "{}". Values are written with their own
	 * toString, so a Timestamp appears in its default text form. The loop exits through the return
	 * once the last entry is written.
	 */
	public static String toString(LinkedHashMap<Object, Object> map) {
		Iterator iterator = map.entrySet().iterator();
		if (!iterator.hasNext()) {
			return "{}";
		}
		StringBuilder sb = new StringBuilder();
		sb.append('{');
		while (true) {
			Map.Entry e = (Map.Entry) iterator.next();
			Object key = e.getKey();
			Object value = e.getValue();
			sb.append(key);
			sb.append('=');
			sb.append(value);
			if (!iterator.hasNext()) {
				return sb.append('}').toString();
			}
			sb.append('@').append(' ');
		}
	}

	// Optional sign followed by digits only; the empty string also matches.
	private static Pattern PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");

	/**
	 * Used by the date conversions to tell epoch-millisecond text from date text. For example,
	 * "-12" and "+7" match, "1.5" does not, and "" matches, which is why callers check for an
	 * empty string before parsing.
	 */
	public static boolean isInteger(String s) {
		return PATTERN.matcher(s).matches();
	}

	/**
	 * Accepts only =, !=, >, >=, < and <=, returning the operator unchanged. Any other text,
	 * including "in", throws IllegalArgumentException, so for its callers only these six strings
	 * are written into the SQL as operators.
	 */
	private static String checkOperator(String op) {
		switch (op) {
		case "=":
		case "!=":
		case ">":
		case ">=":
		case "<":
		case "<=":
			return op;
		default:
			throw new IllegalArgumentException("Unsupported condition: " + op);
		}
	}

	/**
	 * The command is registered and dispatched under this name.
	 */
	@Override
	public String getCmd() {
		return CMD;
	}
}
