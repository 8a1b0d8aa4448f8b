/*
 * Root object of a task file, and holder of a solution's task scheduling. The deploy collection is
 * the persisted child, read and copied with the tree. The profile map of found processes is filled
 * by the folder scan, and is neither listed as a child nor copied by clone.
 */
package com.vellelia.yigo.meta.task.deploy;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.task.MetaTaskProcessProfile;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The task scheduling of a solution: which task process versions are deployed, and the
 * processes found.
 */
public class MetaTask extends AbstractMetaObject {

	public static final String TAG_NAME = "Task";

	private String initDate = "";

	/**
	 * Starts as an empty collection, so the scan can append deploy infos even when no file held a
	 * DeployInfoCollection tag.
	 */
	private MetaTaskProcessDeployInfoCollection deployInfoCollection = new MetaTaskProcessDeployInfoCollection();
	private HashMap<String, MetaTaskProcessProfile> profileMap = new HashMap<String, MetaTaskProcessProfile>();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTask();
	}

	public String getInitDate() {
		return initDate;
	}

	public void setInitDate(String initDate) {
		this.initDate = initDate;
	}

	public MetaTaskProcessDeployInfoCollection getDeployInfoCollection() {
		return deployInfoCollection;
	}

	public void setDeployInfoCollection(MetaTaskProcessDeployInfoCollection deployInfoCollection) {
		this.deployInfoCollection = deployInfoCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(deployInfoCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// A DeployInfoCollection tag (case ignored) replaces the current collection with a fresh
		// one, dropping anything added before it. Other tags give null.
		if (tagName.equalsIgnoreCase(MetaTaskProcessDeployInfoCollection.TAG_NAME)) {
			deployInfoCollection = new MetaTaskProcessDeployInfoCollection();
			return deployInfoCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy gets its own empty profile map from the field initializer, not the processes
		// found. Only initDate and a deep copy of the deploy collection carry over.
		MetaTask newObject = (MetaTask) newInstance();
		newObject.initDate = initDate;
		newObject.deployInfoCollection = deployInfoCollection == null ? null : (MetaTaskProcessDeployInfoCollection) deployInfoCollection.clone();
		return newObject;
	}

	/**
	 * The task processes found in the solution, keyed by process key and version ("Key_V1").
	 */
	public HashMap<String, MetaTaskProcessProfile> getProfileMap() {
		return profileMap;
	}
}
