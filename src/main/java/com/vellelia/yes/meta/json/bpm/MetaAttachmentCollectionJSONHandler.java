/*
 * Converts an attachment collection to and from JSON. On read, the "items" array is turned into
 * MetaAttachment objects by the shared utility and added to the collection. On write, the tag name
 * is emitted along with the items array built by the keyed collection builder.
 */
package com.vellelia.yes.meta.json.bpm;

import java.util.Collection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachment;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachmentCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaAttachmentCollectionJSONHandler extends AbstractJSONHandler<MetaAttachmentCollection, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(MetaAttachmentCollection meta, JSONObject json) throws Throwable {
		JSONArray items = json.optJSONArray("items");
		// optJSONArray returns null when "items" is missing or is not an array, and in that case
		// the collection is left unchanged.
		if(items != null){
			Collection<MetaAttachment> list = BPMJSONHandlerUtil.unbuild(MetaAttachment.class, items);
			meta.addAll(list);
		}
	}
	
	@Override
	public void toJSONImpl(JSONObject json, MetaAttachmentCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		
		JSONArray items = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", items);
	}

	@Override
	public MetaAttachmentCollection newInstance() {
		return new MetaAttachmentCollection();
	}

}
