/*
 * Builds a parameterized SQL filter fragment for one field from four DataTables of advanced-query
 * rows: selected values, included ranges, excluded values and excluded ranges. getSqlStringBuilder
 * runs one builder per table in a fixed order, and each builder writes "?" placeholders while
 * appending the matching values to the shared params list in the same order. Each builder also
 * adds readable condition text to conds and puts a per-section index-to-relation map into logObj,
 * and AdvancedQueryUtil.getFilter joins the four fragments. Two further helpers find the other
 * component that shares a condition group on a MetaForm.
 */
package com.vellelia.erp.advancedqueries;

import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers with no fields, so all state travels through the arguments, chiefly
 * the shared params list, conds array and logObj.
 */
public class AdvancedQueryProcesUtil {
	
	/**
	 * 获得filter字符串
	 * @param exclude
	 * @param excludeScope
	 * @param selectClauses
	 * @param includeScope
	 * @param field
	 * @param params
	 * @param logObj
	 * @param conds
	 * @param metaComponent
	 * @return
	 * @throws Throwable 
	 */
	public static StringBuilder getSqlStringBuilder(DataTable exclude,
			DataTable excludeScope, DataTable selectClauses,
			DataTable includeScope, String field, List<Object> params, JSONObject logObj, JSONArray conds,MetaComponent metaComponent) throws Throwable {
		// The call order here fixes the order of values in params, which must match the order in
		// which the combined filter presents the placeholders; reordering these calls would bind
		// values to the wrong "?".
		StringBuilder equalitybuilder = new StringBuilder();
		int startParam = 0;
		startParam = appendEqualityClause(selectClauses, field, params,logObj,conds,metaComponent,equalitybuilder,startParam);

		StringBuilder includeScopebuilder = new StringBuilder();
		
		startParam = getIncludeScopeDataTable(includeScope, field, params, logObj, conds, metaComponent, startParam, includeScopebuilder);

		StringBuilder excludebuilder = new StringBuilder();

		startParam = appendExcludeClause(exclude, field, params,logObj,conds,metaComponent,startParam,excludebuilder);

		StringBuilder excludeScopebuilder = new StringBuilder();
		
		appendExcludeScopeClause(excludeScope, field, params,logObj,conds,metaComponent,startParam,excludeScopebuilder);
		// A table with no rows leaves its builder empty, so getFilter receives an empty fragment
		// for that section.
		return AdvancedQueryUtil.getFilter(equalitybuilder,includeScopebuilder,excludebuilder,excludeScopebuilder);
	}
	
	/**
	 * 组“相等”条件
	 * @param selectClauses
	 * @param par
	 * @param object
	 * @param logObj
	 * @param conds
	 * @param metaComponent
	 * @param builder
	 * @param startParam
	 */
	private static int appendEqualityClause(DataTable selectClauses,
			String par, List<Object> object, JSONObject logObj, JSONArray conds,
			MetaComponent metaComponent, StringBuilder builder, int startParam) throws Throwable{
		// An empty table writes nothing and returns startParam unchanged.
		if(!selectClauses.isEmpty())
		{
			//先看看通配符是否够用
			ArrayList<Integer> maxTwrenty = selectClauses.filter("RegexpValue != ''");
			// Wildcard rows are counted before duplicates are removed, so four identical wildcard
			// rows throw here even though they would collapse to one.
			if (maxTwrenty.size() > 3) {
				throw new Throwable("每项匹配规则通配符匹配最多支持3条，目前条数为：" + maxTwrenty.size());
			}
			// The opening parenthesis is the builder's only character at this point, which is why
			// the later "length() > 1" checks mean some predicate has already been written.
			builder.append("(");
			//去重
			DataTable dataTable = selectClauses.cloneEmpty();
			// Rows are de-duplicated on the concatenation of the condition (read with "=" as the
			// default argument), Value and RegexpValue; only the first occurrence is copied, with
			// its raw Condition, RegexpValue, Value and Type.
			Set<String> judgeblank = new HashSet<String>();
			for (int i = 0; i < selectClauses.size(); i++) {
				Object param = AdvancedQueryUtil.getAdvancedQueryDataTableValue(selectClauses, i,
						AdvancedQueriesConstant.condition, "=");
				Object Value =  selectClauses.getObject(i, "Value");
				Object RegexpValue =  selectClauses.getObject(i, "RegexpValue");
				String sum = param+""+Value+""+RegexpValue;
				if(judgeblank.add(sum)) {
					int newRow = dataTable.append();
					dataTable.setObject(newRow, AdvancedQueriesConstant.condition, selectClauses.getObject(i, AdvancedQueriesConstant.condition));
					dataTable.setObject(newRow, "RegexpValue", selectClauses.getObject(i,"RegexpValue"));
					dataTable.setObject(newRow, "Value", selectClauses.getObject(i, "Value"));
					dataTable.setObject(newRow, "Type", selectClauses.getObject(i, "Type"));
				}
			}
			// Rows are split three ways: a plain "=" or empty condition with a non-empty Value and
			// no wildcard goes to the IN list, a "!=" row of that kind goes to the NOT IN list,
			// and everything else becomes its own predicate. For rows {=,5}, {=,7}, {>,10} and a
			// wildcard "A*", the result is "field > ?", "field LIKE ?" and "field IN ( ? , ? )".
			ArrayList<Integer> equalityIndex = dataTable.filter("(Condition == '=' || Condition == '')"
					+ " && RegexpValue == ''&& Value != ''");
			ArrayList<Integer> unequalityIndex = dataTable.filter("Condition == '!=' && RegexpValue == ''"
					+ "&& Value != ''");
			// Maps a row index, as a string, to its relation text for the "include" log entry.
			JSONObject rel = new JSONObject();
			//把其他的全部拿出来当做模糊查询
			DataTable fuzzysearch = dataTable.cloneEmpty();
			for (int i = 0; i < dataTable.size(); i++) {
				if (!equalityIndex.contains(i) && !unequalityIndex.contains(i)) {
					int newRow = fuzzysearch.append();
					fuzzysearch.setObject(newRow, AdvancedQueriesConstant.condition, dataTable.getObject(i, AdvancedQueriesConstant.condition));
					fuzzysearch.setObject(newRow, "RegexpValue", dataTable.getObject(i,"RegexpValue"));
					fuzzysearch.setObject(newRow, "Value", dataTable.getObject(i, "Value"));
					fuzzysearch.setObject(newRow, "Type", dataTable.getObject(i, "Type"));
				}
			}
			//模糊查询
			for (int i = 0; i < fuzzysearch.size(); i++) {
				String ParamR = fuzzysearch.getString(i, "RegexpValue");
				Object param;
				if (StringUtils.isEmpty(ParamR)) {
					param = AdvancedQueryUtil.getValuebyControlType(metaComponent, fuzzysearch, i, "Value");
				} else {
					// Converts the wildcard syntax to SQL LIKE syntax: "*" becomes "%", and "?",
					// the full-width "？" and "+" become "_". For example, "AB*1?" becomes "AB%1_".
					param = ParamR.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("？", "_").replaceAll("\\+", "_");
				}
				StringBuilder param1 = new StringBuilder();
				String parameter = (String) fuzzysearch.getObject(i,AdvancedQueriesConstant.condition);
				// An empty condition is treated as equality.
				if (StringUtils.isEmpty(parameter)) {
					parameter = "=";
				}
				if(StringUtils.isEmpty(ParamR)) {
					// Throws for any sign outside the six comparison operators. Rows that reach
					// here with "=" are ones whose Value is empty, because the others went to the
					// IN list.
					parameter = checkComparisonSign(parameter);
					param1.append(par).append(" ").append(parameter).append(" ? ");
					String relation = new StringBuilder().append(parameter).append(" ").append(param).toString();
					// The condition text drops a leading "=", so plain equality shows only the
					// value, while the relation keeps the sign.
					String condition = new StringBuilder().append(parameter.equals("=")? "":parameter).append(" ").append(param).toString();
					rel.put(i+"", relation);
					conds.put(condition);
				}else {
					// A wildcard row always becomes LIKE, whatever its Condition says.
					param1.append(par).append(" ").append("LIKE").append(" ? ");
					String relation = new StringBuilder().append("LIKE").append(" ").append(param).toString();
					conds.put(relation);
					rel.put(i+"", relation);
				}
				builder.append(param1);
				// The individual predicates are joined with "or", so matching any one of them
				// includes the row.
				if(i!=fuzzysearch.size()-1) {
					builder.append(" or ");
				}
				// The conversion happens after the text is built, so conds and rel show the raw
				// value while params receives the converted one (a Timestamp for control type
				// 205).
				param = toQueryValue(metaComponent, param);
				object.add(param);
				startParam++;
			}
			StringBuilder equalityBuilder = new StringBuilder();
			StringBuilder unequalityBuilder = new StringBuilder();
			// The IN list is written before NOT IN, and each call appends its values as it writes
			// its placeholders. This keeps the params order fuzzy, IN, NOT IN, matching the text
			// appended below.
			startParam = appendInListClause(dataTable, object, par, conds, metaComponent, equalityIndex, rel,
					"IN", startParam, equalityBuilder);
			startParam = appendInListClause(dataTable, object, par, conds, metaComponent, unequalityIndex, rel,
					"Not IN", startParam, unequalityBuilder);
			if (equalityBuilder.length() > 0) {
				// A separator is needed only if something beyond the opening "(" is already
				// present.
				if (builder.length() > 1) {
					builder.append(" or ");
				}
				builder.append(equalityBuilder);
			}
			if (unequalityBuilder.length() > 0) {
				if (builder.length() > 1) {
					builder.append(" or ");
				}
				builder.append(unequalityBuilder);
			}
			builder.append(")");
			// The relation map is logged under "include" only when the table had rows.
			logObj.put("include", rel);
		}
		return startParam;
	}
	
	/**
	 * 组“排除区间”条件
	 * @param systemClauses
	 * @param par
	 * @param object
	 * @param logObj
	 * @param conds
	 * @param metaComponent
	 * @param startParam
	 * @param builder
	 */
	private static void appendExcludeScopeClause(DataTable systemClauses, String par,
			List<Object> object, JSONObject logObj, JSONArray conds, MetaComponent metaComponent, int startParam, StringBuilder builder) {
		// Returns nothing, so its placeholder count is not passed on. This is the last builder
		// that getSqlStringBuilder calls.
		if(systemClauses.size()>0)
		{
			JSONObject rel = new JSONObject();
			//去重
			DataTable dataTable = systemClauses.cloneEmpty();
			// De-duplicates on condition (read with "in" as the default argument), lower bound and
			// upper bound.
			Set<String> judgeblank = new HashSet<String>();
			for (int i = 0; i < systemClauses.size(); i++) {
				Object param =  AdvancedQueryUtil.getAdvancedQueryDataTableValue(systemClauses, i,
						AdvancedQueriesConstant.condition, "in");
				Object loValue =  systemClauses.getObject(i, AdvancedQueriesConstant.LoValue);
				Object upValue =  systemClauses.getObject(i, AdvancedQueriesConstant.UpValue);
				String sum = param+""+loValue+""+upValue;
				if(judgeblank.add(sum)) {
					int newRow = dataTable.append();
					dataTable.setObject(newRow, AdvancedQueriesConstant.condition, systemClauses.getObject(i, AdvancedQueriesConstant.condition));
					dataTable.setObject(newRow, AdvancedQueriesConstant.UpValue, upValue);
					dataTable.setObject(newRow, AdvancedQueriesConstant.LoValue, loValue);
				}
			}
			for (int i = 0; i < dataTable.size(); i++) {
				StringBuilder param = new StringBuilder();
				// Both bounds are converted through the component's control type before they are
				// printed and bound.
				Object paramTop = AdvancedQueryUtil.getValuebyControlType(metaComponent, dataTable, i,
						AdvancedQueriesConstant.UpValue);
				Object paramBottom = AdvancedQueryUtil.getValuebyControlType(metaComponent, dataTable, i,
						AdvancedQueriesConstant.LoValue);
				String parameter = (String) dataTable.getObject(i, AdvancedQueriesConstant.condition);
				// An empty condition means "in".
				if (StringUtils.isEmpty(parameter)) {
					parameter = "in";
				}
				// For an excluded range, "in" produces NOT BETWEEN and any other condition
				// produces BETWEEN. conds records the user's sense and rel records the applied
				// one. For example, lo 10 and up 20 with "in" give "(field Not between ? and ? )",
				// params 10 then 20, conds "in[10 , 20]" and rel "not in[10 , 20]".
				if(parameter.equals("in")) {
					param.append("(").append(par).append(" ").append("Not between ").append(" ? ").append(" and ").append(" ? ").append(" )");
					String relation = new StringBuilder().append("not in[").append(paramBottom).append(" , ").append(paramTop).append("]").toString();
					String condition = new StringBuilder().append("in[").append(paramBottom).append(" , ").append(paramTop).append("]").toString();
					conds.put(condition);
					rel.put(i+"", relation);
				}else {
					param.append("(").append(par).append(" ").append("between ").append(" ? ").append(" and ").append(" ? ").append(" )");
					String relation = new StringBuilder().append("in[").append(paramBottom).append(" , ").append(paramTop).append("]").toString();
					String condition = new StringBuilder().append("not in[").append(paramBottom).append(" , ").append(paramTop).append("]").toString();
					conds.put(condition);
					rel.put(i+"", relation);
				}
				builder.append(param);
				// Excluded ranges are joined with "and", so a value must satisfy every one of
				// these range tests.
				if(i!=dataTable.size()-1) {
					builder.append(" and ");
				}
				Object paramT = toQueryValue(metaComponent,paramTop);
				Object paramB  = toQueryValue(metaComponent,paramBottom);
				// The lower bound is added before the upper bound to match the "between ? and ?"
				// placeholder order.
				object.add(paramB);
				object.add(paramT);
				startParam++;
				startParam++;
			}
			logObj.put("excludeScope", rel);
		}
	}
	
	/**
	 * 获取同组的另一个组件
	 * @param key
	 * @param metaForm
	 * @return
	 */
	public static MetaComponent getGroupMetaComponent(String key, MetaForm metaForm) {
		// Assumes that componentByKey finds the key and that its condition is non-null. Returns
		// null when the group name is empty or when no other component shares the group.
		MetaComponent metaComponent = metaForm.componentByKey(key);
		MetaComponent metaComponent1 = null;
		String group = metaComponent.getCondition().getGroup();
		if (group.isEmpty()) {
			return metaComponent1;
		}
		// Components without a condition are skipped. If several others share the group, the one
		// met last in the map's iteration order wins.
		Set<Map.Entry> allMetaData = (Set) metaForm.getAllUIComponents().entrySet();
		for (Map.Entry metaData : allMetaData) {
			AbstractMetaObject value = (AbstractMetaObject) metaData.getValue();
			if (value instanceof MetaComponent) {
				if (((MetaComponent) value).getCondition() != null) {
					if (((MetaComponent) value).getCondition().getGroup().equals(group)) {
						if (!((String) metaData.getKey()).equals(key)) {
							metaComponent1 = (MetaComponent) value;
						}
					}
				}
			}
		}
		return metaComponent1;
	}
	
	/**
	 * 查询区间组头尾
	 * @param key
	 * @param metaForm
	 * @return
	 */
	public static MetaComponent getTagMetaComponent(String key, MetaForm metaForm) {
		// Returns the component itself when it is a group head, has an empty group, or has a sign
		// other than "between"; otherwise it returns the other member of the group, or null if
		// there is none.
		MetaComponent metaComponent = metaForm.componentByKey(key);
		MetaComponent metaComponent1 = null;
		String group = metaComponent.getCondition().getGroup();
		if (metaComponent.getCondition().isGroupHead()||group.isEmpty()) {
			return metaComponent;
		}
		if(!"between".equals(CondSign.toString(metaComponent.getCondition().getSign()))) {
			return metaComponent;
		}
		// The scan is the same as in getGroupMetaComponent, so the last other group member in
		// iteration order is returned.
		Set<Map.Entry> allMetaData = (Set) metaForm.getAllUIComponents().entrySet();
		for (Map.Entry metaData : allMetaData) {
			AbstractMetaObject value = (AbstractMetaObject) metaData.getValue();
			if (value instanceof MetaComponent) {
				if (((MetaComponent) value).getCondition() != null) {
					if (((MetaComponent) value).getCondition().getGroup().equals(group)) {
						if (!((String) metaData.getKey()).equals(key)) {
							metaComponent1 = (MetaComponent) value;
						}
					}
				}
			}
		}
		return metaComponent1;
	}

	/**
	 * 组“排除”条件
	 * @param excludeClause
	 * @param par
	 * @param object
	 * @param logObj
	 * @param conds
	 * @param metaComponent
	 * @param startParam
	 * @param builder
	 */
	private static int appendExcludeClause(DataTable excludeClause,
			String par, List<Object> object, JSONObject logObj, JSONArray conds,
			MetaComponent metaComponent, int startParam,StringBuilder builder) throws Throwable{
		// Mirrors appendEqualityClause but negates every part. Signs are inverted, LIKE becomes
		// NOT LIKE, predicates are joined with "and", and the IN and NOT IN lists are swapped. The
		// same limit of three wildcard rows applies before de-duplication.
		if(excludeClause.size()>0)
		{
			//先看看通配符是否够用
			ArrayList<Integer> maxTwrenty = excludeClause.filter("RegexpValue != ''");
			if (maxTwrenty.size() > 3) {
				throw new Throwable("每项匹配规则通配符匹配最多支持3条，目前条数为：" + maxTwrenty.size());
			}
			builder.append("(");
			//去重
			DataTable dataTable = excludeClause.cloneEmpty();
			Set<String> judgeblank = new HashSet<String>();
			for (int i = 0; i < excludeClause.size(); i++) {
				Object param = AdvancedQueryUtil.getAdvancedQueryDataTableValue(excludeClause, i,
						AdvancedQueriesConstant.condition, "=");
				Object Value =  excludeClause.getObject(i, "Value");
				Object RegexpValue =  excludeClause.getObject(i, "RegexpValue");
				String sum = param+""+Value+""+RegexpValue;
				if(judgeblank.add(sum)) {
					int newRow = dataTable.append();
					dataTable.setObject(newRow, AdvancedQueriesConstant.condition, excludeClause.getObject(i, AdvancedQueriesConstant.condition));
					dataTable.setObject(newRow, "RegexpValue", excludeClause.getObject(i,"RegexpValue"));
					dataTable.setObject(newRow, "Value", excludeClause.getObject(i, "Value"));
					dataTable.setObject(newRow, "Type", excludeClause.getObject(i, "Type"));
				}
			}
			ArrayList<Integer> equalityIndex = dataTable.filter("(Condition == '=' || Condition == '')"
					+ " && RegexpValue == ''&& Value != ''");
			ArrayList<Integer> unequalityIndex = dataTable.filter("Condition == '!=' && RegexpValue == ''"
					+ "&& Value != ''");
			JSONObject rel = new JSONObject();
			//把其他的全部拿出来当做模糊查询
			DataTable fuzzysearch = dataTable.cloneEmpty();
			for (int i = 0; i < dataTable.size(); i++) {
				if (!equalityIndex.contains(i) && !unequalityIndex.contains(i)) {
					int newRow = fuzzysearch.append();
					fuzzysearch.setObject(newRow, AdvancedQueriesConstant.condition, dataTable.getObject(i, AdvancedQueriesConstant.condition));
					fuzzysearch.setObject(newRow, "RegexpValue", dataTable.getObject(i,"RegexpValue"));
					fuzzysearch.setObject(newRow, "Value", dataTable.getObject(i, "Value"));
					fuzzysearch.setObject(newRow, "Type", dataTable.getObject(i, "Type"));
				}
			}
			//模糊查询
			for (int i = 0; i < fuzzysearch.size(); i++) {
				String ParamR = fuzzysearch.getString(i, "RegexpValue");
				Object param;
				if (StringUtils.isEmpty(ParamR)) {
					param = AdvancedQueryUtil.getValuebyControlType(metaComponent, fuzzysearch, i, "Value");
				} else {
					param = ParamR.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("？", "_").replaceAll("\\+", "_");
				}
				StringBuilder param1 = new StringBuilder();
				String parameter = (String) fuzzysearch.getObject(i,AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(parameter)) {
					parameter = "=";
				}
				if(StringUtils.isEmpty(ParamR)) {
					// 取反的比较符
					String relaparameter = "=";
					// Each sign maps to its complement; for example, excluding ">= 100" writes
					// "field < ?". A sign outside these six leaves relaparameter at its initial
					// "=".
					switch (parameter) {
					case "=":
						relaparameter = "!=";
						break;
					case "!=":
						relaparameter = "=";
						break;
					case ">=":
						relaparameter = "<";
						break;
					case "<":
						relaparameter = ">=";
						break;
					case ">":
						relaparameter = "<=";
						break;
					case "<=":
						relaparameter = ">";
						break;
					default:
						break;
					}
					param1.append(par).append(" ").append(relaparameter).append(" ? ");
					String relation = new StringBuilder().append(relaparameter).append(" ").append(param).toString();
					// conds keeps the user's original sign, while rel logs the negated sign that
					// is actually applied.
					String condition = new StringBuilder().append(parameter).append(" ").append(param).toString();
					rel.put(i+"", relation);
					conds.put(condition);
				}else {
					// The LIKE pattern is built from the same wildcard conversion as the include
					// side; only the operator is negated.
					param1.append(par).append(" ").append("NOT LIKE").append(" ? ");
					String relation = new StringBuilder().append("NOT LIKE").append(" ").append(param).toString();
					conds.put(new StringBuilder().append("LIKE").append(" ").append(param).toString());
					rel.put(i+"", relation);
				}
				builder.append(param1);
				if(i!=fuzzysearch.size()-1) {
					// Negated predicates are joined with "and", so a value must fail every
					// excluded condition.
					builder.append(" and ");
				}
				param = toQueryValue(metaComponent, param);
				object.add(param);
				startParam++;
			}
			StringBuilder equalityBuilder = new StringBuilder();
			StringBuilder unequalityBuilder = new StringBuilder();
			// Equality rows become "Not IN" and "!=" rows become "IN". Excluding {=,5} and {!=,9}
			// yields "field Not IN ( ? ) and field IN ( ? )" with params 5 then 9.
			startParam = appendInListClause(dataTable, object, par, conds, metaComponent, equalityIndex, rel,
					"Not IN", startParam, equalityBuilder);
			startParam = appendInListClause(dataTable, object, par, conds, metaComponent, unequalityIndex, rel,
					"IN", startParam, unequalityBuilder);
			if (equalityBuilder.length() > 0) {
				if (builder.length() > 1) {
					builder.append(" and ");
				}
				builder.append(equalityBuilder);
			}
			if (unequalityBuilder.length() > 0) {
				if (builder.length() > 1) {
					builder.append(" and ");
				}
				builder.append(unequalityBuilder);
			}
			builder.append(")");
			// Logged under "exclude" only when the table had rows.
			logObj.put("exclude", rel);
		}
		return startParam;
	}
	
	/**
	 * 组“区间”条件
	 * @param includeScope
	 * @param field
	 * @param params
	 * @param logObj
	 * @param conds
	 * @param metaComponent
	 * @param count
	 * @param builder
	 * @return
	 */
	public static int getIncludeScopeDataTable(DataTable includeScope,String field,List<Object> params,JSONObject logObj,JSONArray conds,MetaComponent metaComponent,int count, StringBuilder builder) {
		// Unlike the exclude-range builder, "in" or an empty condition produces BETWEEN and any
		// other condition produces NOT BETWEEN, and conds and rel receive the same text. For
		// example, lo 1 and up 9 give "(field between ? and ? )", params 1 then 9, and "in[1 ,
		// 9]".
		if(includeScope.size()>0)
		{
			JSONObject rel = new JSONObject();
			DataTable dataTable = includeScope.cloneEmpty();
			//去重
			Set<String> judgeblank = new HashSet<String>();
			for (int i = 0; i < includeScope.size(); i++) {
				// De-duplicates on condition (read with "in" as the default argument), lower bound
				// and upper bound, keeping the first occurrence.
				Object param =  AdvancedQueryUtil.getAdvancedQueryDataTableValue(includeScope, i,
						AdvancedQueriesConstant.condition, "in");
				Object loValue =  includeScope.getObject(i, AdvancedQueriesConstant.LoValue);
				Object upValue =  includeScope.getObject(i, AdvancedQueriesConstant.UpValue);
				String sum = param+""+loValue+""+upValue;
				if(judgeblank.add(sum)) {
					int newRow = dataTable.append();
					dataTable.setObject(newRow, AdvancedQueriesConstant.condition, includeScope.getObject(i, AdvancedQueriesConstant.condition));
					dataTable.setObject(newRow, AdvancedQueriesConstant.UpValue, upValue);
					dataTable.setObject(newRow, AdvancedQueriesConstant.LoValue, loValue);
				}
			}
			for (int i = 0; i < dataTable.size(); i++) {
				StringBuilder param = new StringBuilder();
				Object paramTop = AdvancedQueryUtil.getValuebyControlType(metaComponent, dataTable, i,
						AdvancedQueriesConstant.UpValue);
				Object paramBottom = AdvancedQueryUtil.getValuebyControlType(metaComponent, dataTable, i,
						AdvancedQueriesConstant.LoValue);
				String parameter = dataTable.getString(i, AdvancedQueriesConstant.condition);
				if (StringUtils.isEmpty(parameter)) {
					parameter = "in";
				}
				if(parameter.equals("in")) {
					param.append("(").append(field).append(" ").append("between ").append(" ? ").append(" and ").append(" ? ").append(" )");
					String relation = new StringBuilder().append("in[").append(paramBottom).append(" , ").append(paramTop).append("]").toString();
					conds.put(relation);
					rel.put(i+"", relation);
				}else {
					param.append("(").append(field).append(" ").append("Not between ").append(" ? ").append(" and ").append(" ? ").append(" )");
					String relation = new StringBuilder().append("not in[").append(paramBottom).append(" , ").append(paramTop).append("]").toString();
					conds.put(relation);
					rel.put(i+"", relation);
				}
				builder.append(param);
				if(i!=dataTable.size()-1) {
					// Included ranges are joined with "or", so falling inside any one range is
					// enough.
					builder.append(" or ");
				}
				Object paramT = toQueryValue(metaComponent,paramTop);
				Object paramB  = toQueryValue(metaComponent,paramBottom);
				params.add(paramB);
				params.add(paramT);
				count++;
				count++;
			}
			logObj.put("includeScope", rel);
		}
		// count increases by two per distinct range, and getSqlStringBuilder passes it on to the
		// exclude builder.
		return count;
	}
	
	/**
	 * 校验比较符
	 * @param sign
	 * @return
	 */
	private static String checkComparisonSign(String sign) throws Throwable {
		// Returns the sign unchanged for the six comparison operators and throws a Throwable for
		// anything else, such as "LIKE".
		switch (sign) {
		case "=":
		case "!=":
		case ">=":
		case "<":
		case ">":
		case "<=":
			return sign;
		default:
			throw new Throwable("不支持的比较符：" + sign);
		}
	}
	
	/**
	 * 字段类型转换
	 * @param metaComponent
	 * @param paramTop
	 * @return
	 */
	private static Object toQueryValue(MetaComponent metaComponent, Object paramTop) {
		String str;
		// Only control type 205 is converted; every other value is returned as it came.
		if (metaComponent.getControlType() == 205) {
			str = String.valueOf(paramTop);
			// Text that isInteger accepts is read as epoch milliseconds, so "1000" becomes
			// Timestamp(1000), and an empty string becomes null. Any other text goes through the
			// Date(String) constructor, which throws IllegalArgumentException when it cannot parse
			// the text.
			if (AdvancedQueryUtil.isInteger(str)) {
				if(!str.isEmpty())
					paramTop = new Timestamp(Long.valueOf(str));
				else
					paramTop = null;
			}else {
				paramTop = new Timestamp(new Date(str).getTime());
			}
		}
		return paramTop;
	}
	
	/**
	 * 在组查询条件的时候，判处选中的值，解决in和not in
	 * @param selectClauses
	 * @param object
	 * @param par
	 * @param conds
	 * @param metaComponent
	 * @param equalityIndex
	 * @param rel
	 * @param InOrNOTin
	 * @param startParam
	 * @param builder
	 */
	private static int appendInListClause(DataTable selectClauses,
			List<Object> object, String par, JSONArray conds, MetaComponent metaComponent,
			ArrayList<Integer> equalityIndex, JSONObject rel, String InOrNOTin, int startParam, StringBuilder builder) {
		// An empty index list writes nothing and leaves the builder empty, so the callers'
		// "length() > 0" checks skip it.
		if (equalityIndex.size() > 0) {
			builder.append(par).append(" ").append(InOrNOTin).append(" (");
			StringBuilder inStr = new StringBuilder();
			for (int m : equalityIndex) {
				Object param = AdvancedQueryUtil.getValuebyControlType(metaComponent, selectClauses, m,
						"Value");
				// conds and rel record "= value" for every entry, whether the list is written as
				// IN or NOT IN.
				String str = new StringBuilder().append("=").append(" ").append(param).toString();
				conds.put(str);
				rel.put(String.valueOf(m), str);
				inStr.append(" ? ");
				// A comma follows each index except the list's final entry; the int is compared
				// with the unboxed Integer, so this is a numeric comparison.
				if (m != equalityIndex.get(equalityIndex.size()-1)) {
					inStr.append(" , ");
				}
				param = toQueryValue(metaComponent,param);
				// Each value is added in the same iteration as its placeholder, which keeps params
				// aligned with the "?" marks inside the list.
				object.add(param);
				startParam++;
			}
			builder.append(inStr).append(")");
		}
		return startParam;
	}
}
