/*
 * Builds a vest XML skeleton from a source form file. The result mirrors the source tree, but each
 * keyed node keeps only its primary attribute plus what the VestUtil helpers copy, and keyless
 * nodes with nothing kept under them are dropped. createVestXml reads and parses the file, and
 * createNode and createChildTagNodes recurse over it. The root is then stamped with the new key,
 * the caption and an Extend attribute holding the source root's Key.
 */
package com.vellelia.yes.dev.vestdesign.creator;

import com.vellelia.yes.dev.vestdesign.define.VestExtendTagDefine;
import com.vellelia.yes.dev.vestdesign.tool.VestUtil;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认的创建扩展生成的xml
 *
 */
public class DefaultVestCreator {

    private String vestKey = null;

    private String resource = null;
    private String caption = null;

    public DefaultVestCreator(String vestKey, String caption, String resource) {
        this.vestKey = vestKey;
        this.resource = resource;
        this.caption = caption;
    }

    /**
     * 生成虚表的xml
     */
    public String createVestXml() throws IOException {
        String xml = FileUtil.File2String(resource);
        TagNode srcRoot = XmlParser.parse(xml, true).getRoot();
        TagNode vestRoot = createNode(srcRoot);
        vestRoot.setAttribute("Key", vestKey);
        vestRoot.setAttribute("Caption", caption);
        vestRoot.setAttribute("Extend", srcRoot.getAttributes().get("Key"));
        return vestRoot.toXml(0);
    }

    /**
     * Returns null for tags VestExtendTagDefine marks as not extendable, and for keyless nodes
     * outside a panel with no kept children. A keyless child of a panel is copied whole with its
     * subtree. For example, a keyless node whose only descendants are non-extendable tags yields
     * null and disappears from its parent.
     */
    private TagNode createNode(TagNode srcNode) {

        TagNode vestNode = null;
        String tagName = srcNode.getTagName();
        if (VestExtendTagDefine.isTagCanNotExtend(tagName)) {
            return null;
        }
        if (srcNode.hasPrimaryAttribute()) {
            vestNode = new TagNode(tagName);
            String primaryAttrName = srcNode.getPrimaryAttrName();
            vestNode.setAttribute(primaryAttrName, srcNode.getAttributes().get(primaryAttrName));

            VestUtil.dealSpecialAttrs(vestNode, srcNode, new String[]{"CellType", "ColumnType"});

            VestUtil.dealOptRefKey(vestNode, srcNode);
        } else {
            if (VestExtendTagDefine.isPanelNode(srcNode.getParent())) {
                return (TagNode)srcNode.clone();
            }
        }
        // 处理子节点
        List<TagNode> children = createChildTagNodes(srcNode);
        if (children != null && children.size() > 0) {
            if (vestNode == null) {
                vestNode = new TagNode(tagName);
            }
            for (TagNode child : children) {
                vestNode.addNode(child);
            }
        }

        return vestNode;
    }

    /**
     * Returns null rather than an empty list when no child survives, so callers test for both.
     */
    private List<TagNode> createChildTagNodes(TagNode tagNode) {
        List<TagNode> children = null;
        for (AbstractNode child : tagNode.getChildren()) {
            if (child instanceof TagNode) {
                TagNode childTagNode = createNode((TagNode) child);
                if (childTagNode != null) {
                    if (children == null) {
                        children = new ArrayList();
                    }
                    children.add(childTagNode);
                }
            }
        }
        return children;
    }
}
