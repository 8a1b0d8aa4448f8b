/*
 * Builds custom components by dispatching on the meta tag to builders held in a map. The
 * constructor registers a separate RightsSetBuilder for "OperatorRights" and for "RoleRights". A
 * tag with no registered builder uses a CustomComponentBuilder when the meta has a non-empty impl.
 */
package com.vellelia.yes.fxapp.ui.rights;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.CustomComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaCustom;

import java.util.HashMap;

public class CustomBuilder implements IComponentBuilder<BaseComponent, MetaCustom> {

	/**
	 * Keyed by exact, case-sensitive tag; registering a tag again replaces the earlier builder.
	 */
	private HashMap<String, IComponentBuilder<BaseComponent, MetaCustom>> loadActionMap = null;

	@SuppressWarnings("unchecked")
	public CustomBuilder() {
		this.loadActionMap = new HashMap<String, IComponentBuilder<BaseComponent, MetaCustom>>();
		this.regBuilder("OperatorRights", new RightsSetBuilder());
		this.regBuilder("RoleRights", new RightsSetBuilder());
	}

	public void regBuilder(String tag, Object builder) {
		// The builder is accepted as Object and cast here, so it must implement IComponentBuilder.
		this.loadActionMap.put(tag, (IComponentBuilder<BaseComponent, MetaCustom>) builder);
	}

	@Override
	public BaseComponent build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaCustom meta, Object layout,
			IComponentBuilderHook hook) throws Throwable {

		// A registered tag takes precedence over impl, even when impl is set.
		IComponentBuilder<? extends BaseComponent, MetaCustom> customBuilder = this.loadActionMap.get(meta.getTag());
		if (customBuilder == null) {
			if (meta.getImpl() != null && !meta.getImpl().isEmpty()) {
				customBuilder = new CustomComponentBuilder();
			}
		}
		// The delegate receives null as its hook, not the hook passed to this method.
		BaseComponent result = customBuilder.build(builder, form, parent, meta, layout, null);

		return result;
	}
}
