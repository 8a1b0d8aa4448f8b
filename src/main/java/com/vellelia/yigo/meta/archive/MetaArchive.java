/*
 * Holds the Archive root of the archive settings: scalar settings for when archiving runs, and
 * four child collections for archived objects, archive roles, excepted objects and rule groups.
 * Reading the file calls createChildMetaObject once per child element, which creates the matching
 * collection and stores it in its field. getChildMetaObjects returns the four fields in a fixed
 * order for traversal. clone copies the scalars and clones each collection that is present.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How documents are archived (Archive.xml): when, which objects, the archive roles and the exceptions.
 */
public class MetaArchive extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Archive";

	/**
	 * The int settings start at 0 and the flag at false, so an Archive element that sets none of
	 * them leaves these defaults in place.
	 */
	private int timeType = 0;
	private int cycleType = 0;
	private String timeArg = "";
	private int timeInterval = 0;
	private boolean defaultArchive = false;
	/**
	 * Each collection stays null until its element is read or its setter is called, so callers of
	 * the getters below must expect null.
	 */
	private MetaArchiveObjectCollection objectCollection = null;
	private MetaArchiveRoleCollection archiveRoleCollection = null;
	private MetaArchiveExceptionCollection exceptionCollection = null;
	private MetaArchiveRuleCollection archiveRuleCollection = null;

	/** A time type code: how the archive time is measured. */
	public int getTimeType() {
		return this.timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getCycleType() {
		return this.cycleType;
	}

	public void setCycleType(int cycleType) {
		this.cycleType = cycleType;
	}

	public String getTimeArg() {
		return this.timeArg;
	}

	public void setTimeArg(String timeArg) {
		this.timeArg = timeArg;
	}

	public int getTimeInterval() {
		return this.timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	/** True when all data objects are archived except the excepted ones. */
	public boolean getDefaultArchive() {
		return this.defaultArchive;
	}

	public void setDefaultArchive(boolean defaultArchive) {
		this.defaultArchive = defaultArchive;
	}

	public MetaArchiveObjectCollection getObjectCollection() {
		return this.objectCollection;
	}

	public void setObjectCollection(MetaArchiveObjectCollection objectCollection) {
		this.objectCollection = objectCollection;
	}

	public MetaArchiveRoleCollection getArchiveRoleCollection() {
		return this.archiveRoleCollection;
	}

	public void setArchiveRoleCollection(MetaArchiveRoleCollection archiveRoleCollection) {
		this.archiveRoleCollection = archiveRoleCollection;
	}

	public MetaArchiveExceptionCollection getExceptionCollection() {
		return this.exceptionCollection;
	}

	public void setExceptionCollection(MetaArchiveExceptionCollection exceptionCollection) {
		this.exceptionCollection = exceptionCollection;
	}

	public MetaArchiveRuleCollection getArchiveRuleCollection() {
		return this.archiveRuleCollection;
	}

	public void setArchiveRuleCollection(MetaArchiveRuleCollection archiveRuleCollection) {
		this.archiveRuleCollection = archiveRuleCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Fields that are still null are passed as they are. The order here (objects, roles,
		// exceptions, rules) is the order in which they are listed.
		addAll(list, new Object[] { this.objectCollection, this.archiveRoleCollection, this.exceptionCollection,
				this.archiveRuleCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Tags are matched exactly against each collection's TAG_NAME. An unknown tag yields null
		// and changes nothing, while a repeated tag replaces the collection read before it.
		if (MetaArchiveObjectCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.objectCollection = new MetaArchiveObjectCollection();
		} else if (MetaArchiveRoleCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.archiveRoleCollection = new MetaArchiveRoleCollection();
		} else if (MetaArchiveExceptionCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.exceptionCollection = new MetaArchiveExceptionCollection();
		} else if (MetaArchiveRuleCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.archiveRuleCollection = new MetaArchiveRuleCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// A fresh instance is built here instead of copying this object as a whole, so every field
		// must be listed below. A field added to the class but left out here comes back at its
		// default in the copy.
		MetaArchive newObject = new MetaArchive();
		newObject.timeType = this.timeType;
		newObject.cycleType = this.cycleType;
		newObject.timeArg = this.timeArg;
		newObject.timeInterval = this.timeInterval;
		newObject.defaultArchive = this.defaultArchive;
		// Each collection is cloned rather than shared between the two archives; a null collection
		// stays null.
		newObject.objectCollection = this.objectCollection == null ? null : (MetaArchiveObjectCollection) this.objectCollection.clone();
		newObject.archiveRoleCollection = this.archiveRoleCollection == null ? null : (MetaArchiveRoleCollection) this.archiveRoleCollection.clone();
		newObject.exceptionCollection = this.exceptionCollection == null ? null : (MetaArchiveExceptionCollection) this.exceptionCollection.clone();
		newObject.archiveRuleCollection = this.archiveRuleCollection == null ? null
				: (MetaArchiveRuleCollection) this.archiveRuleCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchive();
	}
}
