/*
 * Turns the query items of a ConditionPairTable into SQL condition text for one MetaTable and
 * feeds the matching parameter values into the given PrepareSQL. Items without a tag go through
 * createCondition, which joins their conditions with "and" and appends a subquery built from the
 * table's high (composite) items. Tagged items go through replaceTag, which puts their conditions
 * in place of "<condition:tag[:prefix]>" placeholders in the stored SQL. The builder methods
 * register their values in the shared ConditionValueHandler, and the add*QueryValues methods later
 * copy them into the query by item key, tag or high-item index, so the order of those copies has
 * to match the order of the "?" marks in the produced text.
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConditionHandler {
   /**
    * SQL text that replaceTag rewrites in place and returns; createCondition never reads it.
    */
   private String sql;
   private MetaTable metaTable;
   private ConditionPairTable pairTable;
   private PrepareSQL query;
   /**
    * Raw text inside each placeholder, in SQL order, kept so replaceTag can rebuild the exact
    * placeholder string; tags and prefixs hold the same entries split at the colon, index for
    * index.
    */
   private ArrayList<String> tagPrefixs = new ArrayList();
   private ArrayList<String> tags = new ArrayList();
   private ArrayList<String> prefixs = new ArrayList();
   /**
    * Holds the parameter values of each built condition until the add*QueryValues methods copy
    * them into query.
    */
   private ConditionValueHandler valueHandler;
   /**
    * Keys of the untagged items in the order their conditions were built; addItemQueryValues
    * replays this order.
    */
   private List<String> itemKeys;
   /**
    * One entry per high item in build order; only the position matters, as the index passed to
    * getValuesByHighItemIndex.
    */
   private List<String> highItemKeys;

   public ConditionHandler(String sql, MetaTable metaTable, ConditionPairTable pairTable, PrepareSQL query) {
      this.itemKeys = new ArrayList();
      this.highItemKeys = new ArrayList();
      this.sql = sql;
      this.metaTable = metaTable;
      this.pairTable = pairTable;
      this.query = query;
      this.valueHandler = new ConditionValueHandler();
   }

   /**
    * Returns "" when there is no pair table; otherwise the text has no leading "where", so the
    * caller places it.
    */
   public String createCondition(DefaultContext context) throws Throwable {
      String whereClause = "";
      if (this.pairTable == null) {
         return whereClause;
      } else {
         ArrayList<ConditionPair> pairList;
         String tag;
         String itemCondition;
         if ((pairList = this.pairTable.getPairList(this.metaTable.getKey())) != null && pairList.size() > 0) {
            Iterator iterator = pairList.iterator();

            while(iterator.hasNext()) {
               ConditionPair pair = (ConditionPair)iterator.next();
               tag = pair.getItem().getTag();
               // Tagged items are left to replaceTag, which puts them into the SQL at their
               // placeholders.
               if (tag != null && tag.length() > 0) {
                  continue;
               }

               itemCondition = this.createItemCondition(context, pair);
               // The key is recorded even when the condition is empty, and an empty condition adds
               // no " and ".
               this.itemKeys.add(((ConditionItem)pair.getItem()).getKey());
               if (whereClause.isEmpty()) {
                  whereClause = itemCondition;
               } else if (!itemCondition.isEmpty()) {
                  whereClause = whereClause + " and " + itemCondition;
               }
            }
         }

         // Item values must be copied before the high values because the high subquery is appended
         // after the item conditions.
         this.addItemQueryValues();
         if (this.pairTable.getHighMapSize() > 0) {
            itemCondition = this.createHighCondition(context);
            if (whereClause.isEmpty()) {
               whereClause = itemCondition;
            } else if (!itemCondition.isEmpty()) {
               whereClause = whereClause + " and " + itemCondition;
            }
         }

         this.addHighItemQueryValues();
         return whereClause;
      }
   }

   /**
    * Each tagged item replaces every placeholder whose name equals its tag with the prefix and its
    * condition; for tag a, "<condition:a:and>" becomes " and " plus the condition, and
    * "<condition:a>" gets the prefix "where".
    */
   public String replaceTag(DefaultContext context) throws Throwable {
      if (this.pairTable == null) {
         return this.sql;
      } else {
         // Fills tags, prefixs and tagPrefixs from the current SQL; the loop below depends on
         // them.
         this.preHandleSQL();
         ArrayList<ConditionPair> pairList;
         if ((pairList = this.pairTable.getPairList(this.metaTable.getKey())) != null) {
            Iterator iterator = pairList.iterator();

            while(iterator.hasNext()) {
               ConditionPair pair = (ConditionPair)iterator.next();
               String tag;
               if ((tag = pair.getItem().getTag()) != null && tag.length() > 0) {
                  for(int i = 0; i < this.tags.size(); ++i) {
                     String tgName = (String)this.tags.get(i);
                     String prefix = (String)this.prefixs.get(i);
                     String tgPrefix = (String)this.tagPrefixs.get(i);
                     if (tgName.equals(tag)) {
                        String strTag = "<condition:" + tgPrefix + ">";
                        String condition = this.createItemCondition(context, pair);
                        this.sql = this.sql.replace(strTag, " " + prefix + " " + condition);
                     }
                  }
               }
            }
         }

         // Placeholders that no tagged item matched are removed, so an unused optional condition
         // leaves no text behind.
         this.sql = this.sql.replaceAll("<condition:[^>]+>", "");
         // tags follows placeholder order in the SQL, so values are added in the same order as
         // their "?" marks.
         this.addTagQueryValues();
         return this.sql;
      }
   }

   /**
    * A missing item yields "". A target, if set, is used as the column text as given; otherwise
    * the item's column key is resolved through the MetaTable to its bound database column.
    */
   private String createItemCondition(DefaultContext context, ConditionPair pair) throws Throwable {
      String ret = "";
      ConditionItem item;
      if ((item = pair.getItem()) == null) {
         return ret;
      } else {
         String dbColumn = "";
         int condSign = item.getCondSign();
         String columnKey;
         if (item.getTarget() != null && item.getTarget().length() > 0) {
            // Sign 8 builds its whole text in getCustomCondition, so no column is resolved and
            // dbColumn stays empty.
            if (condSign != 8) {
               dbColumn = item.getTarget();
            }
         } else if (condSign != 8) {
            columnKey = item.getColumnKey();
            MetaColumn itemColumn = (MetaColumn)this.metaTable.get(columnKey);
            if (itemColumn == null) {
               // The message says the data column bound to the query field was not found.
               throw new MidCoreException(5, "查询字段绑定的数据列  " + columnKey + " 未找到!");
            }

            dbColumn = itemColumn.getBindingDBColumnName();
         }

         dbColumn = context.getDBManager().keyWordEscape(dbColumn);
         // Signs 0 to 5 become "column sign ?" via CondSign, 6 a between or one-sided range, 7 a
         // like, 8 a custom filter and 9 an in list; any other sign yields "".
         switch (condSign) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            ret = this.getCondition(context, dbColumn, item, condSign);
            break;
         case 6:
            ret = this.getBetweenCondition(context, dbColumn, pair);
            break;
         case 7:
            ret = this.getLikeCondition(context, dbColumn, item);
            break;
         case 8:
            ret = this.getCustomCondition(context, this.pairTable, item);
            break;
         case 9:
            ret = this.getInCondition(context, dbColumn, item);
         }

         return ret;
      }
   }

   private String getCustomCondition(DefaultContext context, ConditionPairTable table, ConditionItem item) throws Throwable {
      // The pair table is set as host heap while formulas and the builder run, and reset to null
      // once the values are registered.
      context.setHostHeap(table);
      ConditionItemValue itemValue = new ConditionItemValue(item);
      String sql = "";
      String implKey;
      // A named implementation class is created by reflection and supplies both the SQL and its
      // parameters.
      if ((implKey = item.getImpl()) != null && !implKey.isEmpty()) {
         Object obj = ReflectHelper.newInstance(context.getVE(), implKey);
         AbstractConditionBuilder builder = (AbstractConditionBuilder)obj;
         builder.fill(context.getDBManager(), table, item);
         sql = builder.getFilter();
         List<Object> values = builder.getParas();
         if (values != null) {
            itemValue.addAll(values);
         }
      } else {
         boolean found = false;
         MetaCondition metaCondition;
         if ((metaCondition = item.getMetaObject()) != null) {
            MetaCustomCondition customCondition = null;
            // The first custom entry whose condition is empty or evaluates to true is used; later
            // entries are not checked.
            Iterator customIterator = metaCondition.getCustoms().iterator();

            while(customIterator.hasNext()) {
               MetaCustomCondition condition = (MetaCustomCondition)customIterator.next();
               String expCondition;
               if ((expCondition = condition.getCondition()) != null && !expCondition.isEmpty()) {
                  if ((Boolean)context.getMidParser().eval(0, expCondition)) {
                     customCondition = condition;
                     break;
                  }
               } else {
                  customCondition = condition;
                  break;
               }
            }

            if (customCondition != null) {
               String filter = customCondition.getFilter();
               // extrace collects the field names referenced in the filter; format_v2 renders the
               // SQL text through ConditionParaProvider.
               List<String> fields = SimpleStringFormat.extrace(filter);
               sql = SimpleStringFormat.format_v2(filter, new ConditionParaProvider(this));
               Map<String, Object> map = new HashMap();
               if (table != null) {
                  table.extractCustomValue(map);
               }

               Iterator paraIterator = customCondition.iterator();

               while(paraIterator.hasNext()) {
                  MetaCustomConditionPara customCondPara = (MetaCustomConditionPara)paraIterator.next();
                  // Formula parameters are put after the table's custom values, so a parameter
                  // with the same key overrides them.
                  map.put(customCondPara.getKey(), context.getMidParser().eval(0, customCondPara.getFormula()));
               }

               List<Object> values = new ArrayList();
               Iterator fieldIterator = fields.iterator();

               // Each field name gets one value, in the order extrace returned them; names absent
               // from the map fall back to pairTable.getValue.
               while(fieldIterator.hasNext()) {
                  String field = (String)fieldIterator.next();
                  Object value;
                  if (map.containsKey(field)) {
                     value = map.get(field);
                  } else {
                     value = this.pairTable.getValue(field);
                  }

                  values.add(value);
               }

               itemValue.addAll(values);
               found = true;
            }
         }

         // Reached when the item has no metadata or none of its custom entries matched.
         if (!found) {
            throw new MidCoreException(17, SimpleStringFormat.format(StringTable.getString(null, "", "CustomConditionNoImpl"), new Object[]{item.getKey()}));
         }
      }

      this.valueHandler.addItem(itemValue);
      context.setHostHeap(null);
      return sql;
   }

   /**
    * Converts val to a Date; only when onlyDate is set is it passed to DateUtil.getDate with the
    * given hour, minute and second, and the result becomes a Timestamp.
    */
   private static Timestamp getDate(Object val, int hour, int minute, int second, boolean onlyDate) {
      Date date = TypeConvertor.toDate(val);
      if (onlyDate) {
         date = DateUtil.getDate(date, hour, minute, second);
      }

      return new Timestamp(date.getTime());
   }

   /**
    * Head and tail are the two bounds of the pair. Both present gives "between ? and ?"; only one
    * gives a one-sided comparison, except type 289 on the head, which carries a whole range.
    */
   private String getBetweenCondition(DefaultContext context, String columnKey, ConditionPair pair) throws Throwable {
      ConditionItem start = pair.getHead();
      ConditionItem end = pair.getTail();
      String sql = columnKey + " between ? and ? ";
      ConditionItemValue itemValue = new ConditionItemValue(pair.getItem());
      int startType;
      if (start != null && end != null) {
         sql = columnKey + " between ? and ? ";
         boolean onlyDate;
         switch(start.getType()) {
         // Type 205 bounds go through getDate: the lower with 0:00:00, the upper with 23:59:59.
         case 205:
            onlyDate = start.isOnlyDate();
            itemValue.addValue(getDate(start.getValue(), 0, 0, 0, onlyDate));
            onlyDate = end.isOnlyDate();
            itemValue.addValue(getDate(end.getValue(), 23, 59, 59, onlyDate));
            break;
         case 206:
            // The message says a dictionary field should not use between and should use in
            // instead.
            throw new RuntimeException("字典字段" + start.getKey() + "不应该使用between作为查询条件符号,应使用in符号");
         default:
            itemValue.addValue(start.getValue());
            itemValue.addValue(end.getValue());
         }

         this.valueHandler.addItem(itemValue);
      } else if (start != null) {
         startType = start.getType();
         sql = columnKey + " >= ?";
         boolean onlyDate;
         Object startObj;
         switch(startType) {
         case 205:
            onlyDate = start.isOnlyDate();
            itemValue.addValue(getDate(start.getValue(), 0, 0, 0, onlyDate));
            this.valueHandler.addItem(itemValue);
            break;
         // Example: "1000,2000" yields a lower bound from 1000 ms and an upper from 2000 ms; split
         // limit 2 keeps all text after the first comma in ss[1], and a value without a comma
         // makes ss[1] throw ArrayIndexOutOfBoundsException.
         case 289:
            sql = columnKey + " between ? and ? ";
            onlyDate = start.isOnlyDate();
            startObj = start.getValue();
            // the value holds two comma-separated millisecond timestamps
            String[] ss = TypeConvertor.toString(startObj).split(",", 2);
            itemValue.addValue(getDate(new Date(TypeConvertor.toLong(ss[0])), 0, 0, 0, onlyDate));
            itemValue.addValue(getDate(new Date(TypeConvertor.toLong(ss[1])), 23, 59, 59, onlyDate));
            this.valueHandler.addItem(itemValue);
            break;
         default:
            // Other head types delegate to getCondition with sign 2, which replaces the ">= ?"
            // text and registers the head item's value itself.
            sql = this.getCondition(context, columnKey, start, 2);
         }
      } else if (end != null) {
         startType = end.getType();
         sql = columnKey + " <= ?";
         boolean onlyDate;
         switch(startType) {
         case 205:
            onlyDate = end.isOnlyDate();
            itemValue.addValue(getDate(end.getValue(), 23, 59, 59, onlyDate));
            this.valueHandler.addItem(itemValue);
            break;
         default:
            // Same as the head case, using sign 4 and registering the tail item's value.
            sql = this.getCondition(context, columnKey, end, 4);
         }
      }

      return sql;
   }

   /**
    * Type 206 goes through the dictionary path and 242 through the dictionary policy's children
    * subquery; all other types compare the column with one "?" bound to the item's raw value.
    */
   private String getCondition(DefaultContext context, String fieldKey, ConditionItem item, int condSign) throws Throwable {
      if (item == null) {
         return "";
      } else {
         String ret;
         switch(item.getType()) {
         case 206:
            ret = this.getDictCondSQL(context, fieldKey, item, condSign);
            break;
         case 242:
            ret = fieldKey + " in (" + this.getCompDictCondSQL(context, item) + ")";
            break;
         default:
            ConditionItemValue itemValue = new ConditionItemValue(item);
            ret = fieldKey + " " + CondSign.toString(condSign) + " ? ";
            itemValue.addValue(item.getValue());
            this.valueHandler.addItem(itemValue);
         }

         return ret;
      }
   }

   /**
    * Shared by plain and composite items. Type 206 binds the selected item's OID unwrapped; others
    * wrap the value in wildcards, e.g. "ab" becomes "%ab%".
    */
   private String getLikeCondition(DefaultContext context, String columnKey, IConditionItem item) throws Throwable {
      if (item == null) {
         return "";
      } else {
         String ret = columnKey + " like ? ";
         int dataType = item.getType();
         ConditionItemValue itemValue = new ConditionItemValue(item);
         switch(dataType) {
         case 206:
            ItemData data = (ItemData)item.getValue();
            itemValue.addValue(data.getOID());
            break;
         default:
            itemValue.addValue("%" + item.getValue() + "%");
         }

         this.valueHandler.addItem(itemValue);
         return ret;
      }
   }

   /**
    * Type 202 splits the value at commas and binds each piece; e.g. "a,b,c" gives three values in
    * that order, with getSQLIn building the matching text.
    */
   private String getInCondition(DefaultContext context, String columnKey, ConditionItem item) throws Throwable {
      if (item == null) {
         return "";
      } else {
         String ret = "";
         String[] vals;
         switch(item.getType()) {
         case 202:
            vals = TypeConvertor.toString(item.getValue()).split(",");
            ConditionItemValue itemValue = new ConditionItemValue(item);
            ret = context.getDBManager().getSQLIn(columnKey, Arrays.asList(vals));
            String[] valArray = vals;
            int length = vals.length;

            for(int i = 0; i < length; ++i) {
               String val = valArray[i];
               itemValue.addValue(val);
            }

            this.valueHandler.addItem(itemValue);
            break;
         case 206:
            ret = this.getDictCondSQL4IN(context, columnKey, item);
            break;
         case 242:
            ret = columnKey + " in (" + this.getCompDictCondSQL(context, item) + ")";
            break;
         default:
            // The message says the field should not use in as its condition sign.
            throw new RuntimeException("字段" + item.getKey() + "不应该使用in作为查询条件符号");
         }

         return ret;
      }
   }

   /**
    * A null value falls back to the dictionary filter clause; an ItemData value compares the field
    * with its OID; any other value yields "" and registers nothing.
    */
   private String getDictCondSQL(DefaultContext context, String fieldKey, IConditionItem item, int symbol) throws Throwable {
      Object value = null;
      String condSQL = "";
      if ((value = item.getValue()) == null) {
         condSQL = this.getDictFilterClause(context, fieldKey, item);
      } else if (value instanceof ItemData) {
         condSQL = fieldKey + " " + CondSign.toString(symbol) + " ? ";
         ConditionItemValue itemValue;
         (itemValue = new ConditionItemValue(item)).addValue(((ItemData)value).getOID());
         this.valueHandler.addItem(itemValue);
      }

      return condSQL;
   }

   /**
    * Only acts when the item has no value. The enable condition from the state mask is applied
    * only together with a non-empty JSON filter; without one the result is "" and no value is
    * registered.
    */
   private String getDictFilterClause(DefaultContext context, String fieldKey, IConditionItem item) throws Throwable {
      String condSQL = "";
      VE getVE = context.getVE();
      Object valueList;
      if ((valueList = item.getValue()) == null) {
         String dictKey = item.getItemKey();
         MetaTable metaTable;
         String tableName = (metaTable = getVE.getMetaFactory().getDataObject(dictKey).getMainTable()).getBindingDBTableName();
         String lookupColumn = metaTable.getOIDColumn().getBindingDBColumnName();
         String filterClause = "";
         JSONObject json;
         if ((json = item.getFilter()) != null && json.length() > 0) {
            String enableColumn = ((MetaColumn)metaTable.get("Enable")).getBindingDBColumnName();
            String enableCondition;
            if ((enableCondition = DictTools.getEnableWhereClause(item.getStateMask(), enableColumn)) != null && !enableCondition.isEmpty()) {
               filterClause = enableCondition;
            }

            BaseItemFilter filter;
            (filter = new BaseItemFilter()).fromJSON(json);
            PrepareSQL prepareSQL = ItemFilterUtil.getFilterSQL(context, filter);
            filterClause = filterClause.isEmpty() ? prepareSQL.getSQL() : filterClause + " AND " + prepareSQL.getSQL();
            ConditionItemValue itemValue;
            (itemValue = new ConditionItemValue(item)).addAll(prepareSQL.getPrepareValues());
            this.valueHandler.addItem(itemValue);
         }

         if (!filterClause.isEmpty()) {
            IDBManager dbManager = context.getDBManager();
            // Rows whose field is 0 always pass; others must point to a dictionary row that meets
            // the filter.
            condSQL = "(" + fieldKey + " = 0 OR " + fieldKey + " IN (SELECT " + dbManager.keyWordEscape(lookupColumn) + " FROM " + dbManager.keyWordEscape(tableName) + " WHERE " + filterClause + "))";
         }
      }

      return condSQL;
   }

   /**
    * Builds "field in (select OID from dictionary where ...)" from one ItemData or a list of them;
    * a null value falls back to getDictFilterClause.
    */
   private String getDictCondSQL4IN(DefaultContext context, String fieldKey, IConditionItem item) throws Throwable {
      String condSQL = "";
      VE getVE = context.getVE();
      StringBuffer oidCondSQL = new StringBuffer();
      Object valueList;
      if ((valueList = item.getValue()) instanceof ItemData) {
         ArrayList<ItemData> itemList;
         (itemList = new ArrayList()).add((ItemData)valueList);
         valueList = itemList;
      }

      if (valueList == null) {
         condSQL = this.getDictFilterClause(context, fieldKey, item);
      } else if (valueList instanceof List) {
         List<ItemData> itemList = (List)valueList;
         String dictKey = item.getItemKey();
         MetaTable metaTable;
         String tableName = (metaTable = getVE.getMetaFactory().getDataObject(dictKey).getMainTable()).getBindingDBTableName();
         String lookupColumn = metaTable.getOIDColumn().getBindingDBColumnName();
         String tLeftColumn = ((MetaColumn)metaTable.get("TLeft")).getBindingDBColumnName();
         String tRightColumn = ((MetaColumn)metaTable.get("TRight")).getBindingDBColumnName();
         ConditionItemValue itemValue = new ConditionItemValue(item);
         IDBManager dbManager = context.getDBManager();

         Item targetItem;
         // Example: leaf OID 10 and group OID 20 give "oid = ? OR (TLeft BETWEEN (...oid = ?) AND
         // (...oid = ?))" with values 10, 20, 20; items not found in the dictionary cache are
         // skipped.
         for(ItemData data : itemList) {
            if ((targetItem = getVE.getDictCache().getItem(data.getItemKey(), data.getOID())) != null) {
               // Node type 0 matches its own OID only; any other node type is matched through the
               // TLeft/TRight subqueries.
               if (targetItem.getNodeType() == 0) {
                  oidCondSQL.append("OR " + dbManager.keyWordEscape(lookupColumn) + " = ? ");
                  itemValue.addValue(data.getOID());
               } else {
                  // a group node matches every item within its TLeft/TRight range
                  oidCondSQL.append("OR (" + dbManager.keyWordEscape(tLeftColumn) + " BETWEEN (SELECT " + dbManager.keyWordEscape(tLeftColumn) + " FROM ");
                  oidCondSQL.append(dbManager.keyWordEscape(tableName));
                  oidCondSQL.append(" WHERE " + dbManager.keyWordEscape(lookupColumn) + " = ?");
                  itemValue.addValue(data.getOID());
                  oidCondSQL.append(") AND (SELECT " + dbManager.keyWordEscape(tRightColumn) + " FROM ");
                  oidCondSQL.append(dbManager.keyWordEscape(tableName));
                  oidCondSQL.append(" WHERE " + dbManager.keyWordEscape(lookupColumn) + " = ?");
                  itemValue.addValue(data.getOID());
                  oidCondSQL.append(")) ");
               }
            }
         }

         String filterClause = "";
         String enableColumn = ((MetaColumn)metaTable.get("Enable")).getBindingDBColumnName();
         String enableCondition;
         if ((enableCondition = DictTools.getEnableWhereClause(item.getStateMask(), enableColumn)) != null && !enableCondition.isEmpty()) {
            filterClause = enableCondition;
         }

         if (oidCondSQL.length() > 0) {
            // substring(3) drops the leading "OR " of the first alternative.
            String oidClause = "(" + oidCondSQL.substring(3) + ")";
            if (filterClause.isEmpty()) {
               filterClause = oidClause;
            } else {
               // The OR alternatives are wrapped in parentheses, so the enable condition applies
               // to all of them.
               filterClause = filterClause + " AND " + oidClause;
            }
         }

         JSONObject json;
         if ((json = item.getFilter()) != null && json.length() > 0) {
            BaseItemFilter filter;
            (filter = new BaseItemFilter()).fromJSON(json);
            PrepareSQL prepareSQL = ItemFilterUtil.getFilterSQL(context, filter);
            filterClause = filterClause + " AND " + prepareSQL.getSQL();
            // The filter's values go after the OID values, following their order in the clause.
            itemValue.addAll(prepareSQL.getPrepareValues());
         }

         if (!filterClause.isEmpty()) {
            String selectSubQuery = "SELECT " + dbManager.keyWordEscape(lookupColumn) + " FROM " + dbManager.keyWordEscape(tableName) + " WHERE " + filterClause;
            condSQL = fieldKey + " in (" + selectSubQuery + ")";
         }

         // The value entry is registered even when the clause stays empty.
         this.valueHandler.addItem(itemValue);
      }

      return condSQL;
   }

   /**
    * The dictionary policy of the item's dictionary builds the subquery for the given item or list
    * and the state mask; other value types leave the SQL empty.
    */
   private String getCompDictCondSQL(DefaultContext context, IConditionItem item) throws Throwable {
      String str = item.getItemKey();
      IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, str);
      Object value = item.getValue();
      int stateMask = item.getStateMask();
      String sql = "";
      ConditionItemValue itemValue = new ConditionItemValue(item);
      PrepareSQL query;
      if (value instanceof ItemData) {
         query = policy.getAllChildrenSQL((ItemData)value, stateMask);
         itemValue.addAll(query.getPrepareValues());
         sql = query.getSQL();
      } else if (value instanceof List) {
         query = policy.getAllChildrenSQL((List)value, stateMask);
         itemValue.addAll(query.getPrepareValues());
         sql = query.getSQL();
      }

      this.valueHandler.addItem(itemValue);
      return sql;
   }

   /**
    * Builds "SOID in (select table.SOID from table left join ... where ...)", one join per other
    * table in the high map and one piece of text per high item.
    */
   private String createHighCondition(DefaultContext context) throws Throwable {
      IDBManager dbManager = context.getDBManager();
      StringBuilder sb = new StringBuilder();
      String table = this.metaTable.getBindingDBTableName();
      String column = this.metaTable.getSOIDColumn().getDBColumnName();
      sb.append(dbManager.keyWordEscape(column));
      sb.append(" in (select ");
      sb.append(dbManager.keyWordEscape(table) + "." + dbManager.keyWordEscape(column));
      sb.append(" from ");
      sb.append(dbManager.keyWordEscape(table));
      String template = " left join %s on %s.%s = %s.%s ";
      StringBuilder whereSb = new StringBuilder();
      Iterator entryIterator = this.pairTable.getHighMap().entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry<String, ArrayList<CompConditionItem>> entry = (Map.Entry)entryIterator.next();
         // High map keys are split at the first dot; the part before it is compared with the bound
         // table name.
         String curTableKey = ((String)entry.getKey()).split("\\.")[0];
         ArrayList<CompConditionItem> itemList = (ArrayList)entry.getValue();
         if (!table.equals(curTableKey)) {
            // Each other table is joined on the main table's OID column equal to that table's
            // SOID.
            sb.append(String.format(template, dbManager.keyWordEscape(curTableKey), dbManager.keyWordEscape(table), dbManager.keyWordEscape(this.metaTable.getOIDColumn().getBindingDBColumnName()), dbManager.keyWordEscape(curTableKey), dbManager.keyWordEscape("SOID")));
         }

         CompConditionItem item;
         String str;
         // Item texts are appended as they are, with no joining word; brackets and logical symbols
         // come from createHighItemCondition, and " where " goes in before the first non-empty
         // text.
         for(Iterator itemIterator = itemList.iterator(); itemIterator.hasNext(); whereSb.append(str)) {
            item = (CompConditionItem)itemIterator.next();
            str = this.createHighItemCondition(context, item);
            // Recorded for every item, so addHighItemQueryValues walks the same positions.
            this.highItemKeys.add(item.getKey());
            if (!str.isEmpty()) {
               if (whereSb.length() == 0) {
                  whereSb.append(" where ");
               }
            }
         }
      }

      sb.append(whereSb);
      sb.append(") ");
      return sb.toString();
   }

   /**
    * Wraps the item's condition in its own brackets and appends its logical symbol, each followed
    * by a space, so consecutive items read as one expression.
    */
   private String createHighItemCondition(DefaultContext context, CompConditionItem item) throws Throwable {
      StringBuilder sb = new StringBuilder();
      if (item.getLeftBrac() != 0) {
         sb.append(BracketType.toString(item.getLeftBrac()));
         sb.append(" ");
      }

      IDBManager dbManager = context.getDBManager();
      // Fields are qualified with their table key because the subquery joins several tables.
      String fieldKey = dbManager.keyWordEscape(item.getTableKey()) + "." + dbManager.keyWordEscape(item.getColumnKey());
      int condSign;
      switch(condSign = item.getSign()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         sb.append(this.getCompCondition(context, fieldKey, item, condSign));
         break;
      // The like case falls through into the empty cases; signs 6 and 8 add no condition text
      // here.
      case 7:
         sb.append(this.getLikeCondition(context, fieldKey, item));
      case 6:
      case 8:
      default:
         break;
      case 9:
         sb.append(this.getInCompCondition(context, fieldKey, item));
      }

      if (item.getRightBrac() != 0) {
         sb.append(BracketType.toString(item.getRightBrac()));
         sb.append(" ");
      }

      if (item.getLogical() != 0) {
         sb.append(LogicalSymbol.toString(item.getLogical()));
         sb.append(" ");
      }

      return sb.toString();
   }

   /**
    * Same rules as getCondition, applied to composite items.
    */
   private String getCompCondition(DefaultContext context, String fieldKey, CompConditionItem item, int condSign) throws Throwable {
      String ret;
      switch(item.getType()) {
      case 206:
         ret = this.getDictCondSQL(context, fieldKey, item, condSign);
         break;
      case 242:
         ret = fieldKey + " in (" + this.getCompDictCondSQL(context, item) + ")";
         break;
      default:
         ret = fieldKey + " " + CondSign.toString(condSign) + " ? ";
         ConditionItemValue itemValue;
         (itemValue = new ConditionItemValue(item)).addValue(item.getValue());
         this.valueHandler.addItem(itemValue);
      }

      return ret;
   }

   /**
    * Like getInCondition, but type 215 is also split at commas and bound piece by piece.
    */
   private String getInCompCondition(DefaultContext context, String fieldKey, CompConditionItem item) throws Throwable {
      if (item == null) {
         return "";
      } else {
         String ret = "";
         String[] vals;
         switch(item.getType()) {
         case 202:
         case 215:
            ConditionItemValue itemValue = new ConditionItemValue(item);
            vals = TypeConvertor.toString(item.getValue()).split(",");
            ret = context.getDBManager().getSQLIn(fieldKey, Arrays.asList(vals));
            String[] valArray = vals;
            int length = vals.length;

            for(int i = 0; i < length; ++i) {
               String val = valArray[i];
               itemValue.addValue(val);
            }

            this.valueHandler.addItem(itemValue);
            break;
         case 206:
            ret = this.getDictCondSQL4IN(context, fieldKey, item);
            break;
         case 242:
            ret = fieldKey + " in (" + this.getCompDictCondSQL(context, item) + ")";
            break;
         default:
            throw new RuntimeException("字段" + item.getKey() + "不应该使用in作为查询条件符号");
         }

         return ret;
      }
   }

   // Collects the "<condition:tag[:prefix]>" placeholders of the SQL into tags and prefixes
   private void preHandleSQL() {
      // The suffix keeps a placeholder at the very end from producing a trailing empty piece,
      // which split would drop and so break the length check.
      String tempSql = this.sql + "endhere";
      String splitOne = "<condition:[^>]+>";
      String splitTwo = "<condition:";
      String[] firstArray = tempSql.split(splitOne);
      String[] secondArray = tempSql.split(splitTwo);
      String tempValue;
      int i;
      // Lengths match only when every "<condition:" starts a full placeholder; with no placeholder
      // nothing is collected.
      if (firstArray.length == secondArray.length && firstArray.length > 1) {
         for(i = 1; i < firstArray.length; ++i) {
            tempValue = secondArray[i];
            int k = firstArray[i].length();
            int s = tempValue.length();
            // Example: "from T <condition:a:and> order by x" gives second piece "a:and> order by
            // xendhere" (24 chars) and first piece " order by xendhere" (18), so substring(0, 5)
            // is "a:and".
            tempValue = tempValue.substring(0, s - k - 1);
            this.tagPrefixs.add(tempValue);
         }
      }

      String val;
      for(Iterator iterator = this.tagPrefixs.iterator(); iterator.hasNext(); ) {
         String tag = (String)iterator.next();
         val = tag.trim();
         String[] ss = val.split(":");
         String tagName = ss[0];
         // A placeholder without a prefix part gets "where".
         String tagPrefix = "where";
         if (ss.length > 1) {
            tagPrefix = ss[1];
         }

         this.tags.add(tagName);
         this.prefixs.add(tagPrefix);
      }

   }

   /**
    * Tags are visited in placeholder order, matching the order of the "?" marks that replaceTag
    * inserted.
    */
   private void addTagQueryValues() {
      Iterator iterator = this.tags.iterator();

      while(iterator.hasNext()) {
         String tag = (String)iterator.next();
         List<Object> values = this.valueHandler.getValuesByTag(tag);
         this.query.addAllValue(values);
      }

   }

   /**
    * Item keys are visited in the order their conditions were joined into the where clause.
    */
   private void addItemQueryValues() {
      Iterator iterator = this.itemKeys.iterator();

      while(iterator.hasNext()) {
         String itemKey = (String)iterator.next();
         List<Object> values = this.valueHandler.getValuesByItemKey(itemKey);
         this.query.addAllValue(values);
      }

   }

   /**
    * Index i is the position of a high item in build order; a null result adds nothing.
    */
   private void addHighItemQueryValues() {
      for(int i = 0; i < this.highItemKeys.size(); ++i) {
         List<Object> values = this.valueHandler.getValuesByHighItemIndex(i);
         if (values != null) {
            this.query.addAllValue(values);
         }
      }

   }
}
