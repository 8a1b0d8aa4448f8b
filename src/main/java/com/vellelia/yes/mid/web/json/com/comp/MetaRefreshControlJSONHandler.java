/*
 * Converts a refresh control's metadata to and from JSON. It adds a header, a footer, a root
 * component and an orientation on top of what the base component handler writes and reads.
 * toJSONImpl nests the header and the footer as small objects, each holding an optional built
 * format and a content string, and builds the root through JSONHandlerUtil. fromJSONImpl reverses
 * each key and recreates the header and footer only when their JSON objects are present. Both
 * directions call super first, so the shared component fields are handled before these additions.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshFooter;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshHeader;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRefreshControlJSONHandler extends BaseComponentJSONHandler<MetaRefreshControl> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject obj, MetaRefreshControl component, IJSONSerializeHook serializer) throws Throwable {
		super.toJSONImpl(ve, form, obj, component, serializer);
		
		MetaRefreshHeader header = component.getHeader();
		if (header != null) {
			JSONObject headerScript = new JSONObject();
			if (header.getFormat() != null) {
				headerScript.put("format", JSONHandlerUtil.build(ve, serializer, form, header.getFormat()));
			}
			// With org.json, putting a null content removes the key, so a header without content
			// is written with only its format, or as an empty object.
			headerScript.put("content", header.getContent());
			JSONHelper.writeToJSON(obj, "headerScript", headerScript);
		}
		
		MetaRefreshFooter footer = component.getFooter();
		if (footer != null) {
			JSONObject footerScript = new JSONObject();
			if (footer.getFormat() != null) {
				footerScript.put("format", JSONHandlerUtil.build(ve, serializer, form, footer.getFormat()));
			}
			footerScript.put("content", footer.getContent());
			JSONHelper.writeToJSON(obj, "footerScript", footerScript);
		}
		
		MetaComponent rootComp = component.getRootComp();
		if (rootComp != null) {
			JSONHelper.writeToJSON(obj, "root", JSONHandlerUtil.build(ve, serializer, form, rootComp));
		}
		// Orientation is written every time; on the way back, optInt turns a missing key into 0.
		JSONHelper.writeToJSON(obj, "orientation", component.getOrientation());
	}

	@Override
	public void fromJSONImpl(MetaRefreshControl component, JSONObject obj) throws Throwable {
		super.fromJSONImpl(component, obj);
		JSONObject headerScript = obj.optJSONObject("headerScript");
		if (headerScript != null) {
			MetaRefreshHeader header = new MetaRefreshHeader();
			// optString returns an empty string when content is absent, so a header written
			// without content comes back with "" rather than null.
			header.setContent(headerScript.optString("content"));
			JSONObject format = headerScript.optJSONObject("format");
			if (format != null) {
				header.setFormat(JSONHandlerUtil.unbuild(MetaFormat.class, format));
			}
			component.setHeader(header);
		}
		
		JSONObject footerScript = obj.optJSONObject("footerScript");
		if (footerScript != null) {
			MetaRefreshFooter footer = new MetaRefreshFooter();
			footer.setContent(footerScript.optString("content"));
			JSONObject format = footerScript.optJSONObject("format");
			if (format != null) {
				footer.setFormat(JSONHandlerUtil.unbuild(MetaFormat.class, format));
			}
			component.setFooter(footer);
		}
		
		JSONObject root = obj.optJSONObject("root");
		if (root != null) {
			// The root is decoded with the untyped unbuild overload, while the header and footer
			// formats are decoded explicitly as MetaFormat.
			component.setRootComp(JSONHandlerUtil.unbuild(root));
		}
		component.setOrientation(obj.optInt("orientation"));
	}

	@Override
	public MetaRefreshControl newInstance() {
		return new MetaRefreshControl();
	}

}
