/*
 * Fetches combo box items from the server's ComboBoxService. It encodes the query parameters as a
 * JSON array, sends them with the form, field, query index and type definition keys, and turns
 * each reply entry into a ComboBoxItem.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IComboBoxServiceProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FxComboBoxServiceProxy implements IComboBoxServiceProxy {

	private String urlString = ProxySetting.getURL() + "/servlet";

	private VE ve = null;
	private Request request = null;

	public FxComboBoxServiceProxy(VE ve) {
		this.ve = ve;
		request = new Request(urlString, ve.getEnv());
	}

	@Override
	public List<ComboBoxItem> getQueryItems(String formKey, String fieldKey, int queryIndex, List<Object> paras,
			String typeDefKey) throws Throwable {
		JSONArray values = new JSONArray();
		int type = 0;
		// Parameter order is kept, and a null becomes JSONObject.NULL so positions still match.
		// For example, [null, "A"] is sent as [null,"A"].
		for (Object obj : paras) {
			type = BaseTypeUtil.getType(obj);
			if (obj == null) {
				values.put(JSONObject.NULL);
				continue;
			}
			// 日期类型以毫秒数传递
			values.put(type == 3 ? ((Date) obj).getTime() : obj);
		}
		JSONArray jsonArray = (JSONArray) request
				.doRequest(new Object[][] { { "service", "ComboBoxService" }, { "cmd", "getQueryItems" },
						{ "formKey", formKey }, { "fieldKey", fieldKey }, { "queryIndex", queryIndex },
						{ "paras", values.toString() }, { "typeDefKey", typeDefKey } });

		List<ComboBoxItem> list = new ArrayList<ComboBoxItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			// Each reply entry must carry string "value" and "caption" fields, otherwise getString
			// throws.
			ComboBoxItem comboBoxItem = new ComboBoxItem(item.getString("value"), item.getString("caption"));
			list.add(comboBoxItem);
		}
		return list;
	}

}
