/*
 * Adapts the general database manager to a PostgreSQL-style catalog, producing DDL, literal and
 * paging SQL text plus the query strings used to read tables, columns and indexes.
 * getAlterTableStr builds one column clause per entry through getColumnDef, and both run every
 * table and column key through keyWordEscape. keyWordEscape and appendKeyWordEscape share a
 * keyword set that is built lazily on first use. The metadata queries read information_schema
 * restricted to the public schema, and read index names from pg_stat_user_indexes. The paging,
 * condition and conversion methods only shape SQL text, bind values or result objects; none of
 * them touch the connection.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HighGoDBManager extends GeneralDBManager
{
   /**
    * Words that get wrapped in double quotes when they appear as a table or column key, matched
    * without regard to case.
    */
   private static final String[] keyWord = new String[] { "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AT", "BEGIN", "BETWEEN", "BY", "CASE", "CHECK", "CLUSTERS", "CLUSTER", "COLAUTH", "COLUMNS", "COMPRESS", "CONNECT", "CRASH", "CREATE", "CURSOR", "DATE", "DECLARE", "DEFAULT", "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXCEPTION", "EXCLUSIVE", "FETCH", "FOR", "FOREIGN", "FROM", "FUNCTION", "GOTO", "GRANT", "GROUP", "HAVING", "IDENTIFIED", "IF", "IN", "INDEX", "INDEXES", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "LIKE", "LOCK", "LEVEL", "MINUS", "MODE", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "OF", "ON", "OPTION", "OR", "ORDER", "OVERLAPS", "PROCEDURE", "PUBLIC", "RESOURCE", "REVOKE", "SELECT", "SHARE", "SIZE", "SQL", "START", "SUBTYPE", "TABAUTH", "TABLE", "THEN", "TO", "TYPE", "UNION", "UNIQUE", "UPDATE", "VALUES", "VIEW", "VIEWS", "WHEN", "WHERE", "WITH", "LONG", "NUMBER", "INTEGER" };
   /**
    * Stays null until the first escape call, which fills it with the lower-cased keywords; later
    * calls reuse it.
    */
   private Set<String> keySet = null;

   public HighGoDBManager(IConnectionProfile profile, Connection conn) {
      super(profile, conn);
   }

   public String getAlterTableStr(MetaSchemaTable tableMeta, List<MetaSchemaColumn> columnList) throws Throwable {
      Iterator iterator = columnList.iterator();
      // The table key is escaped too, so a table keyed after a reserved word still parses; an
      // empty column list yields "add ()".
      String strSql = "alter table " + this.keyWordEscape(tableMeta.getKey()) + " add (";
      // Only the first column is written without a leading comma, and every later one is prefixed
      // with one.
      if (iterator.hasNext()) {
         MetaSchemaColumn column = (MetaSchemaColumn)iterator.next();
         strSql = strSql + this.getColumnDef(column);
         // The default-value text is appended straight after the type, which every case of
         // getColumnDef ends with a space, so the two stay separated.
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

   public String getColumnDef(MetaSchemaColumn column) throws Throwable {
      StringBuilder ddl = new StringBuilder();
      // Maps each data type code to a column type, e.g. 1005 with precision 16 and scale 2 gives "
      // numeric(16,2) ", so a column AMOUNT becomes "AMOUNT numeric(16,2) ".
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
         ddl.append(" float8 ");
         break;
      case 1007:
         ddl.append(" float4 ");
         break;
      case 1008:
         ddl.append(" bytea ");
         break;
      // 1009 shares int with 1001 and 1101 shares timestamp with 1004, while 1010 becomes bigint.
      case 1009:
         ddl.append(" int ");
         break;
      case 1010:
         ddl.append(" bigint ");
         break;
      case 1011:
         ddl.append(" text ");
         break;
      case 1012:
         ddl.append(" char(").append(column.getLength()).append(") ");
         break;
      case 1101:
         ddl.append(" timestamp ");
         break;
      // An unmapped type aborts the whole DDL build instead of producing a column without a type.
      default:
         throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR, "数据类型" + DataType.toString(column.getDataType()) + "在HighGoDBManager未定义对应的数据库列类型！");
      }

      StringBuilder strSql = new StringBuilder();
      // The name comes first and keeps its original case; a keyword such as Order is emitted as
      // "Order" in double quotes.
      strSql.append(this.keyWordEscape(column.getKey()));
      strSql.append(ddl.toString());
      return strSql.toString();
   }

   /**
    * Keywords are stored and compared in lower case; the behaviour is the same as an upper-case
    * set because both sides are folded.
    */
   public String keyWordEscape(String key) {
      // Keyword set is built lazily, stored in lower case
      if (this.keySet == null) {
         this.keySet = new HashSet();

         for(int i = 0; i < keyWord.length; ++i) {
            this.keySet.add(keyWord[i].toLowerCase());
         }
      }

      if (this.keySet.contains(key.toLowerCase())) {
         StringBuilder s = new StringBuilder();
         s.append("\"").append(key).append("\"");
         return s.toString();
      } else {
         return key;
      }
   }

   /**
    * Applies the same keyword test as keyWordEscape but writes into the caller's builder and
    * returns that same builder for chaining; whichever of the two runs first fills keySet.
    */
   public StringBuilder appendKeyWordEscape(StringBuilder builder, String key) {
      if (this.keySet == null) {
         this.keySet = new HashSet();

         for(int i = 0; i < keyWord.length; ++i) {
            this.keySet.add(keyWord[i].toLowerCase());
         }
      }

      if (this.keySet.contains(key.toLowerCase())) {
         return builder.append("\"").append(key).append("\"");
      } else {
         return builder.append(key);
      }
   }

   public int getDBType() {
      return 11;
   }

   public String getConditionValue(int type, String value) {
      StringBuilder sb = new StringBuilder();
      if (type == 1004) {
         sb.append(value.replaceAll("\\D+", ""));
         if (sb.length() == 8) {
            // The closing quote is inserted at the end before the inner inserts, so those offsets
            // still count from the start, e.g. 20230105 becomes '2023-01-05'.
            sb.insert(sb.length(), "'").insert(6, "-").insert(4, "-").insert(0, "'");
         } else {
            // Needs at least 13 digits for the offset-12 insert; a shorter non-8 input throws.
            sb.insert(sb.length(), "'").insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-").insert(0, "'");
         }

         return sb.toString();
      } else {
         // Single quotes are doubled before wrapping, so O'Neil becomes 'O''Neil' and stays a
         // single literal.
         sb.append(value.replace("'", "''"));
         sb.insert(sb.length(), "'").insert(0, "'");
         return sb.toString();
      }
   }

   public String getLikeConditionValue(String fieldKey, int type, String value) {
      StringBuilder sb = new StringBuilder();
      if (type == 1004) {
         // Non-digits are stripped first, so "2023-01-05 10:20:30" becomes "20230105102030" before
         // its length picks the date or timestamp format.
         sb.append(value.replaceAll("\\D+", ""));
         if (sb.length() == 8) {
            sb.insert(6, "-").insert(4, "-");
            String v = sb.toString();
            // The column is formatted with to_char and searched with wildcards on both sides, so a
            // partial date in the text still matches.
            return "to_char(" + fieldKey + ", 'yyyy-mm-dd') like '%" + v + "%'";
         } else {
            // The inserts run from the right so earlier offsets stay valid; at least 13 digits are
            // needed, and a shorter input that is not 8 digits throws
            // StringIndexOutOfBoundsException.
            sb.insert(12, ":").insert(10, ":").insert(8, " ").insert(6, "-").insert(4, "-");
            String v = sb.toString();
            return "to_char(" + fieldKey + ", 'yyyy-mm-dd hh24:mi:ss') like '%" + v + "%'";
         }
      } else {
         // The value is appended unchanged, so the caller must supply it already quoted and with
         // its wildcards.
         return fieldKey + " like " + value;
      }
   }

   public PrepareSQL getLimitString(String selectSQL, String orderValue, boolean useLimit, int startNum, int limitNum) {
      // A null or empty orderValue adds no order by, so page contents then follow whatever row
      // order the database returns.
      boolean hasOrder = orderValue != null && orderValue.length() != 0;
      StringBuilder sbSQL = new StringBuilder(selectSQL.length() + 50);
      sbSQL.append(selectSQL);
      if (hasOrder) {
         sbSQL.append(" order by ");
         sbSQL.append(orderValue);
      }

      // With useLimit the offset is bound after the limit, matching the placeholder order in this
      // string.
      sbSQL.append(useLimit ? " limit ? offset ?" : " limit ?");
      PrepareSQL sql = new PrepareSQL();
      sql.setSQL(sbSQL.toString());
      if (useLimit) {
         // limitNum is an end position, so the page size is limitNum - startNum, e.g. start 20 and
         // limit 30 give "limit 10 offset 20".
         sql.addValue(limitNum - startNum);
         sql.addValue(startNum);
      } else {
         // Without useLimit only limitNum is bound, counting rows from the first one.
         sql.addValue(limitNum);
      }

      return sql;
   }

   public Object convert(Object value, int srcDataType, int destDataType) throws Throwable {
      // A bigint destination (-5) with a numeric source is turned into BigDecimal; the value must
      // be a Long or the cast fails.
      return destDataType == -5 && srcDataType == 1005 ? new BigDecimal((Long)value) : super.convert(value, srcDataType, destDataType);
   }

   public String getTableExistCheckSql() {
      // Only the public schema is searched, unlike the Esgyn manager, which uses the connection's
      // current schema.
      return "select count(TABLE_NAME) count from information_schema.TABLES WHERE UPPER(TABLE_NAME) = ?  and TABLE_SCHEMA = 'public'";
   }

   public String getIndexSearchSql() {
      // pg_stat_user_indexes is not filtered by schema, so same-named indexes in other schemas can
      // also match.
      return "select relname as table_name from pg_stat_user_indexes where UPPER(indexrelname) =?";
   }

   public String getIndexCheckSql() {
      // UPPER is applied to the stored table name only, so the bound argument must already be
      // upper case to match, and no schema filter applies.
      return "select indexrelname as index_name from pg_stat_user_indexes where UPPER(relname) =?";
   }

   public String getColumnCheckSql() {
      // The table name is compared upper-cased within the public schema, so a lower-case argument
      // finds no columns.
      return "select COLUMN_NAME from information_schema.COLUMNS where UPPER(TABLE_NAME)=? and TABLE_SCHEMA = 'public'";
   }

   public String getTableStructSql() {
      // Unlike the lookups above, this query has no placeholder and binds nothing, returning every
      // table in public.
      return "select TABLE_NAME from information_schema.TABLES WHERE TABLE_SCHEMA = 'public'";
   }

   public String getColumnStructSql() {
      // Returns one row per column paired with its table name, covering the whole public schema.
      return "select COLUMN_NAME,TABLE_NAME from information_schema.COLUMNS where TABLE_SCHEMA = 'public'";
   }

   public String getIndexStructSql() {
      // Column name, uniqueness and sequence are constant columns here, so only index names and
      // their tables come from the catalog.
      return "select indexrelname as index_name, relname as table_name, '' as COLUMN_NAME, -1 as NON_UNIQUE, 0 as SEQ_IN_INDEX from pg_stat_user_indexes";
   }

   public String getViewExistCheckSql() {
      return null;
   }

   public String getViewStructSql() {
      return null;
   }
}
