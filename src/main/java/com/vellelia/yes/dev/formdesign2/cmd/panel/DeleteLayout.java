/*
 * Bundles one layout deletion: the form key plus the removed component views and changed layout
 * items, whose getters return the live collections for callers to fill and read.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;

import java.util.ArrayList;
import java.util.HashMap;

class DeleteLayout {
	// 整个表单的key
	private String viewKey = null;
	// 删除的组件
	private ArrayList<MetaComponentView> componentViews = new ArrayList<MetaComponentView>();
	// 修改后的布局信息
	private HashMap<String[], MetaLayoutItem> layoutItemMap = new HashMap<String[], MetaLayoutItem>();

	public DeleteLayout(String viewKey) {
		this.viewKey = viewKey;
	}

	public String getViewKey() {
		return viewKey;
	}

	public ArrayList<MetaComponentView> getComponentViews() {
		return componentViews;
	}

	/**
	 * Array keys hash by identity, so a lookup finds an entry only with the same array instance,
	 * not one with equal contents.
	 */
	public HashMap<String[], MetaLayoutItem> getLayoutItemMap() {
		return layoutItemMap;
	}
}
