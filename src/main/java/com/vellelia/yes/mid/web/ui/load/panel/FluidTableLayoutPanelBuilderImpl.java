/*
 * Builds a fluid-table panel model: newModel makes an empty FluidTableLayoutPanel, and load fills
 * it from the panel meta and a fluid-table layout. load runs the base component load and copies
 * shared panel properties through PanelUtil. It then turns the layout's column definitions into a
 * TableColumnCollection and copies the repeat, row and column spacing values. Finally it builds
 * one child per layout row entry, together with any buddy component. The model must be a
 * FluidTableLayoutPanel and the layout a MetaFluidTableLayout, or the casts in load throw.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.FluidTableLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;

import java.util.Iterator;

public class FluidTableLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout)
            throws Throwable {
        return new FluidTableLayoutPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta,
            Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        FluidTableLayoutPanel fluidTableLayoutPanel = (FluidTableLayoutPanel) model;
        MetaFluidTableLayout metaFluidTableLayout = (MetaFluidTableLayout) layout;
        MetaLayoutColumnCollection metaLayoutColumnCollection = metaFluidTableLayout.getColumnCollection();
        TableColumnCollection tableColumnCollection = new TableColumnCollection();
        MetaLayoutColumn metaColumnDef = null;
        String key = null;
        MetaComponent metaComponent = null;
        BaseComponent childComponent = null;
        // A missing column collection is not an error: the panel still receives an empty
        // TableColumnCollection, so this method never leaves it with a null collection.
        if (metaLayoutColumnCollection != null) {
            Iterator<MetaLayoutColumn> itColumnDef = metaLayoutColumnCollection.iterator();
            while (itColumnDef.hasNext()) {
                metaColumnDef = itColumnDef.next();
                DefSize width = metaColumnDef.getWidth();
                // Only the width is carried over from each column definition, and columns keep the
                // layout's order, so three layout columns give table columns 0, 1 and 2 with the
                // same widths.
                TableColumn columnDef = new TableColumn();
                columnDef.setWidth(width);
                tableColumnCollection.addColumn(columnDef);
            }
        }
        fluidTableLayoutPanel.setTableColumnCollection(tableColumnCollection);
        fluidTableLayoutPanel.setRepeatCount(metaFluidTableLayout.getRepeatCount());
        fluidTableLayoutPanel.setRepeatGap(metaFluidTableLayout.getRepeatGap());
        fluidTableLayoutPanel.setRowGap(metaFluidTableLayout.getRowGap());
        fluidTableLayoutPanel.setRowHeight(metaFluidTableLayout.getRowHeight());
        fluidTableLayoutPanel.setColumnGap(metaFluidTableLayout.getColumnGap());
        Iterator<MetaLayoutRowIndex> itRowIndex = metaFluidTableLayout.iterator();
        MetaLayoutRowIndex metaLayoutRowIndex = null;
        while (itRowIndex.hasNext()) {
            metaLayoutRowIndex = itRowIndex.next();
            key = metaLayoutRowIndex.getKey();
            metaComponent = meta.getComponent(key);
            // The row entry's key must name a component in this panel meta; the main component is
            // built before its buddy is looked up.
            childComponent = (BaseComponent) builder.build(builder, form, fluidTableLayoutPanel, metaComponent, null, null);
            String buddyKey = metaComponent.getBuddyKey();
            // A null or empty buddy key means no buddy. Otherwise the buddy is built from the same
            // meta and added first, so a row for component A with buddy L leaves the children in
            // the order L, A.
            if (buddyKey != null && !buddyKey.isEmpty()) {
                metaComponent = meta.getComponent(buddyKey);
                BaseComponent component = (BaseComponent) builder.build(builder, form, fluidTableLayoutPanel, metaComponent, null, null);
                fluidTableLayoutPanel.addChild(component);
            }
            // The buddy key is recorded on the main child even when it is null or empty, so the
            // child keeps exactly what the meta held.
            childComponent.setBuddyKey(buddyKey);
            fluidTableLayoutPanel.addChild(childComponent);
        }
    }

}
