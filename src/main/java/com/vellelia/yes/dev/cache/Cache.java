/*
 * Holds a single shared set of in-memory caches: forms, data objects, the solution, processes,
 * data maps, data migrations, reports, relation paths and flat canvases. Callers get the one
 * instance through getInstance and then reach each cache through its getter. clear replaces every
 * cache with a new empty one, so the instance itself never changes.
 */
package com.vellelia.yes.dev.cache;

import com.vellelia.yes.dev.cache.bpm.CacheProcessList;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.cache.datamap.CacheDataMapList;
import com.vellelia.yes.dev.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.cache.flatcanvas.CacheFlatCanvasList;
import com.vellelia.yes.dev.cache.project.CacheSolution;
import com.vellelia.yes.dev.cache.relation.CacheRelationPathList;
import com.vellelia.yes.dev.cache.report.CacheReportList;

public class Cache {
	private CacheFormList formList = null;
	private CacheDataObjectList dataObjectList = null;
	private CacheSolution solution = null;
	private CacheProcessList processList = null;
	private CacheDataMapList dataMapList = null;
	private CacheDataMigrationList dataMigrationList = null;
	private CacheReportList reportList = null;
	private CacheRelationPathList relationPathList = null;
	private CacheFlatCanvasList flatCanvasList = null;

	/**
	 * Private, so getInstance is the only way to get an instance; every cache starts empty and
	 * non-null.
	 */
	private Cache() {
		formList = new CacheFormList();
		dataObjectList = new CacheDataObjectList();
		solution = new CacheSolution();
		processList = new CacheProcessList();
		dataMapList = new CacheDataMapList();
		dataMigrationList = new CacheDataMigrationList();
		reportList = new CacheReportList();
		relationPathList = new CacheRelationPathList();
		flatCanvasList = new CacheFlatCanvasList();
	}

	public CacheFormList getFormList() {
		return formList;
	}

	public CacheDataObjectList getDataObjectList() {
		return dataObjectList;
	}

	public CacheSolution getSolution() {
		return solution;
	}

	public CacheProcessList getProcessList() {
		return processList;
	}

	public CacheDataMapList getDataMapList() {
		return dataMapList;
	}

	public CacheDataMigrationList getDataMigrationList() {
		return dataMigrationList;
	}

	public CacheReportList getReportList() {
		return reportList;
	}

	public CacheRelationPathList getRelationPathList() {
		return relationPathList;
	}

	public CacheFlatCanvasList getFlatCanvasList() {
		return flatCanvasList;
	}

	private static Cache instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Cache getInstance() {
		if (instance == null) {
			instance = new Cache();
		}
		return instance;
	}

	/**
	 * Assigns new objects rather than emptying the old ones. A cache reference that a caller got
	 * from a getter before clear still points to the old object and keeps its old contents.
	 */
	public void clear() {
		formList = new CacheFormList();
		dataObjectList = new CacheDataObjectList();
		solution = new CacheSolution();
		processList = new CacheProcessList();
		dataMapList = new CacheDataMapList();
		dataMigrationList = new CacheDataMigrationList();
		reportList = new CacheReportList();
		relationPathList = new CacheRelationPathList();
		flatCanvasList = new CacheFlatCanvasList();
	}
}
