/*
 * Describes the entries a wizard item opens, as a component that names a table, a source type code
 * and a filter field and can hold a root component, a formula script and a query definition.
 * createChildMetaObject builds those three from child tags before it falls back to the base
 * component. getChildMetaObjects lists the base children, then the root, the formula and the
 * query, and clone copies all of them deeply.
 */
package com.vellelia.yigo.meta.form.component.control.wizardlist;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import java.util.LinkedList;

/**
 * The items a wizard item opens: a component tree taken from a table, a formula or a query.
 */
public class MetaWizardItemList extends MetaComponent {
	public static final String TAG_NAME = "WizardItemList";
	private String tableKey = "";
	private int sourceType = 0;
	private String filterFieldKey = "";
	private MetaComponent root = null;
	private MetaBaseScript formulaItems = null;
	private MetaQueryDef queryDef = null;

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getFilterFieldKey() {
		return filterFieldKey;
	}

	public void setFilterFieldKey(String filterFieldKey) {
		this.filterFieldKey = filterFieldKey;
	}

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	public MetaQueryDef getQueryDef() {
		return queryDef;
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.queryDef = queryDef;
	}

	/**
	 * Not a control of its own kind: the list belongs to its wizard item.
	 */
	@Override
	public int getControlType() {
		return -1;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The root is added only when present; the formula and the query follow it.
		if (root != null) {
			list.add(root);
		}
		addAll2(list, formulaItems, queryDef);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Checks run in the order formula, query, component tag and only then the base class, so a
		// component tag always becomes the root here before the base class sees it.
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if ("QueryDef".equals(tagName)) {
			queryDef = new MetaQueryDef();
			return queryDef;
		}
		if (MetaBlock.isComponentTag(tagName)) {
			// A later component tag replaces the root; the new one is pre-processed with the same
			// arguments before it is returned.
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast relies on the superclass clone yielding a MetaWizardItemList; the nested
		// objects are then cloned, and nulls stay null, so the copy shares none of them.
		MetaWizardItemList newObject = (MetaWizardItemList) super.clone();
		newObject.setTableKey(tableKey);
		newObject.setSourceType(sourceType);
		newObject.setFilterFieldKey(filterFieldKey);
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setQueryDef(queryDef == null ? null : (MetaQueryDef) queryDef.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardItemList();
	}
}
