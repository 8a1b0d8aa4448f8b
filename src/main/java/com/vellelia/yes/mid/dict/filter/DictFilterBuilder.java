/*
 * Holds one optional prototype filter implementation and hands out fresh, configured instances of
 * it, falling back to DefaultDictFilterSQL when none is set.
 */
package com.vellelia.yes.mid.dict.filter;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

/**
 * 基础资料过滤条件接口类
 * 
 *
 */
public class DictFilterBuilder {
	private static IDictFilterSQL builder = null;

	/**
	 * 设置基础资料过滤条件接口类实现
	 * 
	 * @param _instance
	 */
	public static void setBuilder(IDictFilterSQL _instance) {
		builder = _instance;
	}

	/**
	 * 实例化一个基础资料过滤条件接口类实例
	 * 
	 * @param _context
	 * @param _filter
	 * @return
	 * @throws Throwable
	 */
	public static IDictFilterSQL create(DefaultContext _context,
			IItemFilter _filter) throws Throwable {
		IDictFilterSQL b = null;
		if (builder == null) {
			b = new DefaultDictFilterSQL();
		} else {
			// A new instance per call keeps one filter's bind values out of another's, since
			// DefaultDictFilterSQL accumulates them per instance.
			b = builder.newInstance();
		}
		b.setContext(_context);
		b.setItemFilter(_filter);
		return b;
	}
}
