/*
 * Turns table-view metadata into a TableView model with one TableViewRow child per plain, group or
 * detail row. newModel only constructs the empty view, and load then walks the metadata rows in
 * order, building each row and its content through the root builder. A group row (type 1) takes
 * the detail row (type 2) right after it and wraps both in one TableViewList. It marks that next
 * index as skipped so the detail row is not built again. Row types other than 0, 1 and 2 produce
 * nothing.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.tableview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.tableview.TableView;
import com.vellelia.yes.mid.mobile.web.form.component.tableview.TableViewList;
import com.vellelia.yes.mid.mobile.web.form.component.tableview.TableViewRow;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;

import java.util.ArrayList;
import java.util.List;

public class TableViewBuilder extends BaseComponentBuilder<TableView, MetaTableView> {

    /**
     * Creates the view without reading the metadata; its rows are added later by load.
     */
    @Override
    public TableView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaTableView meta, Object layout) throws Throwable {
        TableView result = new TableView(form, parent);
        return result;
    }


    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, TableView model, MetaTableView meta, Object layout, IModelBuilderHook hook) throws Throwable {
        // The inherited component loading runs before any rows are added.
        super.load(builder, form, parent, model, meta, layout, hook);
        TableView result = model;
        result.setMetaObject(meta);
        // detail rows already consumed by their preceding group row
        List<Integer> ignoreRows = new ArrayList<>();
        // Row keys use the metadata index, so consumed detail rows leave gaps: row types [0, 1, 2,
        // 0] give rows keyed R0, R1 and R3.
        for (int i = 0; i < meta.getRows().size(); i++) {
            if (ignoreRows.contains(i)) {
                continue;
            }
            MetaTableRow row = meta.getRows().get(i);
            switch (row.getRowType()) {
                // Plain row: its root component is built and added as the row's only child.
                case 0:
                    TableViewRow r = (TableViewRow) builder.build(builder, form, parent, row, null, null);
                    r.setKey("R" + i);
                    BaseComponent cp = (BaseComponent) builder.build(builder, form, parent, row.getRoot(), null, null);
                    r.addChild(cp);
                    result.addChild(r);
                    break;
                case 1:
                    // A group row must be directly followed by a detail row; any other following
                    // type stops the load with a RuntimeException.
                    MetaTableRow detail = meta.getRows().get(i + 1);
                    if (detail.getRowType() != 2) {
                        throw new RuntimeException("");
                    }
                    TableViewRow tvr = (TableViewRow) builder.build(builder, form, parent, row, null, null);
                    // The list pairs the group and detail components. Style, table key and column
                    // count come from the detail row, while group column keys and the row click
                    // come from the group row.
                    TableViewList groupRow = new TableViewList(form, parent);
                    MetaComponent groupRoot = row.getRoot();
                    MetaComponent detailRoot = detail.getRoot();
                    BaseComponent gr = (BaseComponent) builder.build(builder, form, parent, groupRoot, null, null);
                    BaseComponent dr = (BaseComponent) builder.build(builder, form, parent, detailRoot, null, null);
                    groupRow.setDetailComp(dr);
                    // The list's key is the group root's key, not the "R" index key given to the
                    // row.
                    groupRow.setKey(groupRoot.getKey());
                    groupRow.setGroupComp(gr);
                    groupRow.setTableKey(detail.getTableKey());
                    groupRow.setGroupColumnKeys(row.getGroupColumnKeys());
                    groupRow.setStyle(detail.getStyle());
                    groupRow.setRowType(row.getRowType());
                    groupRow.setColumnCount(detail.getColumnCount());
                    // A missing row click becomes an empty string rather than null.
                    groupRow.setRowClick(row.getRowClick() == null ? "" : row.getRowClick().getContent());
                    tvr.addChild(groupRow);
                    tvr.setKey("R" + i);
                    result.addChild(tvr);
                    // Recording i+1 makes the loop skip the detail row already consumed here.
                    ignoreRows.add(i+1);
                    break;
                // A detail row that has no group row before it still gets a TableViewList holding
                // only the detail component, with every setting taken from that row.
                case 2:
                    TableViewRow tvr1 = (TableViewRow) builder.build(builder, form, parent, row, null, null);
                    TableViewList groupRow1 = new TableViewList(form, parent);
                    BaseComponent dr1 = (BaseComponent) builder.build(builder, form, parent, row.getRoot(), null, null);
                    groupRow1.setDetailComp(dr1);
                    // Here the list key comes from the built detail component.
                    groupRow1.setKey(dr1.getKey());
                    groupRow1.setTableKey(row.getTableKey());
                    groupRow1.setGroupColumnKeys(row.getGroupColumnKeys());
                    groupRow1.setStyle(row.getStyle());
                    groupRow1.setRowType(row.getRowType());
                    groupRow1.setColumnCount(row.getColumnCount());
                    groupRow1.setRowClick(row.getRowClick() == null ? "" : row.getRowClick().getContent());

                    tvr1.setKey("R" + i);
                    tvr1.addChild(groupRow1);
                    result.addChild(tvr1);
            }
        }

    }
}
