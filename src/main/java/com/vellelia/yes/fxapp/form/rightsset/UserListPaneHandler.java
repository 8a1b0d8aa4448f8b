/*
 * Loads one page of dictionary items into a UserListPane through a dictionary-tree service proxy
 * created from the form's VE. gotoPage turns a page index into a start row and calls loadData.
 * loadData clears the panel, streams rows into it through a UserListLoadCallback, then hands a
 * total row count back to the panel to size its pagination.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

/**
 * 用户列表面板的处理器，负责数据的加载和翻页
 * 
 */
public class UserListPaneHandler {

	IForm form = null;

	public UserListPaneHandler(IForm form) {
		this.form = form;
	}

	public void loadData(UserListPane panel, int pos, int count, int tag, String str, IDictFilter f, ItemData root) throws Throwable {
		// 数据库里面字典类别的值

		String itemKey = panel.getItemKey();

		IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(form.getVE());
		// 清空原来的数据
		panel.clearData();
		// 通过回调去添加多个行
		UserListLoadCallback listLoadCallback = new UserListLoadCallback(this, panel);
		// 调用服务请求加载数据
		int totalRowCount = proxy.getQueryData(itemKey, pos, count, tag, str, f, root, 1, null, null, listLoadCallback);
		// 获取总行数
		totalRowCount += pos;
		// 根据总行数重新设置分页导航条的总页数
		panel.setTotalRowCount(totalRowCount);
	}

	public void gotoPage(UserListPane panel, int pageIndex) throws Throwable {
		int pageRowCount = panel.getPageRowCount();
		int pos = 0;
		// Page 2 at 50 rows per page starts at row 100; page zero or a negative index keeps the
		// start at 0.
		if (pageIndex > 0) {
			// 页码乘以每页行数得到起始下标，第一页从0开始
			pos = pageRowCount * pageIndex;
		}
		String fuzzy = panel.getFuzzyValue();
		// The indicator count is passed as the tag argument. No filter or root is passed from
		// here, so the panel's fuzzy text is the only search input.
		this.loadData(panel, pos, pageRowCount, UserListPane.PAGE_INDICATOR_COUNT, fuzzy, null, null);
	}
}
