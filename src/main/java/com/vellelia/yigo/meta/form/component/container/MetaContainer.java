/*
 * Describes a container component that may hold a tab group beside the common component data, plus
 * two flags, two form keys and a style number. The tab group is created when a TabGroup child tag
 * is read, and it is added after the inherited children when the tree is walked; other tags fall
 * through to the component base. clone starts from the base copy, clones the tab group and copies
 * the scalar fields.
 */
package com.vellelia.yigo.meta.form.component.container;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

import java.util.LinkedList;

public class MetaContainer extends MetaComponent {
	public static final String TAG_NAME = "Container";
	private MetaTabGroup tabGroup = null;
	/**
	 * Named defaultValue because default is a Java keyword; it is exposed through isDefault and
	 * setDefault.
	 */
	private boolean defaultValue = false;
	private boolean mergeOperation = false;
	private String formulaFormKey = "";
	private String defaultFormKey = "";
	private int style = 0;

	public MetaTabGroup getTabGroup() {
		return tabGroup;
	}

	public void setTabGroup(MetaTabGroup tabGroup) {
		this.tabGroup = tabGroup;
	}

	public boolean isDefault() {
		return defaultValue;
	}

	public void setDefault(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isMergeOperation() {
		return mergeOperation;
	}

	public void setMergeOperation(boolean mergeOperation) {
		this.mergeOperation = mergeOperation;
	}

	public String getFormulaFormKey() {
		return formulaFormKey;
	}

	public void setFormulaFormKey(String formulaFormKey) {
		this.formulaFormKey = formulaFormKey;
	}

	public String getDefaultFormKey() {
		return defaultFormKey;
	}

	public void setDefaultFormKey(String defaultFormKey) {
		this.defaultFormKey = defaultFormKey;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public int getControlType() {
		return ControlType.CONTAINER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, tabGroup);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A TabGroup tag replaces any earlier tab group; every other tag is left to the component
		// base.
		if ("TabGroup".equals(tagName)) {
			tabGroup = new MetaTabGroup();
			return tabGroup;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires super.clone() to return a MetaContainer.
		MetaContainer newObject = (MetaContainer) super.clone();
		newObject.setTabGroup(tabGroup == null ? null : (MetaTabGroup) tabGroup.clone());
		newObject.setDefault(defaultValue);
		newObject.setMergeOperation(mergeOperation);
		newObject.setFormulaFormKey(formulaFormKey);
		newObject.setDefaultFormKey(defaultFormKey);
		newObject.setStyle(style);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaContainer();
	}
}
