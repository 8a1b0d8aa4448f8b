/*
 * Service command "GetDetailComponentItems" that lists a form's keyed components that are either
 * control type 217 or list views, as a JSON array. dealArguments stores the "formKey" argument,
 * then doCmd loads that form through the meta factory. It walks every component in order and emits
 * key, caption and a showEnable flag for each one that passes. newInstance returns a fresh object,
 * so the stored key is per-instance state that dealArguments must set before doCmd runs.
 */
package com.vellelia.yes.graph.designer.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDetailComponentItemsCmd extends DefaultServiceCmd {

	/**
	 * Empty until dealArguments runs; an empty key makes doCmd return null instead of a list.
	 */
	private String formKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// An empty form key yields null rather than an empty array, so callers must handle both.
		if (this.formKey.isEmpty()) {
			return null;
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		List<MetaComponent> allComponents = metaForm.getAllComponents();

		JSONArray dataArray = new JSONArray();
		for (int i = 0; i < allComponents.size(); i++) {
			MetaComponent component = allComponents.get(i);
			// Components with an empty key are dropped, because every output object is identified
			// by its key.
			if (component.getKey().equals("")) {
				continue;
			}

			// 217: detail control type
			if (component.getControlType() != 217 && !(component instanceof MetaListView)) {
				continue;
			}

			JSONObject componentObject = new JSONObject();
			componentObject.put("key", component.getKey());
			// True only for type 217 components; list views that pass the filter above get false.
			componentObject.put("showEnable", component.getControlType() == 217);
			componentObject.put("caption", component.getCaption());

			dataArray.put(componentObject);
		}

		return dataArray;
	}

	@Override
	public String getCmd() {
		return "GetDetailComponentItems";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDetailComponentItemsCmd();
	}
}
