/*
 * Picks the behavior object a grid cell uses, caching behaviors on the column so cells with the
 * same inputs share one instance. For cells of types 204 and 202, whose properties are cast to
 * combo-box and check-list properties, refreshNormalBehavior evaluates the depended-field formulas
 * at the cell's location. It stores the non-null results in the shared values map, and
 * impl_getBehavior turns that map into a cache key. refreshDynamicBehavior instead evaluates the
 * cell's type formula and resolves the result to a cell type definition registered for the form.
 * It then swaps in that type's behavior and resets the cell's data when the behavior changes.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.CellBehaviorFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.dynamic.CellTypeGroup;
import com.vellelia.yigo.struct.dynamic.CellTypeTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BehaviorHandler {

    private IImplForm form;

    private IImplGrid grid;

    /**
     * Filled by refreshNormalBehavior and read by impl_getBehavior; insertion order keeps the
     * cache key in depended-field order.
     */
    private LinkedHashMap<String, Object> values = null;

    public BehaviorHandler(IImplForm form, IImplGrid grid) {
        this.form = form;
        this.grid = grid;
        this.values = new LinkedHashMap<String, Object>();
    }

    public IUnitBehavior refreshNormalBehavior(int rowIndex, int colIndex) throws Throwable {
        // Cleared first so values from a previously refreshed cell don't leak into this cell's
        // key.
        this.values.clear();
        IGridCell cell = this.grid.getCellAt(rowIndex, colIndex);
        IUnitBehavior newBehavior = cell.getUnitBehavior();
        MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
        switch (metaGridCell.getCellType()) {
        case 204:
        case 202:
            List<String> dependedFields = null;
            if (metaGridCell.getCellType() == 204) {
                MetaComboBoxProperties properties = (MetaComboBoxProperties) (Object) metaGridCell.getProperties();
                dependedFields = properties.getDependedFields();
            } else if (metaGridCell.getCellType() == 202) {
                MetaCheckListBoxProperties properties = (MetaCheckListBoxProperties) (Object) metaGridCell.getProperties();
                dependedFields = properties.getDependedFields();
            }
            // With no depended fields the cell keeps its current behavior.
            if (dependedFields.size() > 0) {
                ViewEvalContext ctx = new ViewEvalContext(this.form);
                ctx.setLocation(this.grid.getKey(), new LocationInfo(this.grid.getKey(), rowIndex, colIndex));
                for (String field : dependedFields) {
                    // Each depended field is evaluated as a formula at this cell; null results are
                    // left out of the map and so out of the key.
                    Object value = this.form.eval(0, field, ctx, null);
                    if (value != null) {
                        values.put(field, value);
                    }
                }
                newBehavior = this.impl_getBehavior(cell.getGridColumn(), cell);
            }
            break;
        }
        // Set even when unchanged, so other cell types simply keep their existing behavior.
        cell.setUnitBehavior(newBehavior);
        return newBehavior;
    }

    /**
     * Joins each field and value with underscores and drops the trailing one, so {Dept=3, Org=7}
     * gives "Dept_3_Org_7" and an empty map gives "". A behavior for an unseen key is created once
     * and cached on the column.
     */
    private IUnitBehavior impl_getBehavior(IGridColumn column, IGridCell cell) throws Throwable {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            sb.append(entry.getKey()).append("_").append(entry.getValue().toString()) //$NON-NLS-1$
                    .append("_"); //$NON-NLS-1$
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        IUnitBehavior newBehavior = column.getDepBehavior(sb.toString());
        if (newBehavior == null) {
            newBehavior = CellBehaviorFactory.getInstance().create(form, cell);
            column.addDepBehavior(sb.toString(), newBehavior);
        }
        return newBehavior;
    }

    public IUnitBehavior refreshDynamicBehavior(int rowIndex, int colIndex) throws Throwable {
        MetaForm metaForm = this.form.getMetaForm();
        IGridCell cell = this.grid.getCellAt(rowIndex, colIndex);
        IGridColumn column = cell.getGridColumn();
        MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
        MetaDynamicProperties p = (MetaDynamicProperties) (Object) metaGridCell.getProperties();
        String formula = p.getTypeFormula();
        // A dynamic cell must carry a type formula; an empty one raises error 66.
        if (formula.isEmpty()) {
            throw new ViewException(66,
                    ViewException.formatMessage(this.form, 66));
        }
        ViewEvalContext ctx = new ViewEvalContext(this.form);
        ctx.updateLocation(this.grid.getKey(), rowIndex, colIndex);
        Object result = this.form.eval(0, formula, ctx, null);
        // A null or blank result leaves the cell untouched and returns null.
        if (result != null && !result.toString().isEmpty()) {
            // Type definitions are grouped by form key; a missing group raises error 67 and an
            // unknown type name raises error 68.
            CellTypeGroup cellTypeGroup = CellTypeTable.getInstance().get(metaForm.getKey());
            if (cellTypeGroup == null) {
                throw new ViewException(67,
                        ViewException.formatMessage(this.form, 67, metaForm.getKey()));
            }
            CellTypeDef cellTypeDef = cellTypeGroup.get(result.toString());
            if (cellTypeDef == null) {
                throw new ViewException(68,
                        ViewException.formatMessage(this.form, 68, result.toString()));
            } else {
                String typeDefKey = cellTypeDef.getKey();
                cell.setTypeDefKey(typeDefKey);
                // Behaviors are cached on the column by type-definition key, so cells of one type
                // share an instance.
                IUnitBehavior op = column.getDynamicBehavior(typeDefKey);
                if (op == null) {
                    op = CellBehaviorFactory.getInstance().create(this.form, cell);
                    column.addDynamicBehavior(typeDefKey, op);
                }
                op.setTypeDefKey(typeDefKey);
                // Only a real change replaces the unit data with a fresh one from the new behavior
                // and redraws the cell, with the data replaced before the redraw.
                boolean changed = cell.setUnitBehavior(op);
                if (changed) {
                    cell.setUnitData(op.newUnitData());
                }
                if (changed) {
                    this.grid.updateCellDisplay(rowIndex, colIndex);
                }
                return op;
            }
        }
        return null;
    }
}
