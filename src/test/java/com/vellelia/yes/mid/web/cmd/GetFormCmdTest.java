/*
 * Runs GetFormCmd for formKey Customer on a context built from the sample VE of
 * UIJSONHandlerMapTest. It checks the form key in the JSON answer. It also checks the Main grid
 * layout panel that is the root of the first body item, and its three components in order.
 */
package com.vellelia.yes.mid.web.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The web service command GetForm answers with the JSON of the sample Customer form: its body, the
 * grid layout panel and the components inside it.
 */
public class GetFormCmdTest {

	@Test
	public void answersWithTheFormsComponents() throws Throwable {
		// Must be set before the DefaultContext is built; it is reset right after the command
		// runs.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		GetFormCmd cmd = new GetFormCmd();
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		// The arguments are taken in before doCmd, which builds the form JSON from them.
		cmd.dealArguments(context, args);
		JSONObject json = (JSONObject) cmd.doCmd(context);
		DictCacheProxyFactory.setInstance(null);
		assertEquals("Customer", json.getString("key"));
		JSONObject root = json.getJSONObject("body").getJSONArray("items").getJSONObject(0).getJSONObject("root");
		assertEquals("Main", root.getString("key"));
		assertEquals("GridLayoutPanel", root.getString("tagName"));
		JSONArray items = root.getJSONArray("items");
		// Three components in order: a TextEditor bound to column Code, a Dict, and the grid
		// Names.
		assertEquals(3, items.length());
		assertEquals("TextEditor", items.getJSONObject(0).getString("tagName"));
		assertEquals("Code", items.getJSONObject(0).getJSONObject("dataBinding").getString("columnKey"));
		assertEquals("Dict", items.getJSONObject(1).getString("tagName"));
		assertEquals("Names", items.getJSONObject(2).getString("key"));
		assertEquals("Grid", items.getJSONObject(2).getString("tagName"));
	}
}
