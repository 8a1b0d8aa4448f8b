/*
 * Builds a dictionary view whose item key comes from a formula. load evaluates that formula and
 * looks up the matching data object. It adds display columns from that object, or a single caption
 * column for secondary type 4, and then attaches a data model and a filtering handler that both
 * use the same item key. newModel only constructs the empty view.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.dictview.DictView;
import com.vellelia.yes.mid.web.form.component.control.dictview.DictViewModel;
import com.vellelia.yes.mid.web.form.component.control.handler.DictViewHandler;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;

public class DictViewBuilder extends BaseComponentBuilder<DictView, MetaDictView> {

	@Override
	public DictView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaDictView meta, Object layout) throws Throwable {
		return new DictView(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			DictView dictView, MetaDictView meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, dictView, meta, layout, hook);

		// key
		String itemKey = "";
		String formulaItemKey = meta.getFormulaItemKey();
		// With a non-empty formula, the item key becomes the text form of the formula's result
		// evaluated through the form; otherwise the initial value is kept.
		if (formulaItemKey != null && !formulaItemKey.isEmpty()) {
			itemKey = TypeConvertor.toString(form.eval(0, formulaItemKey));
		}
		dictView.setItemKey(itemKey);

		// 类型
		MetaDataObject dataObj = form.getVE().getMetaFactory().getDataObject(itemKey);

		int type = dataObj.getSecondaryType();
		// Secondary type 4 gets one column keyed "caption" with an empty caption; any other type
		// gets one column per display column, with its key and caption, in the order the data
		// object returns them.
		if (4 == type) {
			dictView.addColumn("caption", "");
		}
		else {
			for (MetaColumn col : dataObj.getDisplayColumns()) {
				// 列
				dictView.addColumn(col.getKey(), col.getCaption());
			}
		}
		dictView.setType(type);

		// 下拉双列表的model
		dictView.setDataModel(new DictViewModel(form, itemKey));

		// handler
		dictView.setHandler(createHandler(form, meta.getKey(), meta, itemKey));
	}

	/**
	 * Creates the view's handler and gives it the filters the factory derives from the field key,
	 * the metadata filters and the item key.
	 */
	private DictViewHandler createHandler(IForm form, String fieldKey, MetaDictView meta, String itemKey) throws Throwable {
		DictViewHandler handler = new DictViewHandler(form);
		// 过滤项
		handler.setFilters(DictItemFilterFactory.getFilters(form, fieldKey, meta.getFilters(), itemKey));
		return handler;
	}

}
