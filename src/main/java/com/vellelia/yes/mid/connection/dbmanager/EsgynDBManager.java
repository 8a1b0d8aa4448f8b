/*
 * Adapts the general database manager to a database whose catalog is read from the "_MD_" metadata
 * schema, answering questions about tables, columns and indexes in the connection's current schema
 * and generating DDL, literal and paging SQL for it. Catalog lookups each prepare a query built by
 * a matching get...Sql method, bind the upper-cased table key and connection.getSchema(), and
 * close the result set and statement in a finally block. DDL and literal builders pass identifiers
 * through keyWordEscape, which shares a lazily filled keyword set with appendKeyWordEscape. Type
 * conversion and paging override parent behaviour only for specific type codes and otherwise
 * delegate to the superclass.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EsgynDBManager extends GeneralDBManager
{
   /**
    * Reserved words that must be double-quoted when used as table or column keys; matching is
    * case-insensitive because both these entries and the tested key are upper-cased.
    */
   private static final String[] keyWord = new String[] { "ALL", "ALTER", "ALIAS", "AND", "ANY", "AS", "ASC", "AT", "BEGIN", "BETWEEN", "BY", "CASE", "CHECK", "CLUSTERS", "CLUSTER", "COLAUTH", "COLUMNS", "COMPRESS", "CONNECT", "COUNT", "CRASH", "CREATE", "CURSOR", "DATE", "DECLARE", "DEFAULT", "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXCEPTION", "EXCLUSIVE", "FETCH", "FOR", "FOREIGN", "FROM", "FUNCTION", "GOTO", "GRANT", "GROUP", "HAVING", "HOST", "IDENTIFIED", "IF", "IN", "INDEX", "INDEXES", "INSERT", "INTERSECT", "INTO", "IS", "LIKE", "LOCK", "LEVEL", "MINUS", "MODE", "NO", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "OF", "ON", "OPTION", "OR", "ORDER", "OVERLAPS", "PROCEDURE", "PUBLIC", "RESULT", "RESOURCE", "REVOKE", "SELECT", "SHARE", "SIZE", "SQL", "START", "SUBTYPE", "TABAUTH", "TABLE", "THEN", "TO", "TYPE", "UNION", "UNIQUE", "UPDATE", "VALUES", "VIEW", "VIEWS", "VISIBLE", "WHEN", "WHERE", "WITH", "LONG", "NUMBER", "INTEGER" };
   /**
    * Per-instance cache of keyWord, null until the first call to keyWordEscape or
    * appendKeyWordEscape, either of which fills it.
    */
   private Set<String> keySet = null;

   public EsgynDBManager(IConnectionProfile profile, Connection conn) {
      super(profile, conn);
   }

   /**
    * Returns true only when the catalog count is exactly 1; a count of 0 gives false. The count
    * aggregate always yields one row, so a single rs.next() is enough before reading column 1.
    */
   public boolean checkTableExist(String tableKey) throws Throwable {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      String strSql = null;

      boolean result;
      try {
         strSql = this.getTableExistCheckSql();
         stmt = this.preparedQueryStatement(strSql);
         String tableKeyRealName = tableKey.toUpperCase();
         PSArgs psArgs = new PSArgs();
         // Binding order matches the two placeholders of getTableExistCheckSql: upper-cased table
         // name first, then the connection's current schema.
         psArgs.addArg(1002, tableKeyRealName);
         psArgs.addArg(1002, this.connection.getSchema());
         rs = this.executeQuery(stmt, strSql, psArgs);
         rs.next();
         int count = rs.getInt(1);
         boolean existTableWithTheSameName = count == 1;
         result = existTableWithTheSameName;
      } finally {
         if (rs != null) {
            rs.close();
         }

         if (stmt != null) {
            stmt.close();
         }

      }

      return result;
   }

   public String getTableExistCheckSql() {
      StringBuilder strSql = new StringBuilder();
      // UPPER on OBJECT_NAME plus the upper-cased argument makes the match case-insensitive; the
      // 'BT' filter limits it to one object type, so indexes or other objects with the same name
      // are not counted.
      strSql.append("select count(OBJECT_NAME) from \"_MD_\".OBJECTS where UPPER(OBJECT_NAME) = ?");
      strSql.append(" and OBJECT_TYPE in ('BT') and SCHEMA_NAME = ?");
      return strSql.toString();
   }

   /**
    * Collects the column names of the table into an upper-cased set; an unknown table or another
    * schema simply gives an empty set.
    */
   public HashSet<String> getTableColumnSet(String tableKey) throws Throwable {
      String strSql = this.getColumnCheckSql();
      HashSet<String> set = new HashSet();
      PreparedStatement stmt = null;
      ResultSet rs = null;

      HashSet result;
      try {
         stmt = this.preparedQueryStatement(strSql);
         String tableKeyRealName = tableKey.toUpperCase();
         PSArgs psArgs = new PSArgs();
         psArgs.addArg(1002, tableKeyRealName);
         psArgs.addArg(1002, this.connection.getSchema());
         rs = this.executeQuery(stmt, strSql, psArgs);

         while(rs.next()) {
            String columnKey = rs.getString(1);
            set.add(columnKey.toUpperCase());
         }

         result = set;
      } finally {
         if (rs != null) {
            rs.close();
         }

         if (stmt != null) {
            stmt.close();
         }

      }

      return result;
   }

   public String getColumnCheckSql() {
      StringBuilder strSql = new StringBuilder();
      strSql.append("select C.COLUMN_NAME column_name from \"_MD_\".OBJECTS O, \"_MD_\".COLUMNS C where O.OBJECT_UID = C.OBJECT_UID and OBJECT_TYPE in ('BT') and UPPER(O.OBJECT_NAME) = ?");
      strSql.append(" and O.SCHEMA_NAME = ?");
      return strSql.toString();
   }

   /**
    * Same pattern as getTableColumnSet, but over index names, upper-cased before insertion.
    */
   public HashSet<String> getIndexSet(String tableKey) throws Throwable {
      String strSql = this.getIndexCheckSql();
      HashSet<String> set = new HashSet();
      PreparedStatement stmt = null;
      ResultSet rs = null;

      HashSet result;
      try {
         stmt = this.preparedQueryStatement(strSql);
         String tableKeyRealName = tableKey.toUpperCase();
         PSArgs psArgs = new PSArgs();
         psArgs.addArg(1002, tableKeyRealName);
         psArgs.addArg(1002, this.connection.getSchema());
         rs = this.executeQuery(stmt, strSql, psArgs);

         while(rs.next()) {
            String IndexKey = rs.getString(1);
            set.add(IndexKey.toUpperCase());
         }

         result = set;
      } finally {
         if (rs != null) {
            rs.close();
         }

         if (stmt != null) {
            stmt.close();
         }

      }

      return result;
   }

   public String getIndexCheckSql() {
      // Unlike the column and table checks, A.OBJECT_NAME is compared without UPPER, so it matches
      // only a catalog name equal to the upper-cased key passed by getIndexSet. OBJECTS is joined
      // twice: A is the base table and C the index object.
      return "select C.OBJECT_NAME as index_name from \"_MD_\".OBJECTS A, \"_MD_\".INDEXES B, \"_MD_\".OBJECTS C where A.OBJECT_UID = B.BASE_TABLE_UID and B.INDEX_UID = C.OBJECT_UID and A.OBJECT_NAME = ? and A.SCHEMA_NAME = ?";
   }

   public String getIndexSearchSql() {
      // Reverse of getIndexCheckSql: given an index name, returns the name of the table it belongs
      // to.
      return "select A.OBJECT_NAME as table_name from \"_MD_\".OBJECTS A, \"_MD_\".INDEXES B, \"_MD_\".OBJECTS C where A.OBJECT_UID = B.BASE_TABLE_UID and B.INDEX_UID = C.OBJECT_UID and C.OBJECT_NAME = ? and A.SCHEMA_NAME = ?";
   }

   /**
    * Builds one statement adding all columns; the first column is written without a comma and each
    * later one with a leading comma. For columns A (int) and B (varchar 10) the result is roughly
    * "alter table T add (A int ,B varchar(10) )" plus any default-value text. An empty list yields
    * "add ()".
    */
   public String getAlterTableStr(MetaSchemaTable tableMeta, List<MetaSchemaColumn> columnList) throws Throwable {
      Iterator iterator = columnList.iterator();
      String strSql = "alter table " + this.keyWordEscape(tableMeta.getKey()) + " add (";
      if (iterator.hasNext()) {
         MetaSchemaColumn column = (MetaSchemaColumn)iterator.next();
         strSql = strSql + this.getColumnDef(column);
         String defaultValueStr = this.getDefaultValueString(column.getDataType(), column.getDefaultValue());
         strSql = strSql + defaultValueStr;
      }

      while(iterator.hasNext()) {
         MetaSchemaColumn column = (MetaSchemaColumn)iterator.next();
         strSql = strSql + "," + this.getColumnDef(column);
         String defaultValueStr = this.getDefaultValueString(column.getDataType(), column.getDefaultValue());
         strSql = strSql + defaultValueStr;
      }

      strSql = strSql + ")";
      return strSql;
   }

   /**
    * Maps the column's data type code to a native type and prefixes the keyword-escaped column
    * key. Codes 1001 and 1009 both map to int and 1004 and 1101 both to timestamp; varchar and
    * char take getLength, numeric takes getPrecision and getScale. Any other code throws
    * MidCoreException.
    */
   public String getColumnDef(MetaSchemaColumn column) throws Throwable {
      StringBuilder ddl = new StringBuilder();
      switch(column.getDataType()) {
      case 1001:
         ddl.append(" int ");
         break;
      case 1002:
         ddl.append(" varchar(").append(column.getLength()).append(") ");
         break;
      case 1003:
         ddl.append(" date ");
         break;
      case 1004:
         ddl.append(" timestamp ");
         break;
      case 1005:
         ddl.append(" numeric(").append(column.getPrecision()).append(",").append(column.getScale()).append(") ");
         break;
      case 1006:
         ddl.append(" double ");
         break;
      case 1007:
         ddl.append(" float ");
         break;
      case 1008:
         ddl.append(" blob ");
         break;
      case 1009:
         ddl.append(" int");
         break;
      case 1010:
         ddl.append(" number");
         break;
      case 1011:
         ddl.append(" clob ");
         break;
      case 1012:
         ddl.append(" char(").append(column.getLength()).append(") ");
         break;
      case 1101:
         ddl.append(" timestamp ");
         break;
      default:
         throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR, "数据类型" + DataType.toString(column.getDataType()) + "在EsgynDBManager中未定义对应的数据库列类型！");
      }

      StringBuilder strSql = new StringBuilder();
      strSql.append(this.keyWordEscape(column.getKey()));
      strSql.append(ddl.toString());
      return strSql.toString();
   }

   public String keyWordEscape(String key) {
      // Keyword set is built lazily, stored in upper case
      if (this.keySet == null) {
         this.keySet = new HashSet();

         for(int i = 0; i < keyWord.length; ++i) {
            this.keySet.add(keyWord[i].toUpperCase());
         }
      }

      // Only listed keywords are quoted, and the key keeps its original case inside the quotes,
      // e.g. "select" becomes "\"select\"" while "Amount" is returned unchanged.
      if (this.keySet.contains(key.toUpperCase())) {
         StringBuilder s = new StringBuilder();
         s.append("\"").append(key).append("\"");
         return s.toString();
      } else {
         return key;
      }
   }

   /**
    * Same escaping rule as keyWordEscape, but appends to the caller's builder and returns it so
    * calls can be chained without an intermediate string.
    */
   public StringBuilder appendKeyWordEscape(StringBuilder builder, String key) {
      if (this.keySet == null) {
         this.keySet = new HashSet();

         for(int i = 0; i < keyWord.length; ++i) {
            this.keySet.add(keyWord[i].toUpperCase());
         }
      }

      if (this.keySet.contains(key.toUpperCase())) {
         return builder.append("\"").append(key).append("\"");
      } else {
         return builder.append(key);
      }
   }

   public int getDBType() {
      return 14;
   }

   /**
    * For destination code 101 a numeric or floating source is cast to Double and wrapped in
    * BigDecimal; for destination 100 it is cast to Float instead. Every other pairing is handled
    * by the superclass.
    */
   public Object convert(Object value, int srcDataType, int destDataType) throws Throwable {
      if (destDataType == 101 && (srcDataType == 1006 || srcDataType == 1007 || srcDataType == 1005)) {
         return new BigDecimal((Double)value);
      } else {
         return destDataType == 100 && (srcDataType == 1007 || srcDataType == 1006 || srcDataType == 1005) ? new BigDecimal((Float)value) : super.convert(value, srcDataType, destDataType);
      }
   }

   /**
    * Maps 101 to 1006 and 100 to 1007, the codes that getColumnDef renders as double and float;
    * other codes go to the superclass.
    */
   public int convertDataType(int dataType) {
      if (dataType == 101) {
         return 1006;
      } else {
         return dataType == 100 ? 1007 : super.convertDataType(dataType);
      }
   }

   /**
    * For code 1004 every non-digit is stripped: eight digits become YYYY-MM-DD inside to_date,
    * otherwise the digits are split as YYYY-MM-DD hh:mi:ss. Inserts run from the highest offset
    * down so earlier offsets stay valid; the long form needs at least twelve digits or insert
    * throws StringIndexOutOfBoundsException. Other types are quoted literals with embedded quotes
    * doubled, so a'b becomes 'a''b'.
    */
   public String getConditionValue(int type, String value) {
      StringBuilder sb = new StringBuilder();
      if (type == 1004) {
         sb.append(value.replaceAll("\\D+", ""));
         if (sb.length() == 8) {
            sb.insert(6, "-").insert(4, "-");
            return "to_date('" + sb.toString() + "','yyyy-mm-dd')";
         } else {
            sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
            return "to_date('" + sb.toString() + "','yyyy-mm-dd hh24:mi:ss')";
         }
      } else {
         sb.append(value.replace("'", "''"));
         sb.insert(sb.length(), "'").insert(0, "'");
         return sb.toString();
      }
   }

   /**
    * The date branch builds the same to_date text as getConditionValue, prefixed with "fieldKey
    * like". For other types the value is appended as given, with no quoting or escaping, so the
    * caller must supply a ready literal or pattern.
    */
   public String getLikeConditionValue(String fieldKey, int type, String value) {
      StringBuilder sb = new StringBuilder();
      if (type == 1004) {
         sb.append(value.replaceAll("\\D+", ""));
         if (sb.length() == 8) {
            sb.insert(6, "-").insert(4, "-");
            String v = sb.toString();
            return fieldKey + " like to_date('" + v + "','yyyy-mm-dd')";
         } else {
            sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
            String v = sb.toString();
            return fieldKey + " like to_date('" + v + "','yyyy-mm-dd hh24:mi:ss')";
         }
      } else {
         return fieldKey + " like " + value;
      }
   }

   /**
    * The sort clause is appended before wrapping so the row numbering follows the sort order. With
    * an offset, inner rows get rownum_ and the bound range is rownum_ > start and <= limit, so
    * limit is an end row number, not a count: start 20, limit 30 returns rows 21 to 30. Without an
    * offset only limit is bound.
    */
   public PrepareSQL getLimitString(String selectSQL, String sortValue, boolean hasOffset, int start, int limit) {
      boolean hasOrder = sortValue != null && sortValue.length() != 0;
      if (hasOrder) {
         selectSQL = selectSQL + " order by " + sortValue;
      }

      StringBuilder pagingSelect = new StringBuilder(selectSQL.length() + 100);
      PrepareSQL sql = new PrepareSQL();
      if (hasOffset) {
         pagingSelect.append("select * from ( select row_.*, rownum rownum_ from ( ");
      } else {
         pagingSelect.append("select * from ( ");
      }

      pagingSelect.append(selectSQL);
      if (hasOffset) {
         pagingSelect.append(" ) row_ ) where rownum_ > ? and rownum_ <= ? ");
         sql.addValue(start);
         sql.addValue(limit);
      } else {
         pagingSelect.append(" ) where rownum <= ?");
         sql.addValue(limit);
      }

      sql.setSQL(pagingSelect.toString());
      return sql;
   }

   /**
    * Runs the table, column and index queries in that order against the current schema, passing
    * each result set to the matching dbInfo initializer. The single PSArgs holding the schema is
    * reused because every query has exactly one placeholder.
    */
   public void initDataBaseInfo(DataBaseInfo dbInfo) throws Throwable {
      String strSql = this.getTableStructSql();
      PreparedStatement stmt = null;
      ResultSet rs = null;

      try {
         stmt = this.prepareStatement(strSql);
         PSArgs psArgs = new PSArgs();
         psArgs.addStringArg(this.connection.getSchema());
         rs = this.executeQuery(stmt, strSql, psArgs);
         dbInfo.initTable(rs);
         // Closing here releases the first pair before the variables are reassigned; the finally
         // block only sees the last statement and result set.
         stmt.close();
         rs.close();
         strSql = this.getColumnStructSql();
         stmt = this.prepareStatement(strSql);
         rs = this.executeQuery(stmt, strSql, psArgs);
         dbInfo.initColumn(rs);
         stmt.close();
         rs.close();
         strSql = this.getIndexStructSql();
         stmt = this.prepareStatement(strSql);
         rs = this.executeQuery(stmt, strSql, psArgs);
         dbInfo.initIndex(rs);
      } finally {
         if (rs != null) {
            rs.close();
         }

         if (stmt != null) {
            stmt.close();
         }

      }

   }

   public String getTableStructSql() {
      return "select OBJECT_NAME as TABLE_NAME from \"_MD_\".OBJECTS where OBJECT_TYPE in ('BT') and SCHEMA_NAME = ?";
   }

   public String getColumnStructSql() {
      return "select b.COLUMN_NAME as column_name, c.OBJECT_NAME as table_name from \"_MD_\".OBJECTS c, \"_MD_\".COLUMNS b where b.OBJECT_UID = c.OBJECT_UID and c.OBJECT_TYPE in ('BT') and c.SCHEMA_NAME = ?";
   }

   public String getIndexStructSql() {
      // Constant columns fill the shape dbInfo.initIndex reads: empty COLUMN_NAME, -1 for
      // NON_UNIQUE and 0 for SEQ_IN_INDEX, so only index-to-table pairs come from the catalog.
      return "select C.OBJECT_NAME as index_name,A.OBJECT_NAME as table_name, '' as COLUMN_NAME, -1 as NON_UNIQUE, 0 as SEQ_IN_INDEX from \"_MD_\".OBJECTS A, \"_MD_\".INDEXES B, \"_MD_\".OBJECTS C where A.OBJECT_UID = B.BASE_TABLE_UID and B.INDEX_UID = C.OBJECT_UID and A.SCHEMA_NAME = ?";
   }

   /**
    * Both view queries return null rather than SQL text, so callers get no view statement from
    * this manager.
    */
   public String getViewExistCheckSql() {
      return null;
   }

   public String getViewStructSql() {
      return null;
   }
}
