/*
 * Wraps a MetaTable with a second index of its columns keyed by lower-cased column key, so lookups
 * ignore case and give back the spelling stored in the metadata when the column is known. It also
 * carries values that callers attach to the table: save SQL, query SQL, data-table metadata and
 * column indexes. Nothing here fills those; they stay null until their setters are called. One
 * constructor starts from names with an empty table. The other indexes the columns of an existing
 * table.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 此类不检查有效性，对表和字段，<br>
 * 若已在元数据中，则使用元数据中的大小写；<br>
 * 否则使用传入的大小写。
 */
class MetaTableKeyIgnoreCase {
   final MetaTable table;
   private final ConcurrentHashMap<String, MetaColumn> columnMap;
   String formKey;
   String tableKey;

   private SqlString saveSql;

   private DataTableMetaData metaData;

   private SqlString querySql;

   private int[] columnIndexes;

   /**
    * The table name becomes the MetaTable key, while tableKey and formKey are kept apart from it.
    * Only this constructor sets those two fields; the other constructor leaves them null.
    */
   MetaTableKeyIgnoreCase(String tableName, String tableKey, String formKey) {
      table = new MetaTable();
      columnMap = new ConcurrentHashMap<>();
      table.setKey(tableName.intern());
      this.tableKey = tableKey.intern();
      this.formKey = formKey.intern();
   }

   /**
    * Each existing column is indexed under its lower-cased key. If two keys differ only in case,
    * the later one in iteration order replaces the earlier.
    */
   MetaTableKeyIgnoreCase(MetaTable table) {
      this.table = table;
      this.columnMap = new ConcurrentHashMap<>();
      for (Iterator<MetaColumn> iterator = table.iterator(); iterator.hasNext();) {
         MetaColumn metaColumn = iterator.next();
         String columnKey = metaColumn.getKey();
         columnMap.put(columnKey.toLowerCase().intern(), metaColumn);
      }
   }

   public int[] getColumnIndexes() {
      return columnIndexes;
   }

   public void setColumnIndexes(int[] columnIndexes) {
      this.columnIndexes = columnIndexes;
   }

   public SqlString getQuerySql() {
      return querySql;
   }

   public void setQuerySql(SqlString querySql) {
      this.querySql = querySql;
   }

   public SqlString getSaveSql() {
      return saveSql;
   }

   public void setSaveSql(SqlString saveSql) {
      this.saveSql = saveSql;
   }

   public DataTableMetaData getMetaData() {
      return metaData;
   }

   public void setMetaData(DataTableMetaData metaData) {
      this.metaData = metaData;
   }

   /**
    * If the metadata holds "BillID", then getColumnKey("billid") returns "BillID". An unknown
    * "Foo" comes back unchanged as "Foo".
    */
   public String getColumnKey(String columnName) {
      MetaColumn metaColumn = columnMap.get(columnName.toLowerCase());
      return metaColumn == null ? columnName : metaColumn.getKey();
   }

   /**
    * The map keeps the first column registered for a lower-cased key. A later column whose key
    * differs only in case is not indexed, though it may still reach the table below.
    */
   public void addColumn(MetaColumn metaColumn) {
      String columnKey = metaColumn.getKey();
      if (!columnMap.containsKey(columnKey.toLowerCase())) {
         columnMap.put(columnKey.toLowerCase().intern(), metaColumn);
      }
      // The check and the add run under the table's own monitor, so two callers of this method
      // cannot both append the same key.
      synchronized (table) {
         //表中不一定没有
         if (!table.containsKey(metaColumn.getKey())) {
            table.add(metaColumn);
         }
      }
   }

   public boolean containsColumn(String columnKey) {
      return columnMap.containsKey(columnKey.toLowerCase());
   }

   public MetaColumn getColumn(String columnKey) {
      return columnMap.get(columnKey.toLowerCase());
   }
}
