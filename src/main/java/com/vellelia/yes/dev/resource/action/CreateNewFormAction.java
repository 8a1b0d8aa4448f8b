/*
 * Creates a new form resource from the common form template, or from a bare form with an empty
 * body when the template call returns null. doAction applies the chosen form type and data source,
 * and may add a Load script. It then makes sure the folder exists, builds the XML path and asks
 * ProjectEditorFactory for a Form editor. Only when an editor comes back does it register the
 * editor, create an entry item, write the file, refresh the form cache from that file and load the
 * editor.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.template.TemplateUtil;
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

public class CreateNewFormAction implements IAction {

	private String solutionPath = null;

	/**
	 * Path of the form's XML file; it stays null until doAction has run, and getResource returns
	 * it.
	 */
	private String resource = null;

	private String projectKey = null;

	private MetaProjectProfile projectProfile = null;

	private String foldPath = null;

	private String key = null;

	private String caption = null;

	/**
	 * Form type applied to the form; it decides whether a Load script is seeded and which entry
	 * item createEntryItem makes, if any.
	 */
	private int formType = 1;

	private MetaDataSource metaDataSource;

	private DesignWorkspace workSpace = null;

	public CreateNewFormAction(DesignWorkspace workSpace, MetaProjectProfile projectProfile, String solutionPath, String foldPath, String key, String caption, int formType, MetaDataSource metaDataSource) {
		this.solutionPath = solutionPath;
		// projectProfile must not be null, because its key is read here and later selects the
		// project resolver.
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
		MetaForm form = TemplateUtil.createCommonForm(solutionPath, key, caption);	
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		// A null result means the form is built by hand; key and caption are set only in this
		// branch because the template call already received them.
		if (form == null) {
			form = new MetaForm();
			MetaBody metaBody = new MetaBody();
			form.setMetaBody(metaBody);
			form.setKey(key);
			form.setCaption(caption);
		}
		form.setFormType(this.formType);
		form.setDataSource(metaDataSource);
		
		// The Load script is added for types 2 and 6 only when the form has no script collection
		// yet, so a collection supplied by the template is kept.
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
		
		// mkdir creates only the last folder of foldPath, so its parent must already exist.
		File file = new File(foldPath);
		if (!file.exists()) {
			file.mkdir();
		}
		IMetaResolver res = metaFactory.getProjectResolver(solutionPath,projectKey);

		// For example, foldPath /sol/proj/Form and key Order give /sol/proj/Form/Order.xml where
		// the separator is /.
		resource = foldPath + File.separator + key + ".xml";

		//根据元数据的类型建立编辑器对象
		IPlugin newEditor = ProjectEditorFactory.getInstance(solutionPath).newEditor(projectKey, res, resource, "Form", workSpace, key, false,
				solutionPath);

		// Without an editor nothing is saved or cached. The file is written before the cache
		// refresh, which is given the same resource path, and the editor is loaded last.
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
	 * Derives the entry item from the form type: type 1 gets none; types 2 and 6 get op DictEdit
	 * and param FormKey=<key>, e.g. FormKey=Customer; any other type uses the form key as op with
	 * an empty param.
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
