/*
 * Turns the condition pairs of a ConditionPairTable into SQL text with ? markers, and collects the
 * matching parameter values for a PrepareSQL. replaceConditions finds each
 * <condition:tag[:keyword]> placeholder in the SQL, builds the condition of each of this table's
 * pairs whose item tag matches, and puts it in place of the placeholder after its keyword.
 * buildSubQuery does the same for the pair table's high map, producing an IN subquery over
 * left-joined tables. Each builder method emits ? markers and registers the values for them in one
 * shared ConditionValueHandler. The add...Values methods later copy those values into the
 * PrepareSQL by tag, item key or high-item index, so a builder call must come before the add call
 * that reads its values.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.struct.condition.ConditionItemValue;
import com.vellelia.yes.struct.condition.ConditionPair;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.struct.condition.ConditionValueHandler;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.def.BracketType;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.def.LogicalSymbol;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.condition.AbstractConditionBuilder;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.IConditionItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds per-query state: the SQL being rewritten, the placeholders found in it and the values
 * registered by the builders, so one instance serves one SQL text and one PrepareSQL.
 */
final class ConditionSqlBuilder {

    /**
     * Source SQL with <condition:...> placeholders; replaceConditions overwrites it with the
     * rewritten text, which is also what it returns.
     */
    private String sql;

    /**
     * Supplies the key used to fetch this table's pairs and the column metadata that maps column
     * keys to bound DB column names; buildSubQuery also takes its table, OID and SOID columns from
     * here.
     */
    MetaTable metaTable;

    /**
     * When null, replaceConditions returns the SQL unchanged; buildSubQuery reads its high map
     * directly and so needs it non-null.
     */
    ConditionPairTable conditionPairTable;

    /**
     * Receives parameter values only through the add...Values methods, in the order those methods
     * are called.
     */
    private PrepareSQL prepareSQL;

    /**
     * Shared store for the ConditionItemValue each builder registers; the add...Values methods
     * read values back from it by tag, item key or high-item index.
     */
    private ConditionValueHandler conditionValueHandler;

    /**
     * Placeholder bodies such as A:and, without the <condition: prefix and the closing >; index i
     * lines up with conditionTags and conditionKeywords.
     */
    private ArrayList<String> conditionPlaceholders = new ArrayList<String>();

    /**
     * Tag part of each placeholder, matched against ConditionItem.getTag() to pick the pairs that
     * fill it.
     */
    private ArrayList<String> conditionTags = new ArrayList<String>();

    /**
     * Keyword written before a non-empty condition; "where" when the placeholder has no second
     * part.
     */
    private ArrayList<String> conditionKeywords = new ArrayList<String>();

    /**
     * Item keys whose values addDictItemValues copies; package-visible, and this class only reads
     * them.
     */
    List<String> dictItemKeys = new ArrayList<String>();

    /**
     * Item keys whose values addTreeItemValues copies; package-visible, and this class only reads
     * them.
     */
    List<String> treeItemKeys = new ArrayList<String>();

    /**
     * Keys of the high items in the order buildSubQuery handled them; addHighItemValues uses only
     * their positions.
     */
    private List<String> highItemKeys = new ArrayList<String>();

    public ConditionSqlBuilder(String sql, MetaTable metaTable, ConditionPairTable conditionPairTable, PrepareSQL prepareSQL) {
        this.sql = sql;
        this.metaTable = metaTable;
        this.conditionPairTable = conditionPairTable;
        this.prepareSQL = prepareSQL;
        // Each instance creates its own handler, so values registered by one ConditionSqlBuilder
        // are never read by another.
        this.conditionValueHandler = new ConditionValueHandler();
    }

    /**
     * Rewrites sql in place and returns it, and also appends the tag values to prepareSQL, so the
     * returned text and those values belong together. With _ignoreCustom true, items flagged as
     * only-filter produce no condition.
     */
    public final String replaceConditions(DefaultContext _context, boolean _ignoreCustom) throws Throwable {
        if (this.conditionPairTable == null) {
            return sql;
        }
        // String.split drops trailing empty strings, so a SQL ending in a placeholder would lose
        // its last piece in one split and not the other; the sentinel keeps a non-empty tail.
        // Example: "select * from T <condition:A:and>" becomes "...<condition:A:and>endhere",
        // giving ["select * from T ", "endhere"] and ["select * from T ", "A:and>endhere"].
        String sqlWithEnd = this.sql + "endhere";
        // 提取所有的<condition:tag:where>
        {
            String regex = "<condition:[^>]+>";
            String split = "<condition:";
            String[] sqlArr = sqlWithEnd.split(regex);
            String[] sqlArr1 = sqlWithEnd.split(split);
            // Splitting by the full pattern and by the bare prefix yields equally many pieces only
            // when each prefix is closed by a >; if the counts differ, no placeholder is recorded
            // and all are later just removed.
            if (sqlArr.length == sqlArr1.length && sqlArr.length > 1) {
                for (int i = 1; i < sqlArr.length; i++) {
                    // sqlArr1[i] holds body + ">" + following text and sqlArr[i] holds only the
                    // following text, so the difference minus one for the > is the body length.
                    // Example: "A:and>endhere" (13) minus "endhere" (7) minus 1 gives 5, and
                    // substring(0, 5) is "A:and".
                    int index = sqlArr1[i].length() - sqlArr[i].length() - 1;
                    String key = sqlArr1[i].substring(0, index);
                    this.conditionPlaceholders.add(key);
                }

            }
        }
        // 提取每个tag名称和关键字
        for (String conditionPlaceholder : this.conditionPlaceholders) {
            // "A:and" yields tag "A" and keyword "and"; "A" alone yields tag "A" with the default
            // keyword "where".
            String[] split = conditionPlaceholder.trim().split(":");
            String tag = split[0];
            String keyword = "where";
            if (split.length > 1) {
                keyword = split[1];
            }
            this.conditionTags.add(tag);
            this.conditionKeywords.add(keyword);
        }

        // 遍历动态pair表，取出带tag名称的子节点,替换到sql语句中
        ArrayList<ConditionPair> pairs = this.conditionPairTable.getPairList(this.metaTable.getKey());

        if (pairs != null) {
            for (ConditionPair pair : pairs) {
                ConditionItem targetItem = pair.getItem();
                String targetTag = targetItem.getTag();
                // Untagged pairs are skipped because they cannot fill any placeholder.
                if (targetTag != null && targetTag.length() > 0) {
                    for (int i = 0; i < this.conditionTags.size(); i++) {
                        String tag = this.conditionTags.get(i);
                        String keyWord = this.conditionKeywords.get(i);
                        String placeholder = this.conditionPlaceholders.get(i);
                        if (tag.equals(targetTag)) {
                            String replaceTarget = "<condition:" + placeholder + ">";
                            // The condition is rebuilt for each matching placeholder, so its
                            // values are registered once per placeholder carrying the tag.
                            String childPairSQL = this.buildPairCondition(_context, pair, _ignoreCustom);
                            // An empty condition removes the placeholder together with its
                            // keyword; otherwise A:and becomes " and " followed by the condition
                            // text.
                            String condition = childPairSQL.isEmpty() ? "" : " " + keyWord + " " + childPairSQL;
                            // String.replace changes every occurrence of this exact placeholder
                            // text, not only the first.
                            sql = sql.replace(replaceTarget, condition);
                        }
                    }
                }
            }
        }
        // 从sql串里删除所有<condition:tag>占位符
        sql = sql.replaceAll("<condition:[^>]+>", "");
        // Runs after all placeholders are filled, since it reads the values the builders
        // registered above, grouped per tag in the order tags were found.
        this.addTagValues();

        return sql;
    }

    /**
     * Picks the target column, then dispatches on the item's sign: 7 to the LIKE builder, 6 to
     * between, 9 to IN, 8 to the custom builder and 0 to 5 to the compare builder; any other sign
     * yields "", which empties the placeholder.
     */
    final String buildPairCondition(DefaultContext _context, ConditionPair pair, boolean _ignoreCustom) throws Throwable {
        ConditionItem item = pair.getItem();
        String targetColumn = "";
        String resultSql = "";
        // A null item, or an only-filter item while _ignoreCustom is set, contributes nothing and
        // registers no value.
        if (item == null || _ignoreCustom && item.isOnlyFilter()) {
            return resultSql;
        }
        int sign = item.getCondSign();
        // A non-empty target is used as the column text verbatim, without lookup in metaTable.
        if (item.getTarget() != null && item.getTarget().length() > 0) {
            // 使用了变量条件
            if (sign != 8) {
                targetColumn = item.getTarget();
            }
        } else {
            if (sign != 8) {
                targetColumn = item.getColumnKey();

                // Only an empty sub-table key triggers the lookup; any other key, null included
                // because "".equals(null) is false, keeps the column key as written.
                if ("".equals(item.getSubTableKey())) {
                    // 将列键转换为绑定的数据库列名
                    MetaColumn column = metaTable.get(targetColumn);

                    if (column == null) {
                        throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR,
                                "查询字段绑定的数据列  " + targetColumn + " 未找到!");
                    }

                    // From here the condition uses the DB column the meta column is bound to, not
                    // the column key.
                    targetColumn = column.getBindingDBColumnName();
                }
            }
        }

        switch (sign) {
            case 7:
                resultSql = buildLikeCondition(targetColumn, item);
                break;
            case 6:
                // Between receives the whole pair because its bounds come from the pair's head and
                // tail items.
                resultSql = buildBetweenCondition(_context, targetColumn, pair);
                break;
            case 9:
                resultSql = buildInCondition(_context, targetColumn, item);
                break;
            case 8:
                resultSql = buildCustomCondition(_context, conditionPairTable, item);
                break;
            // 比较运算符
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                resultSql = buildCompareCondition(_context, targetColumn, item, sign);
                break;
            default:
                break;
        }
        return resultSql;
    }

    /**
     * Produces the SQL text of a custom condition, either from a Java class named by the item's
     * impl or from the first matching custom in the item's MetaCondition, and registers its
     * parameter values as one ConditionItemValue.
     */
    private String buildCustomCondition(DefaultContext _context, ConditionPairTable _conditionPairTable, ConditionItem item) throws Throwable {
        // The pair table is set as host heap for the formula and builder calls below and cleared
        // before returning.
        _context.setHostHeap(_conditionPairTable);
        ConditionItemValue v = new ConditionItemValue(item);
        String custom = "";
        String implClaz = item.getImpl();
        MetaCondition lu;
        if (implClaz != null && !(implClaz.isEmpty())) {
            // The named class must extend AbstractConditionBuilder; its filter text and parameters
            // are taken as they are.
            AbstractConditionBuilder builder = (AbstractConditionBuilder) ReflectHelper.newInstance(_context.getVE(), implClaz);
            builder.fill(_context.getDBManager(), _conditionPairTable, item);
            custom = builder.getFilter();
            List<Object> values = builder.getParas();
            if (values != null) {
                v.addAll(values);
            }
        } else {

            boolean conditionOK = false;

            lu = item.getMetaObject();
            if (lu != null) {
                // 获得细节条件
                MetaCustomCondition matchedCondition = null;
                // Customs are tried in declared order and the first one whose condition formula is
                // empty or evaluates to true wins, so an unconditional custom shadows every later
                // one.
                for (MetaCustomCondition mcc : lu.getCustoms()) {
                    String formula = mcc.getCondition();
                    if (formula == null || formula.isEmpty()) {
                        matchedCondition = mcc;
                        break;
                    } else {
                        if ((Boolean) _context.getMidParser().eval(0, formula)) {
                            matchedCondition = mcc;
                            break;
                        }
                    }
                }
                if (matchedCondition != null) {
                    conditionOK = true;

                    // 根据上下文，获得实际的自定义条件文本
                    String filter = matchedCondition.getFilter();
                    // The keys are extracted from the same filter text that is formatted next, so
                    // dataList below follows the key order of that text.
                    List<String> formulaKey = SimpleStringFormat.extrace(filter);
                    custom = SimpleStringFormat.format_v2(filter, new ConditionValueResolver(this));
                    Map<String, Object> valueMap = new HashMap<String, Object>();
                    if (_conditionPairTable != null) {
                        // Custom values from the pair table go in first, so a parameter formula
                        // with the same key replaces them.
                        _conditionPairTable.extractCustomValue(valueMap);
                    }
                    for (MetaCustomConditionPara para : matchedCondition) {
                        valueMap.put(para.getKey(), _context.getMidParser().eval(0, para.getFormula()));
                    }
                    ArrayList<Object> dataList = new ArrayList<Object>();
                    for (String key : formulaKey) {
                        Object data = null;
                        if (valueMap.containsKey(key)) {
                            data = valueMap.get(key);
                        } else {
                            // Keys not in the map fall back to the pair table's value for that
                            // key.
                            data = this.conditionPairTable.getValue(key);
                        }
                        // A key with no value that reads as a number is passed as its own text;
                        // for example key "10" adds "10", "-3.5" also matches, ".5" does not.
                        if (data == null && Pattern.matches("^[-+]?\\d+\\.?\\d*$", key.trim())) {
                            dataList.add(key);
                        } else {
                            dataList.add(data);
                        }
                    }
                    v.addAll(dataList);
                }
            }

            // Reached when there is no MetaCondition or no custom matched; the message carries the
            // item key.
            if (!conditionOK) {
                throw new MidCoreException(MidCoreException.CUSTOM_CONDITION_NO_IMPL, SimpleStringFormat.format(StringTable.getString(null, "", "CustomConditionNoImpl"), new Object[]{item.getKey()}));
            }
        }
        this.conditionValueHandler.addItem(v);
        _context.setHostHeap(null);
        return custom;
    }

    /**
     * Converts v to a Timestamp; only when postfix is true are cH, cI, cS and cM passed to
     * DateUtil.getDate. Callers pass 0, 0, 0, 0 for a lower bound and 23, 59, 59, 998 for an upper
     * bound, and postfix comes from isOnlyDate().
     */
    private static Timestamp toTimestamp(Object v, int cH, int cI, int cS, int cM, boolean postfix) {
        Date d = TypeConvertor.toDate(v);
        if (postfix) {
            d = DateUtil.getDate(d, cH, cI, cS, cM);
        }
        return new Timestamp(d.getTime());
    }

    // 构造值在指定范围内的查询条件
    private String buildBetweenCondition(DefaultContext context, String targetColumn, ConditionPair item) throws Throwable {
        ConditionItem ci2 = item.getHead();
        ConditionItem ci3 = item.getTail();
        String conSql = targetColumn + " between ? and ? ";
        ConditionItemValue v = new ConditionItemValue(item.getItem());
        if (ci2 != null && ci3 != null) {
            conSql = targetColumn + " between ? and ? ";
            // Type 205 values become Timestamps; types 206, 241 and 242 compare by the dictionary
            // Code column; other types are bound as they are.
            switch (ci2.getType()) {
                case 205:
                    boolean timePostfix = ci2.isOnlyDate();
                    v.addValue(toTimestamp(ci2.getValue(), 0, 0, 0, 0, timePostfix));

                    timePostfix = ci3.isOnlyDate();
                    v.addValue(toTimestamp(ci3.getValue(), 23, 59, 59, 998, timePostfix));
                    break;
                case 206:
                case 241:
                case 242:
                    Object valueHead = ci2.getValue();
                    String itemKeyHead = "";
                    // A head value that is not ItemData adds no OID and leaves itemKeyHead empty.
                    if (valueHead instanceof ItemData) {
                        itemKeyHead = ((ItemData) valueHead).getItemKey();
                        v.addValue(((ItemData) valueHead).getOID());
                    }

                    Object valueTail = ci3.getValue();
                    String itemKeyTail = "";
                    if (valueTail instanceof ItemData) {
                        itemKeyTail = ((ItemData) valueTail).getItemKey();
                        v.addValue(((ItemData) valueTail).getOID());
                    }

                    // itemKey 要一致
                    if (!itemKeyHead.equals(itemKeyTail)) {
                        throw new RuntimeException("Condition中between同一分组：字段" + ci2.getKey() + "和字段" + ci3.getKey() + "itemKey不一致");
                    }
                    // The subquery uses the dictionary main table's key as table name; the Code
                    // column falls back to the literal name Code when its DB column name is "".
                    MetaTable mt = context.getVE().getMetaFactory().getDataObject(itemKeyHead).getMainTable();

                    String tableColumn = mt.getKey();
                    String code = mt.get("Code").getDBColumnName();
                    if (code == "") {
                        code = "Code";
                    }
                    // Selects OIDs whose Code lies between the Codes of the head and tail items,
                    // with two values bound in that order: head OID, then tail OID.
                    conSql = targetColumn + " in (select OID from " + tableColumn + " where " + code + " >= ( SELECT " + code + " FROM " + tableColumn + " WHERE OID = ? ) AND " + code + " <= (SELECT " + code + " FROM " + tableColumn + " WHERE OID =? )) ";
                    break;
                default:
                    // Any other type binds head then tail as the two values of between ? and ?.
                    v.addValue(ci2.getValue());
                    v.addValue(ci3.getValue());
                    break;
            }
            this.conditionValueHandler.addItem(v);
        } else if (ci2 != null) {
            String tableColumn;
            int headType = ci2.getType();
            // Only a head: one-sided lower bound.
            conSql = targetColumn + " >= ?";

            switch (headType) {
                case 205:
                    boolean timePostfix = ci2.isOnlyDate();
                    v.addValue(toTimestamp(ci2.getValue(), 0, 0, 0, 0, timePostfix));

                    this.conditionValueHandler.addItem(v);
                    break;
                case 206:
                case 241:
                case 242:
                    Object valueHead = ci2.getValue();
                    String itemKeyHead = "";
                    if (valueHead instanceof ItemData) {
                        itemKeyHead = ((ItemData) valueHead).getItemKey();
                        v.addValue(((ItemData) valueHead).getOID());
                    }
                    MetaTable mt = context.getVE().getMetaFactory().getDataObject(itemKeyHead).getMainTable();

                    tableColumn = mt.getKey();
                    String code = mt.get("Code").getDBColumnName();
                    if (code == "") {
                        code = "Code";
                    }
                    // Selects OIDs whose Code is at least the Code of the head item; one OID
                    // value.
                    conSql = targetColumn + " in (select OID from " + tableColumn + " where " + code + " >= (SELECT " + code + " FROM " + tableColumn + " WHERE OID = ?)) ";
                    this.conditionValueHandler.addItem(v);
                    break;
                default:
                    // Delegates with sign 2, and the compare builder registers its own value, so v
                    // is left unused here.
                    conSql = this.buildCompareCondition(context, targetColumn, ci2, 2);
                    break;
            }

        } else if (ci3 != null) {
            String tableColumn;
            int tailType = ci3.getType();
            // Only a tail: one-sided upper bound, mirroring the head-only branch.
            conSql = targetColumn + " <= ?";
            switch (tailType) {
                case 205:
                    boolean timePostfix = ci3.isOnlyDate();
                    v.addValue(toTimestamp(ci3.getValue(), 23, 59, 59, 998, timePostfix));

                    this.conditionValueHandler.addItem(v);
                    break;
                case 206:
                case 241:
                case 242:
                    Object valueTail = ci3.getValue();
                    String itemKeyTail = "";
                    if (valueTail instanceof ItemData) {
                        itemKeyTail = ((ItemData) valueTail).getItemKey();
                        v.addValue(((ItemData) valueTail).getOID());
                    }
                    MetaTable mt = context.getVE().getMetaFactory().getDataObject(itemKeyTail).getMainTable();

                    tableColumn = mt.getKey();
                    String code = mt.get("Code").getDBColumnName();
                    if (code == "") {
                        code = "Code";
                    }
                    // Selects OIDs whose Code is at most the Code of the tail item; one OID value.
                    conSql = targetColumn + " in (select OID from " + tableColumn + " where " + code + " <= (SELECT " + code + " FROM " + tableColumn + " WHERE OID = ?)) ";
                    this.conditionValueHandler.addItem(v);
                    break;
                default:
                    // Delegates with sign 4; again v stays unused.
                    conSql = this.buildCompareCondition(context, targetColumn, ci3, 4);
                    break;
            }
        }

        return conSql;
    }

    // 构造大小比较查询条件
    private String buildCompareCondition(DefaultContext context, String targetColumn, ConditionItem item, int sign) throws Throwable {
        if (item == null)
            return "";
        int type = item.getType();
        String sql = "";

        switch (type) {
            case 206:
                // Type 206 compares by dictionary OID, or falls back to the enable-filter when the
                // value is null.
                sql = buildItemDataCompare(context, targetColumn, item, sign);
                break;
            case 242:
                // Type 242 matches against the children subquery built by the item's dict policy.
                sql = targetColumn + " in (" + buildAllChildrenCondition(context, item) + ")";
                break;
            default:
                ConditionItemValue v = new ConditionItemValue(item);
                // Example: column Amount, sign rendering as > and value 5 gives "Amount > ? " with
                // 5 as its value.
                sql = targetColumn + " " + CondSign.toString(sign) + " ? ";
                v.addValue(item.getValue());
                this.conditionValueHandler.addItem(v);

                break;

        }

        return sql;
    }

    // 构造模糊查询条件
    private String buildLikeCondition(String targetColumn, IConditionItem item) throws Throwable {
        if (item == null)
            return "";
        String sql = targetColumn + " like ? ";

        int type = item.getType();
        ConditionItemValue v = new ConditionItemValue(item);

        switch (type) {
            case 206:
                // Type 206 binds the OID of the ItemData value, so the match is on the OID.
                ItemData itemData = (ItemData) item.getValue();
                v.addValue(itemData.getOID());
                break;
            default:
                // Other types wrap the value for a contains match: "abc" becomes "%abc%"; a null
                // value appends as "null", giving "%null%".
                Object value = item.getValue();
                StringBuilder builder = new StringBuilder();
                builder.append("%");
                builder.append(value);
                builder.append("%");
                v.addValue(builder.toString());
                break;

        }

        this.conditionValueHandler.addItem(v);

        return sql;
    }

    // 构造IN查询条件
    private String buildInCondition(DefaultContext context, String targetColumn, ConditionItem item) throws Throwable {
        if (item == null)
            return "";
        String sql = "";
        int type = item.getType();
        ConditionItemValue v;
        switch (type) {
            case 202:
                v = new ConditionItemValue(item);
                // Type 202 splits the value's text on commas without trimming: "a,b,c" gives "col
                // in (?,?,?)" with values "a", "b", "c", and "a, b" binds " b". An empty text
                // still gives one piece, so "in (?)" with "".
                String[] strArr = TypeConvertor.toString(item.getValue()).split(",");
                StringBuffer buffer = new StringBuffer();

                buffer.append(targetColumn).append(" in (");
                for (String s : strArr) {
                    buffer.append("?,");
                    v.addValue(s);
                }
                // Drops the comma after the last ?.
                buffer.deleteCharAt(buffer.length() - 1);

                buffer.append(")");
                sql = buffer.toString();

                this.conditionValueHandler.addItem(v);
                break;
            case 206:
                sql = buildDictInCondition(context, targetColumn, item);
                break;
            case 242:
                sql = targetColumn + " in (" + buildAllChildrenCondition(context, item) + ")";
                break;
            default:
                // Only types 202, 206 and 242 may use the IN sign here.
                throw new RuntimeException("字段" + item.getKey() + "不应该使用in作为查询条件符号");
        }

        return sql;
    }

    /**
     * With a null value, falls back to the enable-filter; with ItemData, compares by OID; any
     * other value yields "" and registers nothing.
     */
    private String buildItemDataCompare(DefaultContext ctx, String targetColumn, IConditionItem item, int compareSign) throws Throwable {
        String sql = "";
        Object value = item.getValue();
        if (value == null) {
            sql = this.buildEnableDictFilter(ctx, targetColumn, item);
        } else if (value instanceof ItemData) {
            sql = targetColumn + " " + CondSign.toString(compareSign) + " ? ";
            ConditionItemValue v = new ConditionItemValue(item);
            v.addValue(((ItemData) value).getOID());
            this.conditionValueHandler.addItem(v);
        }
        return sql;
    }

    /**
     * Returns SQL only when the value is null and the item carries a non-empty filter JSON;
     * otherwise "".
     */
    private String buildEnableDictFilter(DefaultContext ctx, String targetColumn, IConditionItem item) throws Throwable {
        String sql = "";
        VE ve = ctx.getVE();
        Object value = item.getValue();
        if (value == null) {
            String itemKey = item.getItemKey();
            MetaTable mt = ve.getMetaFactory().getDataObject(itemKey).getMainTable();
            String dictTable = mt.getBindingDBTableName();
            String dictColumn = mt.getOIDColumn().getBindingDBColumnName();
            String subSql = "";
            JSONObject filterJSON = item.getFilter();
            // The state mask alone never produces SQL here; it is only combined when a filter JSON
            // is present.
            if (filterJSON != null && filterJSON.length() > 0) {
                PrepareSQL stateMaskCondition = null;
                String enableColumn = mt.get("Enable").getBindingDBColumnName();
                stateMaskCondition = DictTools.getEnableWhereClause(item.getStateMask(), enableColumn);
                if (stateMaskCondition != null && !stateMaskCondition.getSQL().isEmpty()) {
                    subSql = stateMaskCondition.getSQL();
                }

                BaseItemFilter filter = new BaseItemFilter();
                filter.fromJSON(filterJSON);
                PrepareSQL prepare = ItemFilterUtil.getFilterSQL(ctx, filter);
                subSql += (subSql.isEmpty() ? "" : " AND ") + prepare.getSQL();

                ConditionItemValue v = new ConditionItemValue(item);
                if (stateMaskCondition != null && !stateMaskCondition.getSQL().isEmpty()) {
                    // Only the first value of the enable clause is bound, placed before the
                    // filter's values to follow the text order of subSql.
                    Object enableMask = stateMaskCondition.getPrepareValues().get(0);
                    v.addValue(enableMask);
                }
                v.addAll(prepare.getPrepareValues());
                this.conditionValueHandler.addItem(v);

            }
            if (!subSql.isEmpty()) {
                StringBuilder buffer = new StringBuilder();
                buffer.append("(");
                // Accepts rows whose column is 0 as well as those whose value is in the filtered
                // dictionary set.
                buffer.append(targetColumn).append(" = 0");
                buffer.append(" OR ").append(targetColumn).append(" IN (SELECT ").append(dictColumn).append(" FROM ").append(dictTable).append(" WHERE ").append(subSql).append("))");
                sql = buffer.toString();
            }
        }

        return sql;
    }

    /**
     * Builds "col in (SELECT oid FROM dictTable WHERE ...)" from a single ItemData or a list of
     * them; a null value goes to the enable-filter and other value types yield "".
     */
    private String buildDictInCondition(DefaultContext ctx, String targetColumn, IConditionItem item) throws Throwable {
        String sql = "";
        VE ve = ctx.getVE();
        StringBuffer buffer = new StringBuffer();
        Object value = item.getValue();
        // A single ItemData is wrapped so both shapes share the list path.
        if (value instanceof ItemData) {
            List<ItemData> dicts = new ArrayList<ItemData>();
            dicts.add((ItemData) value);

            value = dicts;
        }
        if (value == null) {
            sql = this.buildEnableDictFilter(ctx, targetColumn, item);
        } else if (value instanceof List) {
            List<ItemData> dicts = (List<ItemData>) value;
            String itemKey = item.getItemKey();
            MetaTable mt = ve.getMetaFactory().getDataObject(itemKey).getMainTable();
            int type = ve.getMetaFactory().getDataObject(itemKey).getSecondaryType();
            String dictTable = mt.getBindingDBTableName();
            String dictColumn = mt.getOIDColumn().getBindingDBColumnName();
            String subSql = "";
            ConditionItemValue v = new ConditionItemValue(item);

            // Secondary type 5 matches by listed OIDs only, skipping the tree ranges and the
            // enable clause; an empty list leaves subSql empty.
            if (type == 5) {
                // secondaryType 为 5 时按 OID 列表查询
                if (dicts.size() > 0) {
                    // The OID column is written as the literal name OID, not the bound column
                    // name.
                    buffer.append(" OID in (");
                    for (int i = 0, len = dicts.size(); i < len; i++) {
                        ItemData d = dicts.get(i);
                        if (i == dicts.size() - 1) {
                            buffer.append("?").append(")");
                        } else {
                            buffer.append("?").append(",");
                        }
                        v.addValue(d.getOID());
                    }
                    subSql = buffer.toString();
                }
            } else {
                // Other dictionaries read each item from the dict cache to choose between an exact
                // match and a range on TLeft and TRight.
                String tLeftColumn = mt.get("TLeft").getBindingDBColumnName();
                String tRightColumn = mt.get("TRight").getBindingDBColumnName();
                for (ItemData d : dicts) {
                    Item item2 = ve.getDictCache().getItem(d.getItemKey(), d.getOID());
                    // Items missing from the cache are skipped and bind no value.
                    if (item2 == null) {
                        continue;
                    }
                    // Node type 0 matches the OID itself with one value; any other node type
                    // matches any row whose TLeft lies between the selected node's TLeft and
                    // TRight, binding its OID twice.
                    if (item2.getNodeType() == 0) {
                        buffer.append("OR " + dictColumn + " = ? ");
                        v.addValue(d.getOID());
                    } else {
                        buffer.append("OR (" + tLeftColumn + " BETWEEN (SELECT " + tLeftColumn + " FROM ");
                        buffer.append(dictTable);
                        buffer.append(" WHERE " + dictColumn + " = ?");
                        v.addValue(d.getOID());
                        buffer.append(") AND (SELECT " + tRightColumn + " FROM ");
                        buffer.append(dictTable);
                        buffer.append(" WHERE " + dictColumn + " = ?");
                        v.addValue(d.getOID());
                        buffer.append(")) ");
                    }
                }

                PrepareSQL stateMaskCondition = null;
                String enableColumn = mt.get("Enable").getBindingDBColumnName();
                stateMaskCondition = DictTools.getEnableWhereClause(item.getStateMask(), enableColumn);
                if (stateMaskCondition != null && !stateMaskCondition.getSQL().isEmpty()) {
                    subSql = stateMaskCondition.getSQL();
                    Object enableMask = stateMaskCondition.getPrepareValues().get(0);
                    v.addValue(enableMask);
                }

                if (buffer.length() > 0) {
                    // Strips the leading "OR " that every appended piece starts with.
                    String valueSql = buffer.substring(3);
                    if (subSql.isEmpty()) {
                        subSql = valueSql;
                    } else {
                        // With more than one registered value the OR list is parenthesized so it
                        // stays grouped under the AND with the enable clause.
                        if (v.getValues().size() > 1) {
                            subSql += " AND (" + valueSql + ")";
                        } else {
                            subSql += " AND " + valueSql;
                        }
                    }
                }
            }
            JSONObject filterJSON = item.getFilter();
            // The filter JSON is appended with AND and its values added last.
            if (filterJSON != null && filterJSON.length() > 0) {
                BaseItemFilter filter = new BaseItemFilter();
                filter.fromJSON(filterJSON);
                PrepareSQL prepare = ItemFilterUtil.getFilterSQL(ctx, filter);
                subSql += " AND " + prepare.getSQL();
                v.addAll(prepare.getPrepareValues());
            }
            if (!subSql.isEmpty()) {
                subSql = "SELECT " + dictColumn + " FROM " + dictTable + " WHERE " + subSql;
                sql = targetColumn + " in (" + subSql + ")";
            }
            // v is registered even when no SQL is produced.
            this.conditionValueHandler.addItem(v);
        }
        return sql;
    }

    /**
     * Asks the dict policy for the item key for a subquery of all children of the selected
     * ItemData or list; other value types give "" while an empty value entry is still registered.
     */
    private String buildAllChildrenCondition(DefaultContext ctx, IConditionItem item) throws Throwable {
        String itemKey = item.getItemKey();
        IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(ctx, itemKey);
        Object value = item.getValue();
        int stateMask = item.getStateMask();
        String subSql = "";
        ConditionItemValue s = new ConditionItemValue(item);
        if (value instanceof ItemData) {
            PrepareSQL condition = dictPolicy.getAllChildrenSQL((ItemData) value, stateMask);
            s.addAll(condition.getPrepareValues());
            subSql = condition.getSQL();
        } else if (value instanceof List) {
            PrepareSQL condition = dictPolicy.getAllChildrenSQL((List<ItemData>) value, stateMask);
            s.addAll(condition.getPrepareValues());
            subSql = condition.getSQL();
        }
        this.conditionValueHandler.addItem(s);
        return subSql;
    }

    /**
     * Builds "soid in (select table.soid from table [left joins] where ...)" from the high map;
     * each entry's table other than the origin is left-joined by origin OID = table.SOID, and the
     * items' conditions are joined by their own brackets and logical symbols.
     */
    final String buildSubQuery(DefaultContext context) throws Throwable {
        IDBManager dbManger = context.getDBManager();
        StringBuilder keyWordEscapeStr = new StringBuilder();
        String originTableColumn = this.metaTable.getBindingDBTableName();
        String originSoidColumn = this.metaTable.getSOIDColumn().getDBColumnName();
        keyWordEscapeStr.append(dbManger.keyWordEscape(originSoidColumn));
        keyWordEscapeStr.append(" in (select ");
        String tmp = originTableColumn + "." + originSoidColumn;
        keyWordEscapeStr.append(tmp);
        keyWordEscapeStr.append(" from ");
        keyWordEscapeStr.append(dbManger.keyWordEscape(originTableColumn));

        // Arguments in order: joined table (escaped), origin table, origin OID column, joined
        // table, and the literal SOID column.
        String leftJoiner = " left join %s on %s.%s = %s.%s ";
        StringBuilder resuiltBuilder = new StringBuilder();
        Map<String, ArrayList<CompConditionItem>> highMap = this.conditionPairTable.getHighMap();
        Set<Map.Entry<String, ArrayList<CompConditionItem>>> entrys = highMap.entrySet();
        for (Map.Entry<String, ArrayList<CompConditionItem>> entry : entrys) {
            String key = entry.getKey();
            // High-map keys are "table.something"; only the part before the first dot is used as
            // the table name.
            String[] keyArr = key.split("\\.");
            String tableName = keyArr[0];
            ArrayList<CompConditionItem> items = entry.getValue();
            if (!originTableColumn.equals(tableName)) {
                String leftAppend = String.format(leftJoiner, dbManger.keyWordEscape(tableName), originTableColumn, this.metaTable.getOIDColumn().getBindingDBColumnName(), tableName, "SOID");
                keyWordEscapeStr.append(leftAppend);
            }
            for (CompConditionItem item : items) {
                String whereAppend = buildComPairCondition(context, item);
                // The key is recorded even for an empty condition, keeping positions aligned with
                // the order items were handled.
                highItemKeys.add(item.getKey());
                if (!whereAppend.isEmpty()) {
                    // "where" is written once, before the first non-empty condition.
                    if (resuiltBuilder.length() == 0) {
                        resuiltBuilder.append(" where ");
                    }
                    resuiltBuilder.append(whereAppend);
                }
            }
        }
        keyWordEscapeStr.append(resuiltBuilder);
        keyWordEscapeStr.append(") ");
        return keyWordEscapeStr.toString();
    }

    /**
     * Renders one high-query item as left bracket, condition, right bracket and logical symbol,
     * each followed by a space when present; signs other than 0 to 5, 7 and 9 leave only the
     * brackets and logical symbol.
     */
    private String buildComPairCondition(DefaultContext context, CompConditionItem item) throws Throwable {
        StringBuilder comPairs = new StringBuilder();
        if (item.getLeftBrac() != 0) {
            comPairs.append(BracketType.toString(item.getLeftBrac()));
            comPairs.append(" ");
        }
        String targetColumn;
        String sql = "";
        // 高级查询
        targetColumn = item.getTableKey() + "." + item.getColumnKey() + " ";
        // The column is written as "tableKey.columnKey " from the item's keys, without lookup in
        // metaTable.
        switch (item.getSign()) {
            // 比较运算符
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                sql = buildCompareCondition(context, targetColumn, item, item.getSign());
                break;
            case 7:
                sql = buildLikeCondition(targetColumn, item);
                break;
            case 9:
                sql = buildCompInCondition(context, targetColumn, item);
                break;
        }
        comPairs.append(sql);

        if (item.getRightBrac() != 0) {
            comPairs.append(BracketType.toString(item.getRightBrac()));
            comPairs.append(" ");
        }
        // The logical symbol joins this item to the next one, so the last item is expected to have
        // none.
        if (item.getLogical() != 0) {
            comPairs.append(LogicalSymbol.toString(item.getLogical()));
            comPairs.append(" ");
        }
        return comPairs.toString();
    }

    /**
     * Same as buildInCondition except that type 215 is also split on commas.
     */
    private String buildCompInCondition(DefaultContext context, String targetColumn, CompConditionItem item) throws Throwable {
        if (item == null)
            return "";
        String sql = "";
        int type = item.getType();
        ConditionItemValue v;
        switch (type) {
            case 202:
            case 215:
                v = new ConditionItemValue(item);
                String[] strArr = TypeConvertor.toString(item.getValue()).split(",");
                StringBuffer buffer = new StringBuffer();

                buffer.append(targetColumn).append(" in (");
                for (String s : strArr) {
                    buffer.append("?,");
                    v.addValue(s);
                }
                buffer.deleteCharAt(buffer.length() - 1);
                buffer.append(")");
                sql = buffer.toString();

                this.conditionValueHandler.addItem(v);
                break;
            case 206:
                sql = buildDictInCondition(context, targetColumn, item);
                break;
            case 242:
                sql = targetColumn + " in (" + buildAllChildrenCondition(context, item) + ")";
                break;
            default:
                throw new RuntimeException("字段" + item.getKey() + "不应该使用in作为查询条件符号");
        }

        return sql;
    }

    /**
     * Copies values tag by tag in the order tags were found in the SQL.
     */
    private void addTagValues() {
        for (String tag : this.conditionTags) {
            List values = this.conditionValueHandler.getValuesByTag(tag);
            this.prepareSQL.addAllValue(values);
        }
    }

    /**
     * Copies the values registered for each dict item key into prepareSQL, in list order.
     */
    final void addDictItemValues() {
        for (String itemKey : this.dictItemKeys) {
            List values = this.conditionValueHandler.getValuesByItemKey(itemKey);
            this.prepareSQL.addAllValue(values);
        }
    }

    /**
     * Copies the values registered for each tree item key into prepareSQL, in list order.
     */
    final void addTreeItemValues() {
        for (String itemKey : this.treeItemKeys) {
            List values = this.conditionValueHandler.getValuesByItemKey(itemKey);
            this.prepareSQL.addAllValue(values);
        }
    }

    final void addHighItemValues() {
        // Index i is the position at which buildSubQuery recorded the item's key, so this must run
        // after buildSubQuery.
        for (int i = 0; i < this.highItemKeys.size(); i++) {
            /* 可能为空 */
            List values = this.conditionValueHandler.getValuesByHighItemIndex(i);
            if (values != null) {
                this.prepareSQL.addAllValue(values);
            }
        }
    }

}
