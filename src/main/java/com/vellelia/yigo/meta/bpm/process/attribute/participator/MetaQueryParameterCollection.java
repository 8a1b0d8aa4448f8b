/*
 * Keeps query parameters in a collection without keys, used by participator queries, administrator
 * queries and SQL query parameters. createChildMetaElement turns only the query parameter tag,
 * matched in any case, into an element and returns null for every other tag.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The parameters of a query, in placeholder order.
 */
public class MetaQueryParameterCollection extends AbstractBPMNoKeyCollection<MetaQueryParameter> {

	public static final String TAG_NAME = "QueryParameterCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQueryParameterCollection();
	}

	@Override
	protected MetaQueryParameter createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaQueryParameter.TAG_NAME) ? new MetaQueryParameter() : null;
	}
}
