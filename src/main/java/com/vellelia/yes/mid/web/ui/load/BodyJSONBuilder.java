/*
 * Builds a form body's JSON by walking its children through the root builder. Blocks go, in order,
 * into "items", each with its root component built under "root". An HTML section goes to "html",
 * so if there are several, only the last is kept. It also writes the lazy-compute flag and, when
 * non-empty, the view collection.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaHtmlSection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodyJSONBuilder extends AbstractJSONBuilder<MetaBody> {
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> defaultVEJSONParser, JSONObject ret, MetaForm form,
			MetaBody parentNode) throws Throwable {
		int count = parentNode.size();
		JSONArray items = new JSONArray();
		for (int i = 0; i < count; i++) {
			MetaComponent component = (MetaComponent) parentNode.get(i);
			// The cast through Object lets the instanceof check compile whatever the declared
			// relation between the types.
			if ((Object) component instanceof MetaBlock) {
				MetaBlock block = (MetaBlock) (Object) component;
				JSONObject blockjson = defaultVEJSONParser.build(ve, defaultVEJSONParser, form, block);
				// put replaces whatever the block's own builder wrote under "root" with the JSON
				// of its root component.
				blockjson.put("root",
						defaultVEJSONParser.build(ve, defaultVEJSONParser, form, block.getRoot()));
				items.put(blockjson);
			} else if ((Object) component instanceof MetaHtmlSection) {
				JSONObject html = defaultVEJSONParser.build(ve, defaultVEJSONParser, form, component);
				ret.put("html", html);
			}
		}
		ret.put("items", items);
		// index_of_block is always written as 0.
		ret.put("index_of_block", 0);
		ret.put("lazyCompute", parentNode.isLazyCompute());

		if (parentNode.getViewCollection() != null && parentNode.getViewCollection().size() > 0) {
			JSONObject viewCol = defaultVEJSONParser.build(ve, defaultVEJSONParser, form,
					parentNode.getViewCollection());
			ret.put("viewCollection", viewCol);
		}
	}

}
