/*
 * Returns the configured password rule XML with each ExtendRule element replaced by the contents
 * of the file it names. doCmd reads the rule from ServerSetting and returns an empty string when
 * it is blank. calcExtendRules parses the rule and rebuilds the root tag around the output of
 * load. load walks the child elements recursively, copying ordinary elements as text and inlining
 * the children of each referenced file's root in their place.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetPasswordRuleCmd extends DefaultServiceCmd {
	private static final String Node_ExtendRule = "ExtendRule";
	private static final String Attr_File = "File";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
	
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String passwordRule = ServerSetting.getInstance().getPasswordRule();
		if(StringUtil.isBlankOrNull(passwordRule)){
			return "";
		}else{
			return this.calcExtendRules(passwordRule);
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPasswordRuleCmd();
	}

	@Override
	public String getCmd() {
		return "GetPasswordRule";
	}
	
	private String calcExtendRules(String password) throws Throwable{
		Document doc = DomHelper.createDocument(password);
		Element root = doc.getDocumentElement();
		
		StringBuilder sBuilder = new StringBuilder();
		
		// Only the root's tag name is rebuilt, so attributes on the root element are not carried
		// into the output.
		sBuilder.append("<"+root.getTagName()+">");
		this.load(root, sBuilder);
		sBuilder.append("</"+root.getTagName()+">");
		
		return sBuilder.toString();
	}

	private void load(Element elmt, StringBuilder sBuilder) throws Throwable{
		NodeList childrenNodeList= elmt.getChildNodes();
		// Only element children are copied; text and comment nodes between them are dropped.
		for(int i=0;i<childrenNodeList.getLength();i++){
			Node node = childrenNodeList.item(i);
			if(node instanceof Element){
				Element child = (Element)node;
				
				// The tag match ignores case, so "extendrule" is expanded too. An ExtendRule with
				// a blank File attribute adds nothing.
				if(Node_ExtendRule.equalsIgnoreCase(child.getTagName())){
					String file = child.getAttribute(Attr_File);
					if(!StringUtil.isBlankOrNull(file)){
						// a bare file name is resolved against the server work directory
						if(!file.contains("\\") && !file.contains("/")){
							String workDir = SvrInfo.getWorkDir();
							// Plain concatenation adds no separator: with work directory
							// "/srv/app/" and File "rules.xml", the path becomes
							// "/srv/app/rules.xml".
							file = workDir + file;
						}
						
						Document doc = DomHelper.readDocumentFromFile(file);
						Element root = doc.getDocumentElement();
						// Recursion lets a referenced file contain its own ExtendRule elements.
						// Its root tag is dropped, and only its children are merged at the current
						// level.
						this.load(root,sBuilder);
					}
				}else{
					sBuilder.append(DomHelper.toString(child));
				}
			}
		}
	}
}
