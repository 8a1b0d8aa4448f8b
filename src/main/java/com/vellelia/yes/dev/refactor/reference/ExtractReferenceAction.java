/*
 * Works out which data objects that a source project's forms reference can be moved into a target
 * project of the same solution, then moves their files. doAnalysis must run first: it clears the
 * collections and walks every project's Form and DataObject folders, putting the source's and
 * target's data objects into nonMovableDataObject and all others into movableDataObject. doAction
 * then scans the source project's forms, takes each distinct referenced key not found among the
 * non-movable ones, and moves the matching movable file into the target's DataObject folder.
 */
package com.vellelia.yes.dev.refactor.reference;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.meta.DesignAbsFileMetaResolver;
import com.vellelia.yes.dev.refactor.base.IFileAction;
import com.vellelia.yes.dev.refactor.base.IFileFilter;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

public class ExtractReferenceAction {
	private String solutionPath = "";
	private String sourceProject = "";
	private String targetProject = "";
	
	private DataObjectReferences movableDataObject = new DataObjectReferences();
	private DataObjectReferences nonMovableDataObject = new DataObjectReferences();
	
	private DataMapReferences movableDataMap = new DataMapReferences();
	private DataMapReferences nonMovableDataMap = new DataMapReferences();
	
	public ExtractReferenceAction(String solution, String src, String tgt) {
		this.solutionPath = solution;
		this.sourceProject = src;
		this.targetProject = tgt;
	}
	
	public void doAnalysis() {
		movableDataObject.clear();
		nonMovableDataObject.clear();
		movableDataMap.clear();
		nonMovableDataMap.clear();
		searchDataObject();
	}
	
	// Data objects of the source and target projects are not movable, those of all other projects are
	private void searchDataObject() {
		// Matching is case-insensitive, so a project key that differs from the source or target
		// name only in case still counts as non-movable.
		for (Iterator iter = GlobalSetting.getMetaFactory().getProjectCollection(this.solutionPath).iterator(); iter.hasNext();) {
			MetaProjectProfile profile = (MetaProjectProfile) iter.next();
			String projectKey = profile.getKey();
			if (projectKey.equalsIgnoreCase(this.sourceProject) || projectKey.equalsIgnoreCase(this.targetProject)) {
				searchDataObject(projectKey, this.nonMovableDataObject);
			} else {
				searchDataObject(projectKey, this.movableDataObject);
			}
		}
	}
	
	private void searchDataMap() {
		for (Iterator iter = GlobalSetting.getMetaFactory().getProjectCollection(this.solutionPath).iterator(); iter.hasNext();) {
			MetaProjectProfile profile = (MetaProjectProfile) iter.next();
			String projectKey = profile.getKey();
			if (projectKey.equalsIgnoreCase(this.sourceProject) || projectKey.equalsIgnoreCase(this.targetProject)) {
				searchDataObject(projectKey, this.nonMovableDataObject);
			} else {
				searchDataObject(projectKey, this.movableDataObject);
			}
		}
	}
	
	private String getFormRootPath(String projectKey) {
		// Example: solution /s and project P give /s/P/Form where the separator is '/'.
		return this.solutionPath + File.separatorChar + projectKey + File.separatorChar + "Form";
	}
	
	private String getDataObjectRootPath(String projectKey) {
		return this.solutionPath + File.separatorChar + projectKey + File.separatorChar + "DataObject";
	}
	
	private String getDataMapRootPath(String projectKey) {
		return this.solutionPath + File.separatorChar + projectKey + File.separatorChar + "DataMap";
	}
	
	/**
	 * Form types 1, 2 and 6 count as entity forms; EntityFormFileAction ignores forms of any other
	 * type.
	 */
	static boolean isEntityForm(MetaForm metaForm) {
		if (metaForm.getFormType() == 1 ||
				metaForm.getFormType() == 2 ||
				metaForm.getFormType() == 6) {
			return true;
		}
		return false;
	}
	
	/**
	 * Recursively collects every file under the folder that the filter accepts; a missing folder
	 * makes listFiles return null and adds nothing.
	 */
	private void searchForm(File file, ArrayList<File> list, IFileFilter filter) {
		File[] files = file.listFiles();

		if (files != null) {
			for (File x : files) {
				if (x.isDirectory()) {
					searchForm(x, list, filter);
				} else {
					if (filter.accepted(x)) {
						list.add(x);
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as searchForm, but hands each file to the action; a null filter passes every file
	 * through.
	 */
	private void search(File file, IFileAction action, IFileFilter filter) {
		File[] files = file.listFiles();

		if (files != null) {
			for (File x : files) {
				if (x.isDirectory()) {
					search(x, action, filter);
				} else {
					if (filter != null) {
						if (filter.accepted(x)) {
							action.doAction(x);
						}
					} else {
						action.doAction(x);
					}
				}
			}
		}
	}
	
	private void searchDataObject(String projectKey, DataObjectReferences references) {
		String path = getFormRootPath(projectKey);
		// Entity forms are scanned before DataObject files, so when a project has both for one
		// key, the standalone entry is added later and wins the map lookup.
		search(new File(path), new EntityFormFileAction(this, projectKey, references), new FormFileFilter(this));

		path = getDataObjectRootPath(projectKey);
		search(new File(path), new DataObjectFileAction(this, projectKey, references), null);
	}
	
	private void searchDataMap(String projectKey, DataMapReferences references) {
		String path = getDataMapRootPath(projectKey);
		File file = new File(path);
	}
	
	public void doAction() {
		GlobalSetting.getMetaFactory();

		ArrayList<DataObjectReference> list = new ArrayList<DataObjectReference>();
		peekDataObjectMoveList(list);

		for (DataObjectReference obj : list) {
			// peekDataObjectMoveList stores movableDataObject.get results, which are null for keys
			// that analysis found in no project, so those are skipped.
			if (obj == null) {
				continue;
			}
			System.out.println(obj.getProjectKey() + "," + obj.getObjectKey() + "," + obj.getPath());
			moveDataObject(obj);
		}
	}
	
	private void moveDataObject(DataObjectReference obj) {
		String srcPath = obj.getPath();
		String tgtPath = getDataObjectRootPath(this.targetProject);
		File srcFile = new File(srcPath);
		File tgtDir = new File(tgtPath);
		try {
			// The true flag lets Commons IO create the target folder; a file of the same name
			// already there raises an IOException that is printed and skipped.
			FileUtils.moveFileToDirectory(srcFile, tgtDir, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void peekDataObjectMoveList(ArrayList<DataObjectReference> resultList) {
		// Builds the same path as getFormRootPath(sourceProject).
		String path = solutionPath + File.separatorChar + sourceProject + File.separator + "Form";
		File file = new File(path);
		
		ArrayList<File> formFileList = new ArrayList<File>();
		searchForm(file, formFileList, new FormFileFilter(this));
		HashSet<String> nameSet = new HashSet<String>();
		for (File x : formFileList) {
			String fileName = x.getAbsolutePath();
			MetaFormLoad formLoad = null;

			DesignAbsFileMetaResolver designResolver = new DesignAbsFileMetaResolver();
			formLoad = new MetaFormLoad(1);

			try {
				formLoad.load(designResolver, fileName);
				MetaForm metaForm = (MetaForm) formLoad.getRootMetaObject();
				MetaDataSource dataSource = metaForm.getDataSource();
				if (dataSource != null) {
					// Null or empty keys and keys held by the source or target project are not
					// moved.
					String objectKey = dataSource.getRefObjectKey();
					if (objectKey != null && !objectKey.isEmpty() && !this.nonMovableDataObject.containsKey(objectKey)) {
						// nameSet keeps each key once, so forms sharing a data object give one
						// move.
						if (!nameSet.contains(objectKey)) {
							resultList.add(this.movableDataObject.get(objectKey));
							nameSet.add(objectKey);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
