/*
 * Merges an incoming document into an existing local document table by table, saves the local one
 * and returns the requested fields with per-table bookmarks of the rows written. update walks each
 * table of the data object. Where the request names business-key columns, merge matches rows by
 * those keys and applies per-row operations; otherwise simpleMerge appends every incoming row.
 * Both write through copyRow, which skips the fixed columns in systemFields and null source
 * values. The local document is marked modified and saved only after all tables are merged.
 */
package com.vellelia.yes.dts;

import com.vellelia.yes.dts.data.DTSData;
import com.vellelia.yes.dts.result.ResultProvider;
import com.vellelia.yes.dts.types.OperationTypes;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Update {
    private MetaDataObject metaDataObject;
    private DTSData dtsData;
    private Document localDocument;
    private Document document;
    private DefaultContext context;
    /**
     * Columns listed here are never copied from the incoming row, so the local row keeps its own
     * values in them.
     */
    private static final ArrayList<String> systemFields = new ArrayList<String>(Arrays.asList(new String[]{"OID", "SOID", "POID", "VERID", "DVERID", "NO", "MapKey", "SrcOID", "SrcSOID", "MapCount", "Slock", "Sequence", "HVER", "HVERM", "SVERID", "Submitter"}));


    public Update(MetaDataObject metaDataObject, DTSData dtsData, Document localDocument, Document document, DefaultContext context) {
        this.metaDataObject = metaDataObject;
        this.dtsData = dtsData;
        this.localDocument = localDocument;
        this.document = document;
        this.context = context;
    }

    public Object update() throws Throwable {
        // Table key to bookmarks of written local rows; a value is null when that table had no
        // incoming rows.
        Map<String, int[]> resultMap = new HashMap<String, int[]>();
        Iterator<MetaTable> tableIterator = metaDataObject.getTableCollection().iterator();
        while (tableIterator.hasNext()) {
            MetaTable metaTable = tableIterator.next();
            String tableKey = metaTable.getKey();
            List<String> primaries = dtsData.getPrimary(tableKey);
            DataTable localTable = localDocument.get(tableKey);
            DataTable ossTable = document.get(tableKey);
            int[] bookmarks = null;
            if (null != primaries) {
                bookmarks = merge(primaries, localTable, ossTable,
                        dtsData.getTableOp(tableKey),
                        dtsData.deleteUnknown(tableKey),
                        dtsData.isUpdateCheck(),
                        dtsData.isInsertCheck()
                );
            } else {
                bookmarks = simpleMerge(dtsData.deleteUnknown(tableKey), localTable, ossTable);
            }
            resultMap.put(tableKey, bookmarks);
        }

        //更新
        localDocument.setModified();
        SaveData saveData = new SaveData(metaDataObject, null, localDocument);
        this.localDocument = saveData.save(context);

        ResultProvider resultProvider = new ResultProvider();
        return resultProvider.getResult(this.localDocument, dtsData.getReturnFields(), resultMap);
    }

    /**
     * Matches incoming rows to local rows by the values of the primaries columns and applies each
     * incoming row's operation, read from operation at that row's index, so a non-null list needs
     * an entry per incoming row. Example with key Code: incoming A, B and local A, C give map
     * {[A]:0,[B]:1}; local A takes row 0's operation, C gets state 3 only if deleteUnknown is set,
     * and B, left in the map, is appended with state 1. An empty incoming table returns null
     * before any local row is touched.
     */
    private static final int[] merge(List<String> primaries, DataTable destTable, DataTable srcTable, List<OperationTypes> operation, boolean deleteUnknown, boolean updateCheck, boolean insertCheck) {
        int count = srcTable.size();
        if (count == 0) {
            return null;
        }
        int[] bookmarks = new int[count];
        int bmPtr = 0;

        // Maps the list of key values to the incoming row index; List equality compares element by
        // element, so a composite key matches only when every column value is equal.
        Map<List<Object>, Integer> rowSetMap = new HashMap<List<Object>, Integer>();

        //得到源表的主键位置映射
        srcTable.beforeFirst();
        int rowIndex = 0;
        while (srcTable.next()) {

            List<Object> objKey = new ArrayList<Object>();
            for (String key : primaries) {
                Object value = srcTable.getObject(key);
                // Null key values are refused on the incoming side, so a local row whose key holds
                // null never matches.
                if (null == value) {
                    throw new DTSException(DTSException.KEY_COLUMN_NODATA, "传送的数据在业务关键字:" + key + "上是NULL");
                } else {
                    objKey.add(value);
                }
            }

            // put returns the earlier index when two incoming rows share a key, which is reported
            // as a duplicate.
            Object obj = rowSetMap.put(objKey, rowIndex);

            if (null != obj) {
                throw new DTSException(DTSException.DUPLICATE_DETAIL, "传入的明细在业务关键字上有重复");
            }

            rowIndex++;
        }

        //对目的表遍历
        int destCount = destTable.size();
        destTable.beforeFirst();
        // destCount is fixed before the scan, so rows appended during it are not visited again.
        while (destTable.next() && destTable.getPos() < destCount) {
            List<Object> objKey = new ArrayList<Object>();
            for (String key : primaries) {
                Object value = destTable.getObject(key);
                objKey.add(value);
            }
            Integer rowPos = rowSetMap.get(objKey);

            if (null != rowPos) {
                //找到
                OperationTypes opType = OperationTypes.DEFAULT;
                int pos = rowPos.intValue();
                if (null != operation) {
                    opType = operation.get(pos);
                }

                if (opType == OperationTypes.DELETE) {
                    destTable.setState(3);
                } else if (opType == OperationTypes.INSERT) {
                    if (insertCheck) {     //跳过，该行保留在映射中
                        continue;
                    } else {
                        // The position is saved and restored around append so the scan resumes
                        // after this local row.
                        int curPos = destTable.getPos();
                        destTable.append();
                        copyRow(destTable, destTable.getPos(), srcTable, pos);
                        destTable.setState(1);
                        destTable.setPos(curPos);
                    }

                } else if (opType == OperationTypes.UPDATE || opType == OperationTypes.I_OR_U || opType == OperationTypes.DEFAULT) {
                    // These three operations overwrite the matched local row in place and give it
                    // state 2.
                    copyRow(destTable, destTable.getPos(), srcTable, pos);
                    destTable.setState(2);
                }

                // The bookmark is taken after the operation check, so a row skipped for insert
                // checking is counted only once, in the loop below.
                bookmarks[bmPtr++] = destTable.getBookmark();
                // Removing the key leaves in the map only incoming rows that matched no local row,
                // plus any skipped by insertCheck.
                rowSetMap.remove(objKey);
            } else {
                if (deleteUnknown) {
                    destTable.setState(3);
                }
            }
        }

        // Each entry left is an incoming row with no processed match; its operation decides
        // whether it is appended, ignored or rejected.
        Iterator<Map.Entry<List<Object>, Integer>> entryIterator = rowSetMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<List<Object>, Integer> entry = entryIterator.next();
            int pos = entry.getValue();
            OperationTypes opType = OperationTypes.DEFAULT;
            if (null != operation) {
                opType = operation.get(pos);
            }

            if (opType == OperationTypes.UPDATE) {  //要update，但找不到record
                if (updateCheck) { //要检查
                    throw new DTSException(DTSException.UPDATE_DETAIL_NOT_EXIST, "要更新的明细找不到:" + entry.getKey());
                } else {
                    //忽略
                }
            } else if (opType == OperationTypes.I_OR_U || opType == OperationTypes.INSERT || opType == OperationTypes.DEFAULT) {
                // The bookmark is read after append, so it refers to the new local row.
                int newPos = destTable.append();
                copyRow(destTable, newPos, srcTable, pos);
                destTable.setState(1);
                bookmarks[bmPtr++] = destTable.getBookmark();
            } else if (opType == OperationTypes.DELETE) {
                //什么都不要做
            } else {
                throw new DTSException(DTSException.UNKNOWN_OPERATION, "未知的操作：" + opType);
            }
        }

        // Slots for ignored UPDATE rows or unmatched DELETE rows stay 0, since bmPtr advances only
        // when a row is written.
        return bookmarks;
    }

    /**
     * Used for tables with no business keys: when deleteUnknown is set, every existing local row
     * gets state 3 first, even if the incoming table is empty; then each incoming row is appended
     * and copied, giving one bookmark per incoming row in order.
     */
    private static final int[] simpleMerge(boolean deleteUnknown, DataTable destTable, DataTable srcTable) {
        destTable.beforeFirst();
        if (deleteUnknown) {
            while (destTable.next()) {
                destTable.setState(3);
            }
        }

        int count = srcTable.size();
        if (count == 0) {
            return null;
        }
        int[] bookmarks = new int[count];

        int bmPtr = 0;
        srcTable.beforeFirst();
        while (srcTable.next()) {
            destTable.append();
            bookmarks[bmPtr++] = destTable.getBookmark();
            copyRow(destTable, destTable.getPos(), srcTable, srcTable.getPos());
            srcTable.setState(1);
        }
        return bookmarks;
    }

    /**
     * Copies by column key from srcPos into destPos and leaves destTable positioned at destPos;
     * because null source values are skipped, a null in the incoming row keeps the local value
     * rather than clearing it.
     */
    private static final void copyRow(DataTable destTable, int destPos, DataTable srcTable, int srcPos) {
        int colCount = destTable.getMetaData().getColumnCount();
        destTable.setPos(destPos);
        for (int i = 0; i < colCount; i++) {
            String colKey = destTable.getMetaData().getColumnInfo(i).getColumnKey();
            if (!systemFields.contains(colKey)) {
                Object value = srcTable.getObject(srcPos, colKey);
                if (value != null) {
                    destTable.setObject(i, value);
                }
            }
        }
    }
}
