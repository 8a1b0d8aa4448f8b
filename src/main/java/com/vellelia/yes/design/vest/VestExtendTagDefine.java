/*
 * Classifies tags for vest extension: it lists tags that cannot be extended, recognises panel
 * nodes by tag-name suffix, and copies a node's tag name and attributes without its children.
 */
package com.vellelia.yes.design.vest;

import com.vellelia.yes.xml.node.TagNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VestExtendTagDefine {
	
	public static final String Tag_Panel = "Panel";
	public static final String Tag_DataSource = "DataSource";
	public static final String Tag_DataObject = "DataObject";
	public static final String Tag_TableCollection = "TableCollection";
	public static final String Tag_Item = "Item";
	private static List<String> tagsCanNotExtend = null;
	static {
		tagsCanNotExtend = Arrays.asList(Tag_TableCollection, Tag_Item);
	}
	
	public static boolean isTagCanNotExtend(String tagName) {
		return tagsCanNotExtend.contains(tagName);
	}
	
	/**
	 * Callers get the shared fixed-size list, so adding or removing entries throws
	 * UnsupportedOperationException.
	 */
	public static List<String> getTagsCanNotExtend() {
		return tagsCanNotExtend;
	}
	
	public static boolean isPanelNode(TagNode tagNode) {
		if (tagNode == null) return false;
		// Suffix match, so a tag named "GridPanel" counts as a panel.
		return tagNode.getTagName().endsWith(Tag_Panel);
	}
	
	public static TagNode cloneWithoutChildren(TagNode tagNode) {
		// Only the tag name and attributes are copied; child nodes are not.
		TagNode cloned = new TagNode(tagNode.getTagName());
		Map<String, String> attrs = tagNode.getAttributes();
		for (Map.Entry<String, String> attr : attrs.entrySet()) {
			cloned.setAttribute(attr.getKey(), attr.getValue());
		}
		return cloned;
	}
	
}
