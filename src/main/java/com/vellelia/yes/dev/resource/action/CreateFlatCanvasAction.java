/*
 * Creates a flat canvas paper with a given board width and height, opens it in a "Paper" editor,
 * writes it as XML and records it in the cache's flat canvas list. The constructor only stores its
 * arguments, and doAction sets the resource path that getResource returns. The folder, file, save
 * and cache update all happen only when an editor is created, and the editor is registered before
 * any of them.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.flatCanvas.CacheFlatCanvas;
import com.vellelia.yes.design.basis.cache.flatCanvas.CacheFlatCanvasList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.flatcanvas.MetaFlatCanvasSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

public class CreateFlatCanvasAction {

	private String solutionPath = null;

	private String projectKey = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	private int width;

	private int height;

	private DesignWorkspace workSpace = null;

	private String resource = null;

	public CreateFlatCanvasAction(DesignWorkspace workSpace, String solutionPath, String projectKey, String foldPath, String key, String caption, int width, int height) {
		this.solutionPath = solutionPath;
		this.projectKey = projectKey;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.width = width;
		this.height = height;
		this.workSpace = workSpace;
	}

	public void doAction() throws Throwable {
		MetaFCPaper metaObject = new MetaFCPaper();
		metaObject.setKey(key);
		metaObject.setCaption(caption);
		// Width and height go to the paper's board unchanged, with no range check.
		metaObject.getMetaBoard().setWidth(width);
		metaObject.getMetaBoard().setHeight(height);
		ResMetaFactory resMetaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver resolver = resMetaFactory
				.getProjectResolver(solutionPath, projectKey);
		resource = foldPath + File.separator + key + ".xml";

		IPlugin editor = ProjectEditorFactory.getInstance(
				solutionPath).newEditor("", resolver, resource,
				"Paper", workSpace, key, false,
				solutionPath);

		if (editor != null) {
			// The project key is set on the editor directly because the factory call receives an
			// empty project key.
			editor.setProject(this.projectKey);
			editor.setMetaObject(metaObject);

			this.workSpace.getEditorContainer()
					.addPlugin(editor);

			// init resource
			File resFile = new File(foldPath);
			if (!resFile.exists())
				resFile.mkdir();
			resFile = new File(resource);
			if (!resFile.exists())
				resFile.createNewFile();
			// save paper
			MetaFlatCanvasSave metaFlatCanvasSave = new MetaFlatCanvasSave(metaObject);
			metaFlatCanvasSave.save(resolver, resource);

			// add paper to cache
			Cache cache = Cache.getInstance();
			CacheFlatCanvasList cacheFlatCanvasList = cache.getFlatCanvasList();
			MetaProject metaProject = resMetaFactory.getMetaProject(solutionPath, projectKey);
			// An existing cache entry with the same key is reused and its caption, resource,
			// project and path are overwritten; add is called in both cases.
			CacheFlatCanvas cacheFlatCanvas = cacheFlatCanvasList.getBy(metaObject.getKey());
			if(cacheFlatCanvas == null){
				cacheFlatCanvas = new CacheFlatCanvas();
				cacheFlatCanvas.setKey(metaObject.getKey());
			}

			cacheFlatCanvas.setCaption(metaObject.getCaption());
			cacheFlatCanvas.setResource(resource);
			cacheFlatCanvas.setProject(metaProject);
			cacheFlatCanvas.setSolutionPath(solutionPath);
			cacheFlatCanvasList.add(cacheFlatCanvas);

			// load is not guarded, so an exception escapes after the file and cache entry exist.
			editor.load();
		}
	}

	public String getResource() {
		return this.resource;
	}
}
