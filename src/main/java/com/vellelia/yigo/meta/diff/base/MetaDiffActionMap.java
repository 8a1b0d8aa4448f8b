/*
 * Resolves the tags of a diff file to the actions that read or write them, for one kind of meta at
 * a time: form, data object, map or data migration. Each instance wraps that kind's own action
 * map. getAction checks the diff table from getActionLookupTable through the superclass first and
 * falls back to the wrapped map. A static registry built at class load holds the instances, and
 * getInstance is the only way to reach one.
 */
package com.vellelia.yigo.meta.diff.base;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapActionMap;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationActionMap;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationSave;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectActionMap;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.diff.action.MetaAddAction;
import com.vellelia.yigo.meta.diff.action.MetaDeleteAction;
import com.vellelia.yigo.meta.diff.action.MetaDiffAction;
import com.vellelia.yigo.meta.diff.action.MetaDiffNodeAction;
import com.vellelia.yigo.meta.diff.action.MetaIndexAction;
import com.vellelia.yigo.meta.diff.action.MetaIndexCollectionAction;
import com.vellelia.yigo.meta.diff.action.MetaMoveAction;
import com.vellelia.yigo.meta.diff.action.MetaNormalCollectionAction;

import java.util.HashMap;

/**
 * An action map for reading and writing diff files. Diff tags are resolved here first, and all
 * other tags go to the map of the kind of meta being diffed.
 */
public class MetaDiffActionMap extends MetaActionMap {

	/**
	 * Set once by the constructor and consulted only when the diff table has no action for a tag.
	 */
	private MetaActionMap diffFromActionMap = null;

	/**
	 * Private, so every instance comes from the static registry below.
	 */
	private MetaDiffActionMap(MetaActionMap diffFromActionMap) {
		super();
		this.diffFromActionMap = diffFromActionMap;
	}
	
	@Override
	public IMetaAction<AbstractMetaObject> getAction(String tag) {
		// Diff-specific tags come first. Any other tag falls back to the wrapped map, so a tag
		// defined in both resolves to the diff action.
		IMetaAction<AbstractMetaObject> action = super.getAction(tag);
		if (action == null) {
			action = diffFromActionMap.getAction(tag);
		}
		return action;
	}

	/**
	 * Same order as the single-tag lookup, for actions looked up together with their enclosing
	 * tag.
	 */
	@Override
	public IMetaAction<AbstractMetaObject> getAction(String parentTag, String tag) {
		IMetaAction<AbstractMetaObject> action = super.getAction(parentTag, tag);
		if (action == null) {
			action = diffFromActionMap.getAction(parentTag, tag);
		}
		return action;
	}

	/**
	 * Each row pairs a tag with its action. Many collection tags share the generic collection
	 * action, and each call builds fresh action objects.
	 */
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { 
				// Diff
				{ "Diff", new MetaDiffAction() },
				{ "DiffNode", new MetaDiffNodeAction() },
				{ "IndexCollection", new MetaIndexCollectionAction() },
				{ "Index", new MetaIndexAction() },
				{ "MoveCollection", new MetaNormalCollectionAction() },
				{ "Move", new MetaMoveAction() },

				//diff collection
				{ "Delete", new MetaDeleteAction() },
				{ "Add", new MetaAddAction() },
				{ "DiffNodeCollection", new MetaNormalCollectionAction() },
				{ "DeleteCollection", new MetaNormalCollectionAction() },
				{ "AddCollection", new MetaNormalCollectionAction() },
				{ "UpdateCollection", new MetaNormalCollectionAction() },
				
				//others
				{ "ItemFilterCollection", new MetaNormalCollectionAction() },
				{ "ListBoxItemCollection4Diff", new MetaNormalCollectionAction() }, 
				{ "SplitSizeCollection", new MetaNormalCollectionAction() }, 
		};
	}

	/**
	 * Keyed by the load or save class. Each kind shares one map instance between its load and
	 * save.
	 */
	private static HashMap<Class<?>, MetaDiffActionMap> mapDiffAction = new HashMap<Class<?>, MetaDiffActionMap>();
	static {
		// Load and save each get their own wrapper, and both wrap the map returned by the same
		// kind's getInstance.
		mapDiffAction.put(MetaFormLoad.class, new MetaDiffActionMap(MetaFormActionMap.getInstance()));
		mapDiffAction.put(MetaFormSave.class, new MetaDiffActionMap(MetaFormActionMap.getInstance()));
		mapDiffAction.put(MetaDataObjectLoad.class, new MetaDiffActionMap(MetaDataObjectActionMap.getInstance()));
		mapDiffAction.put(MetaDataObjectSave.class, new MetaDiffActionMap(MetaDataObjectActionMap.getInstance()));
		mapDiffAction.put(MetaMapLoad.class, new MetaDiffActionMap(MetaMapActionMap.getInstance()));
		mapDiffAction.put(MetaMapSave.class, new MetaDiffActionMap(MetaMapActionMap.getInstance()));
		mapDiffAction.put(MetaDataMigrationLoad.class, new MetaDiffActionMap(MetaDataMigrationActionMap.getInstance()));
		mapDiffAction.put(MetaDataMigrationSave.class, new MetaDiffActionMap(MetaDataMigrationActionMap.getInstance()));
	}

	/**
	 * The lookup uses the exact class, so a subclass of a registered load or save class also gets
	 * null.
	 */
	public static MetaActionMap getInstance(Class<?> cls) {
		// Returns null for a class that is not registered.
		return mapDiffAction.get(cls);
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Diff files supply no host table here.
		return null;
	}

}
