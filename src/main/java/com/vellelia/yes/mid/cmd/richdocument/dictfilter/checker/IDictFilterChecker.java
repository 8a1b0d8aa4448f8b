package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * Implementations are initialized once, then check is called for each field and row.
 */
public interface IDictFilterChecker {
	public void init(RichDocumentContext context) throws Throwable;
	
	/**
	 * 
	 * @param context 上下文
	 * @param itemKey 获取字典过滤时使用的标识
	 * @param idLookup IDLookup
	 * @param fieldKey 被检查字段
	 * @param rowIndex 检查的行号
	 * @param errorMessages 错误信息列表
	 * @param checkPersist 是否只检查落地字段
	 * @throws Throwable 
	 */
	public void check(RichDocumentContext context, String itemKey, IDLookup idLookup, String fieldKey, int rowIndex, List<String> errorMessages, boolean checkPersist) throws Throwable;
}
