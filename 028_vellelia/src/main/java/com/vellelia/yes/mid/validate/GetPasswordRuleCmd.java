/*
 * Builds the password rule XML handed to callers by reading the rule text from the server settings
 * and replacing each ExtendRule element with the contents of the file it names. doCmd returns an
 * empty string when no rule is set. Otherwise calcExtendRules parses the text, writes the root
 * tag, lets load append the expanded children and closes the tag. MidPasswordRuleChecker calls
 * doCmd with a null context, which works because doCmd never reads it.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetPasswordRuleCmd extends DefaultServiceCmd {

	/**
	 * load compares the tag name ignoring case, so extendrule also counts, while the File
	 * attribute is read by its exact name.
	 */
	private static final String Node_ExtendRule	= "ExtendRule";
	private static final String Attr_File 		= "File";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String xml = ServerSetting.getInstance().getPasswordRule();
		if (StringUtil.isBlankOrNull(xml)) {
			return "";
		}
		
		return this.calcExtendRules(xml);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new GetPasswordRuleCmd();
	}

	public String getCmd() {
		return "GetPasswordRule";
	}

	private String calcExtendRules(String xml) throws Throwable {
		Document passwodDoc = DomHelper.createDocument(xml);
		
		Element root = passwodDoc.getDocumentElement();
		
		StringBuilder passwordRules = new StringBuilder();
		// Only the root's tag name is written back; its attributes, and any text or comment
		// children, are not carried over.
		passwordRules.append("<" + root.getTagName() + ">");
		
		this.load(root, passwordRules);
		
		passwordRules.append("</" + root.getTagName() + ">");
		
		return passwordRules.toString();
	}
	
	// 展开ExtendRule引用的文件，其余规则节点原样拼接
	private void load(Element element, StringBuilder passwordRuleBuilder) throws Throwable {
		NodeList nodes = element.getChildNodes();
		
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			
			if (node instanceof Element) {
				Element element2 = (Element) node;
				
				if (Node_ExtendRule.equalsIgnoreCase(element2.getTagName())) {
					String file = element2.getAttribute(Attr_File);
					
					// An ExtendRule with a missing or empty File attribute adds nothing.
					if (!StringUtil.isBlankOrNull(file)) {
						String xml = PropertyUtil.readProperties(file);
						
						// The included file's own root tag is not written, only its element
						// children, and an ExtendRule inside that file is expanded the same way.
						this.load(DomHelper.createDocument(xml).getDocumentElement(), passwordRuleBuilder);
					}
				}
				else {
					passwordRuleBuilder.append(DomHelper.toString(element2));
				}
			}
		}
	}
	
	
}
