/*
 * Gathers the ten optional parts of a common definition, each in its own field: operations,
 * statuses, scripts, macros, a parameter table, queries, search box providers, migration
 * extensions, check rules and component extensions. Reading fills a field when
 * createChildMetaObject meets that part's tag. getChildMetaObjects hands all ten parts on in a
 * fixed order, and clone copies each part that is present. A part that was never read stays null,
 * so every getter can return null.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaMigrationExtensionCollection;
import com.vellelia.yigo.meta.common.MetaQueryCollection;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;

import java.util.LinkedList;

/**
 * The common definitions of a solution or project (CommonDef.xml): operations, statuses,
 * scripts, macros and parameter groups that forms and data objects share.
 */
public class MetaCommonDef extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CommonDef";

	/**
	 * Each part stays null until its element is read or a setter stores an object; a setter keeps
	 * the very object passed to it, not a copy.
	 */
	private MetaOperationCollection operationCollection = null;
	private MetaStatusCollection statusCollection = null;
	private MetaScriptCollection scriptCollection = null;
	private MetaMacroCollection macroCollection = null;
	private MetaParaTable paraTable = null;
	private MetaQueryCollection queryCollection = null;
	private MetaSearchBoxProviderCollection searchBoxProviderCollection = null;
	private MetaMigrationExtensionCollection migrationExtensionCollection = null;
	private MetaCheckRuleCollection checkRuleCollection = null;
	private MetaComponentExtCollection componentExtCollection = null;

	public MetaOperationCollection getOperationCollection() {
		return this.operationCollection;
	}

	public void setOperationCollection(MetaOperationCollection operationCollection) {
		this.operationCollection = operationCollection;
	}

	public MetaStatusCollection getStatusCollection() {
		return this.statusCollection;
	}

	public void setStatusCollection(MetaStatusCollection statusCollection) {
		this.statusCollection = statusCollection;
	}

	public MetaScriptCollection getScriptCollection() {
		return this.scriptCollection;
	}

	public void setScriptCollection(MetaScriptCollection scriptCollection) {
		this.scriptCollection = scriptCollection;
	}

	public MetaMacroCollection getMacroCollection() {
		return this.macroCollection;
	}

	public void setMacroCollection(MetaMacroCollection macroCollection) {
		this.macroCollection = macroCollection;
	}

	public MetaParaTable getParaTable() {
		return this.paraTable;
	}

	public void setParaTable(MetaParaTable paraTable) {
		this.paraTable = paraTable;
	}

	public MetaQueryCollection getQueryCollection() {
		return this.queryCollection;
	}

	public void setQueryCollection(MetaQueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}

	public MetaSearchBoxProviderCollection getSearchBoxProviderCollection() {
		return this.searchBoxProviderCollection;
	}

	public void setSearchBoxProviderCollection(MetaSearchBoxProviderCollection searchBoxProviderCollection) {
		this.searchBoxProviderCollection = searchBoxProviderCollection;
	}

	public MetaMigrationExtensionCollection getMigrationExtensionCollection() {
		return this.migrationExtensionCollection;
	}

	public void setMigrationExtensionCollection(MetaMigrationExtensionCollection migrationExtensionCollection) {
		this.migrationExtensionCollection = migrationExtensionCollection;
	}

	public MetaCheckRuleCollection getCheckRuleCollection() {
		return this.checkRuleCollection;
	}

	public void setCheckRuleCollection(MetaCheckRuleCollection checkRuleCollection) {
		this.checkRuleCollection = checkRuleCollection;
	}

	public MetaComponentExtCollection getComponentExtCollection() {
		return this.componentExtCollection;
	}

	public void setComponentExtCollection(MetaComponentExtCollection componentExtCollection) {
		this.componentExtCollection = componentExtCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// All ten fields are passed in this fixed order, nulls included; what happens to a null is
		// left to addAll.
		addAll(list, new Object[] { this.operationCollection, this.statusCollection, this.scriptCollection,
				this.macroCollection, this.paraTable, this.queryCollection, this.searchBoxProviderCollection,
				this.migrationExtensionCollection, this.checkRuleCollection, this.componentExtCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// This starts as null, so a tag that matches none of the ten parts returns null and leaves
		// every field as it was.
		AbstractMetaObject metaObject = null;
		if (MetaOperationCollection.TAG_NAME.equals(tagName)) {
			// The chained assignment stores the new empty part in the field and returns that same
			// object, so whatever the caller fills in is what this definition holds. A second
			// element with the same tag replaces the first, and the earlier object is no longer
			// held here.
			metaObject = this.operationCollection = new MetaOperationCollection();
		} else if (MetaStatusCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.statusCollection = new MetaStatusCollection();
		} else if (MetaScriptCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.scriptCollection = new MetaScriptCollection();
		} else if (MetaMacroCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.macroCollection = new MetaMacroCollection();
		} else if (MetaParaTable.TAG_NAME.equals(tagName)) {
			metaObject = this.paraTable = new MetaParaTable();
		} else if (MetaQueryCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.queryCollection = new MetaQueryCollection();
		} else if (MetaSearchBoxProviderCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.searchBoxProviderCollection = new MetaSearchBoxProviderCollection();
		} else if (MetaMigrationExtensionCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.migrationExtensionCollection = new MetaMigrationExtensionCollection();
		} else if (MetaCheckRuleCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.checkRuleCollection = new MetaCheckRuleCollection();
		} else if (MetaComponentExtCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.componentExtCollection = new MetaComponentExtCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds a deep copy part by part: each present part is copied by its own clone, and each
		// null part stays null. For example, a definition holding only operations and scripts
		// clones to one with copies of those two and eight null fields.
		MetaCommonDef newObject = new MetaCommonDef();
		// The cast holds as long as each part's clone returns an object of its own class, as the
		// clone of MetaOperationCollection does.
		newObject.operationCollection = this.operationCollection == null ? null
				: (MetaOperationCollection) this.operationCollection.clone();
		newObject.statusCollection = this.statusCollection == null ? null
				: (MetaStatusCollection) this.statusCollection.clone();
		newObject.scriptCollection = this.scriptCollection == null ? null
				: (MetaScriptCollection) this.scriptCollection.clone();
		newObject.macroCollection = this.macroCollection == null ? null
				: (MetaMacroCollection) this.macroCollection.clone();
		newObject.paraTable = this.paraTable == null ? null : (MetaParaTable) this.paraTable.clone();
		newObject.queryCollection = this.queryCollection == null ? null
				: (MetaQueryCollection) this.queryCollection.clone();
		newObject.searchBoxProviderCollection = this.searchBoxProviderCollection == null ? null
				: (MetaSearchBoxProviderCollection) this.searchBoxProviderCollection.clone();
		newObject.migrationExtensionCollection = this.migrationExtensionCollection == null ? null
				: (MetaMigrationExtensionCollection) this.migrationExtensionCollection.clone();
		newObject.checkRuleCollection = this.checkRuleCollection == null ? null
				: (MetaCheckRuleCollection) this.checkRuleCollection.clone();
		newObject.componentExtCollection = this.componentExtCollection == null ? null
				: (MetaComponentExtCollection) this.componentExtCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns an empty definition with all ten parts null, unlike clone, which copies them.
		return new MetaCommonDef();
	}
}
