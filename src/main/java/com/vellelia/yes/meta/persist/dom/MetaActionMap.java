package com.vellelia.yes.meta.persist.dom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import java.util.HashMap;

/**
 * Tag name to action table. A subclass gives its rows as { tag, action } pairs; where a tag is
 * listed twice the first row wins. Host rows are { parentTag, Object[][] table }: a tag under such
 * a parent is looked up in that table first, so the same tag name can stand for another thing
 * inside it. The tables are read once, on the first lookup.
 */
public abstract class MetaActionMap implements IMetaActionMap {

	private HashMap<String, IMetaAction<AbstractMetaObject>> actionMap = null;

	private HashMap<String, HashMap<String, IMetaAction<AbstractMetaObject>>> hostActionMap = null;

	protected abstract Object[][] getActionLookupTable();

	protected abstract Object[][] getHostActionLookupTable();

	@SuppressWarnings("unchecked")
	private static HashMap<String, IMetaAction<AbstractMetaObject>> toMap(Object[][] table) {
		HashMap<String, IMetaAction<AbstractMetaObject>> map = new HashMap<String, IMetaAction<AbstractMetaObject>>();
		if (table != null) {
			for (Object[] row : table) {
				String tag = (String) row[0];
				// When a tag appears twice, the first row wins and later rows are ignored.
				if (!map.containsKey(tag)) {
					map.put(tag, (IMetaAction<AbstractMetaObject>) row[1]);
				}
			}
		}
		return map;
	}

	/**
	 * Every lookup takes this lock. The tables are built once, on the first lookup.
	 */
	private synchronized void init() {
		if (actionMap != null) {
			return;
		}
		HashMap<String, HashMap<String, IMetaAction<AbstractMetaObject>>> hostMap = new HashMap<String, HashMap<String, IMetaAction<AbstractMetaObject>>>();
		Object[][] hostTable = getHostActionLookupTable();
		if (hostTable != null) {
			for (Object[] row : hostTable) {
				// A parent tag listed twice in the host table keeps its last table, unlike the
				// first-wins rule for tags.
				hostMap.put((String) row[0], toMap((Object[][]) row[1]));
			}
		}
		// hostActionMap is assigned before actionMap, because a non-null actionMap marks the work
		// done.
		hostActionMap = hostMap;
		actionMap = toMap(getActionLookupTable());
	}

	@Override
	public IMetaAction<AbstractMetaObject> getAction(String tag) {
		init();
		return actionMap.get(tag);
	}

	/**
	 * Looks the tag up in the host table of parentTag first, then in the main table. Returns null
	 * for a tag neither knows.
	 */
	@Override
	public IMetaAction<AbstractMetaObject> getAction(String parentTag, String tag) {
		init();
		// A null parentTag, as for a document element, goes straight to the main table.
		if (parentTag != null) {
			HashMap<String, IMetaAction<AbstractMetaObject>> host = hostActionMap.get(parentTag);
			if (host != null) {
				IMetaAction<AbstractMetaObject> action = host.get(tag);
				if (action != null) {
					return action;
				}
			}
		}
		return actionMap.get(tag);
	}
}
