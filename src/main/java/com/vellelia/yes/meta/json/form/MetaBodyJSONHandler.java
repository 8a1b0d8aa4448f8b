/*
 * Converts a form body's layout settings, views and blocks between MetaBody and JSON. Sizes and
 * margins are DefSize values that travel as text and are parsed back with DefSize.parse.
 * Alignment, overflow, provider and flags map directly, while the view collection and child blocks
 * are built and read through JSONHandlerUtil. The write side keeps only child components of one
 * control type as blocks and adds theme data and "index_of_block", which the read side does not
 * consume.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaBodyJSONHandler extends AbstractJSONHandler<MetaBody> {

	@Override
	public void fromJSONImpl(MetaBody body, JSONObject json) throws Throwable {
		// Each size key is parsed only when its text is non-empty, so an absent size keeps
		// whatever newInstance gave the body instead of reaching DefSize.parse.
		String s = json.optString("width");
		if (s != null && !s.isEmpty()) {
			body.setWidth(DefSize.parse(s));
		}
		s = json.optString("height");
		if (s != null && !s.isEmpty()) {
			body.setHeight(DefSize.parse(s));
		}
		s = json.optString("popWidth");
		if (s != null && !s.isEmpty()) {
			body.setPopWidth(DefSize.parse(s));
		}
		s = json.optString("popHeight");
		if (s != null && !s.isEmpty()) {
			body.setPopHeight(DefSize.parse(s));
		}

		// Missing alignment and overflow keys read as 0 through optInt.
		body.setHAlign(json.optInt("hAlign"));
		body.setVAlign(json.optInt("vAlign"));
		body.setOverflowX(json.optInt("overflowX"));
		body.setOverflowY(json.optInt("overflowY"));

		// optString yields the text form of whatever value is stored under the key, and
		// DefSize.parse then reads that text.
		s = json.optString("topMargin");
		if (s != null && !s.isEmpty()) {
			body.setTopMargin(DefSize.parse(s));
		}
		s = json.optString("bottomMargin");
		if (s != null && !s.isEmpty()) {
			body.setBottomMargin(DefSize.parse(s));
		}
		s = json.optString("leftMargin");
		if (s != null && !s.isEmpty()) {
			body.setLeftMargin(DefSize.parse(s));
		}
		s = json.optString("rightMargin");
		if (s != null && !s.isEmpty()) {
			body.setRightMargin(DefSize.parse(s));
		}

		// An absent provider reads as an empty string, and absent flags read as false.
		body.setProvider(json.optString("provider"));
		body.setResizable(json.optBoolean("resizable"));
		body.setLazyCompute(json.optBoolean("lazyCompute"));

		JSONArray array = json.optJSONArray("viewCollection");
		if (array != null) {
			// A fresh view collection replaces any existing one, but only when the key is present.
			MetaViewCollection viewCollection = new MetaViewCollection();
			List<MetaView> list = JSONHandlerUtil.unbuild(MetaView.class, array);
			viewCollection.addAll(list);
			body.setViewCollection(viewCollection);
		}

		array = json.optJSONArray("items");
		if (array != null) {
			List<MetaBlock> list = JSONHandlerUtil.unbuild(MetaBlock.class, array);
			// Blocks are inserted at index 0, ahead of any the body already holds, in their JSON
			// order.
			body.addAll(0, list);
		}

	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaBody body, IJSONSerializeHook hook) throws Throwable {
		DefSize size = body.getWidth();
		// Each size is written only when set, as its toString text, so it can round-trip through
		// DefSize.parse on read.
		if (size != null) {
			JSONHelper.writeToJSON(json, "width", size.toString(), "");
		}

		size = body.getHeight();
		if (size != null) {
			JSONHelper.writeToJSON(json, "height", size.toString(), "");
		}

		size = body.getPopWidth();
		if (size != null) {
			JSONHelper.writeToJSON(json, "popWidth", size.toString(), "");
		}

		size = body.getPopHeight();
		if (size != null) {
			JSONHelper.writeToJSON(json, "popHeight", size.toString(), "");
		}

		JSONHelper.writeToJSON(json, "hAlign", body.getHAlign());
		JSONHelper.writeToJSON(json, "vAlign", body.getVAlign());

		JSONHelper.writeToJSON(json, "overflowX", body.getOverflowX());
		JSONHelper.writeToJSON(json, "overflowY", body.getOverflowY());

		DefSize topMargin = body.getTopMargin();
		if (topMargin != null) {
			JSONHelper.writeToJSON(json, "topMargin", topMargin);
		}

		DefSize bottomMargin = body.getBottomMargin();
		if (bottomMargin != null) {
			JSONHelper.writeToJSON(json, "bottomMargin", bottomMargin);
		}

		DefSize leftMargin = body.getLeftMargin();
		if (leftMargin != null) {
			JSONHelper.writeToJSON(json, "leftMargin", leftMargin);
		}

		DefSize rightMargin = body.getRightMargin();
		if (rightMargin != null) {
			JSONHelper.writeToJSON(json, "rightMargin", rightMargin);
		}

		JSONHelper.writeToJSON(json, "provider", body.getProvider());
		JSONHelper.writeToJSON(json, "resizable", body.isResizable());
		JSONHelper.writeToJSON(json, "lazyCompute", body.isLazyCompute());

		MetaViewCollection viewCollection = body.getViewCollection();
		if (viewCollection != null) {
			JSONArray o = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, viewCollection);
			JSONHelper.writeToJSON(json, "viewCollection", o);
		}

		MetaThemeCollection themeCollection = body.getThemeCollection();
		if (themeCollection != null) {
			JSONArray o = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, (GenericKeyCollection) themeCollection);
			JSONHelper.writeToJSON(json, "themeCollection", o);
		}
		// Children are walked by index and cast to MetaComponent. Only those whose control type
		// equals 20000 are written, so other children of the body never appear under "items".
		JSONArray blocks = new JSONArray();
		int size1 = body.size();
		for(int i = 0; i < size1; i++)
		{
			MetaComponent metaCom = (MetaComponent) body.get(i);
			if(metaCom.getControlType() == 20000)
			{
				JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, metaCom);
				blocks.put(o);
			}
		}
		JSONHelper.writeToJSON(json, "items", blocks);
		JSONHelper.writeToJSON(json, "index_of_block", 0);//第一个block的越为从0开始
	}

	@Override
	public MetaBody newInstance() {
		return new MetaBody();
	}

}
