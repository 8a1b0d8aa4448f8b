/*
 * Builds a dictionary view control from its metadata. It resolves the dictionary item key by
 * evaluating the component's formula, and loads the source form's string table when multi-language
 * is on and no table is loaded yet. It registers a relation from each field the item filters
 * depend on to this view's key. It then sets the state mask, the page size and a handler whose
 * filters come from the same metadata, and finally calls the view's own build.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.dictview.DictView;
import com.vellelia.yes.fxapp.form.dictview.DictViewHandler;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;

import java.util.List;

public class DictViewBuilder extends BaseComponentBuilder<DictView, MetaDictView> {

	@Override
	public DictView build(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm, BaseComponent parent,
			MetaDictView comp, Object data, IComponentBuilderHook hook) throws Throwable {
		DictView dictView = super.build(lo, baseForm, parent, comp, data, hook);

		// Without a formula the item key stays an empty string, and that empty key is what both
		// the view and its handler filters receive.
		String itemKey = "";
		String formulaKey = comp.getFormulaItemKey();
		// 处理字典项key
		if ((formulaKey != null) && (!formulaKey.isEmpty())) {
			itemKey = baseForm.evalFormula(formulaKey).toString();
		}
		dictView.setItemKey(itemKey);
		
		Env env = baseForm.getVE().getEnv();
		IMetaFactory metaFactory = baseForm.getVE().getMetaFactory();
		// Locale tag for the string table: language "zh" and country "CN" give "zh-CN".
		String lang = env.getLanguage() + "-" + env.getCountry();

		// 元数据多语言
		if (baseForm.isEnableMultiLang()) {
			// The string table belongs to the form named by the FormKey parameter, not necessarily
			// this form, and without that parameter nothing is loaded.
			String formKey = TypeConvertor.toString(baseForm.getParameter("FormKey"));
			if (formKey != null && !formKey.isEmpty()) {
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				MetaStringTable strings = metaForm.getStrings();
				// Loading happens only once per meta form: an existing table is kept, and a new
				// one is attached to the form before it is filled for this language.
				if (strings == null) {
					strings = new MetaStringTable();
					metaForm.setStrings(strings);
					strings.load(lang, metaFactory, metaForm.getProject().getKey(), metaForm.getKey());
				}
			}
		}

		// filter
		MetaItemFilterCollection itemFilters = comp.getFilters();
		if (itemFilters != null) {
			Relation relation;
			
			List<String> fields = null;
			for (MetaItemFilter itemFilter : itemFilters) {
				for (MetaFilter filter : itemFilter) {
					fields = filter.getDependedFields();
					if ((fields == null) || (fields.size() <= 0))
						continue;
					
					for (String field : fields) {
						relation = new Relation(field, comp.getKey());
						baseForm.addRelation(relation); // 添加Relation依赖关系
					}
				}
			}
		}
		dictView.setStateMask(7);
		dictView.setPageRowCount(comp.getPageRowCount());
		dictView.setHandler(createHandler(baseForm, comp.getKey(), comp, itemKey));
		// Runs last, so the view sees the item key, page row count and handler set above.
		dictView.build(baseForm);
		return dictView;
	}

	private DictViewHandler createHandler(IForm form, String fieldKey, MetaDictView metaDictView, String itemKey)
			throws Throwable {

		DictViewHandler dictViewHandler = new DictViewHandler(form);
		
		// The factory builds the filters from the field key, the view's filter metadata and the
		// resolved item key.
		dictViewHandler.setFilters(DictItemFilterFactory.getFilters(form, fieldKey, metaDictView.getFilters(), itemKey));
		return dictViewHandler;
	}

	@Override
	public DictView create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm, BaseComponent parent,
			MetaDictView comp, Object data) throws Throwable {
		return new DictView(baseForm, parent);
	}

}
