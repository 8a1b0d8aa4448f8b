/*
 * Loads one page of dictionary items into a DictQueryPane through a tree-service proxy built from
 * the form's VE. gotoPage reads the page size, fuzzy value, filter, root and state mask from the
 * pane, turns a page index into a start row and passes them to loadData. loadData clears the pane,
 * appends the items the proxy hands to its callback, then sets the pane's total row count.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.control.dict.DictQueryPane;
import com.vellelia.yes.fxapp.form.dictview.DictView;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

/**
 * 
 * 一般字典的远程弹出框处理工具类
 */
public class DictQueryPaneHandler {
	// 表单对象
	private IForm form = null;
	// 表单Key
	private String formKey = null;
	
	/**
	 * 构造方法，设置必要的各项参数
	 * 
	 * @param form 表单对象
	 */
	public DictQueryPaneHandler(IForm form) {
		this.form = form;
		// The form key is read once here and sent with every query, so the form must be non-null.
		this.formKey = form.getKey();
	}
	
	/**
	 * 装载字典数据：核心逻辑
	 * 
	 * @param dictQueryPane 封装查询结果的结果集对象
	 * @param startRow 起始行号
	 * @param maxRows 最多加载行数
	 * @param indicatorCount 指标最多值
	 * @param fuzzyValue 模糊匹配值
	 * @param dictFilter 过滤器
	 * @param root 树形根节点
	 * @param stateMask 结点状态掩码
	 * @throws Throwable
	 */
	public void loadData(final DictQueryPane dictQueryPane, int startRow, int maxRows, int indicatorCount, String fuzzyValue, IDictFilter dictFilter, ItemData root, int stateMask)
			throws Throwable {
		String itemKey = dictQueryPane.getItemKey();
		String fieldKey = dictQueryPane.getFieldKey();
		// A new proxy is created on each load.
		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(this.form.getVE());
		// Clearing before the query makes the callback's appends hold only this page's items.
		dictQueryPane.clearData();
		int totalRowCount = proxy.getQueryData(itemKey, startRow, maxRows, indicatorCount, fuzzyValue, dictFilter, root, stateMask, formKey, fieldKey, new Callback<List<BaseItem>, Boolean>() {
			@Override
			public Boolean call(List<BaseItem> t) throws Throwable {
				for (BaseItem value : t) {
					dictQueryPane.addData(value);
				}
				return true;
			}
		});
		// 总行数为起始行号加上查询返回的行数
		int total = startRow + totalRowCount;
		// For example, a start row of 40 and a returned count of 25 give a total of 65.
		dictQueryPane.setTotalRowCount(total);
	}
	
	/**
	 * 跳页的核心逻辑
	 * 
	 * @param dictQuery 封装查询结果的结果集对象
	 * @param pageIndex 页码
	 * @throws Throwable
	 */
	public void gotoPage(DictQueryPane dictQuery, int pageIndex) throws Throwable {
		int nPageRowCount = dictQuery.getPageRowCount();
		// An index of zero or less starts at row 0; with 20 rows per page, index 3 starts at row
		// 60.
		int startRow = pageIndex <= 0 ? 0 : nPageRowCount * pageIndex;
		int maxRows = nPageRowCount;
		String fuzzyValue = dictQuery.getFuzzyValue();
		IDictFilter dictFilter = dictQuery.getDictFilter();
    	ItemData root = dictQuery.getRoot();
    	int stateMask = dictQuery.getStateMask();
    	// 装载数据
    	loadData(dictQuery, startRow, maxRows, DictView.PAGE_INDICATOR_COUNT, fuzzyValue, dictFilter, root, stateMask);
	}
}
