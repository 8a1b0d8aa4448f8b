/*
 * Groups the externally supplied permissions of one process, named by processKey, into three
 * optional collections: per node, for the initiator, and for the whole process. Each collection is
 * made when its tag is read and stays null otherwise. getChildMetaObjects hands on all three in a
 * fixed order, and clone copies the key and clones each collection that is present. Nothing here
 * merges or ranks the three collections; that is left to the code that reads them.
 */
package com.vellelia.yigo.meta.bpm.process.perm.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Permissions of one process (processKey) given from outside its definition: per node, for the
 * initiator and for all nodes.
 */
public class MetaProcessPerm extends AbstractMetaObject {

	public static final String TAG_NAME = "ProcessPerm";

	/**
	 * Starts empty and is set only by setProcessKey; reading a definition does not fill it here.
	 */
	private String processKey = "";

	private MetaNodePermCollection nodePermCollection = null;

	private MetaInitiatorPermCollection initiatorPermCollection = null;

	private MetaGlobalPermCollection globalPermCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcessPerm();
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public MetaNodePermCollection getNodePermCollection() {
		return nodePermCollection;
	}

	public void setNodePermCollection(MetaNodePermCollection nodePermCollection) {
		this.nodePermCollection = nodePermCollection;
	}

	public MetaInitiatorPermCollection getInitiatorPermCollection() {
		return initiatorPermCollection;
	}

	public void setInitiatorPermCollection(MetaInitiatorPermCollection initiatorPermCollection) {
		this.initiatorPermCollection = initiatorPermCollection;
	}

	public MetaGlobalPermCollection getGlobalPermCollection() {
		return globalPermCollection;
	}

	public void setGlobalPermCollection(MetaGlobalPermCollection globalPermCollection) {
		this.globalPermCollection = globalPermCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// All three are added even when null, in the order node, initiator, global.
		list.add(nodePermCollection);
		list.add(initiatorPermCollection);
		list.add(globalPermCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Each tag, matched ignoring case, replaces its collection with a fresh empty one, which
		// is returned to be filled. A repeated tag drops the collection read before it, and an
		// unknown tag gives null.
		if (tagName.equalsIgnoreCase(MetaNodePermCollection.TAG_NAME)) {
			nodePermCollection = new MetaNodePermCollection();
			return nodePermCollection;
		}
		if (tagName.equalsIgnoreCase(MetaInitiatorPermCollection.TAG_NAME)) {
			initiatorPermCollection = new MetaInitiatorPermCollection();
			return initiatorPermCollection;
		}
		if (tagName.equalsIgnoreCase(MetaGlobalPermCollection.TAG_NAME)) {
			globalPermCollection = new MetaGlobalPermCollection();
			return globalPermCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaProcessPerm newObject = (MetaProcessPerm) newInstance();
		newObject.processKey = processKey;
		// Each collection that is not null is cloned, so the copy shares no collection with this
		// object.
		newObject.nodePermCollection = nodePermCollection == null ? null : (MetaNodePermCollection) nodePermCollection.clone();
		newObject.initiatorPermCollection = initiatorPermCollection == null ? null : (MetaInitiatorPermCollection) initiatorPermCollection.clone();
		newObject.globalPermCollection = globalPermCollection == null ? null : (MetaGlobalPermCollection) globalPermCollection.clone();
		return newObject;
	}
}
