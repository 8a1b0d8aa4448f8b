/*
 * Helpers over DataTable: detecting columns and pending row changes, copying single rows between
 * tables or into RichDocument fields, appending whole rows or tables into another table, and
 * creating empty DataTables from MetaTable definitions. The row-copy helpers walk either the
 * MetaTable columns or the source table's metadata and read and write values by column key, so the
 * destination must expose matching keys. Column metadata built from a MetaTable is cached in a
 * static concurrent map and shared by every DataTable created from that MetaTable.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public class ERPDataTableUtil {
  public static boolean existColumn(DataTable dt, String col) throws Throwable {
    return dt.getMetaData().constains(col);
  }

  /**
   * Walks the bookmarks returned by filtering with no evaluator, converts each one to a row index
   * before reading its state, and stops at the first changed row.
   */
  public static boolean isChange(DataTable dt) throws Throwable {
    ArrayList rs = dt.filter((FilterEval) null);
    Iterator bookmarkIterator = rs.iterator();
    while (bookmarkIterator.hasNext()) {
      int bookmark = (Integer) bookmarkIterator.next();
      int state = dt.getState(dt.getRowIndexByBookmark(bookmark));
      // states 1, 2 and 3 mark inserted, modified or deleted rows
      if ((state == 1) || (state == 2) || (state == 3)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Compares the current and original cell values with VarUtil.compare; any nonzero result counts
   * as updated.
   */
  public static boolean isColumnUpdated(DataTable dt, int row, String colKey) throws Throwable {
    return VarUtil.compare(dt.getObject(row, colKey), dt.getOriginalObject(row, colKey)) != 0;
  }

  /**
   * Copies the from row into the to row for each MetaTable column, keyed by its bound DB column
   * name. exCols is matched case-insensitively against ",KEY,", so it needs leading and trailing
   * commas: ",OID,SOID," skips OID and SOID.
   */
  public static void cloneOneRow(DataTable fromDtl, DataTable toDtl, MetaTable mt, String exCols, int from, int to) {
    Iterator orderIterator = mt.iterator();
    while (orderIterator.hasNext()) {
      MetaColumn mc = (MetaColumn) orderIterator.next();
      String columnKey = mc.getBindingDBColumnName();

      if (!StringUtil.isBlankOrNull(exCols) && (exCols.toUpperCase().contains("," + columnKey.toUpperCase() + ","))) {
        continue;
      } else {
        toDtl.setObject(to, columnKey, fromDtl.getObject(from, columnKey));
      }
    }
  }

  /**
   * Copies a table row into document fields rather than into another table. IDLookup maps each
   * column to every field bound to it, and each of those fields gets the value; isSetValue chooses
   * between setValue and setValueNoChanged.
   */
  public static void cloneOneRowFromDtl2Dict(DataTable fromDtl, RichDocument doc, MetaTable mt, String exCols,
      int from, int to, boolean isSetValue) throws Throwable {
    Iterator orderIterator = mt.iterator();
    IDLookup tool = IDLookup.getIDLookup(doc.getMetaForm());
    String tableKey = mt.getKey();
    String dtKey = tableKey + "_NODB";
    while (orderIterator.hasNext()) {
      MetaColumn mc = (MetaColumn) orderIterator.next();
      String columnKey = mc.getBindingDBColumnName();
      if (!StringUtil.isBlankOrNull(exCols) && (exCols.toUpperCase().contains(columnKey.toUpperCase()))) {
        continue;
      }
      // Non-persisted columns are skipped unless they support i18n.
      if (!mc.isPersist() && !mc.isSupportI18n()) {
        continue;
      }
      List rs = new ArrayList();
      // i18n columns are looked up under the "<tableKey>_NODB" table and read from the
      // "<column>_NODB" column of the source row.
      if (mc.isSupportI18n()) {
        rs = tool.getFieldListKeyByTableColumnKey(dtKey, columnKey);
        columnKey += "_NODB";
      } else {
        rs = tool.getFieldListKeyByTableColumnKey(tableKey, columnKey);
      }
      // Columns with no bound field are skipped.
      if (rs.isEmpty()) {
        continue;
      }
      Iterator fieldKeyIterator = rs.iterator();
      while (fieldKeyIterator.hasNext()) {
        String filedKey = (String) fieldKeyIterator.next();
        if (isSetValue) {
          doc.setValue(filedKey, to, fromDtl.getObject(from, columnKey));
        } else {
          doc.setValueNoChanged(filedKey, to, fromDtl.getObject(from, columnKey));
        }
      }
    }
  }

  public static void appendOneDtl(DataTable source, DataTable target, int idx) throws Throwable {
    appendOneDtl(source, target, null, idx);
  }

  /**
   * Copies the row at the source's current bookmark.
   */
  public static void appendOneDtl(DataTable source, DataTable target) throws Throwable {
    appendOneDtl(source, target, null, source.getRowIndexByBookmark(source.getBookmark()));
  }

  /**
   * Appends one new row to target and fills it from source row idx, walking the source's columns.
   * skipCol is wrapped in commas, so a list like "OID,SOID" skips both, case-insensitively.
   */
  public static void appendOneDtl(DataTable source, DataTable target, String skipCol, int idx) throws Throwable {
    String skipCols = "," + skipCol + ",";

    DataTableMetaData dtm = source.getMetaData();
    int cc = dtm.getColumnCount();
    int append = target.append();

    for (int i = 0; i < cc; i++) {
      ColumnInfo ci = dtm.getColumnInfo(i);
      String colKey = ci.getColumnKey();

      if (StringUtil.isBlankOrNull(skipCols) ? false : skipCols.toUpperCase()
          .contains("," + colKey.toUpperCase() + ",")) {
        continue;
      }
      // A source column that target lacks throws after the earlier columns are already set,
      // leaving the appended row partly filled.
      if (target.getMetaData().constains(colKey)) {
        target.setObject(append, colKey, source.getObject(idx, colKey));
      } else {
        throw new Exception("\u4e0d\u5b58\u5728" + colKey);
      }
    }
  }

  public static void appendAll(DataTable source, DataTable target) throws Throwable {
    appendAll(source, target, null);
  }

  /**
   * Appends one target row per source row, in order, copying by column key under the same skip
   * rules as appendOneDtl. MapCount is always skipped, in any letter case.
   */
  public static void appendAll(DataTable source, DataTable target, String skipCol) throws Throwable {
    String skipCols = "," + skipCol + ",";

    DataTableMetaData dtm = source.getMetaData();
    int cc = dtm.getColumnCount();
    int rc = source.size();
    for (int j = 0; j < rc; j++) {
      int append = target.append();
      for (int i = 0; i < cc; i++) {
        ColumnInfo ci = dtm.getColumnInfo(i);
        String colKey = ci.getColumnKey();

        if (colKey.equalsIgnoreCase("MapCount")) {
          continue;
        }
        if (StringUtil.isBlankOrNull(skipCols) ? false : skipCols.toUpperCase().contains(
            "," + colKey.toUpperCase() + ",")) {
          continue;
        }
        if (target.getMetaData().constains(colKey)) {
          target.setObject(append, colKey, source.getObject(j, colKey));
        } else {
          throw new Exception("\u4e0d\u5b58\u5728" + colKey);
        }
      }
    }
  }

  /**
   * Performs the same copy as appendAll, but a column the target lacks is logged as a warning and
   * left unset instead of aborting.
   */
  public static void appendAllWithoutError(DataTable source, DataTable target, String skipCol) throws Throwable {
    String skipCols = "," + skipCol + ",";

    DataTableMetaData dtm = source.getMetaData();
    int cc = dtm.getColumnCount();
    int rc = source.size();
    for (int j = 0; j < rc; j++) {
      int append = target.append();
      for (int i = 0; i < cc; i++) {
        ColumnInfo ci = dtm.getColumnInfo(i);
        String colKey = ci.getColumnKey();

        if (colKey.equalsIgnoreCase("MapCount")) {
          continue;
        }
        if (StringUtil.isBlankOrNull(skipCols) ? false : skipCols.toUpperCase().contains(
            "," + colKey.toUpperCase() + ",")) {
          continue;
        }
        if (target.getMetaData().constains(colKey)) {
          target.setObject(append, colKey, source.getObject(j, colKey));
        } else {
          LogSvr.getInstance().warn("\u4e0d\u5b58\u5728" + colKey);
        }
      }
    }
  }

  /**
   * Throws, with a message naming the form key and table key, when the form has no data object or
   * the data object lacks tbKey.
   */
  public static DataTable generateDataTable(MetaForm mf, String tbKey) throws Throwable {
    if ((mf.getDataSource().getDataObject() == null) || (mf.getDataSource().getDataObject().getMetaTable(tbKey) == null)) {
      throw new Exception("\u8868\u5355:" + mf.getKey() + "\u4e2d\u4e0d\u5b58\u5728\u8868\u683c:" + tbKey);
    } else {
      MetaTable mt = mf.getDataSource().getDataObject().getMetaTable(tbKey);
      return generateDataTable(mt);
    }
  }

  /**
   * Keyed by MetaTable instance in a concurrent map with no eviction. An entry is never
   * rebuilt, so later changes to the MetaTable are not reflected.
   */
  private static Map<MetaTable, DataTableMetaData> dataTableMetaDataCache = new ConcurrentHashMap<MetaTable, DataTableMetaData>();

  /**
   * Uses check-then-putIfAbsent: two threads that miss at once may each build metadata, but
   * putIfAbsent keeps the first and the other adopts it, so every caller gets the same instance.
   * Each column takes its key from the bound DB column name, plus its type, default, scale and
   * length.
   */
  public static DataTableMetaData generateDataTableMetaData(MetaTable mt) {
    DataTableMetaData dataTableMetaData = ERPDataTableUtil.dataTableMetaDataCache.get(mt);
    if (dataTableMetaData == null) {
      dataTableMetaData = new DataTableMetaData();
      Iterator orderIterator = mt.iterator();
      while (orderIterator.hasNext()) {
        MetaColumn mc = (MetaColumn) orderIterator.next();
        String columnKey = mc.getBindingDBColumnName();
        int columnType = mc.getDataType();
        ColumnInfo ci = new ColumnInfo(columnKey, columnType);
        ci.setDefaultValue(mc.getDefaultValue());
        ci.setScale(mc.getScale());
        ci.setLength(mc.getLength());
        dataTableMetaData.addColumn(ci);
      }
      DataTableMetaData existing = ERPDataTableUtil.dataTableMetaDataCache.putIfAbsent(mt, dataTableMetaData);
      if (existing != null) {
        dataTableMetaData = existing;
      }
    }
    return dataTableMetaData;
  }

  /**
   * Returns an empty table keyed by the MetaTable key, built on the cached shared metadata.
   */
  public static DataTable generateDataTable(MetaTable mt) {
    DataTableMetaData dataTableMetaData = generateDataTableMetaData(mt);
    DataTable dt = new DataTable(dataTableMetaData);
    dt.setKey(mt.getKey());
    return dt;
  }

}
