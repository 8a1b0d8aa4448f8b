/*
 * Supplies the ElasticSearch search policy, building a new ESSearchPolicy on every request instead
 * of reusing one.
 */
package com.vellelia.yes.es.policy;

import com.vellelia.yigo.mid.search.ISearchPolicy;
import com.vellelia.yigo.mid.search.ISearchPolicyFactory;

public class ESSearchPolicyFactory implements ISearchPolicyFactory{
	
	@Override
	public ISearchPolicy getSearchPolicy(){
	    return new ESSearchPolicy();
	}
	
}
