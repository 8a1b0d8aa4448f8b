/*
 * Root of the BPM configuration. It holds a collection of process maps, a collection of deployed
 * versions, an init date, and a map of process definition profiles keyed by name. While the file
 * is read, createChildMetaObject replaces a collection when its tag appears and pre-processes it
 * at once. getChildMetaObjects exposes only the two collections. The profile map is neither read
 * nor cloned here; callers fill it through getProfileMap.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The BPM configuration of a solution (BPM.xml): which process runs on which form or data object,
 * which process versions are deployed, and the process definitions found.
 */
public class MetaBPM extends AbstractMetaObject {

	public static final String TAG_NAME = "BPM";

	private String initDate = "";
	/**
	 * Both collections start non-empty-objects, so they are present even when the file has no such
	 * tags.
	 */
	private MetaProcessMapCollection metaProcessMapCollection = new MetaProcessMapCollection();
	private MetaProcessDeployInfoCollection metaBPMDeployInfoCollection = new MetaProcessDeployInfoCollection();
	private HashMap<String, ProcessDefinitionProfile> profileMap = new HashMap<String, ProcessDefinitionProfile>();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPM();
	}

	public String getInitDate() {
		return initDate;
	}

	public void setInitDate(String initDate) {
		this.initDate = initDate;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Only the two collections are children; the init date and the profile map are not.
		list.add(metaProcessMapCollection);
		list.add(metaBPMDeployInfoCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		AbstractMetaObject amo = null;
		// The tag is matched ignoring case; an unknown tag leaves amo null, and null is returned.
		if (tagName.equalsIgnoreCase(MetaProcessMapCollection.TAG_NAME)) {
			metaProcessMapCollection = new MetaProcessMapCollection();
			amo = metaProcessMapCollection;
		} else if (tagName.equalsIgnoreCase(MetaProcessDeployInfoCollection.TAG_NAME)) {
			metaBPMDeployInfoCollection = new MetaProcessDeployInfoCollection();
			amo = metaBPMDeployInfoCollection;
		}
		if (amo != null) {
			// Unlike the other parents shown, each new collection is passed to
			// preProcessMetaObject with the same environment, document, node, flag and run type
			// before it is returned to be filled.
			amo.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return amo;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBPM newObject = (MetaBPM) newInstance();
		newObject.initDate = initDate;
		// Both collections are cloned without a null check, so this needs them non-null.
		// profileMap is not copied, and the copy starts with an empty map.
		newObject.metaProcessMapCollection = (MetaProcessMapCollection) metaProcessMapCollection.clone();
		newObject.metaBPMDeployInfoCollection = (MetaProcessDeployInfoCollection) metaBPMDeployInfoCollection.clone();
		return newObject;
	}

	public MetaProcessMapCollection getMetaProcessMapCollection() {
		return metaProcessMapCollection;
	}

	public void setMetaMapCollection(MetaProcessMapCollection metaProcessMapCollection) {
		this.metaProcessMapCollection = metaProcessMapCollection;
	}

	public MetaProcessDeployInfoCollection getMetaBPMDeployInfoCollection() {
		return metaBPMDeployInfoCollection;
	}

	public void setMetaBPMDeployInfoCollection(MetaProcessDeployInfoCollection metaBPMDeployInfoCollection) {
		this.metaBPMDeployInfoCollection = metaBPMDeployInfoCollection;
	}

	/**
	 * Process definitions found in the solution, keyed by process key and version
	 * ("Key_V1").
	 */
	public HashMap<String, ProcessDefinitionProfile> getProfileMap() {
		// Returns the field itself, so entries put by callers are seen by everyone holding this
		// object.
		return profileMap;
	}
}
