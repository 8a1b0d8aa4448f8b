package com.vellelia.yes.mid.cmd.richdocument.dictfilter.policy;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Decides whether a dictionary ID may be chosen for a document field.
 */
public interface IDepandDictCachePolicy {
	/**
	 * 初始化缓存策略
	 * 
	 * @param dictKey  单据属性字段为字典ID字段所对应的字典
	 * @param context
	 * @throws Throwable
	 */
	public void initCache(String dictKey, RichDocumentContext context) throws Throwable;

	/**
	 * 判断值属是否可以被选择
	 * 
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	public boolean check(Long value) throws Throwable;
}
