/*
 * Loads the items of a form field's query combo box through ComboBoxService. The call's arguments
 * go into one string-keyed map, and the service runs its getQueryItems action under a new
 * ViewContext built on the stored VE. Each value/caption object of the returned JSON array then
 * becomes a ComboBoxItem, in array order.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.mobile.web.services.ComboBoxService;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MidComboBoxServiceProxy implements IComboBoxServiceProxy {
	
	private VE ve = null;
	private IServiceProvider<ViewContext> service = null;
	
	public MidComboBoxServiceProxy(VE ve) {
		this.ve = ve;
		service = new ComboBoxService();
	}
	
	// 查询组件
	public List<ComboBoxItem> getQueryItems(String formKey, String fieldKey,
			int queryIndex, List<Object> paras, String typeDefKey) throws Throwable {
		// The stored VE itself, not a clone, backs the context, and it must be a MidVE or the cast
		// throws.
		ViewContext context = new ViewContext((MidVE) this.ve);
		List<ComboBoxItem> list = new ArrayList<ComboBoxItem>();
		try {
			StringHashMap<Object> arguments = new StringHashMap<Object>();
			arguments.put("formKey", formKey);
			arguments.put("fieldKey", fieldKey);
			arguments.put("queryIndex", TypeConvertor.toString(queryIndex));
			// The parameter list is sent as the text of a JSON array, and the query index as a
			// string.
			JSONArray paraArray = JSONUtil.toJSONArray(paras);
			arguments.put("paras", paraArray.toString());
			arguments.put("typeDefKey", typeDefKey);
			JSONArray jsonArray = (JSONArray) service.process(context, "getQueryItems", arguments);
			
			ComboBoxItem comboBoxItem = null;
			JSONObject item = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				item = jsonArray.getJSONObject(i);
				comboBoxItem = new ComboBoxItem(item.getString("value"), item.getString("caption"));
				list.add(comboBoxItem);	
			}			
			// Commit comes only after every item is converted, so an element lacking a value or
			// caption key throws from getString and rolls the whole call back.
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}		
		}

		return list;
	}
}
