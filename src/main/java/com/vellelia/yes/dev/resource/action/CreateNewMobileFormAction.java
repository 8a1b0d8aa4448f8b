/*
 * Creates a new form resource that is always built from scratch, with no template lookup: an empty
 * body, the given key, caption, form type and data source, and a Load script for types 2 and 6.
 * doAction then makes sure the folder exists, builds the XML path and requests a Form editor. Only
 * if an editor is returned does it register it, create an entry item, save the file, refresh the
 * form cache from that file and load the editor. getResource returns the path doAction computed.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class CreateNewMobileFormAction implements IAction {

	private String solutionPath = null;

	/**
	 * XML path of the new form; it is null until doAction has run.
	 */
	private String resource = null;

	private String projectKey = null;

	private MetaProjectProfile projectProfile = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	private int formType = 1;

	private MetaDataSource metaDataSource;

	private DesignWorkspace workSpace = null;

	public CreateNewMobileFormAction(DesignWorkspace workSpace, MetaProjectProfile projectProfile, String solutionPath, String foldPath, String key, String caption, int formType, MetaDataSource metaDataSource) {
		this.solutionPath = solutionPath;
		// projectProfile must not be null, because its key and project are read here and in
		// doAction.
		this.projectKey = projectProfile.getKey();
		this.projectProfile = projectProfile;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.formType = formType;
		this.workSpace = workSpace;
		this.metaDataSource = metaDataSource;
	}

	@Override
	public void doAction() throws Throwable {
		
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		
		// Key, caption and type are set unconditionally because there is no template to supply
		// them.
		MetaForm form = new MetaForm();
		MetaBody metaBody = new MetaBody();
		form.setMetaBody(metaBody);
		form.setKey(key);
		form.setCaption(caption);
		form.setFormType(this.formType);
		
		form.setDataSource(metaDataSource);
		
		// Seeds a script with key Load whose content is LoadData();ShowData(), with captions taken
		// from the General string table.
		if ((this.formType == 2 || this.formType == 6) 
				&& form.getScriptCollection() == null) {
			MetaScriptCollection scriptCollection = new MetaScriptCollection();
			form.setScriptCollection(scriptCollection);
			MetaScript script = new MetaScript();
			script.setKey("Load");
			script.setCaption(StringTable.getString("General","Load"));
			script.setDescription(StringTable.getString("General","OnLoadTitle"));
			script.setRange(1);
			script.setVerb(0);
			script.setContent("LoadData();ShowData()");
			scriptCollection.add(script);
		}
		
		// mkdir creates only the last folder, so the parent of foldPath must already exist.
		File file = new File(foldPath);
		if (!file.exists()) {
			file.mkdir();
		}
		// The resolver is obtained with projectKey, but the editor factory call below receives an
		// empty string as its project key.
		IMetaResolver res = metaFactory.getProjectResolver(solutionPath,projectKey);

		resource = foldPath + File.separator + key + ".xml";

		//根据元数据的类型建立编辑器对象
		IPlugin newEditor = ProjectEditorFactory.getInstance(solutionPath).newEditor("", res, resource, "Form", workSpace, key, false,
				solutionPath);

		// Nothing is saved or cached when no editor is returned. The save must come before the
		// cache refresh, which takes the same resource path, and the editor is loaded last.
		if (newEditor != null) {
			newEditor.setMetaObject(form);
			this.workSpace.getEditorContainer().addPlugin(newEditor);
			createEntryItem(form, res);//创建目录项
			
			new MetaFormSave(form).save(res, resource);
			
			CacheManager.updateCacheFormByXmlFile(res, resource, key, projectProfile.getProject(), solutionPath);
			newEditor.load();
		}
	}
	
	/**
	 * Type 1 forms get no entry item; types 2 and 6 use op DictEdit with param FormKey=<key>;
	 * other types use the form key as op with an empty param.
	 */
	public void createEntryItem(MetaForm form, IMetaResolver res) throws Exception {
		String param = "";
		String key = form.getKey();
		String op = form.getKey();
		String caption = form.getCaption();
		if (form.getFormType() == 2 || form.getFormType() == 6) {
			param = "FormKey=" + form.getKey();
			op = "DictEdit";
		}
		if (form.getFormType()!=1) {
			AutoCreateEntryItemAction action = new AutoCreateEntryItemAction(res, key, caption, op, param, 0);
			action.doAction();
		}
	}

	@Override
	public String getResource() {
		return this.resource;
	}
}
