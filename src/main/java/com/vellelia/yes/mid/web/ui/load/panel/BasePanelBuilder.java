/*
 * Base for panel builders. build looks for a layout that replaces the panel's own, and load copies
 * overflow, position and background-image settings from the meta onto the model. build searches
 * the root builder's match view by the panel key. If it finds a component layout there, it asks
 * the root builder to build the panel with that layout and a hook that routes builder lookup to
 * the "Panel" entry. Otherwise it returns null, and the subclasses take null as the signal to use
 * their own default layout.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.UIBuilderMap;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;

public abstract class BasePanelBuilder<M extends BasePanel, T extends MetaPanel> extends BaseComponentBuilder<M, T> {

	@SuppressWarnings("unchecked")
	@Override
	public M build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, T meta, Object layout, IModelBuilderHook hook) throws Throwable {

		// The result stays null when there is no match view, when the view has no entry for this
		// key, or when that entry holds no layout under the key.
		M result = null;

		MetaComponentLayout<?> layoutImpl = null;

		// The layout and hook arguments are not used; the layout comes only from the match view.
		MetaView matchView = builder.getMatchView();
		if (matchView != null) {
			MetaComponentView metaComponentView = matchView.get(meta.getKey());
			if (metaComponentView != null) {
				// The same key is used twice: first to find the component view, then to find the
				// layout inside it.
				layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(meta.getKey());
			}
		}
		if (layoutImpl != null) {
			result = (M) builder.build(builder, form, parent, meta, layoutImpl, new IModelBuilderHook() {

				@Override
				public AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> findBuilder(AbstractMetaObject meta) {
					// This hook returns the "Panel" builder for every lookup, whatever meta is
					// passed in.
					return UIBuilderMap.getBuilder("Panel");
				}
			});
		}

		return result;
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout, IModelBuilderHook hook)
			throws Throwable {

		super.load(builder, form, parent, model, meta, layout, hook);

		// Values are copied exactly as the meta holds them; no defaults are applied here.
		model.setOverflowX(meta.getOverflowX());
		model.setOverflowY(meta.getOverflowY());
		model.setPosition(meta.getPosition());

		model.setBackImage(meta.getBackImage());
		model.setBackImagePosition(meta.getBackImagePosition());
		model.setBackImageRepeatX(meta.isBackImageRepeatX());
		model.setBackImageRepeatY(meta.isBackImageRepeatY());
	}

}
