/*
 * Edits a data migration as a difference layered on its base resource. Loading reads the base
 * file, merges the stored diff file into it and hands the merged object to the design aspect.
 * Saving reloads the base file, computes the difference between it and the edited object, and
 * writes that difference to the diff file path. The path is derived the same way in both
 * directions, from the migration's key and tag name, so a save is picked up by the next load.
 */
package com.vellelia.yes.dev.diff;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.datamigration.DataMigrationEditor;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.load.MetaDataMigrationDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDataMigrationDiffSave;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.factory.FileResourceResolver;

import org.w3c.dom.Document;

public class DataMigrationDiffEditor extends DataMigrationEditor {

	public DataMigrationDiffEditor(IWorkspace ws, String resource) {
		super(ws, resource);
	}
	
	@Override
	public void load() throws Throwable {
		// This base object is what the diff is merged into, and it must be loaded first because
		// its key and tag name locate the diff file.
		MetaDataMigrationLoad load = new MetaDataMigrationLoad(2);
		load.load(this.resolver, this.resource);
		this.metaDataMigration = (MetaDataMigration) load.getRootMetaObject();

		// 取出与缓存的差量文件
		String diffFilePath = DesignDiffUtil.ensureDiffFilePath(this.solutionPath, this.project, this.metaDataMigration.getKey(), this.metaDataMigration.getTagName());
		// 将差量文件加载到diffLoad准备进行合并
		MetaDataMigrationDiffLoad diffLoad = new MetaDataMigrationDiffLoad(2);
		diffLoad.load(new FileResourceResolver(diffFilePath), "");
		MetaDiff metaDiff = (MetaDiff) diffLoad.getRootMetaObject();
		// 合并对象metaDataMigration对象
		DiffActionManager.getInstance().doDiffMergeAction(this.metaDataMigration, metaDiff, diffLoad);
		
		// The design aspect only ever sees the merged object, so the object must be set before the
		// aspect loads.
		this.designAspect.setDataMigration(this.metaDataMigration);
		this.designAspect.load();
	}

	@Override
	public void save() throws Throwable {
		String msg;
		// 保存之前的检测
		if ((msg = preSaveCheck()) != null && !msg.isEmpty()) {
			DialogUtil.showPromptDialog(msg);
		}
		// 开始进行差异比较从原文件读到orignDataMigration，修改后的数据在metaDataMigration里
		MetaDataMigrationLoad originLoad = new MetaDataMigrationLoad(2);
		// Reloading from the resource gives an unedited base to compare against the in-memory
		// object, whose changes become the diff content.
		originLoad.load(this.resolver, this.resource);
		MetaDataMigration orignDataMigration = (MetaDataMigration) originLoad.getRootMetaObject();

		// 差量文件同名操作，创建一个和处理Diff差量文件的对象
		MetaDiff metaDiff = new MetaDiff();
		// 设置setKey，和MetaDataMigration的key应该一样
		metaDiff.setKey(DiffKeyUtil.getMetaDiffKey(this.metaDataMigration.getKey(), this.metaDataMigration.getTagName()));
		// 进行diff差异比较并保存到metaDiff对象中
		MetaDataMigrationDiffSave diffSave = new MetaDataMigrationDiffSave(this.metaDataMigration);
		MetaDiffSaveAdapter diffSaveAdapter = new MetaDiffSaveAdapter(diffSave);
		DiffActionManager.getInstance().doDiffDivideAction(this.metaDataMigration.getKey(), orignDataMigration, this.metaDataMigration, metaDiff, diffSaveAdapter);
		
		String diffPath = DesignDiffUtil.ensureDiffFilePath(this.solutionPath, this.project, this.metaDataMigration.getKey(), this.metaDataMigration.getTagName());
		Document document = diffSaveAdapter.saveAsDocument(metaDiff);
		//指定文件路径写入
		DomHelper.writeDocumentToFile(document, diffPath);
		
		// Cleared only after the file write returns, so an exception in any earlier step leaves
		// the editor marked as modified.
		editorContainer.setModifiedFlag(this, false);
	}

	@Override
	public boolean isDiffEdit() {
		return true;
	}
	
	@Override
	public boolean isUseDiffCache() {
		return true;
	}
}
