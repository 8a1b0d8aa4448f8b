/*
 * Loads combo box items by calling ComboBoxService's "getQueryItems" action with every argument
 * encoded as a string, then turns the returned JSON array of value/caption objects into
 * ComboBoxItem instances. Each call opens its own DefaultContext, commits it on success, rolls it
 * back and rethrows on any Throwable, and always closes it.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.mid.web.services.ComboBoxService;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过ComboBoxService查询下拉项
 */
public class MidComboBoxServiceProxy implements IComboBoxServiceProxy {
	private VE ve = null;
	private IServiceProvider<DefaultContext> service = null;

	public MidComboBoxServiceProxy(VE ve) {
		this.ve = ve;
		this.service = new ComboBoxService();
	}

	@Override
	public List<ComboBoxItem> getQueryItems(String formKey, String fieldKey, int queryIndex, List<Object> paras, String typeDefKey) throws Throwable {
		// Built directly on the stored VE, not a clone; a VE that is not a MidVE fails with
		// ClassCastException before the try block is entered.
		DefaultContext context = new DefaultContext((MidVE) this.ve);
		List<ComboBoxItem> list = new ArrayList<ComboBoxItem>();
		try {
			StringHashMap<Object> arguments = new StringHashMap<Object>();
			arguments.put("formKey", formKey);
			arguments.put("fieldKey", fieldKey);
			arguments.put("queryIndex", TypeConvertor.toString(queryIndex));
			JSONArray paraArray = JSONUtil.toJSONArray(paras);
			// The parameter list is sent as JSON text, e.g. paras [1, "a"] becomes "[1,\"a\"]".
			arguments.put("paras", paraArray.toString());
			arguments.put("typeDefKey", typeDefKey);

			JSONArray jsonArray = (JSONArray) this.service.process(context, "getQueryItems", arguments);
			ComboBoxItem comboBoxItem = null;
			JSONObject item = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				item = jsonArray.getJSONObject(i);
				// Each element needs both "value" and "caption" keys; org.json's getString throws
				// JSONException otherwise, which takes the rollback path.
				comboBoxItem = new ComboBoxItem(item.getString("value"), item.getString("caption"));
				list.add(comboBoxItem);
			}
			context.commit();
		} catch (Throwable e) {
			if (context != null)
				context.rollback();
			throw e;
		} finally {
			if (context != null)
				context.close();
		}
		return list;
	}

}
