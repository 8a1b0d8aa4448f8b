/*
 * Shared base for panel builders that lets a matching view supply a panel's layout. build looks up
 * the root builder's match view and the entry for this panel's key. When a layout is found there,
 * build rebuilds the panel through the root builder with that layout; otherwise it returns null so
 * the subclass can build a default. load copies the overflow, position and background image
 * settings after the common component properties.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.UIBuilderMap;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

public abstract class BasePanelBuilder<M extends BasePanel, T extends MetaPanel> extends BaseComponentBuilder<M, T> {

	@Override
	public  M build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, T meta, Object layout, IModelBuilderHook hook) throws Throwable {
		M result = null;
		MetaComponentLayout<?> layoutImpl = null;
		// The panel key is used twice: first to find the component view inside the match view,
		// then to find the layout inside that component view. A miss at either step leaves
		// layoutImpl null. The layout argument passed into build is not consulted.
		MetaView matchView = builder.getMatchView();
		if (matchView != null) {
			MetaComponentView metaComponentView = matchView.get(meta.getKey());
			if (metaComponentView != null) {
				layoutImpl = (MetaComponentLayout<?>)metaComponentView.get(meta.getKey());
			}
		}
		if (layoutImpl != null) {
			result = (M)builder.build(builder, form, parent, meta, layoutImpl, new IModelBuilderHook() {
				
				// This hook answers every lookup with the builder registered under "Panel",
				// whatever meta object it is given.
				@Override
				public AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> findBuilder(AbstractMetaObject meta) {
					return UIBuilderMap.getBuilder("Panel");
				}
			});
		}
		return result;
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		model.setOverflowX(meta.getOverflowX());
		model.setOverflowY(meta.getOverflowY());
		model.setPosition(meta.getPosition());
		model.setBackImage(meta.getBackImage());
		model.setBackImagePosition(meta.getBackImagePosition());
		model.setBackImageRepeatX(meta.isBackImageRepeatX());
		model.setBackImageRepeatY(meta.isBackImageRepeatY());
	}
	
}
