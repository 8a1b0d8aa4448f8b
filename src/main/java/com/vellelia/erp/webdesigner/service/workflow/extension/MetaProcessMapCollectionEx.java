package com.vellelia.erp.webdesigner.service.workflow.extension;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMapCollection;

/**
 * The process map collection used once workflow bindings are kept in the database: bindings are
 * added and removed while the server runs, so look-ups read the current entries instead of
 * indexes built at the first look-up. As there, type 1 maps a form, every other type a data
 * object, and of several maps with one key the later wins.
 */
public class MetaProcessMapCollectionEx extends MetaProcessMapCollection {

	@Override
	public MetaProcessMap getFormMapInfo(String formKey) {
		return find(formKey, true);
	}

	@Override
	public MetaProcessMap getDataobjectMapInfo(String dataobjectKey) {
		return find(dataobjectKey, false);
	}

	/**
	 * Every call scans all current entries, so a binding added or removed at run time is seen at
	 * once. The loop does not stop at a match, so the last map with the key wins. A null key finds
	 * nothing.
	 */
	private MetaProcessMap find(String key, boolean formMap) {
		MetaProcessMap found = null;
		for (MetaProcessMap processMap : this) {
			if ((processMap.getType().intValue() == 1) == formMap && key != null && key.equals(processMap.getKey())) {
				found = processMap;
			}
		}
		return found;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcessMapCollectionEx();
	}
}
