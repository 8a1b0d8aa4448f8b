/*
 * Prepares a folder and an XML resource path for a new Excel template, then registers a new
 * ExcelTemplateEditor with the workspace's editor container and loads it.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.test.workspace2.DesignWorkspace;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;

public class CreateExcelTemplateAction implements IAction{

	private String foldPath = null;
	private String key = null;
	private DesignWorkspace workSpace = null;
	public CreateExcelTemplateAction(DesignWorkspace workSpace,String foldPath,String key){
		this.foldPath = foldPath;
		this.key = key;
		this.workSpace = workSpace;
	}
	
	/**
	 * The folder is created with File.mkdir, which makes only the last path element. The resource
	 * is then set, e.g. foldPath "/t" and key "A" give "/t/A.xml" where the separator is a slash.
	 */
	@Override
	public void doAction() throws Throwable {
		ResMetaFactory factory = GlobalSetting.getMetaFactory();
		//判断文件夹是否存在
		File formFile = new File(this.foldPath);
		if(formFile.exists() == false ){
			formFile.mkdir();
		}
		resource = this.foldPath + File.separator + key + ".xml";
		IPlugin editor = new ExcelTemplateEditor();
		if(editor != null){
			workSpace.getEditorContainer().addPlugin(editor);
			editor.load();
		} 
	}

	/**
	 * Form types 2 and 6 switch viewKey to "DictEdit" and set paras to "FormKey=" followed by the
	 * form key.
	 */
	public void createEntryItem(MetaForm metaForm , IMetaResolver resolver)throws Exception{
		String paras = "";
		String key = metaForm.getKey();
		String viewKey = metaForm.getKey();
		String caption = metaForm.getCaption();
		if ((metaForm.getFormType() == 2) || (metaForm.getFormType() == 6)){
			paras = "FormKey=" + metaForm.getKey();
			viewKey = "DictEdit";
		}
		if (metaForm.getFormType() != 1) {
		}
	}

	/**
	 * Null until doAction has run, so getResource returns null before that.
	 */
	private String resource = null;
	@Override
	public String getResource() {
		return resource;
	}

}
