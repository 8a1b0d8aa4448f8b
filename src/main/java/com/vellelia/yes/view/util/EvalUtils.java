/*
 * Evaluates view expressions and turns expression results into lists of combo box items.
 * calcBoolean runs an expression through the given IEval and converts the result to a boolean.
 * handleResult builds ComboBoxItem lists from five result shapes: a List, a delimited String, a
 * DataTable, a PairItemList or a JSONObject. The optional second list is only consulted for
 * single-column tables, where it supplies captions by value.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EvalUtils {

    /**
     * @return 获取表达式结果
     */
    public static boolean calcBoolean(IEval<ViewEvalContext> eval, String expression) throws Throwable {
        // A null or empty expression is not evaluated and counts as true.
        boolean result = true;
        if (expression != null && !expression.isEmpty()) {
            Object dataObject = eval.eval(0, expression);
            result = TypeConvertor.toBoolean(dataObject);
        }
        return result;
    }

    /**
     * Passes no caption list, so a single-column table uses each value as its own caption.
     */
    public static List<ComboBoxItem> handleResult(Object dataObject) {
        return handleResult(dataObject, null);
    }

    /**
     * 将结果处理后放到list中
     */
    public static List<ComboBoxItem> handleResult(Object dataObject, List<ComboBoxItem> list) {
        List<ComboBoxItem> items = null;
        // A List result is cast without checking its elements and returned as is; no new items are
        // built and the caption list is ignored.
        if (dataObject instanceof java.util.List) {
            items = (List<ComboBoxItem>) dataObject;
        } else if (dataObject instanceof String) {
            items = new ArrayList<ComboBoxItem>();
            // Each semicolon part is split on commas: the first piece is the value and the second,
            // if present, the caption. Example: "1,One;2" gives (1, One) and (2, 2).
            String[] options = ((String) dataObject).split(";");
            for (int i = 0; i < options.length; i++) {
                String[] option = options[i].split(",");
                String value = option[0];
                String caption = option.length > 1 ? option[1] : value;
                items.add(new ComboBoxItem(value, caption));
            }
        } else if (dataObject instanceof DataTable) {
            items = new ArrayList<ComboBoxItem>();
            DataTable dataTable = (DataTable) dataObject;
            int columnCount = dataTable.getMetaData().getColumnCount();
            // Rewinds the cursor so the loop reads every row from the first, whatever position
            // earlier code left it at.
            dataTable.beforeFirst();
            if (columnCount == 1) {
                while (dataTable.next()) {
                    Object obj = dataTable.getObject(0);
                    String value = TypeConvertor.toString(obj);
                    String caption = "";
                    // The first list item with an equal value supplies the caption.
                    if (list != null && list.size() > 0) {
                        for (ComboBoxItem item : list) {
                            if (item.getValue() != null && item.getValue().equals(value)) {
                                caption = item.getCaption();
                                break;
                            }
                        }
                    }
                    // No match, or a matching item with an empty caption, falls back to the value
                    // as caption.
                    caption = caption.isEmpty() ? value : caption;
                    items.add(new ComboBoxItem(value, caption));
                }
            } else {
                // With two or more columns, column 0 is the value and column 1 the caption;
                // further columns are ignored.
                while (dataTable.next()) {
                    Object obj = dataTable.getObject(0);
                    String value = TypeConvertor.toString(obj);
                    obj = dataTable.getObject(1);
                    String caption = TypeConvertor.toString(obj);
                    items.add(new ComboBoxItem(value, caption));
                }
            }
        } else if (dataObject instanceof PairItemList) {
            items = new ArrayList<ComboBoxItem>();
            PairItemList pairItems = (PairItemList) dataObject;
            for (int i = 0, size = pairItems.size(); i < size; i++) {
                PairItem pairItem = pairItems.get(i);
                items.add(new ComboBoxItem(pairItem.getValue().toString(), pairItem.getCaption()));
            }
        } else if (dataObject instanceof JSONObject) {
            items = new ArrayList<ComboBoxItem>();
            PairItemList pairItems = new PairItemList();
            // A parse failure is printed, not thrown, and whatever items were added before it are
            // still returned.
            try {
                pairItems.fromJSON((JSONObject) dataObject);
                for (int i = 0, size = pairItems.size(); i < size; i++) {
                    PairItem pairItem = pairItems.get(i);
                    items.add(new ComboBoxItem(pairItem.getValue().toString(), pairItem.getCaption()));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Null for any other type, including a null result.
        return items;
    }
}
