/*
 * Turns the four advanced-query tables of a rich document (single include values, include ranges,
 * single exclude values, exclude ranges) into a SQL condition fragment with ${ParaN} placeholders,
 * a parameter string and display labels, all returned in one JSON object. doCmd needs
 * dealArguments to have stored fieldKey, pformKey and itemKey first; it finds the component, may
 * run a check macro, then calls getJsonObject. getJsonObject calls buildCondition for the
 * component's condition target and again for each extra target on the same table, sharing one
 * parameter map, one label object and one label array. buildCondition works each table in one of
 * two modes: with a data-object key it filters through OID subqueries over dictionary columns,
 * otherwise it compares the target column directly. combine then joins the four pieces.
 */
package com.vellelia.erp.advancedqueries;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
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
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// 高级查询转Json
public class AdvancedQueryProcessingCmd extends RichDocumentDefaultCmd {

	/**
	 * Returned by getCmd as this command's name.
	 */
	public static final String CMD = "AdvancedQueryProcessing"; // 命令名称
	/**
	 * Key of the component, inside the form named by pformKey, whose condition is built; set by
	 * dealArguments and read by doCmd.
	 */
	private String fieldKey = null;
	/**
	 * Key of the form whose metadata supplies the component; doCmd asks the global metadata
	 * factory for it.
	 */
	private String pformKey = null;
	/**
	 * Passed to buildCondition as dataObjectKey: a non-empty value puts every group into
	 * dictionary subquery mode, an empty or null value into direct column comparison.
	 */
	private String itemKey = null;

	/**
	 * Builds the JSON for the component named by fieldKey. The three fields must already be filled
	 * by dealArguments. The macro is evaluated before getJsonObject, so it runs before the four
	 * tables are read.
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext cxt = (RichDocumentContext) context;
		RichDocument rich = cxt.getRichDocument();
		// The same metadata factory is handed to buildCondition for its data-object lookups.
		IMetaFactory max = MetaFactory.getGlobalInstance();

		MetaComponent metaComponent = max.getMetaForm(pformKey).componentByKey(this.fieldKey);
		// Only forms whose key ends with V_AdvancedQuery evaluate the check macro; other forms go
		// straight to the JSON build.
		if (cxt.getFormKey().endsWith("V_AdvancedQuery")) {
			MetaMacro metaMacro = (MetaMacro) rich.getMetaForm().getMacroCollection().get(
					"Macro_CheckAdvancedQueryData");
			cxt.evalFormula(metaMacro.getContent(), "");
		}
		// itemKey becomes buildCondition's dataObjectKey and so picks the mode for all four
		// groups.
		return getJsonObject(cxt, rich, max, metaComponent, this.itemKey);
	}
	
	
	/**
	 * Public and static, so it runs without a command instance. It reads the four condition
	 * tables, builds the fragment and labels, and packs them with the document's own JSON.
	 * Anything buildCondition throws is passed on, such as IllegalArgumentException for an
	 * unsupported single-value operator.
	 */
	public static JSONObject getJsonObject(RichDocumentContext cxt, RichDocument rich, IMetaFactory max, MetaComponent metaComponent, String itemKey)throws Throwable {
		DataTable exclude = rich.get(AdvancedQueriesConstant.exclude);
		DataTable excludeScope = rich.get(AdvancedQueriesConstant.excludeScope);
		DataTable include = rich.get(AdvancedQueriesConstant.include);
		DataTable includeScope = rich.get(AdvancedQueriesConstant.includeScope);

		// clean is true only when all four tables have no rows; in that case each group's builder
		// ends empty in both modes and combine returns an empty fragment.
		boolean clean = (!(exclude.size() > 0) && !(excludeScope.size() > 0) && !(include.size() > 0) && !(includeScope
				.size() > 0));

		// The target is the column the SQL compares; when the condition has none, its column key
		// is used instead.
		String target = metaComponent.getCondition().getTarget();
		if (StringUtils.isEmpty(target)) {
			target = metaComponent.getCondition().getColumnKey();
		}
		MetaCustomCondition metaWhereClause = new MetaCustomCondition();
		// Insertion order is kept, so the parameter string lists the values in the order they were
		// bound.
		LinkedHashMap<Object, Object> paras = new LinkedHashMap<Object, Object>();
		metaWhereClause.setCondition("true");
		// jsonZh maps each non-empty group name to an object of labels keyed by row index, and
		// zhArray gathers one flat label per row across all groups; buildCondition fills both.
		JSONObject jsonZh = new JSONObject();
		JSONArray zhArray = new JSONArray();
		StringBuilder appendConditionSql = buildCondition(exclude, excludeScope, include, includeScope, max, target,
				paras, itemKey, jsonZh, zhArray, cxt, metaComponent);
		// Each extra target on the same table as the condition gets its own fragment, built from
		// the same tables into the same collectors.
		MetaConditionTargetCollection targets = metaComponent.getCondition().getTargets();
		if (targets != null && targets.size() > 0) {
			for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
				MetaConditionTarget tarItem = (MetaConditionTarget) iterator.next();
				if (tarItem.getTableKey().equals(metaComponent.getCondition().getTableKey())) {
					StringBuilder appendConditionSql2 = buildCondition(exclude, excludeScope, include, includeScope,
							max, tarItem.getTarget(), paras, itemKey, jsonZh, zhArray, cxt, metaComponent);
					// The extra fragment is joined with 'and ' only when the first fragment is
					// non-empty; otherwise it is not appended.
					if (appendConditionSql.toString().length() > 0) {
						appendConditionSql.append("and ").append(appendConditionSql2);
					}
				}
			}
		}

		// FieldConditionContent carries the SQL with ${ParaN} markers, FieldConditionPara the
		// values in the {Para0=v@ Para1=v} form from toString, FieldConditionZH and
		// FieldConditions the labels as strings, and zh the label array itself.
		JSONObject json = new JSONObject();
		json.put("FieldKey", metaComponent.getKey());
		json.put("FieldConditionContent", appendConditionSql.toString());
		json.put("FieldConditionPara", toString(paras));
		json.put("FieldConditionZH", jsonZh.toString());
		json.put("FieldConditions", zhArray.toString());
		JSONObject documentJson = rich.toJSON();
		json.put("clean", clean);
		json.put("zh", zhArray);
		json.put("document", documentJson);
		return json;
	}

	/**
	 * Builds one fragment for target from the four tables, in the order include, include scope,
	 * exclude, exclude scope. Placeholder numbers come from the local index, which starts at 0 on
	 * each call and advances by one per single-value row and by two per range row, so every
	 * ${ParaN} marker has a matching ParaN entry in paras. dataObjectKey chooses, for every group,
	 * between the OID-subquery form and the direct comparison form.
	 */
	private static StringBuilder buildCondition(DataTable exclude, DataTable excludeScope, DataTable include,
			DataTable includeScope, IMetaFactory max, String target, LinkedHashMap<Object, Object> paras,
			String dataObjectKey, JSONObject jsonZh, JSONArray zhArray, RichDocumentContext cxt,
			MetaComponent metaComponent) throws Throwable {
		String key = "";
		Object value = null;
		Object rangeStart = null, rangeEnd = null;
		StringBuilder includeSql = new StringBuilder();
		StringBuilder excludeSql = new StringBuilder();
		StringBuilder includeScopeSql = new StringBuilder();
		StringBuilder excludeScopeSql = new StringBuilder();
		StringBuilder appendConditionSql;
		int index = 0;
		// obj holds one group's labels keyed by row index; it is replaced with a fresh object only
		// for groups that have rows.
		JSONObject obj = new JSONObject();
		// 包含单值
		if (include.size() > 0) {
			obj = new JSONObject();
		}
		// Dictionary mode: row values are resolved through the data object, and the target is
		// matched against OIDs picked by a subquery over its main table.
		if (StringUtils.isNotEmpty(dataObjectKey)) {
			StringBuilder includeNotSql = new StringBuilder();
			MetaDataObject dataObject = max.getDataObject(dataObjectKey);
			// tn names the dictionary column that non-zero values are compared on; each row's
			// value is resolved to this column before binding.
			String tn = DictFilterSqlUtil.getTargetName(dataObject);
			String mainTableKey = dataObject.getMainTableKey();
			StringBuilder subSql = new StringBuilder();
			// A qualified target such as A.Col yields A as the main table's alias in the subquery,
			// giving 'SELECT OID  from Main A'; an unqualified target gives no alias.
			String[] split = target.split("\\.");
			// The filters split the rows in two: '!=' rows without a pattern go to
			// notEqualNotRegex, all others to otherNotEqual. The last index of each list decides
			// where separators stop.
			ArrayList<Integer> notEqualNotRegex = include.filter("Condition == '!=' && RegexpValue == ''");
			ArrayList<Integer> otherNotEqual = include.filter("Condition != '!=' ||  RegexpValue!=''");
			if (split.length > 1) {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey).append(" ").append(split[0]);
			} else {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey);
			}
			// Opens the positive part '(T IN (sub where ( '; after the loop it is either closed or
			// thrown away.
			includeSql.append("(").append(target).append(" IN (").append(subSql).append(" where ").append("( ");

			// When every row is a plain '!=', the negated part carries its own IN subquery;
			// otherwise it starts as a bare '( ' that is later attached to the positive part after
			// AND NOT.
			if (otherNotEqual.size() == 0) {
				includeNotSql.append("(").append(target).append(" IN (").append(subSql).append(" where  NOT ")
						.append("( ");
			} else {
				includeNotSql.append("( ");
			}
			for (int j = 0; j < include.size(); j++) {
				// A non-empty RegexpValue turns the row into a LIKE pattern: * becomes %, ? and
				// the full-width ？ become _, and + becomes _. Example: 'AB*?' gives 'AB%_'.
				// Without a pattern the Value column is used as it is.
				String regexpValue = include.getString(j, "RegexpValue");
				if (StringUtils.isEmpty(regexpValue)) {
					value = include.getObject(j, "Value");
				} else {
					key = regexpValue.replaceAll("\\*", "\\%");
					key = key.replaceAll("\\?", "\\_");
					key = key.replaceAll("？", "\\_");
					key = key.replaceAll("\\+", "_");
					value = key;
				}
				// key is reused: after holding the pattern it now holds the row's operator, with
				// '=' when the cell is empty.
				key = (String) include.getObject(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "=";
				}
				// checkOperator throws IllegalArgumentException for anything but the six
				// comparison operators, which stops the whole build.
				key = checkOperator(key);
				// The value is resolved three times: Code and Name feed only the labels, while the
				// tn column value is what gets bound as the parameter.
				String name = (String) DictFilterSqlUtil.getQueryValue(value, "Name", dataObjectKey, cxt, dataObject);
				String code = (String) DictFilterSqlUtil.getQueryValue(value, "Code", dataObjectKey, cxt, dataObject);
				Object dictTn = DictFilterSqlUtil.getQueryValue(value, tn, dataObjectKey, cxt, dataObject);
				// '!=' rows are written into the negated part as equality, so the NOT around that
				// part turns them into inequality.
				if (key.equals("!=")) {
					if (StringUtils.isEmpty(regexpValue)) {
						// A resolved value of '0' or '' is compared against the target column
						// itself rather than tn, and an empty value is bound as '0'.
						if ((dictTn.equals("0") || dictTn.equals(""))
								&& (key.equals("=") || key.equals("!="))) {

							if (dictTn.equals("")) {
								dictTn = "0";
							}
							includeNotSql.append(target).append(" ").append("=").append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						} else if (key.equals("!=")) {
							includeNotSql.append(tn).append(" ").append("=").append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						}
						String zh = key + " " + code + " " + name;
						if (key.equals("=")) {
							key = "";
						}
						zhArray.put(key + " " + code + " " + name);
						obj.put(String.valueOf(j), zh);
					} else {
						// A pattern row in this branch adds LIKE on tn; the bound parameter is the
						// resolved tn value, which the label also shows after 'LIKE'.
						includeNotSql.append(tn).append(" ").append("LIKE").append(" ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}");
						String zh = "LIKE " + dictTn;
						zhArray.put(zh);
						obj.put(String.valueOf(j), zh);
					}

					// The separator is decided by comparing the row index j with the index of the
					// last row in this group.
					if (j != notEqualNotRegex.get(notEqualNotRegex.size() - 1)) {
						includeNotSql.append(" or ");
					}
				} else {
					// Positive rows resolve the same way, but the row's own operator is written
					// into the positive part.
					if (StringUtils.isEmpty(regexpValue)) {
						if ((dictTn.equals("0") || dictTn.equals("")) && (key.equals("=") || key.equals("!="))) {
							if (dictTn.equals("")) {
								dictTn = "0";
							}
							includeSql.append(target).append(" ").append(key).append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						} else {
							includeSql.append(tn).append(" ").append(key).append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						}
						// obj keeps the operator in the label while zhArray drops '='. Example:
						// operator '=', code C01, name North give '= C01 North' in obj and ' C01
						// North' in zhArray; '>' would appear in both.
						String zh = key + " " + code + " " + name;
						if (key.equals("=")) {
							key = "";
						}
						zhArray.put(key + " " + code + " " + name);
						obj.put(String.valueOf(j), zh);
					} else {
						includeSql.append(tn).append(" ").append("LIKE").append(" ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}");
						String zh = "LIKE " + dictTn;
						zhArray.put(zh);
						obj.put(String.valueOf(j), zh);
					}
					// ' or ' follows every positive row except the last one in otherNotEqual, so
					// the positive conditions form a single OR list.
					if (j != otherNotEqual.get(otherNotEqual.size() - 1)) {
						includeSql.append(" or ");
					}
				}
				// For control type 205 the bound value goes through toTimestamp, which turns digit
				// strings into Timestamps and parses other text as a date.
				if (metaComponent.getControlType() == 205) {
					dictTn = toTimestamp(dictTn);
				}
				// Every row binds exactly one parameter and moves index on once, keeping ${ParaN}
				// in step with paras.
				paras.put(new StringBuilder("Para").append(index).toString(), dictTn);
				index++;
			}
			// Closing: with only '!=' rows the result is '(T IN (sub where  NOT ( n1 or n2) ))';
			// with both kinds it is '(T IN (sub where ( c1 or c2) AND NOT ( n1) ))'; with no '!='
			// rows the positive part is just closed with ') ))'.
			if (otherNotEqual.size() == 0) {
				includeSql = new StringBuilder();
				if (notEqualNotRegex.size() > 0) {
					includeSql.append(includeNotSql.append(")").append(" ))"));
				}
			} else {
				if (notEqualNotRegex.size() > 0) {
					includeSql.append(")").append(" AND NOT ").append(includeNotSql.append(")").append(" ))"));
				} else {
					includeSql.append(")").append(" ))");
				}
			}
		} else {
			// Direct mode: each row compares the target column itself with its value, and rows are
			// joined with ' or ', so a record matching any row is included.
			for (int j = 0; j < include.size(); j++) {
				String regexpValue = include.getString(j, "RegexpValue");
				if (StringUtils.isEmpty(regexpValue)) {
					value = include.getObject(j, "Value");
				} else {
					key = regexpValue.replaceAll("\\*", "\\%");
					key = key.replaceAll("\\?", "\\_");
					key = key.replaceAll("？", "\\_");
					key = key.replaceAll("\\+", "_");
					value = key;
				}
				StringBuilder includeresultSql = new StringBuilder();
				key = (String) include.getObject(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "=";
				}
				key = checkOperator(key);
				// Example: rows (Value 10, '>') and (RegexpValue 'A*', '=') give 'T > ${Para0}  or
				// T LIKE ${Para1} ' with Para0=10 and Para1='A%', labelled '> 10' and 'LIKE A%'.
				if (StringUtils.isEmpty(regexpValue)) {

					includeresultSql = includeresultSql.append(target).append(" ").append(key).append(" ${")
							.append(new StringBuilder("Para").append(index).toString()).append("} ");
					// As in dictionary mode, the obj label keeps '=' while the zhArray label drops
					// it.
					String zh = key + " " + value;
					if (key.equals("=")) {
						key = "";
					}
					String zh1 = key + " " + value;
					obj.put(String.valueOf(j), zh);
					zhArray.put(zh1);
				} else {
					includeresultSql = includeresultSql.append(target).append(" LIKE").append(" ${")
							.append(new StringBuilder("Para").append(index).toString()).append("} ");
					String zh = "LIKE " + value;
					zhArray.put(zh);
					obj.put(String.valueOf(j), zh);
				}
				includeSql.append(includeresultSql);
				if (j != include.size() - 1) {
					includeSql.append(" or ");
				}
				if (metaComponent.getControlType() == 205) {
					value = toTimestamp(value);
				}
				paras.put(new StringBuilder("Para").append(index).toString(), value);
				index++;
			}
		}

		// A group's labels are stored only when it had rows, so jsonZh has no key for an empty
		// group.
		if (include.size() > 0) {
			jsonZh.put("include", obj);
		}

		// 包含范围
		if (includeScope.size() > 0) {
			obj = new JSONObject();
		}

		// Include ranges in dictionary mode reuse the single-value subquery skeleton, with the
		// rows split into 'notin' rows and all others.
		if (StringUtils.isNotEmpty(dataObjectKey)) {
			StringBuilder includeScopeNotSql = new StringBuilder();
			StringBuilder subSql = new StringBuilder();
			String[] split = target.split("\\.");
			MetaDataObject dataObject = max.getDataObject(dataObjectKey);
			String mainTableKey = dataObject.getMainTableKey();

			if (split.length > 1) {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey).append(" ").append(split[0]);
			} else {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey);
			}
			ArrayList<Integer> notIn = includeScope.filter("Condition == 'notin'");
			ArrayList<Integer> otherNotIn = includeScope.filter("Condition != 'notin'");

			includeScopeSql.append("(").append(target).append(" IN (").append(subSql).append(" where ").append("( ");
			if (otherNotIn.size() == 0) {
				includeScopeNotSql.append("(").append(target).append(" IN (").append(subSql).append(" where  NOT ")
						.append("( ");
			} else {
				includeScopeNotSql.append("( ");
			}
			for (int j = 0; j < includeScope.size(); j++) {
				// UpValue is read as rangeStart and LoValue as rangeEnd; the SQL puts the
				// Lo-derived bound first. An empty condition counts as 'in'.
				rangeStart = includeScope.getObject(j, AdvancedQueriesConstant.IS_UpValue);
				rangeEnd = includeScope.getObject(j, AdvancedQueriesConstant.IS_LoValue);
				key = includeScope.getString(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "in";
				}
				String name1 = (String) DictFilterSqlUtil.getQueryValue(rangeEnd, "Name", dataObjectKey, cxt,
						dataObject);
				String name2 = (String) DictFilterSqlUtil.getQueryValue(rangeStart, "Name", dataObjectKey, cxt,
						dataObject);
				Object code2 = DictFilterSqlUtil.getQueryValue(rangeStart, "Code", dataObjectKey, cxt, dataObject);
				Object code1 = DictFilterSqlUtil.getQueryValue(rangeEnd, "Code", dataObjectKey, cxt, dataObject);
				Object to1, to2;
				if (key.equals("notin")) {
					// For secondary type 5 both bounds are resolved to the data object's
					// target-name column and the range becomes a between on that column.
					if (dataObject.getSecondaryType().intValue() == 5) {
						String centre = DictFilterSqlUtil.getTargetName(dataObject);
						to1 = DictFilterSqlUtil.getQueryValue(rangeEnd, centre, dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(rangeStart, centre, dataObjectKey, cxt, dataObject);
						includeScopeNotSql.append("(").append(centre + " between ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and ").append("${").append(new StringBuilder("Para").append(index + 1).toString())
								.append("}").append(" )");
						// The label lists the Lo bound's code and name, then the Up bound's.
						// Example: codes C01 and C09 with names A and Z give 'not in[C01 A , C09
						// Z]'.
						String zh = "not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put(zh);
						obj.put(String.valueOf(j), zh);
					} else {
						// Otherwise the subquery keeps rows whose TLeft is at least the Lo entry's
						// TLeft and whose TRight is at most the Up entry's TRight, both looked up
						// right after the labels.
						includeScopeNotSql.append("(").append(" TLeft ").append(">= ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and TRight ").append("<= ").append("${")
								.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
								.append(" )");
						String zh = "not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put(zh);
						obj.put(String.valueOf(j), zh);
						to1 = DictFilterSqlUtil.getQueryValue(includeScope.getObject(j,
								AdvancedQueriesConstant.IS_LoValue), "TLeft", dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(includeScope.getObject(j,
								AdvancedQueriesConstant.IS_UpValue), "TRight", dataObjectKey, cxt, dataObject);
					}
					// 'notin' rows are joined with ' or ' inside the negated part, up to the last
					// 'notin' row.
					if (j != notIn.get(notIn.size() - 1)) {
						includeScopeNotSql.append(" or ");
					}
				} else {
					if (dataObject.getSecondaryType().intValue() == 5) {
						String centre = DictFilterSqlUtil.getTargetName(dataObject);
						to1 = DictFilterSqlUtil.getQueryValue(rangeEnd, centre, dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(rangeStart, centre, dataObjectKey, cxt, dataObject);
						includeScopeSql.append("(").append(centre + " between ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and ").append("${").append(new StringBuilder("Para").append(index + 1).toString())
								.append("}").append(" )");
						String zh = "in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put(zh);
						obj.put(String.valueOf(j), zh);
					} else {
						includeScopeSql.append("(").append(" TLeft ").append(">= ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and TRight ").append("<= ").append("${")
								.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
								.append(" )");
						String zh = "in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put(zh);
						obj.put(String.valueOf(j), zh);
						to1 = DictFilterSqlUtil.getQueryValue(includeScope.getObject(j,
								AdvancedQueriesConstant.IS_LoValue), "TLeft", dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(includeScope.getObject(j,
								AdvancedQueriesConstant.IS_UpValue), "TRight", dataObjectKey, cxt, dataObject);
					}
					// Other range rows are OR-ed in the positive part, up to the last row of
					// otherNotIn.
					if (j != otherNotIn.get(otherNotIn.size() - 1)) {
						includeScopeSql.append(" or ");
					}
				}
				// A resolved bound of '0' is bound as an empty string.
				if (to1.equals("0") && !dataObjectKey.isEmpty()) {
					to1 = "";
				}
				if (to2.equals("0") && !dataObjectKey.isEmpty()) {
					to2 = "";
				}
				if (metaComponent.getControlType() == 205) {
					to2 = toTimestamp(to2);
					to1 = toTimestamp(to1);
				}
				// Each range binds two parameters, the Lo-derived one at index and the Up-derived
				// one at index+1, then index moves on by two. Example: after two single values,
				// the first range uses Para2 and Para3 and the next Para4 and Para5.
				paras.put(new StringBuilder("Para").append(index).toString(), to1);
				paras.put(new StringBuilder("Para").append(index + 1).toString(), to2);
				index++;
				index++;
			}
			// Closed the same way as single values: only 'notin' rows give one negated IN, and
			// mixed rows give the positive list AND NOT the negated one.
			if (otherNotIn.size() == 0) {
				includeScopeSql = new StringBuilder();
				if (notIn.size() > 0) {
					includeScopeSql.append(includeScopeNotSql.append(")").append(" ))"));
				}
			} else {
				if (notIn.size() > 0) {
					includeScopeSql.append(")").append(" AND NOT ").append(includeScopeNotSql.append(")").append(" ))"));
				} else {
					includeScopeSql.append(")").append(" ))");
				}
			}
		} else {
			// Direct mode ranges: 'in' yields between, any other condition Not between, and rows
			// are joined with ' or '.
			for (int j = 0; j < includeScope.size(); j++) {
				StringBuilder includeScopeResultSql = new StringBuilder();
				rangeStart = includeScope.getObject(j, AdvancedQueriesConstant.IS_UpValue);
				rangeEnd = includeScope.getObject(j, AdvancedQueriesConstant.IS_LoValue);
				key = includeScope.getString(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "in";
				}
				if (key.equals("in")) {
					includeScopeResultSql = includeScopeResultSql.append("(").append(target).append(" ")
							.append("between ").append("${").append(new StringBuilder("Para").append(index).toString())
							.append("}").append(" and ").append("${")
							.append(new StringBuilder("Para").append(index + 1).toString()).append("}").append(" )");
					// Example: LoValue 1 and UpValue 9 give '(T between ${ParaN} and ${ParaN+1} )'
					// with ParaN=1 and ParaN+1=9, labelled 'in[1 , 9]'.
					String zh = "in[" + rangeEnd + " , " + rangeStart + "]";
					zhArray.put(zh);
					obj.put(String.valueOf(j), zh);
				} else {
					includeScopeResultSql = includeScopeResultSql.append("(").append(target).append(" ")
							.append("Not between ").append("${")
							.append(new StringBuilder("Para").append(index).toString()).append("}").append(" and ")
							.append("${").append(new StringBuilder("Para").append(index + 1).toString()).append("}")
							.append(" )");
					String zh = "not in[" + rangeEnd + " , " + rangeStart + "]";
					zhArray.put(zh);
					obj.put(String.valueOf(j), zh);
				}
				includeScopeSql.append(includeScopeResultSql);
				if (j != includeScope.size() - 1) {
					includeScopeSql.append(" or ");
				}
				if (rangeEnd.equals("0") && !dataObjectKey.isEmpty()) {
					rangeEnd = "";
				}
				if (rangeStart.equals("0") && !dataObjectKey.isEmpty()) {
					rangeStart = "";
				}
				if (metaComponent.getControlType() == 205) {
					rangeStart = toTimestamp(rangeStart);
					rangeEnd = toTimestamp(rangeEnd);
				}
				// Lo is bound first to match the between order written above.
				paras.put(new StringBuilder("Para").append(index).toString(), rangeEnd);
				paras.put(new StringBuilder("Para").append(index + 1).toString(), rangeStart);
				index++;
				index++;
			}
		}
		if (includeScope.size() > 0) {
			jsonZh.put("includeScope", obj);
		}

		// 排除单值
		if (exclude.size() > 0) {
			obj = new JSONObject();
		}
		// Dictionary mode for single exclusions, using the same data-object lookups and the same
		// split into plain '!=' rows and all others.
		if (StringUtils.isNotEmpty(dataObjectKey)) {
			StringBuilder excludeNotSql = new StringBuilder();
			MetaDataObject dataObject = max.getDataObject(dataObjectKey);
			String tn = DictFilterSqlUtil.getTargetName(dataObject);
			StringBuilder subSql = new StringBuilder();
			String[] split = target.split("\\.");
			ArrayList<Integer> notEqualNotRegex = exclude.filter("Condition == '!=' && RegexpValue == ''");
			ArrayList<Integer> otherNotEqual = exclude.filter("Condition != '!=' ||  RegexpValue!=''");
			String mainTableKey = dataObject.getMainTableKey();
			if (split.length > 1) {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey).append(" ").append(split[0]);
			} else {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey);
			}

			// Exclusion mirrors inclusion but uses NOT IN. Rows in its subquery are joined with " or ",
			// so a row is excluded if any exclude entry matches it.
			excludeSql.append("(").append(target).append(" NOT IN (").append(subSql).append(" where ").append("( ");
			// With only plain '!=' rows the negated part carries its own NOT IN subquery;
			// otherwise it is a bare '( ' placed after AND NOT.
			if (otherNotEqual.size() == 0) {
				excludeNotSql.append("(").append(target).append(" NOT IN (").append(subSql).append(" where NOT ")
						.append("( ");
			} else {
				excludeNotSql.append("( ");

			}
			for (int j = 0; j < exclude.size(); j++) {
				String regexpValue = exclude.getString(j, "RegexpValue");
				if (StringUtils.isEmpty(regexpValue)) {
					value = exclude.getObject(j, "Value");
				} else {
					key = regexpValue.replaceAll("\\*", "\\%");
					key = key.replaceAll("\\?", "\\_");
					key = key.replaceAll("？", "\\_");
					key = key.replaceAll("\\+", "_");
					value = key;
				}
				key = (String) exclude.getObject(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "=";
				}
				key = checkOperator(key);
				String name = (String) DictFilterSqlUtil.getQueryValue(value, "Name", dataObjectKey, cxt, dataObject);
				String code = (String) DictFilterSqlUtil.getQueryValue(value, "Code", dataObjectKey, cxt, dataObject);
				Object dictTn = DictFilterSqlUtil.getQueryValue(value, tn, dataObjectKey, cxt, dataObject);
				// '!=' rows go into the negated part: a value resolving to '0' or '' compares the
				// target with '=' in its own parentheses, any other value compares tn with '='.
				if (key.equals("!=")) {
					if (StringUtils.isEmpty(regexpValue)) {
						if ((dictTn.equals("0") || dictTn.equals(""))
								&& (key.equals("=") || key.equals("!="))) {
							if (dictTn.equals("")) {
								dictTn = "0";
							}

							if (key.equals("=")) {
								excludeNotSql.append("(").append(target).append(" ").append("!=").append(" ")
										.append("${")
										.append(new StringBuilder("Para").append(index).toString()).append("}")
										.append(" )");
							} else {
								excludeNotSql.append("(").append(target).append(" ").append("=").append(" ")
										.append("${")
										.append(new StringBuilder("Para").append(index).toString()).append("}")
										.append(" )");
							}
						} else if (key.equals("!=")) {
							excludeNotSql.append(tn).append(" ").append("=").append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						} else {
							excludeNotSql.append(tn).append(" ").append(key).append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						}
						// The obj label leaves out the code while zhArray includes it: operator
						// '!=', code C01, name North give '!= North' and '!= C01 North'.
						String zh = key + " " + name;
						zhArray.put(key + " " + code + " " + name);
						obj.put(String.valueOf(j), zh);
					} else {
						// Pattern rows in the negated part use NOT LIKE; obj shows 'NOT LIKE' and
						// zhArray shows 'LIKE'.
						excludeNotSql.append(tn).append(" ").append("NOT LIKE").append(" ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}");
						String zh = "NOT LIKE " + dictTn;
						zhArray.put("LIKE " + dictTn);
						obj.put(String.valueOf(j), zh);
					}
					// Terms in the negated part are joined with ' and '.
					if (j != notEqualNotRegex.get(notEqualNotRegex.size() - 1)) {
						excludeNotSql.append(" and ");
					}
				} else {
					// Other rows go into the positive part of the NOT IN subquery, joined with '
					// or '.
					if (StringUtils.isEmpty(regexpValue)) {
						if ((dictTn.equals("0") || dictTn.equals(""))
								&& (key.equals("=") || key.equals("!="))) {
							if (dictTn.equals("")) {
								dictTn = "0";
							}
							if (key.equals("=")) {
								excludeSql.append("(").append(target).append(" ").append("=").append(" ")
										.append("${")
										.append(new StringBuilder("Para").append(index).toString()).append("}")
										.append(" )");
							} else {
								excludeSql.append("(").append(target).append(" ").append("=").append(" ")
										.append("${")
										.append(new StringBuilder("Para").append(index).toString()).append("}")
										.append(" )");
							}
						} else if (key.equals("!=")) {
							excludeSql.append(tn).append(" ").append("=").append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						} else {
							excludeSql.append(tn).append(" ").append(key).append(" ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}");
						}
						String zh = key + " " + name;
						zhArray.put(key + " " + code + " " + name);
						obj.put(String.valueOf(j), zh);
					} else {
						// A pattern row here adds LIKE on tn to the positive part, labelled 'NOT
						// LIKE' in obj and 'LIKE' in zhArray.
						excludeSql.append(tn).append(" ").append("LIKE").append(" ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}");
						String zh = "NOT LIKE " + dictTn;
						zhArray.put("LIKE " + dictTn);
						obj.put(String.valueOf(j), zh);
					}
					if (j != otherNotEqual.get(otherNotEqual.size() - 1)) {
						excludeSql.append(" or ");
					}
				}
				if (metaComponent.getControlType() == 205) {
					dictTn = toTimestamp(dictTn);
				}
				paras.put(new StringBuilder("Para").append(index).toString(), dictTn);
				index++;
			}
			// Closing example: '(T NOT IN (sub where ( c1 or c2) AND NOT ( n1 and n2) ))'; with
			// only '!=' rows it is '(T NOT IN (sub where NOT ( n1 and n2) ))'.
			if (otherNotEqual.size() == 0) {
				excludeSql = new StringBuilder();
				if (notEqualNotRegex.size() > 0) {
					excludeSql.append(excludeNotSql.append(")").append(" ))"));
				}
			} else {
				if (notEqualNotRegex.size() > 0) {
					excludeSql.append(")").append(" AND NOT ").append(excludeNotSql.append(")").append(" ))"));
				} else {
					excludeSql.append(")").append(" ))");
				}
			}
			System.out.println();

		} else {
			// Direct mode exclusions: each row's operator is reversed, so a kept record must fail
			// the stated test, and rows are joined with ' and ', so it must avoid every excluded
			// value.
			for (int j = 0; j < exclude.size(); j++) {
				String regexpValue = exclude.getString(j, "RegexpValue");
				if (StringUtils.isEmpty(regexpValue)) {
					value = exclude.getObject(j, "Value");
				} else {
					key = regexpValue.replaceAll("\\*", "\\%");
					key = key.replaceAll("\\?", "\\_");
					key = key.replaceAll("？", "\\_");
					key = key.replaceAll("\\+", "_");
					value = key;
				}
				StringBuilder excludeResultsSql = new StringBuilder();
				key = (String) exclude.getObject(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "=";
				}
				if (StringUtils.isEmpty(regexpValue)) {
					// 排除时取相反的比较符
					String reverse = "=";
					// Example: Condition '<' with Value 5 gives 'T >= ${ParaN}', labelled '>= 5'
					// in obj and '< 5' in zhArray. An operator not listed leaves reverse at '=';
					// this branch does not call checkOperator.
					switch (key) {
					case "=":
						reverse = "!=";
						break;
					case "!=":
						reverse = "=";
						break;
					case ">":
						reverse = "<=";
						break;
					case "<=":
						reverse = ">";
						break;
					case ">=":
						reverse = "<";
						break;
					case "<":
						reverse = ">=";
						break;
					}
					excludeResultsSql = excludeResultsSql.append(target).append(" ").append(reverse).append(" ${")
							.append(new StringBuilder("Para").append(index).toString()).append("}");
					String zh = reverse + " " + value;
					zhArray.put(key + " " + value);
					obj.put(String.valueOf(j), zh);
				} else {
					// Pattern rows become NOT LIKE on the target column.
					excludeResultsSql = excludeResultsSql.append(target).append(" ").append("NOT LIKE").append(" ${")
							.append(new StringBuilder("Para").append(index).toString()).append("}");
					String zh = "NOT LIKE " + value;
					zhArray.put("LIKE " + value);
					obj.put(String.valueOf(j), zh);
				}
				excludeSql.append(excludeResultsSql);
				if (j != exclude.size() - 1) {
					excludeSql.append(" and ");
				}
				if (metaComponent.getControlType() == 205) {
					value = toTimestamp(value);
				}
				paras.put(new StringBuilder("Para").append(index).toString(), value);
				index++;
			}
		}
		if (exclude.size() > 0) {
			jsonZh.put("exclude", obj);
		}
		// 排除范围
		if (excludeScope.size() > 0) {
			obj = new JSONObject();
		}
		// Exclude ranges in dictionary mode follow the include-range layout but with NOT IN:
		// 'notin' rows go to the negated part joined with ' and ', the others to the positive part
		// joined with ' or '.
		if (StringUtils.isNotEmpty(dataObjectKey)) {
			StringBuilder excludeScopeNotSql = new StringBuilder();
			ArrayList<Integer> notIn = excludeScope.filter("Condition == 'notin'");
			ArrayList<Integer> otherNotIn = excludeScope.filter("Condition != 'notin'");
			StringBuilder subSql = new StringBuilder();
			String[] split = target.split("\\.");
			MetaDataObject dataObject = max.getDataObject(dataObjectKey);
			String mainTableKey = dataObject.getMainTableKey();
			if (split.length > 1) {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey).append(" ").append(split[0]);
			} else {
				subSql.append("SELECT OID ").append(" from ").append(mainTableKey);
			}
			excludeScopeSql.append("(").append(target).append(" NOT IN (").append(subSql).append(" where ").append("( ");
			if (otherNotIn.size() == 0) {
				excludeScopeNotSql.append("(").append(target).append(" NOT IN (").append(subSql).append(" where NOT ")
						.append("( ");
			} else {
				excludeScopeNotSql.append("( ");
			}
			for (int j = 0; j < excludeScope.size(); j++) {
				rangeStart = excludeScope.getObject(j, AdvancedQueriesConstant.IS_UpValue);
				rangeEnd = excludeScope.getObject(j, AdvancedQueriesConstant.IS_LoValue);
				key = (String) excludeScope.getObject(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "in";
				}
				String name1 = (String) DictFilterSqlUtil.getQueryValue(rangeEnd, "Name", dataObjectKey, cxt,
						dataObject);
				String name2 = (String) DictFilterSqlUtil.getQueryValue(rangeStart, "Name", dataObjectKey, cxt,
						dataObject);
				Object code2 = DictFilterSqlUtil.getQueryValue(rangeStart, "Code", dataObjectKey, cxt, dataObject);
				Object code1 = DictFilterSqlUtil.getQueryValue(rangeEnd, "Code", dataObjectKey, cxt, dataObject);
				Object to1, to2;
				if (key.equals("notin")) {
					if (dataObject.getSecondaryType().intValue() == 5) {
						String centre = DictFilterSqlUtil.getTargetName(dataObject);
						to1 = DictFilterSqlUtil.getQueryValue(rangeEnd, centre, dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(rangeStart, centre, dataObjectKey, cxt, dataObject);
						excludeScopeNotSql.append("( ").append(centre + " between ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and ").append("${").append(new StringBuilder("Para").append(index + 1).toString())
								.append("}").append(" )");
						// The two label collectors differ here: for 'notin' rows obj gets
						// 'in[...]' and zhArray 'not in[...]', and for other rows it is the other
						// way round.
						String zh = "in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put("not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
						obj.put(String.valueOf(j), zh);
					} else {
						excludeScopeNotSql.append("( ").append(" TLeft ").append(">= ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and TRight ").append("<= ").append("${")
								.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
								.append(" )");
						String zh = "in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put("not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
						obj.put(String.valueOf(j), zh);
						to1 = DictFilterSqlUtil.getQueryValue(excludeScope.getObject(j,
								AdvancedQueriesConstant.IS_LoValue), "TLeft", dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(excludeScope.getObject(j,
								AdvancedQueriesConstant.IS_UpValue), "TRight", dataObjectKey, cxt, dataObject);
					}
					if (j != notIn.get(notIn.size() - 1)) {
						excludeScopeNotSql.append(" and ");
					}
				} else {
					if (dataObject.getSecondaryType().intValue() == 5) {
						String centre = DictFilterSqlUtil.getTargetName(dataObject);
						to1 = DictFilterSqlUtil.getQueryValue(rangeEnd, centre, dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(rangeStart, centre, dataObjectKey, cxt, dataObject);
						excludeScopeSql.append("( ").append(centre + " between ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and ").append("${").append(new StringBuilder("Para").append(index + 1).toString())
								.append("}").append(" )");
						String zh = "not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put("in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
						obj.put(String.valueOf(j), zh);
					} else {
						excludeScopeSql.append("( ").append(" TLeft ").append(">= ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}")
								.append(" and TRight ").append("<= ").append("${")
								.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
								.append(" )");
						String zh = "not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
						zhArray.put("in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
						obj.put(String.valueOf(j), zh);
						to1 = DictFilterSqlUtil.getQueryValue(excludeScope.getObject(j,
								AdvancedQueriesConstant.IS_LoValue), "TLeft", dataObjectKey, cxt, dataObject);
						to2 = DictFilterSqlUtil.getQueryValue(excludeScope.getObject(j,
								AdvancedQueriesConstant.IS_UpValue), "TRight", dataObjectKey, cxt, dataObject);
					}
					if (j != otherNotIn.get(otherNotIn.size() - 1)) {
						excludeScopeSql.append(" or ");
					}
				}
				// Bounds follow the include-range rules: '0' becomes empty, date controls are
				// converted, and each row binds two parameters with Lo first.
				if (to1.equals("0") && !dataObjectKey.isEmpty()) {
					to1 = "";
				}
				if (to2.equals("0") && !dataObjectKey.isEmpty()) {
					to2 = "";
				}
				if (metaComponent.getControlType() == 205) {
					to2 = toTimestamp(to2);
					to1 = toTimestamp(to1);
				}
				paras.put(new StringBuilder("Para").append(index).toString(), to1);
				paras.put(new StringBuilder("Para").append(index + 1).toString(), to2);
				index++;
				index++;
			}
			// Closed like the other dictionary groups, with NOT IN in place of IN.
			if (otherNotIn.size() == 0) {
				excludeScopeSql = new StringBuilder();
				if (notIn.size() > 0) {
					excludeScopeSql.append(excludeScopeNotSql.append(")").append(" ))"));
				}
			} else {
				if (notIn.size() > 0) {
					excludeScopeSql.append(")").append(" AND NOT ").append(excludeScopeNotSql.append(")").append(" ))"));
				} else {
					excludeScopeSql.append(")").append(" ))");
				}
			}
		} else {
			// Direct mode exclude ranges: each row yields its own term, and the terms are joined
			// with ' and '.
			for (int j = 0; j < excludeScope.size(); j++) {
				StringBuilder excludeScopeResultSql = new StringBuilder();
				rangeStart = excludeScope.getObject(j, AdvancedQueriesConstant.IS_UpValue);
				rangeEnd = excludeScope.getObject(j, AdvancedQueriesConstant.IS_LoValue);
				key = (String) excludeScope.getObject(j, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(key)) {
					key = "in";
				}
				// With a non-empty dataObjectKey each row builds its own subquery: 'in' rows
				// become Not IN and other rows IN, over the target-name column for secondary type
				// 5 or over the TLeft/TRight window otherwise.
				if (StringUtils.isNotEmpty(dataObjectKey)) {
					MetaDataObject dataObject = max.getDataObject(dataObjectKey);
					String name1 = (String) DictFilterSqlUtil.getQueryValue(rangeEnd, "Name", dataObjectKey, cxt,
							dataObject);
					String name2 = (String) DictFilterSqlUtil.getQueryValue(rangeStart, "Name", dataObjectKey, cxt,
							dataObject);
					Object code2 = DictFilterSqlUtil.getQueryValue(rangeStart, "Code", dataObjectKey, cxt, dataObject);
					Object code1 = DictFilterSqlUtil.getQueryValue(rangeEnd, "Code", dataObjectKey, cxt, dataObject);
					StringBuilder subSql = new StringBuilder();
					String[] split = target.split("\\.");
					String mainTableKey = dataObject.getMainTableKey();
					if (split.length > 1) {
						subSql.append("SELECT OID ").append(" from ").append(mainTableKey).append(" ").append(split[0]);
					} else {
						subSql.append("SELECT OID ").append(" from ").append(mainTableKey);
					}
					if (dataObject.getSecondaryType().intValue() == 5) {
						String centre = DictFilterSqlUtil.getTargetName(dataObject);
						rangeEnd = DictFilterSqlUtil.getQueryValue(rangeEnd, centre, dataObjectKey, cxt, dataObject);
						rangeStart = DictFilterSqlUtil.getQueryValue(rangeStart, centre, dataObjectKey, cxt, dataObject);
						if (key.equals("in")) {
							excludeScopeResultSql = excludeScopeResultSql.append("(").append(target)
									.append(" Not IN (").append(subSql.append(" where ").append(centre + " between "))
									.append("${").append(new StringBuilder("Para").append(index).toString()).append("}")
									.append(" and ").append("${")
									.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
									.append(" ))");
							String zh = "not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
							zhArray.put("in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
							obj.put(String.valueOf(j), zh);
						} else {
							excludeScopeResultSql = excludeScopeResultSql.append("(").append(target).append(" IN (")
									.append(subSql.append(" where ").append(centre + " between ")).append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}")
									.append(" and ").append("${")
									.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
									.append(" ))");
							String zh = "in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
							zhArray.put("not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
							obj.put(String.valueOf(j), zh);
						}
					} else {
						if (key.equals("in")) {
							excludeScopeResultSql = excludeScopeResultSql.append("(").append(target)
									.append(" Not IN (").append(subSql.append(" where  TLeft ")).append(">= ")
									.append("${").append(new StringBuilder("Para").append(index).toString()).append("}")
									.append(" and TRight ").append("<= ").append("${")
									.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
									.append(" ))");
							String zh = "not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
							zhArray.put("in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
							obj.put(String.valueOf(j), zh);
						} else {
							excludeScopeResultSql = excludeScopeResultSql.append("(").append(target).append(" IN (")
									.append(subSql.append(" where  TLeft ")).append(">= ").append("${")
									.append(new StringBuilder("Para").append(index).toString()).append("}")
									.append(" and TRight ").append("<= ").append("${")
									.append(new StringBuilder("Para").append(index + 1).toString()).append("}")
									.append(" ))");
							String zh = "in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]";
							zhArray.put("not in[" + code1 + " " + name1 + " , " + code2 + " " + name2 + "]");
							obj.put(String.valueOf(j), zh);
						}
						// For the TLeft/TRight form the bounds are replaced by the TLeft of the Lo
						// entry and the TRight of the Up entry before binding.
						rangeEnd = DictFilterSqlUtil.getQueryValue(excludeScope.getObject(j,
								AdvancedQueriesConstant.IS_LoValue), "TLeft", dataObjectKey, cxt, dataObject);
						rangeStart = DictFilterSqlUtil.getQueryValue(excludeScope.getObject(j,
								AdvancedQueriesConstant.IS_UpValue), "TRight", dataObjectKey, cxt, dataObject);
					}
				} else {
					// Without a data object, 'in' rows become Not between and other rows between.
					// Example: LoValue 1 and UpValue 9 with 'in' give '(T Not between ${ParaN} and
					// ${ParaN+1} )', labelled 'not in[1 , 9]' in obj and 'in[1 , 9]' in zhArray.
					if (key.equals("in")) {
						excludeScopeResultSql = excludeScopeResultSql.append("(").append(target).append(" ")
								.append("Not between ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}").append(" and ")
								.append("${").append(new StringBuilder("Para").append(index + 1).toString()).append("}")
								.append(" )");
						String zh = "not in[" + rangeEnd + " , " + rangeStart + "]";
						zhArray.put("in[" + rangeEnd + " , " + rangeStart + "]");
						obj.put(String.valueOf(j), zh);
					} else {
						excludeScopeResultSql = excludeScopeResultSql.append("(").append(target).append(" ")
								.append("between ").append("${")
								.append(new StringBuilder("Para").append(index).toString()).append("}").append(" and ")
								.append("${").append(new StringBuilder("Para").append(index + 1).toString()).append("}")
								.append(" )");
						String zh = "in[" + rangeEnd + " , " + rangeStart + "]";
						zhArray.put("not in[" + rangeEnd + " , " + rangeStart + "]");
						obj.put(String.valueOf(j), zh);
					}
				}
				excludeScopeSql.append(excludeScopeResultSql);
				if (j != excludeScope.size() - 1) {
					excludeScopeSql.append(" and ");
				}
				if (rangeEnd.equals("0") && !dataObjectKey.isEmpty()) {
					rangeEnd = "";
				}
				if (rangeStart.equals("0") && !dataObjectKey.isEmpty()) {
					rangeStart = "";
				}
				if (metaComponent.getControlType() == 205) {
					rangeStart = toTimestamp(rangeStart);
					rangeEnd = toTimestamp(rangeEnd);
				}
				// Lo at index, Up at index+1, then index moves on by two.
				paras.put(new StringBuilder("Para").append(index).toString(), rangeEnd);
				paras.put(new StringBuilder("Para").append(index + 1).toString(), rangeStart);
				index++;
				index++;
			}
		}
		if (excludeScope.size() > 0) {
			jsonZh.put("excludeScope", obj);
		}
		// combine joins the four group fragments and leaves the empty ones out.
		appendConditionSql = combine(includeSql, includeScopeSql, excludeSql, excludeScopeSql);
		return appendConditionSql;
	}
	
	// 单值条件只允许使用比较运算符
	private static String checkOperator(String key) {
		// Returns the operator unchanged; any other text, such as 'in' or 'like', throws
		// IllegalArgumentException naming the text.
		switch (key) {
		case "=":
		case "!=":
		case ">":
		case "<":
		case ">=":
		case "<=":
			return key;
		default:
			throw new IllegalArgumentException("Unsupported condition: " + key);
		}
	}

	// 日期控件的值转换为时间戳：整数按毫秒数处理，否则按日期字符串解析
	private static Object toTimestamp(Object value) {
		Object value2 = value;
		// String.valueOf turns null into 'null', which is not an integer, so a null value goes to
		// the date parser.
		String valueString = String.valueOf(value2);
		if (isInteger(valueString)) {
			// isInteger also accepts the empty string, so this guard returns '' unchanged; a lone
			// '+' or '-' also matches and makes Long.valueOf throw NumberFormatException. Example:
			// '86400000' becomes the Timestamp one day after the epoch.
			if (!valueString.isEmpty()) {
				value2 = new Timestamp(Long.valueOf(valueString));
			}
		} else {
			// The Date(String) constructor parses the text with Date.parse and throws
			// IllegalArgumentException when it cannot.
			Date date = new Date(valueString);

			value2 = new Timestamp(date.getTime());
		}
		return value2;
	}

	/**
	 * Joins the pieces in a fixed order: the two include pieces are OR-ed inside one group and the
	 * exclude pieces are AND-ed after it. Example: include A, include scope B, exclude C, no
	 * exclude scope give '((A) or (B)) and  (C) '; only B gives ' (B) '; only C gives '  (C) '.
	 */
	private static StringBuilder combine(StringBuilder includeSql, StringBuilder includeScopeSql,
			StringBuilder excludeSql, StringBuilder excludeScopeSql) {
		StringBuilder appendConditionSql;
		appendConditionSql = new StringBuilder();
		if (includeSql.toString().length() > 0) {
			if (appendConditionSql.toString().length() == 0) {
				// A second opening parenthesis is written when a scope piece follows, so both
				// include pieces share one group closed by the '))' after the scope piece.
				if (includeScopeSql.toString().length() > 0) {
					appendConditionSql.append("((");
				} else {
					appendConditionSql.append("(");
				}
				appendConditionSql.append(includeSql).append(") ");
			} else {
				if (includeScopeSql.toString().length() > 0) {
					appendConditionSql.append("or ((");
				} else {
					appendConditionSql.append("or (");
				}
				appendConditionSql.append(includeSql).append(") ");
			}
		}
		if (includeScopeSql.toString().length() > 0) {
			if (appendConditionSql.toString().length() == 0) {
				appendConditionSql.append(" (").append(includeScopeSql);
				if (includeSql.toString().length() > 0) {
					appendConditionSql.append(")) ");
				} else {
					appendConditionSql.append(") ");
				}
			} else {
				appendConditionSql.append("or (").append(includeScopeSql);
				if (includeSql.toString().length() > 0) {
					appendConditionSql.append(")) ");
				} else {
					appendConditionSql.append(") ");
				}
			}
		}
		// Exclusions are joined with 'and ', so they narrow whatever the include pieces let
		// through.
		if (excludeSql.toString().length() > 0) {
			if (appendConditionSql.toString().length() == 0) {
				appendConditionSql.append(" ").append(" (").append(excludeSql).append(") ");
			} else {
				appendConditionSql.append("and ").append(" (").append(excludeSql).append(") ");
			}
		}
		if (excludeScopeSql.toString().length() > 0) {
			if (appendConditionSql.toString().length() == 0) {
				appendConditionSql.append(" ").append("").append(" (").append(excludeScopeSql).append(") ");
			} else {
				appendConditionSql.append("and ").append("").append(" (").append(excludeScopeSql).append(") ");
			}
		}
		return appendConditionSql;
	}
	
	/**
	 * Lets the base class process the arguments first, then stores fieldKey, pformKey and itemKey
	 * as strings for doCmd.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		super.dealArguments(context, argMap);
		this.fieldKey = TypeConvertor.toString(argMap.get("fieldKey"));
		this.pformKey = TypeConvertor.toString(argMap.get("pformKey"));
		this.itemKey = TypeConvertor.toString(argMap.get("itemKey"));
	}

	/**
	 * Returns a new instance, so argument fields stored on one instance are not seen by another.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new AdvancedQueryProcessingCmd();
	}

	// 参数串格式：{Para0=v0@ Para1=v1}
	public static String toString(LinkedHashMap<Object, Object> map) {
		// An empty map gives '{}'; otherwise entries follow insertion order, separated by '@ ',
		// and each value is written with its own toString, including Timestamps.
		Iterator<Map.Entry<Object, Object>> i = map.entrySet().iterator();
		if (!i.hasNext())
			return "{}";

		StringBuilder sb = new StringBuilder();
		sb.append('{');
		for (;;) {
			Map.Entry<Object, Object> e = i.next();
			Object key = e.getKey();
			Object value = e.getValue();
			sb.append(key);
			sb.append('=');
			sb.append(value);
			if (!i.hasNext())
				return sb.append('}').toString();
			sb.append('@').append(' ');
		}
	}

	/**
	 * An optional sign followed by any number of digits, including none, so '', '+' and '-' all
	 * match.
	 */
	private static Pattern PATTERN = Pattern.compile("^[-\\+]?[\\d]*$");
  
   /**
    * Matches the whole string; toTimestamp uses it to choose between millisecond and date-text
    * conversion.
    */
   public static boolean isInteger(String str) { 
      return PATTERN.matcher(str).matches(); 
   }

	/**
	 * Returns CMD as this command's name.
	 */
	@Override
	public String getCmd() {
		return CMD;
	}
}
