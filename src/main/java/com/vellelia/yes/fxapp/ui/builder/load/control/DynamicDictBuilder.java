/*
 * Builds a dynamic dictionary control from its metadata. After the base build it creates a
 * dictionary handler from the component's key and properties. It registers relations to this
 * control's key from the RefKey field, the root field and every field the item filters depend on.
 * Only then does it attach the handler and the form's value handler.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.dict.DynamicDict;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

import java.util.List;

public class DynamicDictBuilder extends BaseComponentBuilder<DynamicDict, MetaDynamicDict> {

	@Override
	public DynamicDict build(IRootComponentBuilder<BaseComponent, MetaComponent> lo,
			Form baseForm, BaseComponent parent, MetaDynamicDict comp, Object data, IComponentBuilderHook hook) throws Throwable {
		DynamicDict dict = super.build(lo, baseForm, parent, comp, data, hook);

		// The handler is created before the relations are registered, but it is set on the control
		// only at the end.
		IDictHandler handler = DictHandlerFactory.createDictHandler(baseForm, comp.getKey(), comp.getProperties());
		
		// refKey
		String refKey = comp.getRefKey();
		// Each source adds a relation only when its key is non-empty or its filters are present,
		// so a control with none of them adds nothing to the form.
		if ((refKey != null) && (refKey.length() > 0)) {
			Relation relation = new Relation(refKey, comp.getKey());
			baseForm.addRelation(relation);
		}

		// root
		String root = comp.getRoot();
		if (root != null && root.length() > 0) {
			Relation relation = new Relation(root, comp.getKey());
			baseForm.addRelation(relation); // 添加Relation依赖关系
		}

		// filter
		MetaItemFilterCollection itemFilters = comp.getFilters();
		if (itemFilters != null) {
			Relation relation;
			
			List<String> fields = null;
			for (MetaItemFilter itemFilter: itemFilters) {
				for (MetaFilter filter : itemFilter) {
					fields = filter.getDependedFields();
					// A filter depending on fields A and B adds the relations A to this key and B
					// to this key, and filters with no depended fields are skipped.
					if ((fields == null) || (fields.size() <= 0)) {
						continue;
					}
					
					for (String field : fields) {
						relation = new Relation(field, comp.getKey());
						baseForm.addRelation(relation); // 添加Relation依赖关系
					}
				}
			}
		}

		dict.setHandler(handler);
		dict.setValueHandler(baseForm.getUnitValueHandler());
		return dict;
	}

	@Override
	public DynamicDict create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaDynamicDict comp, Object data) throws Throwable {
		try {
			return new DynamicDict(baseForm, parent, comp.getProperties());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}


}
