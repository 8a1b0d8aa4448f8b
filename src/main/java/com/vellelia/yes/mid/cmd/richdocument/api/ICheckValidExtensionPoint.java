package com.vellelia.yes.mid.cmd.richdocument.api;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 校验扩展点
 */
public interface ICheckValidExtensionPoint {

	/**
     * 校验开始之前执行
     */
	default void setup(RichDocumentContext _context, RichDocument document) throws Throwable {}
	
	/**
	 * 根据具体业务, 返回动态校验规则
	 * 例如: 根据某个选项的值, 动态确定某字段是否必填
	 * @return 值为 null 表示"没有应用这个规则"
	 * @see DynamicFieldCheckRule
	 */
	DynamicFieldCheckRule getDynamicCheckRule(RichDocumentContext _context, IDLookup idLookup, String fieldKey,
			int bookmark) throws Throwable;
	
	/**
     * 校验结束 (finally) 执行
     */
	default void teardown(RichDocumentContext _context, RichDocument document) throws Throwable {}
}
