/*
 * Puts per-field cache policies in front of the normal filter check. init reads the form's filter
 * dependencies and registers a single-value or detail policy under each field key. checkDictID
 * uses a field's policy when one exists and otherwise falls back to the uncached lookup. The cache
 * only takes effect if init runs before the checks, and clear removes every policy.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.DepandInfo;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand.FormDictFilterDepandManager;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy.DepDetailDictCachePolicy;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy.DepSingleDictCachePolicy;
import com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy.IDepandDictCachePolicy;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 带缓存过滤检查器
 */
public class CachedDictFilterChecker extends NormalDictFilterChecker {
	/**
	 * Keyed by grid field key and filled only by init; a key with no entry takes the uncached
	 * path.
	 */
	private HashMap<String, IDepandDictCachePolicy> policies = new HashMap<String, IDepandDictCachePolicy>();

	public CachedDictFilterChecker(RichDocument doc) {
		super(doc);
	}

	@Override
	public void init(RichDocumentContext context) throws Throwable{
		MetaForm form = this.document.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(form);
		Set<Map.Entry<String, DepandInfo>> entrys = FormDictFilterDepandManager.getInstance()
				.getAllDictFilterDepand(form, context.getMetaFactory()).getEntrys();
		// A null entry set means the form has no filter dependencies, so every field stays on the
		// normal path.
		if(entrys!=null){
			DepandInfo info = null;
			for(Map.Entry<String, DepandInfo>entry:entrys){
				info = entry.getValue();
				if(info==null) continue;
				switch(info.getDepType()){
				case SINGLE://单值条件
					DepSingleDictCachePolicy single = new DepSingleDictCachePolicy(entry.getKey(), document);
					this.policies.put(entry.getKey(), single);
					break;
				case DETAIL://多值条件
					// Dynamic dictionary fields with detail dependencies get no policy, so their
					// IDs are checked through the normal lookup.
					if(idLookup.isDynamicDict(entry.getKey())){//动态字典关键字不缓存
						continue;
					}
					DepDetailDictCachePolicy detail = new DepDetailDictCachePolicy(entry.getKey(), document,info);
					this.policies.put(entry.getKey(), detail);
					break;
				}
			}
		}
	}

	@Override
	protected boolean checkDictID(RichDocumentContext context, String gridKey,
			String key, String dictKey, Object id) throws Throwable {
		IDepandDictCachePolicy policy = this.policies.get(key);
		if (policy != null) {
			// initCache receives the current dictionary key on every check; any reuse between
			// calls is left to the policy.
			policy.initCache(dictKey, context);
			return policy.check(TypeConvertor.toLong(id));
		} else {
			return super.checkDictID(context, gridKey, key, dictKey, id);
		}
	}

	@Override
	public void clear() {
		// After clear, checks use the uncached lookup until init is called again.
		this.policies.clear();
	}
}
