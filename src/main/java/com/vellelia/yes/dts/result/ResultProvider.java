/*
 * Builds the default return value after a transfer by reading the requested fields from the
 * Document into one JSON object. A plain name is read from row 0 of the main table. A
 * "table.field" name is read from that table, either from every row or only from the rows listed
 * in that table's bookmark array. Those values go into a JSON array that has one object per row
 * and is shared by all fields of the same table. Boolean.TRUE is returned when no field list is
 * given or when nothing could be read.
 */
package com.vellelia.yes.dts.result;

import com.vellelia.yes.dts.DTSException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认的返回值
 *
 */
public class ResultProvider implements IResultProvider {

    @Override
    public Object getResult(Document doc, List<String> fields, Map<String, int[]> bookMarks) throws Throwable {
        // A null field list means no values are wanted, so the call just reports success.
        if (fields == null) {
            return Boolean.TRUE;
        }
        boolean hasDocument = false;//标记document是否有数据
        JSONObject jo = new JSONObject();

        // Names with more than one dot match neither branch and are ignored.
        for (String field : fields) {
            String[] tableInfo = field.split("\\.");
            if (tableInfo.length == 1) { // 主表字段
                String key = tableInfo[0];
                String tableKey = doc.getMetaDataObject().getMainTableKey();

                DataTable dt = doc.get(tableKey);
                if (dt == null) {
                    throw new DTSException(DTSException.NO_PRIMARY, "没有主表: " + tableKey);
                }
                Object obj;
                try {
                    // If reading row 0 throws IndexOutOfBoundsException, the field is skipped
                    // without setting hasDocument, so a document with an empty main table can
                    // still yield Boolean.TRUE.
                    obj = dt.getObject(0, key);
                } catch (IndexOutOfBoundsException e) {
                    continue; // document为空时，跳过主表
                }
                if (obj != null) {
                    jo.put(key, obj);
                } else {
                    // JSONObject.NULL keeps the key in the output, whereas putting a plain null
                    // would drop it.
                    jo.put(key, JSONObject.NULL);
                }
                hasDocument = true;
            } else if (tableInfo.length == 2) { // 字表字段
                String tableKey = tableInfo[0];
                String key = tableInfo[1];
                int[] bookMark = null;
                if (bookMarks != null) {
                    bookMark = bookMarks.get(tableKey);
                }
                DataTable dt = doc.get(tableKey);
                if (dt != null) {
                    JSONArray ja;
                    // The first field of a table creates the array and later fields of that table
                    // reuse it, so each row object gathers every requested field of the table. The
                    // array's length is fixed at that point: bookmarks {4, 7} give two objects, no
                    // bookmarks give dt.size() objects.
                    if (jo.has(tableKey)) {
                        ja = jo.getJSONArray(tableKey);
                    } else {
                        ja = new JSONArray();
                        int len = 0;
                        if (bookMark == null) {
                            len = dt.size();
                        } else {
                            len = bookMark.length;
                        }
                        for (int i = 0; i < len; i++) {
                            ja.put(new JSONObject());
                        }
                        jo.put(tableKey, ja);
                    }
                    if (bookMark != null) {
                        for (int i = 0; i < bookMark.length; i++) {
                            int index = bookMark[i];
                            // Positions the table on the bookmarked row so the one-argument
                            // getObject reads from it; slot i of the array matches bookmarks[i],
                            // not row number i, e.g. bookmark 7 fills slot 1.
                            dt.setBookmark(index);
                            Object obj;
                            try {
                                obj = dt.getObject(key);
                            } catch (IndexOutOfBoundsException e) {
                                // 没有该表数据, 直接跳出
                                break;
                            }
                            JSONObject json = (JSONObject) ja.get(i);
                            if (obj != null) {
                                json.put(key, obj);
                            } else {
                                json.put(key, JSONObject.NULL);
                            }
                        }
                    } else {
                        // Resets the cursor so that the i-th call to next() lands on row i,
                        // matching slot i of the array.
                        dt.beforeFirst();
                        for (int i = 0; i < dt.size(); i++) {
                            dt.next();
                            Object obj;
                            try {
                                obj = dt.getObject(key);
                            } catch (IndexOutOfBoundsException e) {
                                // 没有该表数据, 直接跳出
                                break;
                            }
                            JSONObject json = (JSONObject) ja.get(i);
                            if (obj != null) {
                                json.put(key, obj);
                            } else {
                                json.put(key, JSONObject.NULL);
                            }
                        }
                    }

                    hasDocument = true;
                }
            }
        }

        // The JSON object is returned only if at least one field was actually read from an
        // existing table.
        if (hasDocument == true) {
            return jo;
        } else {
            return Boolean.TRUE;
        }

    }
}
