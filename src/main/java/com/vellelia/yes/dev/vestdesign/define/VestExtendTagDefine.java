/*
 * Holds the tag-name constants used for vest extension nodes, the fixed set of tags that may not
 * be extended, and two TagNode helpers: a suffix test for panel tags and a copy that keeps only
 * the tag name and attributes.
 */
package com.vellelia.yes.dev.vestdesign.define;

import com.vellelia.yes.xml.node.TagNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VestExtendTagDefine { // 定义包装扩展构件Tag中的各种属性部分

	public static final String Tag_Panel           = "Panel";
	public static final String Tag_DataSource      = "DataSource";
	public static final String Tag_DataObject      = "DataObject";
	public static final String Tag_TableCollection = "TableCollection";
	public static final String Tag_Item            = "Item";
	
	private static List<String> tagsCanNotExtend   = null;  // 不可扩展的组件
	
	static {
		// Arrays.asList gives a fixed-size list, so callers of getTagsCanNotExtend cannot add or
		// remove entries.
		tagsCanNotExtend = Arrays.asList(new String[]{
				Tag_TableCollection, Tag_Item
		});
	}
	
	public static boolean isTagCanNotExtend(String tagName) {
		return tagsCanNotExtend.contains(tagName);
	}

	public static List<String> getTagsCanNotExtend() {
		return tagsCanNotExtend;
	}

	public static boolean isPanelNode(TagNode tagNode) {
		if(tagNode == null) return false;
		// Matches by suffix, so a name such as GridPanel counts as well as Panel itself; a null
		// node yields false.
		return tagNode.getTagName().endsWith(VestExtendTagDefine.Tag_Panel);
	}
	
	public static TagNode cloneWithoutChildren(TagNode tagNode) {
		// Only the tag name and the attributes are copied, with keys and values cast to String;
		// child nodes are not carried over.
		TagNode tag = new TagNode(tagNode.getTagName());
		
		Map<?, ?> attrsMap = tagNode.getAttributes();
		for(Map.Entry<?, ?> entry : attrsMap.entrySet()) {
			tag.setAttribute((String) entry.getKey(), (String) entry.getValue());
		}
		
		return tag;
	}
}
