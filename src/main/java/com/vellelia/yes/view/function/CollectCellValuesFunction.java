/*
 * Collects the values of one column of a grid or list view into a list, optionally keeping only
 * rows where a condition expression is true. The first argument names a cell, and its CellLocation
 * gives the owning component key and the column index. A condition is parsed once and then
 * evaluated per row in a separate context that is moved to each row. The result is a LinkedList in
 * row order, or null when the cell name has no location.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.util.LinkedList;

/**
 * 功能：收集指定单元格所在列的所有行的值（仅针对grid和listView），
 * 可选第二个参数为条件表达式，只收集满足条件的行。
 */
final class CollectCellValuesFunction extends BaseViewFunctionImpl {
    private ViewMiscFunction miscFunction;

    CollectCellValuesFunction(ViewMiscFunction miscFunction) {
        this.miscFunction = miscFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        String cell = TypeConvertor.toString(params[0]);
        String condition = "";
        // The optional second argument is the condition text. Left empty, every eligible row is
        // collected.
        if (params.length > 1) {
            condition = TypeConvertor.toString(params[1]);
        }
        IForm form = evalContext.getForm();
        CellLocation cellLocation = form.findCellLocation(cell);
        SyntaxTree condTree = null;
        ViewEvalContext exprEvalContext = null;
        // Parsing once outside the loops avoids re-parsing per row. The separate context from
        // newContext is the one whose location the loops update.
        if (!condition.isEmpty()) {
            condTree = form.parser(condition);
            exprEvalContext = form.newContext();
        }
        LinkedList<Object> values = null;
        if (cellLocation != null) {
            String componentKey = cellLocation.getKey();
            // Once the cell is found the list exists, so an unmatched condition or an unknown
            // component type yields an empty list rather than null.
            values = new LinkedList<Object>();
            int columnIndex = cellLocation.getColumn();
            IComponent component = form.findComponent(componentKey);
            // Component type 217 is handled as a grid and 216 as a list view. Any other type adds
            // nothing.
            switch (component.getComponentType()) {
            case 217: {
                IGrid grid = (IGrid) component;
                int rowCount = grid.getRowCount();
                for (int row = 0; row < rowCount; row++) {
                    // 只处理明细行
                    if (grid.getRowAt(row).getRowType() == 2) {
                        if (condTree != null) {
                            // Before each evaluation the condition context is placed on this row
                            // of the component, so the condition reads the current row.
                            exprEvalContext.updateLocation(componentKey, row, -1);
                            Object condValue = form.eval(condTree, exprEvalContext, null);
                            // The condition result goes through TypeConvertor.toBoolean. For
                            // example, with three detail rows where the condition is true on rows
                            // 0 and 2, the list holds two values in that order.
                            if (TypeConvertor.toBoolean(condValue)) {
                                values.add(grid.getValueAt(row, columnIndex));
                            }
                        } else {
                            values.add(grid.getValueAt(row, columnIndex));
                        }
                    }
                }
                break;
            }
            case 216: {
                IListView listView = (IListView) component;
                int rowCount = listView.getRowCount();
                // List views apply no row-type filter, so every row is a candidate.
                for (int row = 0; row < rowCount; row++) {
                    if (condTree != null) {
                        exprEvalContext.updateLocation(componentKey, row, -1);
                        Object condValue = form.eval(condTree, exprEvalContext, null);
                        if (TypeConvertor.toBoolean(condValue)) {
                            values.add(listView.getValue(row, columnIndex));
                        }
                    } else {
                        values.add(listView.getValue(row, columnIndex));
                    }
                }
                break;
            }
            }
        }
        return values;
    }
}
