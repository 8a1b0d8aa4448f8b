/*
 * Builds a table-layout panel: newModel creates the panel bound to the form and parent, and load
 * runs the shared component and panel loading before reading the grid layout passed in as tag. It
 * makes one row model per layout row carrying its height and one column model per layout column
 * carrying its width, in layout order, and attaches both collections to the panel. Finally it
 * builds every child component through the root builder and places it on the grid using the span
 * the layout stores under that child's key.
 */
package com.vellelia.yes.mid.web.ui.load.panel.table;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.web.form.component.panel.table.TableLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.table.TableRow;
import com.vellelia.yes.mid.web.form.component.panel.table.TableRowCollection;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.PanelUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;

import java.util.Iterator;

public class TableLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
    
    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> root, Form form, AbstractModelObject parent, MetaPanel metaObject, Object tag) throws Throwable {
        BasePanel panel = new TableLayoutPanel(form, parent);
        return panel;
    }
    
    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> root, Form form, AbstractModelObject parent, BasePanel buildModel, MetaPanel metaObject, Object tag,
    IModelBuilderHook hook) throws Throwable {
        // Shared component properties are loaded first, then PanelUtil.load applies the
        // panel-level metadata, before any grid work starts.
        super.load(root, form, parent, buildModel, metaObject, tag, hook);
        
        PanelUtil.load(buildModel, metaObject);
        
        TableLayoutPanel tableLayoutPanel = (TableLayoutPanel)buildModel;
        // The layout arrives through tag, not metaObject; a null tag throws NullPointerException
        // at the row iteration below, and a tag of any other type throws ClassCastException here.
        MetaTableLayout layoutImpl = (MetaTableLayout)tag;
        
        // Rows and columns are created directly rather than through the root builder, and they
        // copy only height and width.
        TableRowCollection rowCollection = new TableRowCollection();
        Iterator<MetaLayoutRow> itRowDef = layoutImpl.getRowCollection().iterator();
        MetaLayoutRow metaLayoutTableRow = null;
        while (itRowDef.hasNext()) {
            metaLayoutTableRow = itRowDef.next();
            TableRow tableRow = new TableRow();
            tableRow.setHeight(metaLayoutTableRow.getHeight());
            rowCollection.addRow(tableRow);
        }
        tableLayoutPanel.setRowCollectionModel(rowCollection);
        
        TableColumnCollection columnCollection = new TableColumnCollection();
        Iterator<MetaLayoutColumn> itColumnDef = layoutImpl.getColumnCollection().iterator();
        MetaLayoutColumn metaLayoutColumn = null;
        while (itColumnDef.hasNext()) {
            metaLayoutColumn = itColumnDef.next();
            TableColumn tableColumn = new TableColumn();
            tableColumn.setWidth(metaLayoutColumn.getWidth());
            columnCollection.addColumn(tableColumn);
        }
        tableLayoutPanel.setColumnCollectionModel(columnCollection);
        
        // Children are taken from the panel metadata by index, while their placement is looked up
        // in the layout by each child's key.
        int componentCount = metaObject.getComponentCount();
        MetaComponent metaComponent = null;
        for (int i = 0; i < componentCount; i++) {
            metaComponent = metaObject.getComponent(i);
            
            BaseComponent childComponent = (BaseComponent)root.build(root, form, tableLayoutPanel, metaComponent, null, null);
            MetaLayoutSpan layoutItem = layoutImpl.get(metaComponent.getKey());
            // The span's X, Y, XSpan and YSpan values are copied unchanged onto the child, with no
            // check against the row and column counts built above.
            childComponent.setX(layoutItem.getX());
            childComponent.setY(layoutItem.getY());
            childComponent.setXSpan(layoutItem.getXSpan());
            childComponent.setYSpan(layoutItem.getYSpan());
            
            // The child is added only after its position fields are set.
            tableLayoutPanel.addChild(childComponent);
        }
    }
    
}
