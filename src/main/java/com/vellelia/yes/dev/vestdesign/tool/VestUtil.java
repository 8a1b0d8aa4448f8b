/*
 * Holds static helpers that copy named attributes from an extended XML tag node onto a target
 * node.
 */
package com.vellelia.yes.dev.vestdesign.tool;

import com.vellelia.yes.xml.node.TagNode;

/**
 * 马甲表单的一些工具类
 */
public class VestUtil {
	
	/**
	 * 将扩展节点中存在的指定属性复制到目标节点
	 * @param target
	 * @param extendedTag
	 * @param attributeNames
	 */
	public static void dealSpecialAttrs(TagNode target, TagNode extendedTag, String[] attributeNames) { 
		for(int n = 0, count = attributeNames.length; n < count; n++) {
			// Names the extended tag lacks are skipped, leaving the target's own value. Names it
			// has overwrite the target's value.
			if(extendedTag.hasAttribute(attributeNames[n])) {
				String parentKey = extendedTag.getAttributes().get(attributeNames[n]);
				target.setAttribute(attributeNames[n], parentKey);
			}
		}
	}
	
	public static void dealOptRefKey(TagNode target, TagNode extendedTag){
	}
}
