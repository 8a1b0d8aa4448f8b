/*
 * Builds a MetaForm for a new form from an XML template. The subclass chooses a classpath
 * resource; a copy of it stored in the solution's template folder is used instead when it exists,
 * and is written there on first use. Either text gets its #...# placeholders replaced with the
 * form key, caption, table key and reference key, with overlong keys shortened, before it is
 * parsed and loaded.
 */
package com.vellelia.yes.dev.formdesign2.template;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.xml.XmlFileUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;

public abstract class AbstractTemplate {

	private String solutionPath = "";
	private String billKey = "";
	private String tableKey = "";
	private String caption = "";
	/**
	 * Selects the key-shortening rule in template2Xml: 1 shortens the Head and Detail suffixed
	 * keys, 2 and 6 the bare key, and any other value shortens nothing.
	 */
	private int formType = 0;
	private String refObjectKey = "";
	// 参照信息
	protected boolean isRefDataObject = false;
	
	public AbstractTemplate(String solutionPath, String billKey, String caption,
			String tableKey, int formType, String refObjectKey, boolean isRef) {
		super();
		this.solutionPath = solutionPath;
		this.billKey = billKey;
		this.tableKey = tableKey;
		this.caption = caption;
		this.formType = formType;
		this.refObjectKey = refObjectKey;
		this.isRefDataObject = isRef;
	}

	public MetaForm createFormByTemplate() throws Exception{
		String templatePath = FormTemplateType.getTemplatePath();
		String templateFile = FormTemplateType.getTemplateFile(this.getTemplateFileName(), isRefDataObject);

		// Example: solution path S, the default folder Template and DictTemplate.xml give
		// S/Template/DictTemplate_V13.xml.
		String viewFilePath = this.solutionPath + File.separator + templatePath;
		String path = viewFilePath + File.separator + templateFile;

		IMetaResolver resolver = GlobalSetting.getMetaFactory().getSolutionResolver(this.solutionPath);

		MetaFormLoad formLoad = new MetaFormLoad(2);
		Document doc = null;

		// 读取，把Key、Caption等信息映射到表单中
		if ((doc = this.createViewDom(resolver, path)) == null) {
			// The solution has no copy yet: the folder is created, the raw template is saved
			// there, and this run builds the form from the resource text instead.
			FileUtil.createFoldIfNotExist(viewFilePath);

			this.createTemplate(resolver, path);
			doc = createViewDomByDefaultXmlStr();
		}

		formLoad.load(doc);
		MetaForm form = (MetaForm) (((MetaForm) formLoad.getRootMetaObject()).clone());
		return form;
	}

	private Document createViewDom(IMetaResolver resolver, String path) throws Exception {
		InputStream in = null;

		// A null stream means no copy exists at this path, and the caller then creates one.
		if ((in = resolver.read(path, -1)) == null) {
			return null;
		}

		Document doc = DomHelper.createDocument(in);

		ByteArrayOutputStream tos = new ByteArrayOutputStream();
		// The parsed document is written back to text so the placeholders can be replaced as plain
		// strings, then parsed again.
		DomHelper.writeDocument(doc, tos);
    	
    	return this.str2Document(this.template2Xml(tos.toString(StandardCharsets.UTF_8)));
	}
	
	private Document createViewDomByDefaultXmlStr() throws Exception{
		// 根据默认的模板信息构造Document
    	String defaultXmlStr = this.getTemplateStr();
    	defaultXmlStr = this.template2Xml(defaultXmlStr);
    	
    	return this.str2Document(defaultXmlStr);
	}
	
	private Document str2Document(String xmlStr) throws Exception {
    	return DomHelper.createDocument(xmlStr);
	}
	
	/**
	 * 把模板中的中的信息根据实际情况写入
	 */
	private String template2Xml(String xmlStr){
		// 替换参数
		xmlStr = StringUtil.replaceAll(xmlStr, "#FormKey#", this.billKey);
		xmlStr = StringUtil.replaceAll(xmlStr, "#FormCaption#", this.caption);
		
		// 判断主从的时候有一些特殊情况
		
		switch(this.formType){
		case 2:
		case 6:
			// Runs after #FormKey# is replaced, so the inserted key is shortened too: a key over
			// 30 characters becomes its first 26 wherever it appears, e.g. 32 characters become
			// 26.
			if (this.billKey.length() > 30){
				String tKey = this.billKey.substring(0, 26);
				xmlStr = StringUtil.replaceAll(xmlStr, this.billKey, tKey);
			}
			break;
		// 目前的表头和表头都是固定加定加固定后缀，没法前面裁取一部分
		case 1:
			// The suffixed forms are capped at 30 characters: a 28-character key gives its first
			// 26 plus Head (30) and its first 24 plus Detail (30).
			if ((this.billKey + "Head").length() > 30){
				String tKey = this.billKey.substring(0, 26);
				xmlStr = StringUtil.replaceAll(xmlStr, this.billKey + "Head", tKey + "Head");
			}
			if ((this.billKey + "Detail").length() > 30){
				String tKey = this.billKey.substring(0, 24);
				xmlStr = StringUtil.replaceAll(xmlStr, this.billKey + "Detail", tKey + "Detail");
			}
			break;
		}
		
		// 替换数据表
		if (this.tableKey != null)
			xmlStr = StringUtil.replaceAll(xmlStr, "#TableKey#", this.tableKey);
		
		if (this.isRefDataObject){
			xmlStr = StringUtil.replaceAll(xmlStr, "#RefObjectKey#", this.refObjectKey);
		}
		
		return xmlStr;
	}
	
	private void createTemplate(IMetaResolver resolver, String path) throws Exception{
		// 从模板根据当前的一些信息构造Document对象
    	String defaultXmlStr = this.getTemplateStr();
    	// The template is saved with its placeholders intact, so each later read substitutes the
    	// current form's values.
    	Document document = this.str2Document(defaultXmlStr);
		
		// 写入到文件中
		MetaFormLoad formLoad = new MetaFormLoad(2);
		formLoad.load(document);
		
		XmlCreator xmlCreator = new XmlCreator(document, null);
		String xml = xmlCreator.createXml();
		
		XmlFileUtil.save(xml, resolver, path);
	}
	
	private String getTemplateStr() throws Exception{
		// A relative name resolves against this class's package on the classpath.
		InputStream in = AbstractTemplate.class.getResourceAsStream(this.getTemplateFileName());
    	Document document = DomHelper.createDocument(in);
    	String defaultXmlStr = DomHelper.toString(document);
    	
    	return defaultXmlStr;
	}

	public abstract String getTemplateFileName();
}
