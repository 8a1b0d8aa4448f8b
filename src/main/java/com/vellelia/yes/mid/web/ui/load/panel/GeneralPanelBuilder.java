/*
 * Builds a general panel whose concrete model and loading depend on the layout the matching view
 * assigns to it. The constructor fills a table mapping layout type codes to per-layout builders.
 * newModel, load and build each look up the panel's layout in the root builder's match view and
 * delegate to the mapped builder. When there is no view, no layout or no builder for the code,
 * they fall back to a GeneralPanel whose children follow the meta's declared order. The table is
 * filled once per instance and only read afterwards.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.GeneralPanel;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.panel.gridpanel.GridLayoutPanelBuilderImpl;
import com.vellelia.yes.mid.web.ui.load.panel.table.TableLayoutPanelBuilderImpl;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

import java.util.HashMap;

public class GeneralPanelBuilder extends BasePanelBuilder<BasePanel, MetaPanel> {

    /**
     * Keyed by the code from MetaComponentLayout.getLayoutType(). Codes 2 and 3 get separate
     * instances of the same column-layout builder class, so both are handled alike.
     */
    private HashMap<Integer, AbstractModelBuilder<AbstractModelObject, AbstractMetaObject>> map = null;

    @SuppressWarnings("unchecked")
    public GeneralPanelBuilder() {
        map = new HashMap<Integer, AbstractModelBuilder<AbstractModelObject, AbstractMetaObject>>();
        // layout type code -> builder for that layout
        Object[][] v = { //
        { 1, new BorderLayoutPanelBuilderImpl() }, //
                { 2, new ColumnLayoutPanelBuilderImpl() }, //
                { 3, new ColumnLayoutPanelBuilderImpl() }, //
                { 4, new GridLayoutPanelBuilderImpl() }, //
                { 5, new SplitPanelBuilderImpl() }, //
                { 6, new FlowLayoutPanelBuilderImpl() }, //
                { 7, new FlexFlowLayoutPanelBuilderImpl() }, //
                { 8, new TabPanelBuilderImpl() }, //
                { 9, new TableLayoutPanelBuilderImpl() }, //
                { 10, new FluidTableLayoutPanelBuilderImpl() } //
        };

        // Each row is a code followed by a builder. The casts rely on that shape, so a row with a
        // non-Integer first cell would throw while this builder is constructed.
        int length = v.length;
        for (int i = 0; i < length; i++) {
            Object[] line = v[i];
            Integer layoutType = (Integer) line[0];
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = (AbstractModelBuilder<AbstractModelObject, AbstractMetaObject>) line[1];
            map.put(layoutType, componentBuilder);
        }
    }

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout)
            throws Throwable {
        // The layout is found in two steps, both keyed by the panel's meta key: first the
        // component view for the panel in the match view, then the layout inside that view.
        MetaComponentLayout<?> layoutImpl = null;
        MetaView matchView = builder.getMatchView();
        if (matchView != null) {
            MetaComponentView metaComponentView = matchView.get(meta.getKey());
            if (metaComponentView != null) {
                layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(meta.getKey());
            }
        }
        if (layoutImpl != null) {
            int layoutType = layoutImpl.getLayoutType();
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = map.get(layoutType);
            // With a known code, the mapped builder makes the model and receives the found layout.
            // An unknown code, like a missing layout, gives a plain GeneralPanel.
            if (componentBuilder != null) {
                return (BasePanel) componentBuilder.newModel(builder, form, parent, meta, layoutImpl);
            }
        }
        return new GeneralPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta, Object view,
            IModelBuilderHook hook) throws Throwable {
        MetaComponentLayout<?> layoutImpl = null;
        MetaView matchView = builder.getMatchView();
        if (matchView != null) {
            MetaComponentView metaComponentView = matchView.get(meta.getKey());
            if (metaComponentView != null) {
                layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(meta.getKey());
            }
        }
        if (layoutImpl != null) {
            int layoutType = layoutImpl.getLayoutType();
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = map.get(layoutType);
            if (componentBuilder != null) {
                // The mapped builder gets the layout found here rather than the view argument, and
                // a null hook. On this path this method does no base load or child building of its
                // own.
                componentBuilder.load(builder, form, parent, model, meta, layoutImpl, null);
            } else {
                // With a layout of an unknown type, the base load runs and children are built
                // in the meta's declared order, as when there is no layout at all.
                super.load(builder, form, parent, model, meta, view, null);
                int count = meta.getComponentCount();
                for (int i = 0; i < count; i++) {
                    model.addChild((BaseComponent) builder.build(builder, form, model, meta.getComponent(i), null, null));
                }
            }
        } else {
            // With no layout found, the base load runs and every component in the meta is built
            // and added in declared index order. A meta with no components leaves the panel empty.
            super.load(builder, form, parent, model, meta, view, null);
            MetaComponent metaComponent = null;
            BaseComponent childComponent = null;
            int componentCount = meta.getComponentCount();
            for (int i = 0; i < componentCount; i++) {
                metaComponent = meta.getComponent(i);
                childComponent = (BaseComponent) builder.build(builder, form, model, metaComponent, null, null);
                model.addChild(childComponent);
            }
        }
    }

    @Override
    public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout,
            IModelBuilderHook hook) throws Throwable {
        BasePanel panel = null;
        MetaComponentLayout<?> layoutImpl = null;
        MetaView matchView = builder.getMatchView();
        if (matchView != null) {
            MetaComponentView metaComponentView = matchView.get(meta.getKey());
            if (metaComponentView != null) {
                layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(meta.getKey());
            }
        }

        if (layoutImpl != null) {
            int layoutType = layoutImpl.getLayoutType();
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = map.get(layoutType);
            // The whole panel is built by the mapped builder with the found layout; the hook given
            // to this method is not passed on.
            if (componentBuilder != null) {
                panel = (BasePanel) componentBuilder.build(builder, form, parent, meta, layoutImpl, null);
            } else {
                // Unknown codes and missing layouts both go to the inherited build, with a null
                // layout and a null hook.
                panel = super.build(builder, form, parent, meta, null, null);
            }
        } else {
            panel = super.build(builder, form, parent, meta, null, null);
        }

        return panel;
    }
}
