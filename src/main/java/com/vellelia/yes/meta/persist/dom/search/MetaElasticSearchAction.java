/*
 * Reads Elasticsearch connection settings from an element. Cluster name and host default to empty
 * strings. The index name defaults to "yigo" when its attribute is absent.
 */
package com.vellelia.yes.meta.persist.dom.search;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.search.MetaElasticSearch;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaElasticSearchAction extends BaseDomAction<MetaElasticSearch> {

	@Override
	public void load(Document doc, Element ele, MetaElasticSearch obj, int options) {
		obj.setClusterName(DomHelper.readAttr(ele, "clusterName", ""));
		obj.setHost(DomHelper.readAttr(ele, "host", ""));
		obj.setIndexName(DomHelper.readAttr(ele, "indexName", "yigo"));
	}

	@Override
	public void save(Document doc, Element ele, MetaElasticSearch obj, int options) {

	}

}
