package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaCollapseItem extends AbstractMetaObject {
	private List<MetaComponent> compList = new ArrayList<MetaComponent>();
	private MetaBaseScript collapseClick = null;

	public List<MetaComponent> getCompList() {
		return compList;
	}

	public void setCompList(List<MetaComponent> compList) {
		this.compList = compList;
	}

	public MetaBaseScript getCollapseClick() {
		return collapseClick;
	}

	public void setCollapseClick(MetaBaseScript collapseClick) {
		this.collapseClick = collapseClick;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, collapseClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("CollapseClick".equals(tagName)) {
			collapseClick = new MetaBaseScript(tagName);
			return collapseClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCollapseItem newObject = new MetaCollapseItem();
		newObject.getCompList().addAll(compList);
		newObject.setCollapseClick(collapseClick == null ? null : (MetaBaseScript) collapseClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollapseItem();
	}
}
