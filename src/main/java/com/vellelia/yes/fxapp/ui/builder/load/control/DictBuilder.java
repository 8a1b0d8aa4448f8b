/*
 * Builds a dictionary control from its metadata. After the base build it attaches a dictionary
 * handler made from the component's key and properties, and checks that the handler's item key
 * names a defined data object. It then records dependency relations with the form, from the root
 * field and from every field the item filters depend on, to this control's key. Finally it sets
 * the form's value handler and tells the dict behavior which form and field it serves.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.behavior.FxDictBehavior;
import com.vellelia.yes.fxapp.form.control.dict.Dict;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

import java.util.List;

public class DictBuilder extends BaseComponentBuilder<Dict, MetaDict>{

	@Override
	public Dict build(IRootComponentBuilder<BaseComponent, MetaComponent> lo,
			Form baseForm, BaseComponent parent, MetaDict comp, Object data, IComponentBuilderHook hook) throws Throwable {
		Dict dict = super.build(lo, baseForm, parent, comp, data, hook);

		IDictHandler handler = DictHandlerFactory.createDictHandler(baseForm, comp.getKey(), comp.getProperties());
		dict.setHandler(handler);
		
		// The item key is queried with a null argument; a null or empty result skips the lookup
		// below and leaves the secondary type unset.
		String itemKey = handler.getItemKey(null);
		if ((itemKey != null) && (!itemKey.isEmpty())) {
			MetaDataObject dataObject = baseForm.getVE().getMetaFactory().getDataObject(itemKey);
			if (dataObject == null) {
				// An item key with no data object in the meta factory fails the whole build, with
				// the localized ItemKeyNotDefined message filled in with that key.
				throw new MetaException(MetaException.ITEMKEY_NOT_DEFINED, 
						SimpleStringFormat.format(
								StringTable.getString(baseForm.getVE().getEnv(), "", 
										"ItemKeyNotDefined"), new Object[] { itemKey }));
			}
			dict.setSecondaryType(dataObject.getSecondaryType());
		}
		
		// root
		String root = comp.getRoot();
		// Only a non-empty root key adds a relation, from that root field to this control.
		if (root != null && root.length() > 0) {
			Relation relation = new Relation(root, comp.getKey());
			baseForm.addRelation(relation);
		}

		// filter
		MetaItemFilterCollection itemFilters = comp.getFilters();
		if (itemFilters != null) {
			Relation relation;
			
			List<String> fields = null;
			for(MetaItemFilter itemFilter: itemFilters) {
				for (MetaFilter filter : itemFilter) {
					fields = filter.getDependedFields();
					// Filters with no depended fields add no relation, while a filter depending on
					// fields A and B adds two relations: A to this key and B to this key.
					if ((fields == null) || (fields.size() <= 0))
						continue;
					
					for(String field : fields) {
						relation = new Relation(field, comp.getKey());
						baseForm.addRelation(relation); // 添加Relation依赖关系
					}
				}
			}
		}
		
		// The unit behavior is cast to FxDictBehavior just below, so a dict whose behavior is
		// another type fails there with a ClassCastException.
		dict.setValueHandler(baseForm.getUnitValueHandler());
		
		((FxDictBehavior)dict.getUnitBehavior()).setFormKey(baseForm.getKey());
		((FxDictBehavior)dict.getUnitBehavior()).setFieldKey(comp.getKey());
		return dict;
	}

	@Override
	public Dict create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaDict comp, Object data) throws Throwable {
		try {
			return new Dict(baseForm, parent, comp.getProperties());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
