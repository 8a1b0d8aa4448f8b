/*
 * Converts a node permission to and from JSON. It holds two plain strings, a form key and a
 * process key, plus up to four nested parts: operation, enable and visible permissions and an
 * external link. Each nested part is converted by BPMJSONHandlerUtil using its model class.
 * Reading treats each nested part as optional and sets only the ones present as JSON objects.
 * Writing emits tagName, the keys and then every part in a fixed order, passing the serialize
 * context to each build call.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;

import org.json.JSONObject;

/**
 * Permission of a node: its form and process keys and the operation, enable and visible permissions.
 */
public class MetaPermJSONHandler extends AbstractJSONHandler<MetaPerm, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaPerm meta, JSONObject json) throws Throwable {
		// Both keys default to an empty string when absent.
		meta.setFormKey(json.optString("formKey"));
		meta.setProcessKey(json.optString("processKey"));
		// Each nested block below follows one pattern: look up the object, and only if it exists
		// unbuild it into its model class and set it.
		JSONObject optPermJSON = json.optJSONObject("optPerm");
		if (optPermJSON != null) {
			meta.setOptPerm(BPMJSONHandlerUtil.unbuild(MetaOptPerm.class, optPermJSON));
		}
		JSONObject enablePermJSON = json.optJSONObject("enablePerm");
		if (enablePermJSON != null) {
			meta.setEnablePerm(BPMJSONHandlerUtil.unbuild(MetaEnablePerm.class, enablePermJSON));
		}
		JSONObject visiblePermJSON = json.optJSONObject("visiblePerm");
		if (visiblePermJSON != null) {
			meta.setVisiblePerm(BPMJSONHandlerUtil.unbuild(MetaVisiblePerm.class, visiblePermJSON));
		}
		// The external link is converted through the class mapped to MetaPermExternalLink in
		// BPMJSONHandlerUtil.
		JSONObject permExternalLinkJSON = json.optJSONObject("permExternalLink");
		if (permExternalLinkJSON != null) {
			meta.setPermExternalLink(BPMJSONHandlerUtil.unbuild(MetaPermExternalLink.class, permExternalLinkJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaPerm meta, BPMSerializeContext hook) throws Throwable {
		// The write order here mirrors the read order, with tagName added first and not read back.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "formKey", meta.getFormKey());
		JSONHelper.writeToJSON(json, "processKey", meta.getProcessKey());
		JSONHelper.writeToJSON(json, "optPerm", BPMJSONHandlerUtil.build(meta.getOptPerm(), hook));
		JSONHelper.writeToJSON(json, "enablePerm", BPMJSONHandlerUtil.build(meta.getEnablePerm(), hook));
		JSONHelper.writeToJSON(json, "visiblePerm", BPMJSONHandlerUtil.build(meta.getVisiblePerm(), hook));
		JSONHelper.writeToJSON(json, "permExternalLink", BPMJSONHandlerUtil.build(meta.getPermExternalLink(), hook));
	}

	@Override
	public MetaPerm newInstance() {
		return new MetaPerm();
	}
}
