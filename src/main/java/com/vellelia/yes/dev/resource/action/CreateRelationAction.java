/*
 * Creates a new relation path resource. doAction fills a MetaRelationPath from the constructor
 * values, makes sure the folder exists and requests a Path editor for key.xml in that folder. Only
 * when the factory returns an editor does it register it, save the path, append a matching entry
 * to the cached relation path list and load the editor. getResource returns the computed path, or
 * null before doAction.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPath;
import com.vellelia.yes.design.basis.cache.relation.CacheRelationPathList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.relation.MetaRelationSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class CreateRelationAction {

	private MetaProjectProfile metaProjectProfile = null;

	private String solutionPath = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	/**
	 * Relation type, copied onto the path unchanged.
	 */
	private int type = 0;

	private String formKey = null;

	private String targetKey = null;

	private DesignWorkspace workSpace = null;
	
	private String resource = null;

	public CreateRelationAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String foldPath, String key, String caption, int type, String formKey, String targetKey) {
		this.workSpace = workSpace;
		this.metaProjectProfile = metaProjectProfile;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.type = type;
		this.formKey = formKey;
		this.targetKey = targetKey;
		this.solutionPath = solutionPath;
	}

	public void doAction() throws Throwable {
		MetaRelationPath relationPath = new MetaRelationPath();
		relationPath.setKey(key);
		relationPath.setCaption(caption);
		relationPath.setType(type);
		relationPath.setFormkey(formKey);
		relationPath.setTargetkey(targetKey);
		// Every new path starts at the fixed position 200, 200.
		relationPath.setX(200);
		relationPath.setY(200);

		//获取缓存根节点
		Cache cache = Cache.getInstance();
		// The resolver is scoped to this solution and project, and the same project key is handed
		// to the editor factory.
		IMetaResolver res = GlobalSetting.getMetaFactory().getProjectResolver(solutionPath,metaProjectProfile.getKey()); 

		resource = foldPath + File.separator + key + ".xml";

		//判断foldPath文件夹存不存在，不存在新建
		File file = new File(foldPath);
		// mkdir creates only the last folder, so the parent of foldPath must already exist.
		if (!file.exists()) {
			file.mkdir();
		}

		//根据元数据的类型建立编辑器对象
		IPlugin rp = ProjectEditorFactory.getInstance(solutionPath).newEditor(metaProjectProfile.getKey(), res, resource, "Path", workSpace, key, false,
				solutionPath);

		// Without an editor nothing is saved and the cache is untouched. The cache entry copies
		// key, caption, project, solution path and resource path, and is appended only after the
		// save, before the editor loads.
		if (rp != null) {
			rp.setMetaObject(relationPath);
			this.workSpace.getEditorContainer().addPlugin(rp);
			new MetaRelationSave(relationPath).save(res, resource);
			//更新缓存数据
			CacheRelationPathList relationPathList = cache.getRelationPathList();
			CacheRelationPath relationPath1 = new CacheRelationPath();
			relationPath1.setKey(relationPath.getKey());
			relationPath1.setCaption(relationPath.getCaption());
			relationPath1.setProject(metaProjectProfile.getProject());
			relationPath1.setSolutionPath(solutionPath);
			relationPath1.setResource(resource);
			relationPathList.add(relationPath1);
			rp.load();
		}
	}

	public String getResource() {
		return resource;
	}
}
