/*
 * Builds a dictionary view. newModel only creates the empty DictView. load derives the dictionary
 * item key from the metadata's item-key formula and uses that key to fetch the data object and add
 * display columns. It then sets the view type, attaches a DictViewModel for the key and installs a
 * DictViewHandler whose filters come from the metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.dictview.DictView;
import com.vellelia.yes.mid.mobile.web.form.component.control.dictview.DictViewModel;
import com.vellelia.yes.mid.mobile.web.form.component.control.handler.DictViewHandler;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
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
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, DictView model, MetaDictView meta, Object layout,IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout,hook);
		// 获取字典项数据
		String itemKey = "";
		String formulaItemKey = meta.getFormulaItemKey();
		if (formulaItemKey != null && !formulaItemKey.isEmpty()) {
			itemKey = TypeConvertor.toString(form.eval(0, formulaItemKey));
		}
		model.setItemKey(itemKey);
		// 添加显示列信息
		MetaDataObject dataObj = form.getVE().getMetaFactory().getDataObject(itemKey);
		int type = dataObj.getSecondaryType();
		// A secondary type of 4 gets a single column keyed "caption" with an empty caption. Every
		// other type gets one column per display column of the data object, using its key and
		// caption.
		if (4 == type) {
			model.addColumn("caption", "");
		} else {
			for (MetaColumn col : dataObj.getDisplayColumns()) {
				model.addColumn(col.getKey(), col.getCaption());
			}
		}
		model.setType(type);
		model.setDataModel(new DictViewModel(form, itemKey));
		model.setHandler(this.createHandler(form, meta.getKey(), meta, itemKey));
	}

	/**
	 * 构造DictViewHandler
	 */
	private DictViewHandler createHandler(IForm form, String fieldKey, MetaDictView meta, String itemKey)
			throws Throwable {
		// Filters are resolved from the form, the view's own key as the field key, the metadata
		// filter list and the item key computed in load.
		DictViewHandler handler = new DictViewHandler(form);
		handler.setFilters(DictItemFilterFactory.getFilters(form, fieldKey, meta.getFilters(), itemKey));
		return handler;
	}
}
