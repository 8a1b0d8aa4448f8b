/*
 * Adds per-field caching to the filter check. init must run before check: it reads the form's
 * dependency map from the shared manager and builds a cache policy for each field whose filter
 * depends on header-level (SINGLE) or grid-row (DETAIL) values. checkDictID sends fields that have
 * a policy through that policy, and every other field falls back to the uncached lookup of
 * NormalDictFilterChecker.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.DepandInfo;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.FormDictFilterDepand;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.FormDictFilterDepandManager;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy.DepDetailDictCachePolicy;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy.DepSingleDictCachePolicy;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy.IDepandDictCachePolicy;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CachedDictFilterChecker extends NormalDictFilterChecker {

	// key fieldKey value policy
	private HashMap<String, IDepandDictCachePolicy> policies = new HashMap<String, IDepandDictCachePolicy>();
	
	public CachedDictFilterChecker(RichDocument document) {
		super(document);
	}
	
	public void init(RichDocumentContext context) throws Throwable {
		MetaForm metaForm = this.document.getMetaForm();
		FormDictFilterDepand ddf = FormDictFilterDepandManager.getInstance().getAllDictFilterDepand(metaForm, context.getMetaFactory());
		Set<Map.Entry<String, DepandInfo>> entrys = ddf.getEntrys();
		if(entrys != null) {
			// Entries whose DepandInfo is null get no policy, so those fields are checked by the
			// plain lookup.
			for(Map.Entry<String, DepandInfo> entry : entrys) {
				DepandInfo depInfo = entry.getValue();
				if(depInfo != null) {
					// 此处只进行单据级和明细处的依赖缓存
					switch(depInfo.getDepType()) {
						case SINGLE:
							// 创建单据级的依赖缓存策略
							IDepandDictCachePolicy singlePolicy = new DepSingleDictCachePolicy(entry.getKey(), document);
							policies.put(entry.getKey(), singlePolicy);
							break;
						case DETAIL:
							// 创建明细级的依赖缓存策略
							IDepandDictCachePolicy detailPolicy = new DepDetailDictCachePolicy(entry.getKey(), document, depInfo);
							policies.put(entry.getKey(), detailPolicy);
							break;
						default: 
							break;
					}
				}
			}
		}
	}
	
	protected boolean checkDictID(RichDocumentContext context, String itemKey, String fieldKey, String dictKey, Object dictID) throws Throwable{
		IDepandDictCachePolicy policy = this.policies.get(fieldKey);
		if(policy == null) {
			return super.checkDictID(context, itemKey, fieldKey, dictKey, dictID);
		}
		// The dictionary key is passed on each call because, for a dynamic dictionary, the
		// abstract check resolves it per row. The ID is converted to Long before the policy sees
		// it.
		policy.initCache(dictKey, context);
		return policy.check(TypeConvertor.toLong(dictID));
	}
}
