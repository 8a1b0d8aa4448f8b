package com.vellelia.erp.advancedqueries;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.DictFilterSqlUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so calls share no state beyond the tables, lists, builders and JSON
 * objects passed in as arguments.
 */
public class AdvancedQueryDictProcesUtil {

    /**
     * Whitelist used by checkOperator; condition text outside this set stops SQL building with a
     * Throwable before it is written into a predicate.
     */
    private static final HashSet<String> COMPARE_OPERATORS = new HashSet<String>(Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">="));

    /**
     * Returns the argument unchanged when it exactly matches one of the seven listed operators and
     * throws otherwise; "<>" passes, while "in" or " =" with a leading space throws because the
     * set lookup is an exact string match.
     */
    private static String checkOperator(String conditionValue) throws Throwable{
        if(!COMPARE_OPERATORS.contains(conditionValue)){
            throw new Throwable("不支持的比较条件：" + conditionValue);
        }
        return conditionValue;
    }
    
    /**
     * Entry point for one field: valueDetail feeds the include section, valueDetailScope the
     * include-range section, notValue the exclude section and notValueDetailScope the
     * exclude-range section. Each section returns the updated placeholder count, which the next
     * section receives, and writes into its own builder. The four builders go to
     * AdvancedQueryUtil.getFilter in the same order the sections ran, so their placeholders line
     * up with the order values were added to prepareValues. Any Throwable from a lookup, an
     * operator check or a sub-query aborts the whole field.
     */
    public static StringBuilder getDictSqlStringBuilder(DataTable notValue,DataTable notValueDetailScope,DataTable valueDetail,DataTable valueDetailScope,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONObject notValueType,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component)
    throws Throwable{
        StringBuilder notValueStringBuilder = new StringBuilder();
        // The count starts at 0 for this field even when prepareValues already holds entries from
        // other fields.
        int prepareCount = 0;
        // Include single values run first; their binds are the first ones this call adds to
        // prepareValues.
        prepareCount = getIncludeDataTable(valueDetail,iMetaFactory,fieldName,prepareValues,itemKey,notValueType,queryDesc,richparam,component,notValueStringBuilder,prepareCount);
        StringBuilder notValueDetailScopeStringBuilder = new StringBuilder();
        // Include ranges follow, continuing the count returned by the include step.
        prepareCount = getIncludeScopeDataTableSql(valueDetailScope,iMetaFactory,fieldName,prepareValues,itemKey,notValueType,queryDesc,richparam,component,prepareCount,notValueDetailScopeStringBuilder);
        StringBuilder valueStringBuilder = new StringBuilder();
        // Exclude single values are built by getDataTable, which mirrors the include step with
        // negated predicates joined by " and ".
        prepareCount = getDataTable(notValue,iMetaFactory,fieldName,prepareValues,itemKey,notValueType,queryDesc,richparam,component,prepareCount,valueStringBuilder);
        StringBuilder valueDetailScopeStringBuilder = new StringBuilder();
        // Exclude ranges come last; an empty table leaves its builder empty and the count
        // unchanged.
        prepareCount = getexcludeScopeDataTableSql(notValueDetailScope,iMetaFactory,fieldName,prepareValues,itemKey,notValueType,queryDesc,richparam,component,prepareCount,valueDetailScopeStringBuilder);
        // Builder order here matches the call order above, which the shared prepareValues order
        // depends on.
        return AdvancedQueryUtil.getFilter(notValueStringBuilder, notValueDetailScopeStringBuilder, valueStringBuilder, valueDetailScopeStringBuilder);
    }
    
    /**
     * Builds the include-values predicate: "(" then up to three parts joined by " or " and a
     * closing ")". Rows with condition '!=' and a value become a NOT IN sub-query, rows with an
     * empty or zero value become direct comparisons on the field, and other valued rows plus
     * wildcard rows become an IN sub-query. The JSON of per-row texts is stored under "include" in
     * notValueType.
     */
    private static int getIncludeDataTable(DataTable notValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONObject notValueType,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,StringBuilder notValueStringBuilder,int prepareCount)
    throws Throwable{
        // An empty table adds nothing: the builder stays empty and the count comes back unchanged.
        if(notValue.size() > 0){
            notValueStringBuilder.append("(");
            // Deduplicated rows go into an empty copy of the table so the filters below work on
            // unique rows only.
            DataTable newNotValue = notValue.cloneEmpty();
            HashSet<String> deepCompareSet = new HashSet<String>();
            for(int i = 0;i < notValue.size();i++){
                // The condition is read through AdvancedQueryUtil.getAdvancedQueryDataTableValue
                // with "=" as its last argument and used only to build the duplicate key.
                Object conditionValue = AdvancedQueryUtil.getAdvancedQueryDataTableValue(notValue, i, AdvancedQueriesConstant.condition, "=");
                Object Value = notValue.getObject(i, "Value");
                Object RegexpValue = notValue.getObject(i, "RegexpValue");
                // Key is the plain concatenation of condition, Value and RegexpValue; two rows
                // with condition "=", Value 12 and empty RegexpValue both give "=12", so only the
                // first is kept.
                String deep = "" + conditionValue + Value + RegexpValue;
                if(deepCompareSet.add(deep)){
                    int append = newNotValue.append();
                    // The raw Condition cell is copied, not the value used in the key, so the
                    // filters below see the stored condition text.
                    newNotValue.setObject(append, AdvancedQueriesConstant.condition, notValue.getObject(i, AdvancedQueriesConstant.condition));
                    newNotValue.setObject(append, "NameValue", notValue.getObject(i, "NameValue"));
                    newNotValue.setObject(append, "CodeValue", notValue.getObject(i, "CodeValue"));
                    newNotValue.setObject(append, "RegexpValue",RegexpValue);
        	        newNotValue.setObject(append, "Value",Value);
        	        newNotValue.setObject(append, "Type", notValue.getObject(i, "Type"));
                }
            }
            // Rows are split into five lists by condition, pattern and value: '!=' with empty or
            // zero value, '!=' with a value, any row with a pattern, other conditions with empty
            // or zero value, and other conditions with a value.
            ArrayList<Integer> notValueNotEqualNullIndexList = newNotValue.filter("Condition == '!=' && RegexpValue == ''&& (Value == ''|| Value == 0)");
            ArrayList<Integer> notValueNotEqualIndexList = newNotValue.filter("Condition == '!=' && RegexpValue == ''&& Value != ''&& Value != 0");
            @SuppressWarnings("unchecked")
            ArrayList<Integer> notValueLikeIndexList = newNotValue.filter("RegexpValue != ''");
            // More than three wildcard rows in one table stops the query with a Throwable that
            // reports the actual count.
            if(notValueLikeIndexList.size() > 3){
                throw new Throwable("每项匹配规则通配符匹配最多支持3条，目前条数为："+notValueLikeIndexList.size());
            }
            ArrayList<Integer> notValueEqualNullIndexList = newNotValue.filter("Condition != '!=' && RegexpValue == ''&& (Value == ''|| Value == 0)");
            ArrayList<Integer> notValueEqualIndexList = newNotValue.filter("Condition != '!=' && RegexpValue == ''&& Value != ''&& Value != 0");
            JSONObject inJsonParam = new JSONObject();
            StringBuilder notValueTypeStringBuilder = new StringBuilder();
            // '!=' rows that carry a value become "(field  NOT IN (sub-query))"; with no such rows
            // this writes nothing.
            prepareCount = getFilterDataTableSql(newNotValue,iMetaFactory,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,notValueNotEqualIndexList,inJsonParam,notValueTypeStringBuilder);
            notValueStringBuilder.append(notValueTypeStringBuilder);
            // Empty-value rows of every condition are merged so one direct-comparison section
            // handles them.
            notValueEqualNullIndexList.addAll(notValueNotEqualNullIndexList);
            // " or " is added only when something already follows the opening "(" and a later
            // section has rows to write.
            if(notValueEqualNullIndexList.size() > 0 || notValueEqualIndexList.size() > 0){
                if(!notValueStringBuilder.toString().equals("("))
                    notValueStringBuilder.append(" or ");
            }
            StringBuilder NOTEQUALstringBuilder = new StringBuilder();
            // Direct comparisons bind straight into prepareValues and raise the count by one per
            // row, with no sub-query.
            prepareCount = getFilterEqualDataTableSql(newNotValue,iMetaFactory,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,notValueEqualNullIndexList,inJsonParam,NOTEQUALstringBuilder);
            notValueStringBuilder.append(NOTEQUALstringBuilder);
            // Wildcard rows join the valued non-'!=' rows so one IN sub-query handles both.
            notValueEqualIndexList.addAll(notValueLikeIndexList);
            if(notValueEqualIndexList.size() > 0 ){
                // Avoids a doubled separator: with a NOT IN part and only valued rows, the earlier
                // check already added " or ", so the builder ends with it and nothing is added;
                // with only an empty-value part written, " or " is added here.
                if(!notValueStringBuilder.toString().endsWith(" or ")&&!notValueStringBuilder.toString().equals("("))
                    notValueStringBuilder.append(" or ");
            }
            StringBuilder likeStringBuilder = new StringBuilder();
            // Writes "(field IN (sub-query))" from equal and LIKE tests, or nothing when the
            // merged list is empty.
            prepareCount = getFilterLikeDataTableSql(newNotValue,iMetaFactory,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,notValueEqualIndexList,inJsonParam,likeStringBuilder);
            notValueStringBuilder.append(likeStringBuilder);
            // Per-row texts from all three parts share one JSON object keyed by row index in the
            // deduplicated table.
            notValueType.put("include", inJsonParam);
            notValueStringBuilder.append(")");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }

    /**
     * Builds the include-range predicate: deduplicates range rows, sends rows whose condition is
     * 'in' or empty to an IN sub-query and all others to a NOT IN sub-query, joins the two with "
     * or " and wraps them in parentheses. Both helpers write their per-row texts into one JSON
     * object stored under "includeScope".
     */
    private static int getIncludeScopeDataTableSql(DataTable valueDetailScope,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONObject notValueType,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,StringBuilder valueDetailScopeStringBuilder)
    throws Throwable{
        // An empty table adds nothing and returns the count unchanged.
        if(valueDetailScope.size() > 0){
            valueDetailScopeStringBuilder.append("(");
            DataTable newValueDetailScope = valueDetailScope.cloneEmpty();
            HashSet<String> deepCompareSet = new HashSet<String>();
            for(int i = 0;i < valueDetailScope.size();i++){
                // Condition read with "in" as the last argument, used only in the duplicate key.
                Object conditionValue = AdvancedQueryUtil.getAdvancedQueryDataTableValue(valueDetailScope, i, AdvancedQueriesConstant.condition, "in");
                Object LoValue = valueDetailScope.getObject(i, "LoValue");
                Object UpValue = valueDetailScope.getObject(i, "UpValue");
                // Key is condition plus LoValue plus UpValue; two identical ranges with the same
                // condition keep only the first row.
                String deep = "" + conditionValue + LoValue + UpValue;;
                if(deepCompareSet.add(deep)){
                    int append = newValueDetailScope.append();
                    newValueDetailScope.setObject(append, AdvancedQueriesConstant.condition, valueDetailScope.getObject(i, AdvancedQueriesConstant.condition));
                    newValueDetailScope.setObject(append, AdvancedQueriesConstant.UpValue,UpValue);
                    newValueDetailScope.setObject(append, AdvancedQueriesConstant.LoValue,LoValue);
                    newValueDetailScope.setObject(append, "LoCodeValue", valueDetailScope.getObject(i, "LoCodeValue"));
                    newValueDetailScope.setObject(append, "LoLeftValue", valueDetailScope.getObject(i, "LoLeftValue"));
                    newValueDetailScope.setObject(append, "LoRightValue", valueDetailScope.getObject(i, "LoRightValue"));
                    newValueDetailScope.setObject(append, "UpCodeValue", valueDetailScope.getObject(i, "UpCodeValue"));
                    newValueDetailScope.setObject(append, "UpRightValue", valueDetailScope.getObject(i, "UpRightValue"));
                    newValueDetailScope.setObject(append, "UpLeftValue", valueDetailScope.getObject(i, "UpLeftValue"));
                    newValueDetailScope.setObject(append, "LoNameValue", valueDetailScope.getObject(i, "LoNameValue"));
                    newValueDetailScope.setObject(append, "UpNameValue", valueDetailScope.getObject(i, "UpNameValue"));
                }
            }
            // Empty condition counts as 'in', so a range row with no condition selects entries
            // inside the range.
            ArrayList<Integer> valueDetailScopeInIndexList = newValueDetailScope.filter("Condition == 'in' || Condition == ''");
            ArrayList<Integer> valueDetailScopeNotInIndexList = newValueDetailScope.filter("Condition != 'in' && Condition != ''");
            JSONObject inJsonParam = new JSONObject();
            // Dictionary metadata is fetched once here and shared by both helpers, which need its
            // main table key and secondary type.
            MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
            String mainTableKey = dataObject.getMainTableKey();
            StringBuilder IncludeScopeStringBuilder = new StringBuilder();
            // The IN helper writes into its own builder, appended right after the opening "(".
            prepareCount = getIncludeScopeDataTable(newValueDetailScope,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,valueDetailScopeInIndexList,inJsonParam,dataObject,mainTableKey,IncludeScopeStringBuilder);
            valueDetailScopeStringBuilder.append(IncludeScopeStringBuilder);
            StringBuilder NotIncludeScopeStringBuilder = new StringBuilder();
            // The NOT IN helper runs before the separator check below, so its binds follow the IN
            // helper's in prepareValues while its text is appended after the separator.
            prepareCount = getNotIncludeScopeDataTable(newValueDetailScope,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,valueDetailScopeNotInIndexList,inJsonParam,dataObject,mainTableKey,NotIncludeScopeStringBuilder);
            // " or " is added only when NOT IN rows exist and the builder already holds an IN
            // part.
            if(valueDetailScopeNotInIndexList.size() > 0){
                if(!valueDetailScopeStringBuilder.toString().endsWith(" or ")&&!valueDetailScopeStringBuilder.toString().equals("("))
                    valueDetailScopeStringBuilder.append(" or ");
                
            }
            valueDetailScopeStringBuilder.append(NotIncludeScopeStringBuilder);
            valueDetailScopeStringBuilder.append(")");
            // JSON keys from both helpers are row indexes in the deduplicated table, so they do
            // not collide.
            notValueType.put("includeScope", inJsonParam);
            return prepareCount;
        }else{
            return prepareCount;
        }
    }
    
    /**
     * Writes "(field NOT IN (sub-query))" for the listed range rows; the sub-query selects entries
     * matching any of the ranges, OR-joined. Each range contributes two binds, lower then upper,
     * to the sub-query's own value list. The sub-query runs now via executeFilterQuery and its
     * result goes to AdvancedQueryUtil.getSonSql with the shared prepareValues and count, whose
     * return value becomes the new count. Also adds "in[...]" text per row to queryDesc and
     * inJsonParam keyed by row index.
     */
    public static int getNotIncludeScopeDataTable(DataTable valueDetail,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> valueDetailIndexList,JSONObject inJsonParam
            ,MetaDataObject dataObject,String mainTableKey,StringBuilder querySql)
    throws Throwable{
        // Sub-query text is started by AdvancedQueryUtil.getStringBuilder from the field name and
        // main table key.
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, mainTableKey);
        // With no rows nothing is written and the count is returned unchanged.
        if(valueDetailIndexList.size() > 0){
            querySql.append("(").append(fieldName).append(" NOT IN ").append("(");
            List<Object> valueDetailprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < valueDetailIndexList.size();i++){
                StringBuilder valueDetailStringBuilder = new StringBuilder();
                // Bounds are read through AdvancedQueryUtil.getValuebyControlType, which takes the
                // component, so the value read depends on the control.
                Object UpValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.UpValue);
                Object LoValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.LoValue);
                // Name and code of each bound are looked up only to build the readable "in[code
                // name , code name]" text, not for the SQL.
                String LoValueName = (String) DictFilterSqlUtil.getQueryValue(LoValue, "Name", itemKey, richparam,dataObject);
                String UpValueName = (String) DictFilterSqlUtil.getQueryValue(UpValue, "Name", itemKey, richparam,dataObject);
                Object UpValueCode = DictFilterSqlUtil.getQueryValue(UpValue, "Code", itemKey, richparam,dataObject);
                Object LoValueCode = DictFilterSqlUtil.getQueryValue(LoValue, "Code", itemKey, richparam,dataObject);
                Object LoValueLeft;
                Object UpValueRight;
                
                // Secondary type 5 compares the column named by DictFilterSqlUtil.getTargetName
                // with BETWEEN, binding that column's value for the lower and upper entries.
                if(dataObject.getSecondaryType() == 5){
                    String targetName = DictFilterSqlUtil.getTargetName(dataObject);
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(LoValue, targetName, itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(UpValue, targetName, itemKey, richparam,dataObject);
                    valueDetailStringBuilder.append("(").append(targetName + " between ").append("?").append(" and ").append("?").append(" )");
                    // With lower code A01 named Steel and upper code A09 named Zinc, the text is
                    // "in[A01 Steel , A09 Zinc]".
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    queryDesc.put(inSqlValue);
                    inJsonParam.put(String.valueOf(valueDetailIndexList.get(i)), inSqlValue);

                }else{
                    // Otherwise candidates are kept when their TLeft lies between the two bounds;
                    // with lower TLeft 10 and upper TRight 25 the test is TLeft >= 10 and TLeft <=
                    // 25.
                    valueDetailStringBuilder.append("(").append(" TLeft ").append(">= ").append("?").append(" and TLeft ").append("<= ").append("?").append(" )");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    queryDesc.put(inSqlValue);
                    inJsonParam.put(String.valueOf(valueDetailIndexList.get(i)), inSqlValue);
                    // These bounds come from the row's raw LoValue and UpValue cells, not from the
                    // control-dependent values read above, taking TLeft of the lower entry and
                    // TRight of the upper entry.
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.LoValue), "TLeft", itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.UpValue), "TRight", itemKey, richparam,dataObject);
                }
                querySqlSentence.append(valueDetailStringBuilder);
                // Range predicates are OR-joined; no separator follows the last one.
                if(i != valueDetailIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // A looked-up bound equal to the text "0" is bound as an empty string when itemKey
                // is non-empty.
                if(LoValueLeft.equals("0")&&!itemKey.isEmpty())
                    LoValueLeft = "";
                if(UpValueRight.equals("0")&&!itemKey.isEmpty())
                    UpValueRight = "";
                // For control type 205 both bounds are parsed as text with the Date(String)
                // constructor and bound as Timestamps.
                if(component.getControlType() == 205){
                    UpValueRight = new Timestamp(new Date(String.valueOf(UpValueRight)).getTime());
                    LoValueLeft = new Timestamp(new Date(String.valueOf(LoValueLeft)).getTime());
                }
                // Lower is added before upper to match the two ? marks in this row's predicate, so
                // three rows give six values.
                valueDetailprepareValuess.add(LoValueLeft);
                valueDetailprepareValuess.add(UpValueRight);
            }
            // Closes the group opened after " where " so a DictFilter condition appended by
            // executeFilterQuery applies to all ranges together.
            querySqlSentence.append(")");
            // The sub-query runs immediately with its own value list, separate from prepareValues.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, valueDetailprepareValuess));
            // Closes the list parenthesis and the outer one opened with NOT IN.
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }

    /**
     * Same as getNotIncludeScopeDataTable but writes "(field IN (sub-query))", so the field must
     * match an entry inside one of the ranges. Two binds per range go to the sub-query's own list,
     * the query runs now, and its result with the shared prepareValues and count goes to
     * AdvancedQueryUtil.getSonSql, whose return value is the new count. Readable "in[...]" texts
     * go to queryDesc and to inJsonParam keyed by row index.
     */
    public static int getIncludeScopeDataTable(DataTable valueDetail,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> valueDetailIndexList,JSONObject inJsonParam
    ,MetaDataObject dataObject,String mainTableKey,StringBuilder querySql) throws Throwable{
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, mainTableKey);
        //判断IN的detail数
        if(valueDetailIndexList.size() > 0){
            querySql.append("(").append(fieldName).append(" IN ").append("(");
            List<Object> valueDetailprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < valueDetailIndexList.size();i++){
                StringBuilder valueDetailStringBuilder = new StringBuilder();
                Object UpValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.UpValue);
                Object LoValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.LoValue);
                String LoValueName = (String) DictFilterSqlUtil.getQueryValue(LoValue, "Name", itemKey, richparam,dataObject);
                String UpValueName = (String) DictFilterSqlUtil.getQueryValue(UpValue, "Name", itemKey, richparam,dataObject);
                Object UpValueCode = DictFilterSqlUtil.getQueryValue(UpValue, "Code", itemKey, richparam,dataObject);
                Object LoValueCode = DictFilterSqlUtil.getQueryValue(LoValue, "Code", itemKey, richparam,dataObject);
                Object LoValueLeft,UpValueRight;
                // Type 5 uses BETWEEN on the target column with the bounds' looked-up values.
                if(dataObject.getSecondaryType()==5){
                    String targetName = DictFilterSqlUtil.getTargetName(dataObject);
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(LoValue, targetName, itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(UpValue, targetName, itemKey, richparam,dataObject);
                    valueDetailStringBuilder.append("(").append(targetName + " between ").append("?").append(" and ").append("?").append(" )");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    queryDesc.put(inSqlValue);
                    inJsonParam.put(String.valueOf(valueDetailIndexList.get(i)), inSqlValue);
                }else{
                    // Other types bound TLeft by the lower entry's TLeft and the upper entry's
                    // TRight, read from the raw row cells.
                    valueDetailStringBuilder.append("(").append(" TLeft ").append(">= ").append("?").append(" and TLeft ").append("<= ").append("?").append(" )");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    queryDesc.put(inSqlValue);
                    inJsonParam.put(String.valueOf(valueDetailIndexList.get(i)), inSqlValue);
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.LoValue), "TLeft", itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.UpValue), "TRight", itemKey, richparam,dataObject);
                }
                querySqlSentence.append(valueDetailStringBuilder);
                if(i != valueDetailIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // A looked-up "0" becomes an empty string when itemKey is non-empty, for either
                // bound.
                if(LoValueLeft.equals("0")&&!itemKey.isEmpty())
                    LoValueLeft = "";
                if(UpValueRight.equals("0")&&!itemKey.isEmpty())
                    UpValueRight = "";
                // Control type 205 parses both bounds with Date(String) into Timestamps.
                if(component.getControlType() == 205){
                    UpValueRight = new Timestamp(new Date(String.valueOf(UpValueRight)).getTime());
                    LoValueLeft = new Timestamp(new Date(String.valueOf(LoValueLeft)).getTime());
                }

                // Lower then upper, matching the row's two placeholders.
                valueDetailprepareValuess.add(LoValueLeft);
                valueDetailprepareValuess.add(UpValueRight);
            }
            querySqlSentence.append(")");
            // Runs the sub-query now and lets AdvancedQueryUtil.getSonSql turn its result into the
            // new count.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, valueDetailprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }

    /**
     * Writes "(field  NOT IN (sub-query))" for '!=' rows carrying a value: the sub-query selects
     * entries whose target column equals any of the row values, OR-joined. The predicate uses "="
     * whatever the row condition is, and the negation comes from NOT IN. Values go to the
     * sub-query's own list, which runs now through executeFilterQuery before
     * AdvancedQueryUtil.getSonSql gets its result.
     */
    private static int getFilterDataTableSql(DataTable newNotValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> notValueNotEqualIndexList,JSONObject notValueJsonParam
    ,StringBuilder querySql) throws Throwable{
        MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
        String targetName = DictFilterSqlUtil.getTargetName(dataObject);
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, dataObject.getMainTableKey());
        // With no rows nothing is written and the count is returned unchanged.
        if(notValueNotEqualIndexList.size() > 0){
            querySql.append("(").append(fieldName).append("  NOT IN ").append("(");
            List<Object> notValueprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < notValueNotEqualIndexList.size();i++){
                Object value = AdvancedQueryUtil.getValuebyControlType(component, newNotValue, notValueNotEqualIndexList.get(i),"Value");
                StringBuilder notValueStringBuilder = new StringBuilder();
                // Rows reach here from the '!=' filter; an empty condition would still default to
                // "=" for the texts.
                String conditionValue = (String) newNotValue.getObject(notValueNotEqualIndexList.get(i).intValue(), AdvancedQueriesConstant.condition);
                if(StringUtils.isEmpty(conditionValue))
                    conditionValue = "=";
                // Name and code feed only the readable texts; the target-column value is what gets
                // bound.
                String ValueName = (String) DictFilterSqlUtil.getQueryValue(value, "Name", itemKey, richparam,dataObject);
                String ValueCode = (String) DictFilterSqlUtil.getQueryValue(value, "Code", itemKey, richparam,dataObject);
                Object nativeValue = DictFilterSqlUtil.getQueryValue(value, targetName, itemKey, richparam, dataObject);
                notValueStringBuilder.append(targetName).append(" ").append("=").append(" ").append("?");
                // JSON text keeps the operator, while the queryDesc text drops "="; for condition
                // "=", code A01 and name Steel the JSON holds "= A01 Steel" and queryDesc " A01
                // Steel".
                String NOTEQUALValue = conditionValue + " " + ValueCode + " " +  ValueName;;
                if(conditionValue.equals("="))
                    conditionValue = "";
                queryDesc.put(conditionValue + " " + ValueCode + " " +  ValueName);
                notValueJsonParam.put(String.valueOf(notValueNotEqualIndexList.get(i)), NOTEQUALValue);
                querySqlSentence.append(notValueStringBuilder);
                if(i != notValueNotEqualIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // For control type 205, text accepted by AdvancedQueryUtil.isInteger is taken as
                // epoch milliseconds for Timestamp; other text is parsed with Date(String).
                if(component.getControlType()==205){
                    String valueOf = String.valueOf(nativeValue);
                    if(AdvancedQueryUtil.isInteger(valueOf)){
                        if(!valueOf.isEmpty())
                            nativeValue = new Timestamp(Long.valueOf(valueOf).longValue());
                    }else{
                        nativeValue = new Timestamp(new Date(valueOf).getTime());
                    }
                }
                // One bind per row, matching the single ? in its predicate.
                notValueprepareValuess.add(nativeValue);
            }
            querySqlSentence.append(")");
            // Sub-query runs immediately; the returned count continues into the next section.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, notValueprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }

    /**
     * Writes "(field IN (sub-query))" for valued rows whose condition is not '!=' and for wildcard
     * rows; each row adds either "target op ?" or "target LIKE ?" to the OR-joined sub-query
     * condition. Values go to the sub-query's own list, which runs now through executeFilterQuery
     * before AdvancedQueryUtil.getSonSql gets its result. Per-row texts go to queryDesc and to the
     * JSON object keyed by row index.
     */
    private static int getFilterLikeDataTableSql(DataTable notValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> notValueEqualIndexList,JSONObject notValueJsonParam
    ,StringBuilder querySql) throws Throwable{
        MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
        String targetName = DictFilterSqlUtil.getTargetName(dataObject);
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, dataObject.getMainTableKey());
        // With no rows nothing is written and the count is returned unchanged.
        if(notValueEqualIndexList.size() > 0){
            querySql.append("(").append(fieldName).append(" IN ").append("(");
            List<Object> notValueprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < notValueEqualIndexList.size();i++){
                String RegexpValue = notValue.getString(notValueEqualIndexList.get(i), "RegexpValue");
                StringBuilder notValueStringBuilder = new StringBuilder();
                Object nativeValue = null;
                String NOTEQUALValue;
                // A non-empty pattern takes precedence over Value and condition for that row.
                if(StringUtils.isNotEmpty(RegexpValue)){
                    nativeValue = RegexpValue.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1f", "_").replaceAll("\\+", "_");;
                    notValueStringBuilder.append(targetName).append(" ").append("LIKE").append(" ").append("?");
                    // Both queryDesc and the JSON hold "LIKE " followed by the converted pattern.
                    NOTEQUALValue = "LIKE " +  nativeValue;
                    queryDesc.put(NOTEQUALValue);
                }else{
                    // Non-pattern rows compare the target column with the looked-up value using
                    // the row's own operator.
                    Object value = AdvancedQueryUtil.getValuebyControlType(component, notValue, notValueEqualIndexList.get(i),"Value");
                    String conditionValue = (String) notValue.getObject(notValueEqualIndexList.get(i).intValue(), AdvancedQueriesConstant.condition);
                    if(StringUtils.isEmpty(conditionValue))
                        conditionValue = "=";
                    String ValueName = (String) DictFilterSqlUtil.getQueryValue(value, "Name", itemKey, richparam,dataObject);
                    String ValueCode = (String) DictFilterSqlUtil.getQueryValue(value, "Code", itemKey, richparam,dataObject);
                    nativeValue = DictFilterSqlUtil.getQueryValue(value, targetName, itemKey, richparam, dataObject);
                    // checkOperator throws for any condition outside the whitelist before the
                    // operator is written into the sub-query.
                    notValueStringBuilder.append(targetName).append(" ").append(checkOperator(conditionValue)).append(" ").append("?");
                    // JSON text keeps the operator; the queryDesc text drops it when it is "=".
                    NOTEQUALValue = conditionValue + " " + ValueCode + " " +  ValueName;;
                    if(conditionValue.equals("="))
                        conditionValue = "";
                    queryDesc.put(conditionValue + " " + ValueCode + " " +  ValueName);
                }
                
                // Key is the row index in the deduplicated table, so it matches the index lists
                // built by the caller.
                notValueJsonParam.put(String.valueOf(notValueEqualIndexList.get(i)), NOTEQUALValue);
                querySqlSentence.append(notValueStringBuilder);
                if(i != notValueEqualIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // Wildcard rows bind the converted pattern. Other rows bind the looked-up target
                // value, converted to a Timestamp for control type 205.
                if(component.getControlType()==205 && StringUtils.isEmpty(RegexpValue)){
                    String valueOf = String.valueOf(nativeValue);
                    if(AdvancedQueryUtil.isInteger(valueOf)){
                        if(!valueOf.isEmpty())
                            nativeValue = new Timestamp(Long.valueOf(valueOf).longValue());
                    }else{
                        nativeValue = new Timestamp(new Date(valueOf).getTime());
                    }
                }
                notValueprepareValuess.add(nativeValue);
            }
            querySqlSentence.append(")");
            // Runs the sub-query now; AdvancedQueryUtil.getSonSql receives its result with the
            // shared prepareValues and count.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, notValueprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }
    
    /**
     * Writes direct comparisons "(field op ? )" on the field itself for rows whose value is empty
     * or zero, OR-joined, using each row's own operator. Unlike the sub-query builders it adds
     * each value straight to prepareValues and raises the count by one per row. Per-row texts go
     * to queryDesc and to the JSON object keyed by row index.
     */
    private static int getFilterEqualDataTableSql(DataTable notValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> notValueNotEqualNullIndexList,JSONObject notValueJsonParam
    ,StringBuilder postionSql) throws Throwable{
        // With no rows nothing is written and the count is returned unchanged.
        if(notValueNotEqualNullIndexList.size() > 0){
            for(int i = 0;i < notValueNotEqualNullIndexList.size();i++){
                Object value = AdvancedQueryUtil.getValuebyControlType(component, notValue, notValueNotEqualNullIndexList.get(i),"Value");
                StringBuilder stringBuilder = new StringBuilder();
                String conditionValue = (String) notValue.getObject(notValueNotEqualNullIndexList.get(i).intValue(), AdvancedQueriesConstant.condition);
                if(StringUtils.isEmpty(conditionValue))
                    conditionValue = "=";
                // Metadata and target column are fetched again for every row.
                MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
                String targetName = DictFilterSqlUtil.getTargetName(dataObject);
                String ValueName = (String) DictFilterSqlUtil.getQueryValue(value, "Name", itemKey, richparam,dataObject);
                String ValueCode = (String) DictFilterSqlUtil.getQueryValue(value, "Code", itemKey, richparam,dataObject);
                // The bound value is the target-column lookup of the empty or zero value.
                Object nativeValue = DictFilterSqlUtil.getQueryValue(value, targetName, itemKey, richparam, dataObject);
                // A '!=' row gives "(field != ? )"; an unlisted operator throws in checkOperator
                // before anything is appended.
                stringBuilder.append("(").append(fieldName).append(" ").append(checkOperator(conditionValue)).append(" ? ").append(" )");
                String NOTEQUALValue = conditionValue + " " + ValueCode + " " +  ValueName;;
                if(conditionValue.equals("="))
                    conditionValue = "";
                queryDesc.put(conditionValue + " " + ValueCode + " " +  ValueName);
                notValueJsonParam.put(String.valueOf(notValueNotEqualNullIndexList.get(i)), NOTEQUALValue);
                postionSql.append(stringBuilder);
                if(i != notValueNotEqualNullIndexList.size()-1){
                    postionSql.append(" or ");
                }
                // Control type 205 converts the value to a Timestamp: integer text as epoch
                // milliseconds, other text through Date(String).
                if(component.getControlType()==205){
                    String valueOf = String.valueOf(nativeValue);
                    if(AdvancedQueryUtil.isInteger(valueOf)){
                        if(!valueOf.isEmpty())
                            nativeValue = new Timestamp(Long.valueOf(valueOf).longValue());
                    }else{
                        nativeValue = new Timestamp(new Date(valueOf).getTime());
                    }
                }
                // Value and count move together so the count keeps matching the placeholders
                // written here.
                prepareValues.add(nativeValue);
                prepareCount = prepareCount+1;
            }
            return prepareCount;
        }else{
            return prepareCount;
        }
    }
    
    /**
     * Exclude counterpart of getFilterEqualDataTableSql: for each empty or zero value row writes
     * "(field op ? )" with the operator inverted, joined by " and ", and adds one value per row
     * straight to prepareValues with the count raised by one.
     */
    private static int getFilterDataTableNotEqualSql(DataTable notValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> notValueNotEqualNullIndexList,JSONObject notValueJsonParam
    ,StringBuilder postionSql) throws Throwable{
        if(notValueNotEqualNullIndexList.size() > 0){
            for(int i = 0;i < notValueNotEqualNullIndexList.size();i++){
                Object value = AdvancedQueryUtil.getValuebyControlType(component, notValue, notValueNotEqualNullIndexList.get(i),"Value");
                StringBuilder stringBuilder = new StringBuilder();
                String conditionValue = (String) notValue.getObject(notValueNotEqualNullIndexList.get(i).intValue(), AdvancedQueriesConstant.condition);
                if(StringUtils.isEmpty(conditionValue))
                    conditionValue = "=";
                MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
                String targetName = DictFilterSqlUtil.getTargetName(dataObject);
                String ValueName = (String) DictFilterSqlUtil.getQueryValue(value, "Name", itemKey, richparam,dataObject);
                String ValueCode = (String) DictFilterSqlUtil.getQueryValue(value, "Code", itemKey, richparam,dataObject);
                Object nativeValue = DictFilterSqlUtil.getQueryValue(value, targetName, itemKey, richparam, dataObject);
                // Only "=" maps to "!="; every other condition maps to "=", so rows "=" then "!="
                // give "(field != ? ) and (field = ? )".
                stringBuilder.append("(").append(fieldName).append(" ").append(conditionValue.equals("=") ? "!=" : "=").append(" ? ").append(" )");
                // Texts keep the row's original condition, not the inverted operator written into
                // the SQL.
                String NOTEQUALValue = conditionValue + " " + ValueCode + " " +  ValueName;;
                if(conditionValue.equals("="))
                    conditionValue = "";
                queryDesc.put(conditionValue + " " + ValueCode + " " +  ValueName);
                notValueJsonParam.put(String.valueOf(notValueNotEqualNullIndexList.get(i)), NOTEQUALValue);
                postionSql.append(stringBuilder);
                if(i != notValueNotEqualNullIndexList.size()-1){
                    // " and " joins rows so the field must satisfy every inverted comparison.
                    postionSql.append(" and ");
                }
                // Same Timestamp conversion as the include side for control type 205.
                if(component.getControlType()==205){
                    String valueOf = String.valueOf(nativeValue);
                    if(AdvancedQueryUtil.isInteger(valueOf)){
                        if(!valueOf.isEmpty())
                            nativeValue = new Timestamp(Long.valueOf(valueOf).longValue());
                    }else{
                        nativeValue = new Timestamp(new Date(valueOf).getTime());
                    }
                }
                // One value and one count step per row, matching the single ? in each comparison.
                prepareValues.add(nativeValue);
                prepareCount = prepareCount+1;
            }
            return prepareCount;
        }else{
            return prepareCount;
        }
    }
    
    /**
     * Runs a built sub-query through the context's DBManager as a prepared query and returns the
     * result table. When the "DictFilter" request parameter is non-blank and not the text "null",
     * it is parsed as JSON into a BaseItemFilter, turned into SQL by ItemFilterUtil.getFilterSQL,
     * appended after " and " and its values are added to the list. Both the passed builder and
     * value list are changed in place.
     */
    private static DataTable executeFilterQuery(RichDocumentContext rdo,StringBuilder querySql,List<Object> prepareValues)throws Throwable{
        String dictFilter = TypeConvertor.toString(rdo.getPara("DictFilter"));
        // A parameter holding the text "null" in any case counts as absent, as does a blank one.
        if ((!StringUtil.isBlankOrNull(dictFilter)) && ("null".equalsIgnoreCase(dictFilter)==false))
        {
          JSONObject json = new JSONObject(dictFilter);
          BaseItemFilter baseItemFilter = new BaseItemFilter();
          baseItemFilter.fromJSON(json);
          PrepareSQL prepareSQL = ItemFilterUtil.getFilterSQL(rdo, baseItemFilter);
          // The builders close their OR group before calling here, so this " and " applies to the
          // whole group.
          querySql.append(" and ").append(prepareSQL.getSQL());
          // Filter values are added after the sub-query's own values, matching the order their
          // placeholders appear.
          prepareValues.addAll(prepareSQL.getPrepareValues());
        }
        return rdo.getDBManager().execPrepareQuery(querySql.toString(), prepareValues);
    }

    /**
     * Builds the exclude-range predicate: deduplicates range rows as in the include-range step,
     * then sends rows whose condition is 'in' or empty to getNotInScopeDataTable (NOT IN) and all
     * others to getInScopeDataTable (IN). The two parts are joined with " and " inside
     * parentheses, and the shared JSON object is stored under "excludeScope".
     */
    private static int getexcludeScopeDataTableSql(DataTable notValueDetailScope,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONObject notValueType,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,
    StringBuilder notValueDetailScopeStringBuilder) throws Throwable{
        // An empty table adds nothing and returns the count unchanged.
        if(notValueDetailScope.size() > 0){
            notValueDetailScopeStringBuilder.append("(");
            DataTable newValueDetailScope = notValueDetailScope.cloneEmpty();
            HashSet<String> deepCompareSet = new HashSet<String>();
            for(int i = 0;i < notValueDetailScope.size();i++){
                Object conditionValue = AdvancedQueryUtil.getAdvancedQueryDataTableValue(notValueDetailScope, i, AdvancedQueriesConstant.condition, "in");
                Object LoValue = notValueDetailScope.getObject(i, "LoValue");
                Object UpValue = notValueDetailScope.getObject(i, "UpValue");
                // Key is condition plus LoValue plus UpValue; repeated identical ranges keep only
                // the first row.
                String deep = "" + conditionValue + LoValue + UpValue;
                if(deepCompareSet.add(deep)){
                    int append = newValueDetailScope.append();
                    newValueDetailScope.setObject(append, AdvancedQueriesConstant.condition, notValueDetailScope.getObject(i, AdvancedQueriesConstant.condition));
                    newValueDetailScope.setObject(append, AdvancedQueriesConstant.UpValue,UpValue);
                    newValueDetailScope.setObject(append, AdvancedQueriesConstant.LoValue,LoValue);
                    newValueDetailScope.setObject(append, "LoCodeValue", notValueDetailScope.getObject(i, "LoCodeValue"));
                    newValueDetailScope.setObject(append, "LoLeftValue", notValueDetailScope.getObject(i, "LoLeftValue"));
                    newValueDetailScope.setObject(append, "LoRightValue", notValueDetailScope.getObject(i, "LoRightValue"));
                    newValueDetailScope.setObject(append, "UpCodeValue", notValueDetailScope.getObject(i, "UpCodeValue"));
                    newValueDetailScope.setObject(append, "UpRightValue", notValueDetailScope.getObject(i, "UpRightValue"));
                    newValueDetailScope.setObject(append, "UpLeftValue", notValueDetailScope.getObject(i, "UpLeftValue"));
                    newValueDetailScope.setObject(append, "LoNameValue", notValueDetailScope.getObject(i, "LoNameValue"));
                    newValueDetailScope.setObject(append, "UpNameValue", notValueDetailScope.getObject(i, "UpNameValue"));
                    
                }
            }
            // Empty condition counts as 'in', so such rows end up excluded through NOT IN.
            ArrayList<Integer> valueDetailScopeInIndexList = newValueDetailScope.filter("Condition == 'in' || Condition == ''");
            ArrayList<Integer> valueDetailScopeNotInIndexList = newValueDetailScope.filter("Condition != 'in' && Condition != ''");
            JSONObject inJsonParam = new JSONObject();
            MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
            String mainTableKey = dataObject.getMainTableKey();
            StringBuilder valueDetailScopeStringBuilder = new StringBuilder();
            // The NOT IN helper is given the 'in' list; its text follows the opening "(".
            prepareCount = getNotInScopeDataTable(newValueDetailScope,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,valueDetailScopeInIndexList,inJsonParam,dataObject,mainTableKey,valueDetailScopeStringBuilder);
            notValueDetailScopeStringBuilder.append(valueDetailScopeStringBuilder);
            StringBuilder valueDetailScopeStringBuilder1 = new StringBuilder();
            // The IN helper is given the remaining rows, and its binds follow the NOT IN helper's
            // in prepareValues.
            prepareCount = getInScopeDataTable(newValueDetailScope,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,valueDetailScopeNotInIndexList,inJsonParam,dataObject,mainTableKey,valueDetailScopeStringBuilder1);
            // " and " is added when both parts have rows; with only IN rows the builder is just
            // "(" and nothing is added.
            if(valueDetailScopeNotInIndexList.size() > 0 ){
                if(!notValueDetailScopeStringBuilder.toString().endsWith(" or ")&&!notValueDetailScopeStringBuilder.toString().equals("("))
                    notValueDetailScopeStringBuilder.append(" and ");
            }
            notValueDetailScopeStringBuilder.append(valueDetailScopeStringBuilder1);
            notValueDetailScopeStringBuilder.append(")");
            // Both helpers key this JSON by position within their own index list, starting at 0 in
            // each call.
            notValueType.put("excludeScope", inJsonParam);
           return prepareCount;
        }else{
            return prepareCount;
        }
    }

    /**
     * Writes "(field NOT IN (sub-query))" for exclude ranges: the sub-query selects entries inside
     * any listed range, OR-joined, with two binds per range in its own list. It runs now through
     * executeFilterQuery and the result goes to AdvancedQueryUtil.getSonSql with the shared
     * prepareValues and count. queryDesc gets "not in[...]" text while inJsonParam gets "in[...]"
     * text.
     */
    private static int getNotInScopeDataTable(DataTable valueDetail,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> valueDetailIndexList,JSONObject inJsonParam
    ,MetaDataObject dataObject,String mainTableKey,StringBuilder querySql) throws Throwable{
        
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, mainTableKey);
        //判断IN的detail数
        if(valueDetailIndexList.size() > 0){
            querySql.append("(").append(fieldName).append(" NOT IN ").append("(");
            List<Object> valueDetailprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < valueDetailIndexList.size();i++){
                StringBuilder valueDetailStringBuilder = new StringBuilder();
                Object UpValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.UpValue);
                Object LoValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.LoValue);
                String LoValueName = (String) DictFilterSqlUtil.getQueryValue(LoValue, "Name", itemKey, richparam,dataObject);
                String UpValueName = (String) DictFilterSqlUtil.getQueryValue(UpValue, "Name", itemKey, richparam,dataObject);
                Object UpValueCode = DictFilterSqlUtil.getQueryValue(UpValue, "Code", itemKey, richparam,dataObject);
                Object LoValueCode = DictFilterSqlUtil.getQueryValue(LoValue, "Code", itemKey, richparam,dataObject);
                Object LoValueLeft;
                Object UpValueRight;
                // Type 5 uses BETWEEN on the target column; other types bound TLeft by the lower
                // TLeft and upper TRight.
                if(dataObject.getSecondaryType()==5){
                    String targetName = DictFilterSqlUtil.getTargetName(dataObject);
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(LoValue, targetName, itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(UpValue, targetName, itemKey, richparam,dataObject);
                    valueDetailStringBuilder.append("(").append(targetName + " between ").append("?").append(" and ").append("?").append(")");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    // The readable text is prefixed "not in" here, while the JSON text below keeps
                    // "in".
                    queryDesc.put("not in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]");
                    // Key is the position in the index list, not the row index the include-range
                    // helpers use.
                    inJsonParam.put(String.valueOf(i), inSqlValue);

                }else{
                    valueDetailStringBuilder.append("(").append(" TLeft ").append(">= ").append("?").append(" and TLeft ").append("<= ").append("?").append(" )");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    queryDesc.put("not in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]");
                    inJsonParam.put(String.valueOf(i), inSqlValue);
                    // Bounds come from the raw row cells, not from the control-dependent values
                    // read above.
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.LoValue), "TLeft", itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.UpValue), "TRight", itemKey, richparam,dataObject);
                }
                querySqlSentence.append(valueDetailStringBuilder);
                if(i != valueDetailIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // A looked-up "0" becomes an empty string when itemKey is non-empty.
                if(LoValueLeft.equals("0")&&!itemKey.isEmpty())
                    LoValueLeft = "";
                if(UpValueRight.equals("0")&&!itemKey.isEmpty())
                    UpValueRight = "";
                // Control type 205 parses both bounds with Date(String) into Timestamps.
                if(component.getControlType() == 205){
                    UpValueRight = new Timestamp(new Date(String.valueOf(UpValueRight)).getTime());
                    LoValueLeft = new Timestamp(new Date(String.valueOf(LoValueLeft)).getTime());
                }
                // Lower then upper, matching the row's two placeholders.
                valueDetailprepareValuess.add(LoValueLeft);
                valueDetailprepareValuess.add(UpValueRight);
            }
            querySqlSentence.append(")");
            // Runs the sub-query now and keeps the count returned by AdvancedQueryUtil.getSonSql.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, valueDetailprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }

    /**
     * Writes "(field IN (sub-query))" for exclude-range rows whose condition is neither 'in' nor
     * empty, so the field must fall inside one of those ranges. Range predicates, binds, zero
     * handling and the Timestamp conversion match getNotInScopeDataTable. Text and JSON are
     * handled as there: "not in[...]" in queryDesc, "in[...]" in inJsonParam keyed by list
     * position.
     */
    private static int getInScopeDataTable(DataTable valueDetail,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> valueDetailIndexList,JSONObject inJsonParam
    ,MetaDataObject dataObject,String mainTableKey,StringBuilder querySql) throws Throwable{
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, mainTableKey);
        //判断IN的detail数
        if(valueDetailIndexList.size() > 0){
            querySql.append("(").append(fieldName).append(" IN ").append("(");
            List<Object> valueDetailprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < valueDetailIndexList.size();i++){
                StringBuilder valueDetailStringBuilder = new StringBuilder();
                Object UpValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.UpValue);
                Object LoValue = AdvancedQueryUtil.getValuebyControlType(component, valueDetail, valueDetailIndexList.get(i), AdvancedQueriesConstant.LoValue);
                String LoValueName = (String) DictFilterSqlUtil.getQueryValue(LoValue, "Name", itemKey, richparam,dataObject);
                String UpValueName = (String) DictFilterSqlUtil.getQueryValue(UpValue, "Name", itemKey, richparam,dataObject);
                Object UpValueCode = DictFilterSqlUtil.getQueryValue(UpValue, "Code", itemKey, richparam,dataObject);
                Object LoValueCode = DictFilterSqlUtil.getQueryValue(LoValue, "Code", itemKey, richparam,dataObject);
                Object LoValueLeft;
                Object UpValueRight;
                if(dataObject.getSecondaryType() == 5){
                    String targetName = DictFilterSqlUtil.getTargetName(dataObject);
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(LoValue, targetName, itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(UpValue, targetName, itemKey, richparam,dataObject);
                    valueDetailStringBuilder.append("(").append(targetName + " between ").append("?").append(" and ").append("?").append(" )");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    // queryDesc shows "not in" even though this helper writes an IN predicate.
                    queryDesc.put("not in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]");
                    // Keys start at 0 here as well, in the JSON object the NOT IN helper also
                    // wrote to.
                    inJsonParam.put(String.valueOf(i), inSqlValue);
                }else{
                    valueDetailStringBuilder.append("(").append(" TLeft ").append(">= ").append("?").append(" and TLeft ").append("<= ").append("?").append(" )");
                    String inSqlValue = "in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]";
                    queryDesc.put("not in[" + LoValueCode + " " + LoValueName + " , " + UpValueCode + " " + UpValueName + "]");
                    inJsonParam.put(String.valueOf(i), inSqlValue);
                    LoValueLeft = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.LoValue), "TLeft", itemKey, richparam,dataObject);
                    UpValueRight = DictFilterSqlUtil.getQueryValue(valueDetail.getObject(valueDetailIndexList.get(i).intValue(),AdvancedQueriesConstant.UpValue), "TRight", itemKey, richparam,dataObject);
                }
                querySqlSentence.append(valueDetailStringBuilder);
                if(i != valueDetailIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // A looked-up "0" becomes an empty string when itemKey is non-empty.
                if(LoValueLeft.equals("0")&&!itemKey.isEmpty()){
                    LoValueLeft = "";
                }
                if(UpValueRight.equals("0")&&!itemKey.isEmpty()){
                    UpValueRight = "";
                }
                // Control type 205 parses both bounds with Date(String) into Timestamps.
                if(component.getControlType() == 205){
                    UpValueRight = new Timestamp(new Date(String.valueOf(UpValueRight)).getTime());
                    LoValueLeft = new Timestamp(new Date(String.valueOf(LoValueLeft)).getTime());
                }
                valueDetailprepareValuess.add(LoValueLeft);
                valueDetailprepareValuess.add(UpValueRight);
            }
            querySqlSentence.append(")");
            // Runs the sub-query now; the count returned by AdvancedQueryUtil.getSonSql is passed
            // back to the caller.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, valueDetailprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }

    }
    
        /**
         * Builds the exclude-values predicate, the negated mirror of getIncludeDataTable with
         * parts joined by " and ". '!=' rows with a value become an IN sub-query, empty or zero
         * value rows become inverted direct comparisons, and other valued rows plus wildcard rows
         * become a NOT IN sub-query. Rows are deduplicated and split with the same five filters
         * and three-pattern limit, and the JSON is stored under "exclude".
         */
        private static int getDataTable(DataTable notValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONObject notValueType,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,StringBuilder notValueStringBuilder)
    throws Throwable{
        // An empty table adds nothing and returns the count unchanged.
        if(notValue.size() > 0){
            notValueStringBuilder.append("(");
            DataTable newNotValue = notValue.cloneEmpty();
            HashSet<String> deepCompareSet = new HashSet<String>();
            
            for(int i = 0;i < notValue.size();i++){
                Object conditionValue = AdvancedQueryUtil.getAdvancedQueryDataTableValue(notValue, i, AdvancedQueriesConstant.condition, "=");
                Object Value = notValue.getObject(i, "Value");
                Object RegexpValue = notValue.getObject(i, "RegexpValue");
                // Duplicate key is condition plus Value plus RegexpValue, as on the include side.
                String deep = "" + conditionValue + Value + RegexpValue;
                if(deepCompareSet.add(deep)){
                    int append = newNotValue.append();
                    newNotValue.setObject(append, AdvancedQueriesConstant.condition, notValue.getObject(i, AdvancedQueriesConstant.condition));
                    newNotValue.setObject(append, "NameValue", notValue.getObject(i, "NameValue"));
                    newNotValue.setObject(append, "CodeValue", notValue.getObject(i, "CodeValue"));
                    newNotValue.setObject(append, "RegexpValue", notValue.getObject(i, "RegexpValue"));
        	        newNotValue.setObject(append, "Value", notValue.getObject(i, "Value"));
        	        newNotValue.setObject(append, "Type", notValue.getObject(i, "Type"));
                }
            }
            ArrayList<Integer> notValueNotEqualNullIndexList = newNotValue.filter("Condition == '!=' && RegexpValue == ''&& (Value == ''|| Value == 0)");
            ArrayList<Integer> notValueNotEqualIndexList = newNotValue.filter("Condition == '!=' && RegexpValue == ''&& Value != ''&& Value != 0");
            @SuppressWarnings("unchecked")
            ArrayList<Integer> notValueLikeIndexList = newNotValue.filter("RegexpValue != ''");
            // More than three wildcard rows stops the query with a Throwable reporting the count.
            if(notValueLikeIndexList.size() > 3){
                throw new Throwable("每项匹配规则通配符匹配最多支持3条，目前条数为："+notValueLikeIndexList.size());
            }
            ArrayList<Integer> notValueEqualNullIndexList = newNotValue.filter("Condition != '!=' && RegexpValue == ''&& (Value == ''|| Value == 0)");
            ArrayList<Integer> notValueEqualIndexList = newNotValue.filter("Condition != '!=' && RegexpValue == ''&& Value != ''&& Value != 0");
            JSONObject notValueJsonParam = new JSONObject();
            StringBuilder NULLstringBuilder = new StringBuilder();
            // Excluding "!= X" is written as field IN entries equal to X, via getIncludeValueSql.
            prepareCount = getIncludeValueSql(newNotValue,iMetaFactory,fieldName,prepareValues,itemKey,queryDesc, richparam, component, prepareCount, notValueNotEqualIndexList, notValueJsonParam, NULLstringBuilder);
            notValueStringBuilder.append(NULLstringBuilder);
            // Empty or zero value rows of every condition share one inverted-comparison section.
            notValueEqualNullIndexList.addAll(notValueNotEqualNullIndexList);
            // " and " is added only when the builder already holds more than "(" and a later
            // section has rows.
            if(notValueEqualNullIndexList.size() > 0 || notValueEqualIndexList.size() > 0){
                if(!notValueStringBuilder.toString().equals("("))
                    notValueStringBuilder.append(" and ");
            }
            StringBuilder EQUALstringBuilder = new StringBuilder();
            // Inverted comparisons bind straight into prepareValues, one value and one count step
            // per row.
            prepareCount = getFilterDataTableNotEqualSql(newNotValue,iMetaFactory,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,notValueEqualNullIndexList,notValueJsonParam,EQUALstringBuilder);
            notValueStringBuilder.append(EQUALstringBuilder);
            // Wildcard rows join the valued non-'!=' rows in a single NOT IN sub-query.
            notValueEqualIndexList.addAll(notValueLikeIndexList);
            if(notValueEqualIndexList.size() > 0 ){
                // Skips the separator when the builder already ends with " and " or is just "(",
                // so no doubled or leading " and " appears.
                if(!notValueStringBuilder.toString().endsWith(" and ")&&!notValueStringBuilder.toString().equals("("))
                    notValueStringBuilder.append(" and ");
            }
            StringBuilder likeStringBuilder = new StringBuilder();
            // Writes "(field NOT IN (sub-query))", so the field must match none of these values or
            // patterns.
            prepareCount = getFilterNotInLikeDataTableSql(newNotValue,iMetaFactory,fieldName,prepareValues,itemKey,queryDesc,richparam,component,prepareCount,notValueEqualIndexList,notValueJsonParam,likeStringBuilder);
            notValueStringBuilder.append(likeStringBuilder);
            // All three parts share this JSON object, keyed by row index in the deduplicated
            // table.
            notValueType.put("exclude", notValueJsonParam);
            notValueStringBuilder.append(")");
            return prepareCount;
            
        }else{
            return prepareCount;
        }
    }

    /**
     * Writes "(field IN (sub-query))" where the sub-query selects entries whose target column
     * equals any listed value or matches a pattern, OR-joined. Values go to the sub-query's own
     * list; it runs now through executeFilterQuery and its result goes to
     * AdvancedQueryUtil.getSonSql with the shared prepareValues and count. Per-row texts go to
     * queryDesc and to the JSON object keyed by row index.
     */
    private static int getIncludeValueSql(DataTable newNotValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> notValueNotEqualIndexList,JSONObject notValueJsonParam
    ,StringBuilder querySql) throws Throwable{
        
        MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
        String targetName = DictFilterSqlUtil.getTargetName(dataObject);
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, dataObject.getMainTableKey());
        // With no rows nothing is written and the count is returned unchanged.
        if(!notValueNotEqualIndexList.isEmpty()){
            querySql.append("(").append(fieldName).append(" IN ").append("(");
            List<Object> notValueprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < notValueNotEqualIndexList.size();i++){
                String RegexpValue = newNotValue.getString(notValueNotEqualIndexList.get(i), "RegexpValue");
                Object nativeValue = null;
                StringBuilder notValueStringBuilder = new StringBuilder();
                String NOTEQUALValue;
                // A non-empty pattern takes precedence over Value and condition for that row.
                if(StringUtils.isNotEmpty(RegexpValue)){
                    nativeValue = RegexpValue.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1f", "_").replaceAll("\\+", "_");;
                    notValueStringBuilder.append(targetName).append(" ").append("LIKE").append(" ").append("?");
                    NOTEQUALValue = "LIKE " +  nativeValue;
                    queryDesc.put(NOTEQUALValue);
                }else{
                    Object value = AdvancedQueryUtil.getValuebyControlType(component, newNotValue, notValueNotEqualIndexList.get(i),"Value");
                    String conditionValue = (String) newNotValue.getObject(notValueNotEqualIndexList.get(i).intValue(), AdvancedQueriesConstant.condition);
                    if(StringUtils.isEmpty(conditionValue))
                        conditionValue = "=";
                    String ValueName = (String) DictFilterSqlUtil.getQueryValue(value, "Name", itemKey, richparam,dataObject);
                    String ValueCode = (String) DictFilterSqlUtil.getQueryValue(value, "Code", itemKey, richparam,dataObject);
                    nativeValue = DictFilterSqlUtil.getQueryValue(value, targetName, itemKey, richparam,dataObject);
                    // The sub-query tests equality whatever the row condition; the texts keep the
                    // condition.
                    notValueStringBuilder.append(targetName).append(" ").append("=").append(" ").append("?");
                    NOTEQUALValue = conditionValue + " " + ValueCode + " " +  ValueName;;
                    if(conditionValue.equals("="))
                        conditionValue = "";
                    queryDesc.put(conditionValue + " " + ValueCode + " " +  ValueName);
                }
                
                notValueJsonParam.put(String.valueOf(notValueNotEqualIndexList.get(i)), NOTEQUALValue);
                querySqlSentence.append(notValueStringBuilder);
                if(i != notValueNotEqualIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // Control type 205 converts the bound value to a Timestamp for every row, pattern
                // rows included.
                if(component.getControlType()==205){
                    String valueOf = String.valueOf(nativeValue);
                    if(AdvancedQueryUtil.isInteger(valueOf)){
                        if(!valueOf.isEmpty())
                            nativeValue = new Timestamp(Long.valueOf(valueOf).longValue());
                    }else{
                        nativeValue = new Timestamp(new Date(valueOf).getTime());
                    }
                }
                notValueprepareValuess.add(nativeValue);
            }
            querySqlSentence.append(")");
            // Runs the sub-query now and returns the count from AdvancedQueryUtil.getSonSql.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, notValueprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }
    
    /**
     * Writes "(field NOT IN (sub-query))" for valued rows whose condition is not '!=' and for
     * wildcard rows, OR-joining "target op ?" and "target LIKE ?" tests in the sub-query. Values
     * go to the sub-query's own list; it runs now through executeFilterQuery and its result goes
     * to AdvancedQueryUtil.getSonSql with the shared prepareValues and count. Per-row texts go to
     * queryDesc and to the JSON object keyed by row index.
     */
    private static int getFilterNotInLikeDataTableSql(DataTable notValue,IMetaFactory iMetaFactory,String fieldName,List<Object> prepareValues,String itemKey,JSONArray queryDesc,RichDocumentContext richparam,MetaComponent component,int prepareCount,ArrayList<Integer> notValueEqualIndexList,JSONObject notValueJsonParam
    ,StringBuilder querySql) throws Throwable{
        
        MetaDataObject dataObject = iMetaFactory.getDataObject(itemKey);
        String targetName = DictFilterSqlUtil.getTargetName(dataObject);
        StringBuilder querySqlSentence = AdvancedQueryUtil.getStringBuilder(fieldName, dataObject.getMainTableKey());
        // With no rows nothing is written and the count is returned unchanged.
        if(notValueEqualIndexList.size() > 0){
            querySql.append("(").append(fieldName).append(" NOT IN ").append("(");
            List<Object> notValueprepareValuess = new ArrayList<Object>();
            querySqlSentence.append(" where ").append("( ");
            for(int i = 0;i < notValueEqualIndexList.size();i++){
                Object nativeValue = null;
        	    String RegexpValue = notValue.getString(notValueEqualIndexList.get(i), "RegexpValue");
        	    StringBuilder notValueStringBuilder = new StringBuilder();
        	    String NOTEQUALValue;
                // A non-empty pattern takes precedence over Value and condition for that row.
                if(StringUtils.isNotEmpty(RegexpValue)){
                    // "A*B?" becomes "A%B_" here as on the include side.
                    nativeValue = RegexpValue.replaceAll("\\*", "%").replaceAll("\\?", "_").replaceAll("\uff1f", "_").replaceAll("\\+", "_");;
                    notValueStringBuilder.append(targetName).append(" ").append("LIKE").append(" ").append("?");
                    NOTEQUALValue = "LIKE " +  nativeValue;
                    queryDesc.put(NOTEQUALValue);
        	    }else{
                    Object value = AdvancedQueryUtil.getValuebyControlType(component, notValue, notValueEqualIndexList.get(i),"Value");
                    String conditionValue = (String) notValue.getObject(notValueEqualIndexList.get(i).intValue(), AdvancedQueriesConstant.condition);
                    if(StringUtils.isEmpty(conditionValue))
                        conditionValue = "=";
                    String ValueName = (String) DictFilterSqlUtil.getQueryValue(value, "Name", itemKey, richparam,dataObject);
                    String ValueCode = (String) DictFilterSqlUtil.getQueryValue(value, "Code", itemKey, richparam,dataObject);
                    nativeValue = DictFilterSqlUtil.getQueryValue(value, targetName, itemKey, richparam,dataObject);
                    // checkOperator throws for an unlisted condition before it reaches the
                    // sub-query text.
                    notValueStringBuilder.append(targetName).append(" ").append(checkOperator(conditionValue)).append(" ").append("?");
                    NOTEQUALValue = conditionValue + " " + ValueCode + " " +  ValueName;;
                    if(conditionValue.equals("="))
                        conditionValue = "";
                    queryDesc.put(conditionValue + " " + ValueCode + " " +  ValueName);
        	    }
                
                // Key is the row index in the deduplicated table, matching the include-side
                // builders.
                notValueJsonParam.put(String.valueOf(notValueEqualIndexList.get(i)), NOTEQUALValue);
                querySqlSentence.append(notValueStringBuilder);
                if(i != notValueEqualIndexList.size()-1){
                    querySqlSentence.append(" or ");
                }
                // For control type 205 the value is converted to a Timestamp here, as in
                // getIncludeValueSql. The include-side like builder converts only non-wildcard values.
                if(component.getControlType()==205){
                    String valueOf = String.valueOf(nativeValue);
                    if(AdvancedQueryUtil.isInteger(valueOf)){
                        if(!valueOf.isEmpty())
                            nativeValue = new Timestamp(Long.valueOf(valueOf).longValue());
                    }else{
                        nativeValue = new Timestamp(new Date(valueOf).getTime());
                    }
                }
                notValueprepareValuess.add(nativeValue);
            }
            querySqlSentence.append(")");
            // Runs the sub-query now; the count returned by AdvancedQueryUtil.getSonSql becomes
            // the final count of the exclude section.
            prepareCount = AdvancedQueryUtil.getSonSql(prepareValues, prepareCount, querySql, executeFilterQuery(richparam, querySqlSentence, notValueprepareValuess));
            querySql.append("))");
            return prepareCount;
        }else{
            return prepareCount;
        }
    }
}
