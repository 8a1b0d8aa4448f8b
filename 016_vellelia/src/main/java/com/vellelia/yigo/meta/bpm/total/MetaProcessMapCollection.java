/*
 * Holds process-map entries and splits them into two lookups keyed by entry key: Form entries go
 * into one map and entries of every other type into the data-object map. The lookups are built
 * lazily on the first call to any lookup getter, and from then on the init flag keeps them from
 * being rebuilt.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaProcessMapCollection extends AbstractBPMNoKeyCollection<MetaProcessMap> {

	public final static String TAG_NAME = "ProcessMapCollection";
	private String defaultStartAction = "";
	/**
	 * False until init runs; each lookup getter checks it so that both maps are filled before
	 * first use.
	 */
	private boolean init = false;
	private StringHashMap<MetaProcessMap> formMap = null;
	private StringHashMap<MetaProcessMap> dataobjectMap = null;

	public MetaProcessMapCollection() {
		super();
	}

	private void init() {
		formMap = new StringHashMap<MetaProcessMap>();
		dataobjectMap = new StringHashMap<MetaProcessMap>();
		for (MetaProcessMap pm : this) {
			// Any type other than Form, including DataObject, lands in the data-object map.
			if (pm.getType() == ProcessMapType.Form) {
				formMap.put(pm.getKey(), pm);
			}
			else {
				dataobjectMap.put(pm.getKey(), pm);
			}
		}
		init = true;
	}

	public MetaProcessMap getFormMapInfo(String formKey) {
		if (!init) {
			this.init();
		}
		return formMap.get(formKey);
	}

	public MetaProcessMap getDataobjectMapInfo(String dataobjectKey) {
		if (!init) {
			this.init();
		}
		return dataobjectMap.get(dataobjectKey);
	}

	@Override
	protected MetaProcessMap createChildMetaElement(String tagName) {
		MetaProcessMap child = null;
		// The tag match ignores case; any other tag yields null.
		if (tagName.equalsIgnoreCase("ProcessMap")) {
			child = new MetaProcessMap();
		}
		return child;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcessMapCollection();
	}

	public String getDefaultStartAction() {
		return defaultStartAction;
	}

	public void setDefaultStartAction(String defaultStartAction) {
		this.defaultStartAction = defaultStartAction;
	}

	public StringHashMap<MetaProcessMap> getFormMap() {
		if (!init) {
			this.init();
		}
		return formMap;
	}

	public StringHashMap<MetaProcessMap> getDataObjectMap() {
		if (!init) {
			this.init();
		}
		return dataobjectMap;
	}
}
