/*
 * Adapts form metadata for use as a popup dictionary form, and finds which form key an XML tree
 * assigns to a parameter. The two-argument constructor clones a form so that process() can strip
 * the clone's operations and collapse its top-level split panels. containerProcess edits the form
 * passed to it and hides its "DictTraceDictViewPanel". When a select form key is given, it also
 * copies that form's data source, project, macros and leaf components into the form, as hidden and
 * non-required fields. The static getDocument/getChildElement pair reads an XML file and walks it
 * depth-first for an element whose Parameters attribute contains the given text.
 */
package com.vellelia.erp.popupdictprocess;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollapaseTypeEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MetaPopupDictProcess {
	
	/**
	 * Used by containerProcess to load the select form and to look up the caption for formKey.
	 */
	private IMetaFactory metaFactory = null;
	/**
	 * Set only by the two-argument constructor; process() and clearOperations read it, so they
	 * need an instance built that way.
	 */
	private MetaForm clonedForm = null;
	
	public MetaPopupDictProcess (IMetaFactory metaFactory, MetaForm metaForm) throws Exception {
		this.metaFactory = metaFactory;
		
		// process() edits and returns this depthClone, not metaForm.
		clonedForm = (MetaForm)metaForm.depthClone();
	}
	
	public MetaPopupDictProcess (IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	/**
	 * 清除操作并向前折叠分割容器
	 * @throws Throwable 
	 */
	public MetaForm process() throws Throwable {
		// Cleared first, so the returned form carries no operations even when it has no split
		// panel.
		clearOperations();
	    MetaBlock block = clonedForm.getPrimaryBlock();
	    MetaComponent component = block.getRoot();
	    // Only direct children of the primary block's root are checked; split panels nested deeper
	    // keep their settings.
	    for(int i = 0; i < component.getComponentCount(); i++){
	    	MetaComponent component1 = component.getComponent(i);
	    	if(component1 instanceof MetaSplitPanel){
	    		MetaSplitPanel metasplitpanel = (MetaSplitPanel)component1;
		        // Only the first split size entry changes, and the panel needs at least one entry
		        // or get(0) throws; it is set to collapse forward and not in reverse.
		        MetaSplitSize metaSplitSize = metasplitpanel.getSplitSize().get(0);
		        metaSplitSize.setForwardCollapased(true);
		        metaSplitSize.setType(MetaSplitSizeCollapaseTypeEnum.Forward.getType());
		        metaSplitSize.setReverseCollapased(false);
		        // These form-level settings change only when at least one top-level split panel
		        // exists; setting them again for a second panel has no further effect.
		        clonedForm.setConfirmClose(false);
		        MetaBaseScript metaBaseScript = new MetaBaseScript("OnPostShow");
				clonedForm.setOnPostShow(metaBaseScript);
	    	}
	    }
	    return clonedForm;
	}
	
	/**
	 * Edits and returns metaForm itself; formKey only supplies the caption, so it must be present
	 * in the factory's form list. metaForm must hold a MetaFlexFlowLayoutPanel under
	 * "DictTraceDictViewPanel", or the cast or setVisible fails.
	 */
	public MetaForm containerProcess(String formKey, boolean hasDataBind, String selectFormKey, MetaForm metaForm) throws Throwable {
		if(hasDataBind == true){
			MetaFlexFlowLayoutPanel metaFlexFlowLayoutPanel = (MetaFlexFlowLayoutPanel)metaForm.getAllUIComponents().get("DictTraceDictViewPanel");
			metaFlexFlowLayoutPanel.setVisible("false");
			metaForm.setConfirmClose(false);
		
			if(StringUtils.isNotEmpty(selectFormKey)){
				// Read directly from the factory; the data source, macros and components taken
				// from it are depthCloned before they are attached to metaForm.
				MetaForm clonedMetaForm = metaFactory.getMetaForm(selectFormKey);
		    	
				// Without a data source on the select form, metaForm keeps its own.
				if(clonedMetaForm.getDataSource() != null){
		    		MetaDataSource metaDatasource = (MetaDataSource)clonedMetaForm.getDataSource().depthClone();
		    		metaForm.setDataSource(metaDatasource);
		    	}
		    	metaForm.setProject(clonedMetaForm.getProject());
		    	
		    	/**===================处理 Macro begin===================*/
				MetaMacroCollection macromeraCollection = metaForm.getMacroCollection();
				MetaMacroCollection metaMacroCollection = clonedMetaForm.getMacroCollection();
		    	if(metaMacroCollection != null){
		    		// Each macro is appended as a clone, so metaForm's macro collection must be
		    		// non-null whenever the select form has macros.
		    		for (Iterator iterator = metaMacroCollection.iterator(); iterator.hasNext();)
		            {
		                MetaMacro macroMacro = (MetaMacro)iterator.next();
		                macromeraCollection.add((MetaMacro)macroMacro.depthClone());//循环加入
		            }
		    	}
		    	/**===================处理 Macro end===================*/
		    	
		    	Map<String, ?> metaFormAllUIComponents = clonedMetaForm.getAllUIComponents(); 
		    	for (Map.Entry<String, ?> cloneMetaForm : metaFormAllUIComponents.entrySet()) {
		    		AbstractMetaObject abstractMetaObject =	(AbstractMetaObject)cloneMetaForm.getValue();
		    		// Blocks, dict views, toolbars and panels are skipped, so only leaf objects
		    		// are copied.
		    		if(abstractMetaObject instanceof MetaBlock || abstractMetaObject instanceof MetaDictView || 
		    				abstractMetaObject instanceof MetaToolBar || abstractMetaObject instanceof MetaPanel){
		    			continue;
		    		}
		    		// A clone that is not a MetaComponent is made but attached to nothing.
		    		AbstractMetaObject metaObject = abstractMetaObject.depthClone();
		    		if(metaObject instanceof MetaComponent){
		    			MetaComponent metaComponent = (MetaComponent) metaObject;
		    			// The copies carry no required flag or check rule, and they are hidden.
		    			metaComponent.setRequired(false);
		    			MetaDataBinding metaDataBinding = metaComponent.ensureDataBinding();
		    			metaDataBinding.setCheckRule("");
		    			metaDataBinding.setCheckRuleNode(null);
		    			metaComponent.setVisible("false");
		    			MetaFlexFlowLayoutPanel DictTraceDictViewPanel = (MetaFlexFlowLayoutPanel)metaForm.getAllUIComponents().get("DictTraceDictViewPanel");
		    			// Placed inside the panel that was hidden above.
		    			DictTraceDictViewPanel.addComponent(metaComponent);
		    			/**===================处理 MetaComponent begin===================*/
		    			metaForm.getAllUIComponents().put(cloneMetaForm.getKey(), metaObject);
		    			metaForm.getAllComponents().add(metaComponent);
		    			metaForm.getComponentMap().put(cloneMetaForm.getKey(), metaComponent);
		    			metaForm.getPrimaryBlock().addComponent(metaComponent);
		    			/**===================处理 MetaComponent end===================*/
		    		}
		    	}
			}
			metaForm.setCaption(metaFactory.getMetaFormList().get(formKey).getCaption());
			return metaForm;
		}else{
			MetaFlexFlowLayoutPanel metaFlexFlowLayoutPanel = (MetaFlexFlowLayoutPanel)metaForm.getAllUIComponents().get("DictTraceDictViewPanel");
			metaFlexFlowLayoutPanel.setVisible("false");
			metaForm.setConfirmClose(false);
			metaForm.setCaption(metaFactory.getMetaFormList().get(formKey).getCaption());
			return metaForm;
		}
	}
	
	private void clearOperations() throws Throwable {
	    MetaOperationCollection metaOperationCollection = clonedForm.getOperationCollection();
	    if (metaOperationCollection != null)
	        metaOperationCollection.clear();
	}

	/**
	 * 解析xml文件，返回参数匹配的节点的FormKey
	 */
	public static String getDocument(SAXReader saxReader, String parameterData, String formKey) throws DocumentException {
		 //解析的xml文件
		   Document document = saxReader.read(formKey);
		   //获取到根节点
		   Element curroot = document.getRootElement();
		   // formKey is used as the location of the XML file passed to saxReader.read, not as a
		   // form key.
		   String formName = getChildElement(curroot, parameterData);
		   return formName;
	}
	
	
	/**
	 * 递归查找字典树form
	 */
	@SuppressWarnings("unchecked")
	public static String getChildElement(Element curroot, String parameterData) {
		 //获取节点属性参数
		 String Parameters = curroot.attributeValue("Parameters");
		 
		 String innerFormKey = "";
		 
		 // A substring match: Parameters "Dict_Material" matches parameterData "Material", and the
		 // element's FormKey is returned without searching its children.
		 if(StringUtils.isNotEmpty(Parameters) && Parameters.contains(parameterData)){	     
			 innerFormKey = curroot.attributeValue("FormKey");
		 }else{//获取所有节点
			List<Element> elements = curroot.elements();
		   if (curroot != null) {//遍历节点
		     for (Element eachElement : elements) {//递归
				   String elementname = getChildElement(eachElement, parameterData);
				   // Only the first non-empty result among the children is kept; later siblings
				   // are still searched but their results are ignored.
				   if(innerFormKey.equalsIgnoreCase("")){
		               innerFormKey = elementname;
				   }
		     }
		   }
	    }
	    // Returns "" when neither this element nor any descendant matches.
	    return innerFormKey;
	}

}
