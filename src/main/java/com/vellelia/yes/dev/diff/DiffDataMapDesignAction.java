/*
 * Design action that loads a data map as its base file merged with the stored diff file, and saves
 * by writing only the difference back to that diff file. Both load and save switch the shared
 * cache to diff mode first. The merged map held in metaDataMap is what the design aspect edits. It
 * is also what save compares against a fresh copy of the base.
 */
package com.vellelia.yes.dev.diff;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.datamap.DefaultDataMapDesignAction;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.load.MetaDataMapDiffLoad;
import com.vellelia.yigo.meta.diff.save.MetaDataMapDiffSave;
import com.vellelia.yigo.meta.diff.save.MetaDiffSaveAdapter;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.factory.FileResourceResolver;

import org.w3c.dom.Document;

public class DiffDataMapDesignAction extends DefaultDataMapDesignAction {

	@Override
	public void load() throws Throwable {
		Cache.getInstance().changeCache4UseDiff(true);
		
		//加载原始的文件为metaDataMap
		MetaMapLoad metaMapLoad = new MetaMapLoad(2);
		metaMapLoad.load(this.resolver, this.resource);
		// The base map must be loaded first, because its key and tag name locate the diff file.
		this.metaDataMap = (MetaMap) metaMapLoad.getRootMetaObject();
		
		// 取出与缓存的差量文件
		String diffFilePath = DesignDiffUtil.ensureDiffFilePath(this.solutionPath, this.project, this.metaDataMap.getKey(), this.metaDataMap.getTagName());

		// 将差量文件加载到diffLoad准备进行合并
		MetaDataMapDiffLoad diffLoad = new MetaDataMapDiffLoad(2);
		diffLoad.load(new FileResourceResolver(diffFilePath), "");
		MetaDiff metaDiff = (MetaDiff) diffLoad.getRootMetaObject();

		// 合并对象MetaDataMap对象
		DiffActionManager.getInstance().doDiffMergeAction(this.metaDataMap, metaDiff, diffLoad);
		
		// 设置并加载数据映射
		this.designAspect.setDataMap(this.metaDataMap);
		this.designAspect.load();
	}

	@Override
	public void save() throws Throwable {
		Cache.getInstance().changeCache4UseDiff(true);
		
		// 开始进行差异比较
		MetaMapLoad metaMapLoad = new MetaMapLoad(2);
		// A fresh read of the base gives the unedited reference; the in-memory metaDataMap carries
		// the edits to be separated out as the diff.
		metaMapLoad.load(this.resolver, this.resource);
		MetaMap originMetaMap = (MetaMap) metaMapLoad.getRootMetaObject();

		// 差量文件同名操作，创建一个和处理Diff差量文件的对象
		MetaDiff metaDiff = new MetaDiff();
		// 设置setKey，和MetaDataMap的key应该一样
		metaDiff.setKey(DiffKeyUtil.getMetaDiffKey(this.metaDataMap.getKey(), this.metaDataMap.getTagName()));
		// 进行diff差异比较并保存到metaDiff对象中
		MetaDataMapDiffSave diffSave = new MetaDataMapDiffSave(this.metaDataMap);
		MetaDiffSaveAdapter diffSaveAdapter = new MetaDiffSaveAdapter(diffSave);
		DiffActionManager.getInstance().doDiffDivideAction(this.metaDataMap.getKey(), originMetaMap, this.metaDataMap, metaDiff, diffSaveAdapter);
		
		// This is the same path that load derives, so the next load merges what is written here.
		// Unlike the editors, this save clears no modified flag.
		String diffPath = DesignDiffUtil.ensureDiffFilePath(this.solutionPath, this.project, this.metaDataMap.getKey(), this.metaDataMap.getTagName());
		Document document = diffSaveAdapter.saveAsDocument(metaDiff);
		//指定文件路径写入
		DomHelper.writeDocumentToFile(document, diffPath);
	}
	
	/**
	 * Both flags are fixed to true, so callers treat this action as diff editing backed by the
	 * diff cache.
	 */
	@Override
	public boolean isDiffEdit() {
		return true;
	}
	
	@Override
	public boolean isUseDiffCache() {
		return true;
	}
}
