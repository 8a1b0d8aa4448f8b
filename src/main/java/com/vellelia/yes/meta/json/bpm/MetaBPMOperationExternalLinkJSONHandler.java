/*
 * Converts an operation's external link by delegating the shared operation fields to a
 * MetaBPMOperationJSONHandler and handling only the source parameter collection itself; both
 * directions run the operation part first.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperationExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import org.json.JSONObject;

/**
 * External link of an operation: the operation fields (written by MetaBPMOperationJSONHandler) and
 * the source parameters.
 */
public class MetaBPMOperationExternalLinkJSONHandler extends AbstractJSONHandler<MetaBPMOperationExternalLink, BPMSerializeContext> {

	/**
	 * One private delegate per handler instance; its Impl methods are called directly, so the link
	 * object must also be accepted as the operation type that handler maps.
	 */
	private final MetaBPMOperationJSONHandler operationHandler = new MetaBPMOperationJSONHandler();

	@Override
	public void fromJSONImpl(MetaBPMOperationExternalLink meta, JSONObject json) throws Throwable {
		operationHandler.fromJSONImpl(meta, json);
		// Without a sourceParaCollection object the link's parameters are left unchanged.
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBPMOperationExternalLink meta, BPMSerializeContext hook) throws Throwable {
		operationHandler.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaBPMOperationExternalLink newInstance() {
		return new MetaBPMOperationExternalLink();
	}
}
