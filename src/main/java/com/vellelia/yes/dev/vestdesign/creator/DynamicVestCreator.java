/*
 * Computes the difference between a current form document and its source document as a vest tree.
 * Keyed nodes are matched to source nodes by primary key through a map built from the source tree,
 * and keyless nodes by the first matching tag name under the parent's source counterpart. Only
 * changed attributes, spans, text and children are kept. createVest builds both trees, fills
 * sourceNodeMap and maps the current root's key to the source root; createNode, createVestNode and
 * createChildTagNodes then recurse, so createNode depends on createVest having run first.
 */
package com.vellelia.yes.dev.vestdesign.creator;

import com.vellelia.yes.dev.vestdesign.define.VestExtendTagDefine;
import com.vellelia.yes.dev.vestdesign.tool.VestUtil;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 创建动态扩展的xml
 *
 */
public class DynamicVestCreator {

    private Document sourceDocument = null;
    private Document curDocument = null;

    /**
     * Source nodes keyed by primary key, taken from the source XmlCreator and replaced on each
     * createVest call.
     */
    private HashMap<String, TagNode> sourceNodeMap = null;

    public DynamicVestCreator(Document sourceDocument, Document curDocument) {
        this.sourceDocument = sourceDocument;
        this.curDocument = curDocument;
    }

    /**
     * 生成虚表的xml
     */
    public String createVestXml() throws Exception {
        TagNode vestRoot = createVest(null);
        return vestRoot.toXml(0);
    }

    public TagNode createVest(XmlTree tree) throws Exception {
        XmlCreator curCreator = new XmlCreator(curDocument, tree);
        XmlTree curTree = curCreator.createXmlTree();
        TagNode curRoot = curTree.getRoot();

        XmlCreator sourceCreator = new XmlCreator(sourceDocument, tree);
        XmlTree sourceTree = sourceCreator.createXmlTree();
        sourceNodeMap = sourceCreator.getTagNodeMap();
        TagNode sourceRoot = sourceTree.getRoot();

        // The current root is stored under its own key but points at the source root, so the two
        // roots are diffed against each other even when their Key values differ.
        sourceNodeMap.put(curRoot.getPrimaryKey(), sourceRoot);
        TagNode vestRoot = createNode(curRoot, sourceRoot);
        return vestRoot;
    }

    /**
     * Non-extendable tags are dropped, keyless nodes under a panel are copied whole, and keyed
     * nodes with a source counterpart are diffed. Keyed nodes new to the form are copied, panels
     * as a shell whose children are processed again. Other keyless nodes are diffed against the
     * first same-tag node under sourceNode, copied whole if there is none, and dropped when
     * sourceNode is null.
     */
    private TagNode createNode(TagNode curNode, TagNode sourceNode) {
        TagNode vestNode = null;
        String tagName = curNode.getTagName();
        if (VestExtendTagDefine.isTagCanNotExtend(tagName)) {
            return null;
        }
        // 面板下没有主键的节点整体复制
        if (!curNode.hasPrimaryAttribute() && VestExtendTagDefine.isPanelNode(curNode.getParent())) {
            return (TagNode) curNode.clone();
        }

        if (curNode.hasPrimaryAttribute()) {
            TagNode sourceCurNode = sourceNodeMap.get(curNode.getPrimaryKey());
            if (sourceCurNode != null) {
                vestNode = createVestNode(curNode, sourceCurNode);
            } else {
                if (VestExtendTagDefine.isPanelNode(curNode)) {
                    vestNode = VestExtendTagDefine.cloneWithoutChildren(curNode);
                    // 处理子节点
                    List<AbstractNode> children = createChildTagNodes(curNode, null);
                    if (children != null && children.size() > 0) {
                        for (AbstractNode child : children) {
                            vestNode.addNode(child);
                        }
                    }
                } else {
                    vestNode = (TagNode) curNode.clone();
                }
            }
        } else {
            if (sourceNode != null) {
                // sourceNode here is the source counterpart of this node's parent, passed down by
                // createChildTagNodes.
                TagNode sourceCurNode = sourceNode.findFirstTagNodeByTagName(curNode.getTagName());
                if (sourceCurNode != null) {
                    vestNode = createVestNode(curNode, sourceCurNode);
                } else {
                    vestNode = (TagNode) curNode.clone();
                }
            }
        }

        return vestNode;
    }

    /**
     * Result may be null when nothing differs and there are no children. On a keyless node the
     * span lines below create vestNode when it is still null.
     */
    private TagNode createVestNode(TagNode curNode, TagNode sourceNode) {
        TagNode vestNode = null;
        String tagName = curNode.getTagName();
        Map<String, String> attributes = curNode.getAttributes();
        Map<String, String> sourceAttributes = sourceNode.getAttributes();

        if (curNode.hasPrimaryAttribute()) {
            vestNode = new TagNode(tagName);
            String primaryAttrName = curNode.getPrimaryAttrName();
            vestNode.setAttribute(primaryAttrName, attributes.get(primaryAttrName));

            VestUtil.dealSpecialAttrs(vestNode, sourceNode, new String[]{"CellType", "ColumnType"});

            VestUtil.dealOptRefKey(vestNode, sourceNode);
        }

        // 源节点有跨度而当前节点没有时，显式写入跨度1
        if (attributes.get("XSpan") == null && sourceAttributes.get("XSpan") != null) {
            if (vestNode == null) {
                vestNode = new TagNode(tagName);
            }
            // ExtendedCreator sets source attributes before vest ones on a merged node, so without
            // this explicit value the source span would come back after merging.
            vestNode.setAttribute("XSpan", "1");
        }
        if (attributes.get("YSpan") == null && sourceAttributes.get("YSpan") != null) {
            if (vestNode == null) {
                vestNode = new TagNode(tagName);
            }
            vestNode.setAttribute("YSpan", "1");
        }

        // Only attributes present on the current node are compared, so an attribute that exists
        // only in the source is not written, apart from the spans above. String.equals(null) is
        // false, so an attribute missing from the source is always copied.
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String sourceValue = sourceAttributes.get(key);
            // For DataBinding the size check also fires when an attribute is missing from the
            // current node. Source {A=1, B=2} against current {A=1} has equal A but sizes 2 and 1,
            // so all current attributes are written and the loop ends.
            if (!TypeConvertor.toString(value).equals(sourceValue) || attributes.size() != sourceAttributes.size()) {
                if (tagName.equals("DataBinding")) {//DataBinding有差异时整体设置全部属性
                    if (vestNode == null) {
                        vestNode = new TagNode(tagName);
                    }
                    vestNode.setAttributes(curNode.getAttributes());
                    break;
                }
            }
            if (!TypeConvertor.toString(value).equals(sourceValue)) {
                if (vestNode == null) {
                    vestNode = new TagNode(tagName);
                }
                vestNode.setAttribute(key, value);
            }
        }

        // 处理子节点
        List<AbstractNode> children = createChildTagNodes(curNode, sourceNode);
        if (children != null && children.size() > 0) {
            if (vestNode == null) {
                vestNode = new TagNode(tagName);
            }
            for (AbstractNode child : children) {
                vestNode.addNode(child);
            }
        }
        return vestNode;
    }

    /**
     * Tag children go through createNode and other children such as text or CDATA through
     * createOtherNode, both compared against sourceNode, this node's source counterpart; null is
     * returned when nothing is kept.
     */
    private List<AbstractNode> createChildTagNodes(TagNode curNode, TagNode sourceNode) {
        List<AbstractNode> children = null;
        for (AbstractNode child : curNode.getChildren()) {
            if (child instanceof TagNode) {
                TagNode childTagNode = createNode((TagNode) child, sourceNode);
                if (childTagNode != null) {
                    if (children == null) {
                        children = new ArrayList();
                    }
                    children.add(childTagNode);
                }
            } else {
                AbstractNode otherNode = createOtherNode(child, sourceNode);
                if (otherNode != null) {
                    if (children == null) {
                        children = new ArrayList();
                    }
                    children.add(otherNode);
                }
            }
        }
        return children;
    }

    /**
     * Text and CDATA children are kept only when their text differs from the source node's first
     * child. A source node with no children counts as a difference.
     */
    private AbstractNode createOtherNode(AbstractNode curNode, TagNode sourceNode) {
        // With no source counterpart there is nothing to compare with, so the text is dropped.
        if (sourceNode == null) {
            return null;
        }
        AbstractNode sourceFirstNode = sourceNode.getFirst();
        if (sourceFirstNode == null || !TypeConvertor.toString(curNode.getText()).equals(TypeConvertor.toString(sourceFirstNode.getText()))) {
            return curNode.clone();
        }
        return null;
    }
}
