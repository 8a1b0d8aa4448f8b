/*
 * Fetches the items of a query-backed combo box from the server's ComboBoxService. The constructor
 * binds one Request to the servlet address under ProxySetting's base URL, together with the VE's
 * environment. getQueryItems encodes the query parameters as a JSON array and sends a single
 * getQueryItems command. It then turns each returned object's value and caption into a
 * ComboBoxItem, in the order the server sent them.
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

	/**
	 * Evaluated as each proxy is constructed, so an existing proxy keeps the URL that was current
	 * at that moment.
	 */
	private String urlString = ProxySetting.getURL() + "/servlet";

	private VE ve = null;
	private Request request = null;

	public FxComboBoxServiceProxy(VE ve) {
		this.ve = ve;
		this.request = new Request(urlString, ve.getEnv());
	}

	@Override
	public List<ComboBoxItem> getQueryItems(String formKey, String comboBoxKey, List<Object> paras, String typeDefKey) throws Throwable {
		JSONArray jarr = new JSONArray();
		for (Object obj : paras) {
			int type = BaseTypeUtil.getType(obj);
			if (obj == null) {
				// Nulls are written as an explicit JSON null, so each parameter keeps its position
				// in the array.
				jarr.put(JSONObject.NULL);
			} else {
				// type 3 is a date, sent as epoch milliseconds
				obj = type == 3 ? ((Date) obj).getTime() : obj;
				jarr.put(obj);
			}
		}

		// The parameters travel as the array's string form; the reply is cast to JSONArray, so any
		// other kind of reply throws ClassCastException.
		JSONArray array = (JSONArray) request.doRequest(new Object[][] { { "service", "ComboBoxService" }, { "cmd", "getQueryItems" }, { "formKey", formKey }, { "fieldKey", comboBoxKey }, { "paras", jarr.toString() }, { "typeDefKey", typeDefKey } });

		List<ComboBoxItem> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObj = array.getJSONObject(i);
			// getString throws JSONException if an entry lacks value or caption.
			list.add(new ComboBoxItem(jsonObj.getString("value"), jsonObj.getString("caption")));
		}
		return list;
	}
}
