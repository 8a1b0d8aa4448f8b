/*
 * Builds a panel whose layout is chosen at run time from the root builder's matched view. Each of
 * newModel, load and build looks up the view entry for the meta's key and, within it, the layout
 * under the same key. When the layout's type has a builder in the map, the call is delegated to
 * that builder with that layout. Otherwise a GeneralPanel is produced and its children are built
 * in the meta's declaration order. While the matched view stays the same across calls, the
 * delegate that creates a model is also the one that loads it, and each shown delegate's load
 * casts the model to its own panel class.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.GeneralPanel;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.gridpanel.GridLayoutPanelBuilderImpl;
import com.vellelia.yes.mid.mobile.web.ui.load.panel.table.TableLayoutPanelBuilderImpl;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

import java.util.HashMap;

public class GeneralPanelBuilder extends BasePanelBuilder<BasePanel, MetaPanel> {
    /**
     * Maps a layout type number to the builder that handles it; it is filled once in the
     * constructor and only read afterwards.
     */
    private HashMap<Integer, AbstractModelBuilder<AbstractModelObject, AbstractMetaObject>> map = null;

    /**
     * 自定义布局的时候，加入对应的布局构建类
     */
    public GeneralPanelBuilder() {
        this.map = new HashMap<Integer, AbstractModelBuilder<AbstractModelObject, AbstractMetaObject>>();
        // Each row pairs a layout type with its delegate; types 2 and 3 both use
        // ColumnLayoutPanelBuilderImpl, as separate instances. A type missing from this table
        // falls back to the general panel.
        Object[][] builders = new Object[][]{
                {1, new BorderLayoutPanelBuilderImpl()},
                {2, new ColumnLayoutPanelBuilderImpl()},
                {3, new ColumnLayoutPanelBuilderImpl()},
                {4, new GridLayoutPanelBuilderImpl()},
                {5, new SplitPanelBuilderImpl()},
                {6, new FlowLayoutPanelBuilderImpl()},
                {7, new FlexFlowLayoutPanelBuilderImpl()},
                {8, new TabPanelBuilderImpl()},
                {9, new TableLayoutPanelBuilderImpl()},
                {10, new FluidTableLayoutPanelBuilderImpl()},};
        int length = builders.length;
        for (int i = 0; i < length; i++) {
            Object[] line = builders[i];
            Integer layoutType = (Integer) line[0];
            // An unchecked cast: each delegate is stored under the raw AbstractModelBuilder type
            // so that one map can hold builders for different panel and meta classes.
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = (AbstractModelBuilder<AbstractModelObject, AbstractMetaObject>) line[1];
            this.map.put(layoutType, componentBuilder);
        }
    }

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                              MetaPanel meta, Object layout) throws Throwable {
        MetaComponentLayout<?> layoutImpl = null;
        // A null match view, a missing view entry for the key, or no layout under the key all
        // leave layoutImpl null and select GeneralPanel.
        MetaView matchView = builder.getMatchView();
        if (matchView != null) {
            MetaComponentView metaComponentView = matchView.get(meta.getKey());
            if (metaComponentView != null) {
                layoutImpl = metaComponentView.get(meta.getKey());
            }
        }
        if (layoutImpl != null) {
            int layoutType = layoutImpl.getLayoutType();
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = this.map.get(layoutType);
            if (componentBuilder != null) {
                // The delegate receives the layout it found, not the layout argument; for type 6,
                // for example, a FlowLayoutPanel is returned.
                return (BasePanel) componentBuilder.newModel(builder, form, parent, meta, layoutImpl);
            }
        }
        return  new GeneralPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
                     AbstractModelObject parent, BasePanel model, MetaPanel meta, Object view, IModelBuilderHook hook) throws Throwable {
        MetaComponentLayout<?> layoutImpl = null;
        MetaView matchView = builder.getMatchView();
        if (matchView != null) {
            MetaComponentView metaComponentView = matchView.get(meta.getKey());
            if (metaComponentView != null) {
                layoutImpl = metaComponentView.get(meta.getKey());
            }
        }
        if (layoutImpl != null) {
            int layoutType = layoutImpl.getLayoutType();
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = this.map.get(layoutType);
            if (componentBuilder != null) {
                // super.load is not called on this path, so the base load depends on the delegate;
                // the flow, flex-flow and fluid-table delegates call their own super.load first.
                // The hook is replaced by null.
                componentBuilder.load(builder, form, parent, model, meta, layoutImpl, null);
            } else {
                // With a layout of an unmapped type, the base load runs and children are built in
                // the meta's declaration order, as when there is no layout at all.
                super.load(builder, form, parent, model, meta, view, null);
                int count = meta.getComponentCount();
                for (int i = 0; i < count; i++) {
                    model.addChild((BaseComponent) builder.build(builder, form, model, meta.getComponent(i), null, null));
                }
            }
        } else {
            // When no layout is found, the base load runs with the original view argument, and
            // then every meta component is built in index order and added.
            super.load(builder, form, parent, model, meta, view, null);
            MetaComponent metaComponent = null;
            int componentCount = meta.getComponentCount();
            for (int i = 0; i < componentCount; i++) {
                metaComponent = meta.getComponent(i);
                BaseComponent childComponent = (BaseComponent) builder.build(builder, form, model, metaComponent, null, null);
                model.addChild(childComponent);
            }
        }
    }

    @Override
    public BasePanel build(IRootModelBuilder<AbstractModelObject,AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                           MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
        BasePanel panel = null;
        MetaComponentLayout<?> layoutImpl = null;
        MetaView matchView = builder.getMatchView();
        if (matchView != null) {
            MetaComponentView metaComponentView = matchView.get(meta.getKey());
            if (metaComponentView != null) {
                layoutImpl = metaComponentView.get(meta.getKey());
            }
        }
        if (layoutImpl != null) {
            int layoutType = layoutImpl.getLayoutType();
            AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = this.map.get(layoutType);
            if (componentBuilder != null) {
                // Delegated builds get the layout that was found and a null hook; the caller's
                // hook is dropped on every path of this method.
                panel = (BasePanel) componentBuilder.build(builder, form, parent, meta, layoutImpl, null);
            } else {
                // Unmapped layout types are built exactly like a panel with no layout: the
                // inherited build with null layout and hook.
                panel = super.build(builder, form, parent, meta, null, null);
            }
        } else {
            panel = super.build(builder, form, parent, meta, null, null);
        }
        return panel;
    }

}
