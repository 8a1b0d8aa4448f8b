/*
 * Handles drag-and-drop moves inside the resource tree; only the drop callback acts, and the other
 * drag callbacks return false. A drop first checks every selected item with isCanMoveFileOrFold
 * and rejects folders that contain another selected item, so an invalid selection aborts before
 * any file moves. Each item is then renamed into the target folder on disk. Only when the old path
 * is gone is the tree item re-parented and modifyChildItems run to rewrite its resource path,
 * editor tab and cache entry, recursing through folders.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.excel.CacheExcelTemplate;
import com.vellelia.yes.design.basis.cache.flatCanvas.CacheFlatCanvas;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPath;
import com.vellelia.yes.design.basis.cache.report.CacheReport;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.fxext.control.IExTreeViewHandler;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

public class ResourceTreeHandler implements IExTreeViewHandler {
	
	private ResourceTree resourceTree = null;

	public ResourceTreeHandler(ResourceTree resourceTree) {
		this.resourceTree = resourceTree;
	}

	@Override
	public boolean setTreeCellOnDragDetected(MouseEvent t) {
		return false;
	}

	@Override
	public boolean setTreeCellOnDragEntred(DragEvent t) {
		return false;
	}

	@Override
	public boolean setTreeCellOnDragOver(DragEvent t) {
		return false;
	}

	@Override
	public boolean setTreeCellOnDragExited(DragEvent t) {
		return false;
	}

	@Override
	public boolean setTreeCellOnDragDropped(DragEvent t) {
		ObservableList<TreeItem<String>> selectedTreeItems = this.resourceTree.getSelectionModel().getSelectedItems();
		// The move loop iterates this copy because removing and adding tree items below can change
		// the live selection list.
		ObservableList<TreeItem<String>> moveTreeItems = FXCollections.observableArrayList();
		moveTreeItems.setAll(selectedTreeItems);
		
		// The event source is the cell that received the drop, so the target is the item shown in
		// that cell.
		ResourceTreeItem targetTreeItem = (ResourceTreeItem) ((TreeCell<?>)t.getSource()).getTreeItem();
		for (int i = 0; i < selectedTreeItems.size(); i++) {
			ResourceTreeItem sourceTreeItem = (ResourceTreeItem) selectedTreeItems.get(i);
			if (!isCanMoveFileOrFold(sourceTreeItem, targetTreeItem)) {
				return false;
			}
			
			// A folder (type 2) with another selected item beneath it is refused, because that
			// item would be moved once with the folder and again on its own.
			if (sourceTreeItem.getType() == 2) {
				for (int j = 0; j < moveTreeItems.size(); j++) {
					if (isAncestors(sourceTreeItem, moveTreeItems.get(j))) {
						return false;
					}
				}				
			}
		}
		
		for (int i = 0; i < moveTreeItems.size(); i++) {
			ResourceTreeItem sourceTreeItem = (ResourceTreeItem) moveTreeItems.get(i);	
			// Dropping onto a non-folder moves into its parent; the reassignment carries over to
			// later items in the loop.
			if (targetTreeItem.getType() != 2) {
				targetTreeItem = ((ResourceTreeItem)targetTreeItem.getParent());
			}
			this.moveFile(sourceTreeItem.getResource(), targetTreeItem.getResource(), sourceTreeItem.getKey());
			// If the old path still exists the rename did not happen, so the tree item is left
			// where it was and the next item is tried.
			if (new File(sourceTreeItem.getResource()).exists()) {
				continue;
			}
			
			// The item is re-parented before modifyChildItems, which reads the new parent's
			// subtype for the cache update.
			sourceTreeItem.getParent().getChildren().remove(sourceTreeItem);
			targetTreeItem.getChildren().add(sourceTreeItem);
			this.modifyChildItems(sourceTreeItem, targetTreeItem.getProjectProfile(), targetTreeItem.getResource(),
					targetTreeItem.getSolutionPath());
		}
		// Returns true even if some renames failed; only the validation loop returns false.
		this.resourceTree.getSelectionModel().clearSelection();
		return true;
	}
	
	/**
	 * Allows a move only for folders and for files whose subtype is -1. The item may never go into
	 * its current parent, onto itself or into its own subtree, and only between folders whose
	 * subtypes form one of the pairs accepted by isSameTypeFileOrFold.
	 */
	private boolean isCanMoveFileOrFold(ResourceTreeItem sourceTreeItem, ResourceTreeItem targetTreeItem) {
		ResourceTreeItem sourceParentTreeItem = (ResourceTreeItem) sourceTreeItem.getParent();
		ResourceTreeItem targetParentTreeItem = (ResourceTreeItem) targetTreeItem.getParent();
		
		int sourceTreeItemType = sourceTreeItem.getType();
		int sourceTreeItemSubType = sourceTreeItem.getSubType();	
		//Source的类型必须是Fold或File
		if (sourceTreeItemType != 3
				&& sourceTreeItemType != 2) {
			return false;
		}
		//如果移动的对象是文件，那么其子类型必须为-1
		if (sourceTreeItemType == 3
				&& sourceTreeItemSubType != -1) {
			return false;
		}
		//如果Target不是Fold，则以其父节点为Target
		if (targetTreeItem.getType() != 2) {
			// Example: dropping a file onto a sibling file gives two equal parent resources and is
			// refused, since the file is already in that folder.
			if (sourceParentTreeItem.getResource().equals(targetParentTreeItem.getResource())) {
				return false;
			}
			targetTreeItem = targetParentTreeItem;
		} else {
			if (sourceParentTreeItem.getResource().equals(targetTreeItem.getResource())
					|| sourceTreeItem == targetTreeItem) {
				return false;
			}
		}
		if (this.isAncestors(sourceTreeItem, (TreeItem<String>) targetTreeItem)) {
			return false;
		}
		// The source's parent subtype is compared with the target folder's subtype: 5 against 6
		// passes, 5 against 7 fails.
		if (!this.isSameTypeFileOrFold(sourceParentTreeItem.getSubType(), targetTreeItem.getSubType())) {
			return false;
		}
		return true;
	}

	/**
	 * Rewrites paths after a move: newResource is the destination path plus a backslash plus the
	 * item's file name. A file updates its open editor tab and cache entry; a folder recurses with
	 * its own new path as the children's parent. Example: folder sub with child f.xml moved into B
	 * gives B\sub and B\sub\f.xml.
	 */
	private void modifyChildItems(ResourceTreeItem treeItem, MetaProjectProfile projectProfile, String resource, String solutionPath) {
		File file = new File(treeItem.getResource());
		String newResource = resource + "\\" + file.getName();
		if (treeItem.getType() == 3) {
			this.getEditorContainer().modifyTabInfo(treeItem.getResource(), newResource);
			this.modifyCache(((ResourceTreeItem)treeItem.getParent()).getSubType(), treeItem.getKey(), projectProfile.getProject(), newResource, solutionPath);
		} else {
			for (int i =0; i< treeItem.getChildren().size();i++) {
				this.modifyChildItems((ResourceTreeItem) treeItem.getChildren().get(i), projectProfile, newResource, solutionPath);
			}
		}
		treeItem.setResource(newResource);
		treeItem.setProjectProfile(projectProfile);
	}
	
	// 子类型成对出现（目录与文件），同一对中的子类型视为同类
	private boolean isSameTypeFileOrFold(int sourceSunType, int targetSubType) {
		// Any subtype outside these pairs, including -1, returns false.
		if ((sourceSunType == 5 || sourceSunType == 6) 
				&& (targetSubType == 5 || targetSubType == 6)) {	
			return true;
		} else if ((sourceSunType == 35 || sourceSunType == 36)
				&& (targetSubType == 35 || targetSubType == 36)) {	
			return true;
		} else if ((sourceSunType == 7 || sourceSunType == 8)
				&& (targetSubType == 7 || targetSubType == 8)) {	
			return true;
		} else if ((sourceSunType == 13 || sourceSunType == 14)
				&& (targetSubType == 13 || targetSubType == 14)) {	
			return true;
		} else if ((sourceSunType == 9 || sourceSunType == 10)
				&& (targetSubType == 9 || targetSubType == 10)) {	
			return true;
		} else if ((sourceSunType == 11 || sourceSunType == 12)
				&& (targetSubType == 11 || targetSubType == 12)) {	
			return true;
		} else if ((sourceSunType == 15 || sourceSunType == 16)
				&& (targetSubType == 15 || targetSubType == 16)) {	
			return true;
		} else if ((sourceSunType == 20 || sourceSunType == 21)
				&& (targetSubType == 20 || targetSubType == 21)) {	
			return true;
		} else if ((sourceSunType == 29 || sourceSunType == 28)
				&& (targetSubType == 29 || targetSubType == 28)) {	
			return true;
		} else if ((sourceSunType == 25 || sourceSunType == 26)
				&& (targetSubType == 25 || targetSubType == 26)) {	
			return true;
		} else if ((sourceSunType == 30 || sourceSunType == 31)
				&& (targetSubType == 30 || targetSubType == 31)) {	
			return true;
		}
		return false;
	}

	/**
	 * Points the cache entry found by key at the moved file's project, resource and solution path.
	 * The pairs mirror isSameTypeFileOrFold, except that 35 and 36 fall to the final branch and
	 * return false with nothing changed. The caller ignores the result.
	 */
	private boolean modifyCache(int subType, String key, MetaProject metaProject, String newResource, String solutionPath) {
		Cache cache = Cache.getInstance();
		if (subType == 5 || subType == 6) {
			CacheForm cacheForm = cache.getFormList().getBy(key);
			cacheForm.setProject(metaProject);
			cacheForm.setResource(newResource);
			cacheForm.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 7 || subType == 8) {
			CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(key);
			cacheDataObject.setProject(metaProject);
			cacheDataObject.setResource(newResource);
			cacheDataObject.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 13 || subType == 14) {
			// 此类资源没有需要更新的缓存
			return true;
		} else if (subType == 9 || subType == 10) {
			CacheDataMap cacheDataMap = cache.getDataMapList().getBy(key);
			cacheDataMap.setProject(metaProject);
			cacheDataMap.setResource(newResource);
			cacheDataMap.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 11 || subType == 12) {
			CacheDataMigration cacheDataMigration = cache.getDataMigrationList().getBy(key);
			cacheDataMigration.setProject(metaProject);
			cacheDataMigration.setResource(newResource);
			cacheDataMigration.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 15 || subType == 16) {
			CacheReport cacheReport = cache.getReportList().getBy(key);
			cacheReport.setProject(metaProject);
			cacheReport.setResource(newResource);
			cacheReport.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 20 || subType == 21) {
			CacheRelationPath cacheRelationPath = cache.getRelationPathList().getBy(key);
			cacheRelationPath.setProject(metaProject);
			cacheRelationPath.setResource(newResource);
			cacheRelationPath.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 29 || subType == 28) {
			CacheExcelTemplate cacheExcelTemplate = cache.getExcelTemplateList().getBy(key);
			cacheExcelTemplate.setProject(metaProject);
			cacheExcelTemplate.setResource(newResource);
			cacheExcelTemplate.setSolutionPath(solutionPath);
			return true;
		} else if (subType == 25 || subType == 26) {
			CacheFlatCanvas cacheFlatCanvas = cache.getFlatCanvasList().getBy(key);
			cacheFlatCanvas.setProject(metaProject);
			cacheFlatCanvas.setResource(newResource);
			cacheFlatCanvas.setSolutionPath(solutionPath);
			return true;
		} else {
			return false;
		}
	}

	private IPluginContainer getEditorContainer() {
		return this.resourceTree.getEditorContainer();
	}
	
	/**
	 * Walks up from the target's parent to the root and returns true when source is a strict
	 * ancestor of target; source equal to target gives false. Example: source A and target A/B/C
	 * check B, then A, and return true.
	 */
	private boolean isAncestors(TreeItem<String> sourceTreeItem, TreeItem<String> targetTreeItem) {
		while (true) {
			if (targetTreeItem.getParent() == null) {
				return false;
			} else {
				if (targetTreeItem.getParent() == sourceTreeItem) {
					return true;
				}
			}
			targetTreeItem = targetTreeItem.getParent();
		}		
	}
	
	private void moveFile(String oldFilePath, String newFileLocation, String key) {
		File file = new File(oldFilePath);
		// The renameTo result is not returned; the caller checks whether the old path still exists.
		file.renameTo(new File((newFileLocation) + "\\" + file.getName()));
	}

	@Override
	public boolean setTreeCellOnDragDone(DragEvent t) {	
		return false;
	}
}
