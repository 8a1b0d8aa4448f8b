/*
 * Adds a new form to a project at run time. add writes the form text as UTF-8 through the project
 * resolver, registers a profile for the form in the factory's form list, and appends the file's
 * checksum to the solution's Config.md5. It then loads the form by key and runs database schema
 * maintenance for it. The steps run in this order so that the file exists before it is hashed, and
 * the profile is registered before the form is looked up.
 */
package com.vellelia.yigo.mid.form;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.schema.FormSchemaProvider;
import com.vellelia.yes.mid.schema.maintance.DBMaintanceFactory;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.MD5Util;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public class AddMetaForm {
	private String projectKey;
	private String formKey;
	private int formType;
	private String formText; 
	private String filePath;
	private String caption;

	public AddMetaForm(String projectKey, String formKey, String caption, int formType, String formText, String filePath) {
		this(projectKey, formKey, formType, formText, filePath);
		this.caption = caption;
	}

	/**
	 * Leaves caption null, so add sets no caption on the profile.
	 */
	public AddMetaForm(String projectKey, String formKey, int formType, String formText, String filePath) {
		this.projectKey = projectKey;
		this.formKey = formKey;
		this.formType = formType;
		this.formText = formText;
		this.filePath = filePath ;
	}

	public void add(DefaultContext ctx) throws Throwable {
		//保存MetaForm,并添加到缓存中
		IMetaFactory metaFactory = ctx.getVE().getMetaFactory();
		MetaSolution solution = metaFactory.getSolution();
		/*****************保存xml文件*******************/
		IMetaResolver resolver = metaFactory.getProjectResolver(this.projectKey);
		// filePath goes to the resolver here and again to getPath below, which gives the file that
		// is hashed.
		resolver.write(this.filePath, this.formText.getBytes(Charset.forName("UTF-8")));
		/*****************缓存并更新Config.md5*******************/
		MetaProject project = solution.getProject(this.projectKey);
		MetaFormProfile mf = new MetaFormProfile();
		mf.setKey(this.formKey);
		mf.setFormType(this.formType);
		if (this.caption != null) {
			mf.setCaption(this.caption);
		}
		mf.setProject(project);
		mf.setResource(this.filePath);
		// The profile is registered here, before getMetaForm(formKey) below.
		metaFactory.getMetaFormList().add(mf);		
		appendConfigMD5(new File(resolver.getPath(this.filePath)));
		/***********************加载MetaForm并维护数据库结构*****************************/
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);  
		IDBManager iDBManager = ctx.getDBManager();
		FormSchemaProvider provider = new FormSchemaProvider(metaForm);
		// Schema maintenance runs on the caller's database manager only after the form has loaded.
		DBMaintanceFactory.getInstance().maintance(provider, iDBManager);
	}

	/**
	 * Appends the file's checksum line to the solution's Config.md5.
	 */
	static void appendConfigMD5(File configFile) throws Throwable {
        String strMd5 = MD5Util.getMD5(configFile);
        String m_sDataPath = CoreSetting.getInstance().getSolutionPath();
        String value = configFile.getPath();			
		// The file path must start with the solution path. That prefix plus one separator is cut
		// off, so solution /data/sol and file /data/sol/proj/A.xml give proj/A.xml; backslashes
		// then become forward slashes.
		value = value.substring(m_sDataPath.length() + 1);
		value = value.replaceAll("\\\\","/");		
		StringBuilder sb = new StringBuilder();
		// Each entry is one line of the form relativePath*md5, e.g. proj/A.xml*<md5>.
		sb.append(value).append("*").append(strMd5).append("\n");
        // 写入字符串到一个文件
		File file = new File(m_sDataPath + "/Config.md5");
		// The final true argument appends, so earlier lines stay, and adding the same file again
		// writes a second line.
		FileUtils.writeStringToFile(file, sb.toString(), "UTF-8", true);
	}
}
