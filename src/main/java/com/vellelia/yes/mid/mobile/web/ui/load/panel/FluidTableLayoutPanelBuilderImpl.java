/*
 * Creates a FluidTableLayoutPanel and configures it from a MetaFluidTableLayout. load runs the
 * base load and PanelUtil.load, then copies the column widths into a fresh TableColumnCollection
 * and copies the repeat, row and column spacing values. Finally it builds the components named by
 * the layout's row entries, in order. A component with a buddy key has its buddy built and added
 * just before it, and every child records its buddy key.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.FluidTableLayoutPanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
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
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
                     AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        FluidTableLayoutPanel fluidTableLayoutPanel = (FluidTableLayoutPanel) model;
        MetaFluidTableLayout metaFluidTableLayout = (MetaFluidTableLayout) layout;

        MetaLayoutColumnCollection metaLayoutColumnCollection = metaFluidTableLayout.getColumnCollection();
        // A new collection is set even when the layout has no column collection, so the panel then
        // gets an empty one rather than null.
        TableColumnCollection tableColumnCollection = new TableColumnCollection();
        {
            MetaLayoutColumn metaColumnDef = null;
            if (metaLayoutColumnCollection != null) {
                Iterator<MetaLayoutColumn> itColumnDef = metaLayoutColumnCollection.iterator();
                while (itColumnDef.hasNext()) {
                    metaColumnDef = itColumnDef.next();
                    DefSize width = metaColumnDef.getWidth();
                    // Only the width is carried over; columns are appended in the meta's order, so
                    // column positions match the layout's.
                    TableColumn columnDef = new TableColumn();
                    columnDef.setWidth(width);
                    tableColumnCollection.addColumn(columnDef);
                }
            }
        }
        fluidTableLayoutPanel.setTableColumnCollection(tableColumnCollection);

        // Repeat count and gap, row gap and height, and column gap are copied from the layout as
        // they are, with no defaults or checks here.
        fluidTableLayoutPanel.setRepeatCount(metaFluidTableLayout.getRepeatCount());
        fluidTableLayoutPanel.setRepeatGap(metaFluidTableLayout.getRepeatGap());

        fluidTableLayoutPanel.setRowGap(metaFluidTableLayout.getRowGap());
        fluidTableLayoutPanel.setRowHeight(metaFluidTableLayout.getRowHeight());
        fluidTableLayoutPanel.setColumnGap(metaFluidTableLayout.getColumnGap());

        // Rows are visited in layout order; a meta component that no row entry names is never
        // built by this method.
        Iterator<MetaLayoutRowIndex> itRowIndex = metaFluidTableLayout.iterator();
        MetaLayoutRowIndex metaLayoutRowIndex = null;
        while (itRowIndex.hasNext()) {
            metaLayoutRowIndex = itRowIndex.next();
            String key = metaLayoutRowIndex.getKey();
            MetaComponent metaComponent = meta.getComponent(key);
            BaseComponent childComponent = (BaseComponent) builder
                    .build(builder, form, fluidTableLayoutPanel, metaComponent, null, null);
            // Example: an entry for A whose buddy key is B adds B and then A, giving children [B,
            // A], and A's buddy key is set to B.
            String buddyKey = metaComponent.getBuddyKey();
            // Null and empty keys both skip the buddy build; setBuddyKey below still receives the
            // key as it is.
            if (buddyKey != null && !buddyKey.isEmpty()) {
                metaComponent = meta.getComponent(buddyKey);
                BaseComponent component = (BaseComponent) builder
                        .build(builder, form, fluidTableLayoutPanel, metaComponent, null, null);
                fluidTableLayoutPanel.addChild(component);
            }
            childComponent.setBuddyKey(buddyKey);
            fluidTableLayoutPanel.addChild(childComponent);
        }
    }

    /**
     * Supplies the empty panel that load later casts to FluidTableLayoutPanel.
     */
    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                              MetaPanel meta, Object layout) throws Throwable {
        return new FluidTableLayoutPanel(form, parent);
    }
}
