/*
 * Merges a vest document back onto its source document to produce the full extended form XML.
 * createExtendXml parses both into trees and records, per parent key, the source nodes whose tags
 * cannot be extended. It maps the vest root's key to the source root and recurses with
 * createExtendedNode and createExtendedChild. Finally it restores DataSource and DataObject from
 * the source when the merge lacks them. calcCanNotExtendNode fills canNotExtendNodes on each
 * createExtendXml call before createExtendedNode reads it, so that order is required.
 */
package com.vellelia.yes.dev.vestdesign.creator;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.dev.vestdesign.define.VestExtendTagDefine;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.CDataNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 创建扩展生成的xml
 *
 */
public class ExtendedCreator {

    private Document srcDocument = null;
    private Document vestDocument = null;

    /**
     * Maps a parent primary key to clones of that parent's non-extendable source children; they
     * are reinserted as is because createExtendedChild skips such tags in the vest.
     */
    private HashMap<String, List<TagNode>> canNotExtendNodes = new HashMap<>();

    /**
     * A parse failure is printed and shown in a dialog instead of being thrown, so construction
     * still returns.
     */
    public ExtendedCreator(String srcXml, String vestXml) {
        try {
            this.srcDocument = DomHelper.createDocument(srcXml);
            this.vestDocument = DomHelper.createDocument(vestXml);
        } catch(Exception e){
            e.printStackTrace();
            ExceptionDialog.showException(this, e);
        }
    }

    public ExtendedCreator(Document srcDocument, Document vestDocument) {
        this.srcDocument = srcDocument;
        this.vestDocument = vestDocument;
    }

    /**
     * 创建扩展的xml
     */
    public String createExtendXml() {

        XmlCreator srcCreator = new XmlCreator(this.srcDocument, null);
        XmlTree srcTree = srcCreator.createXmlTree();
        HashMap<String, TagNode> srcNodeMap = srcCreator.getTagNodeMap();
        TagNode srcRoot = srcTree.getRoot();
        calcCanNotExtendNode(srcRoot);

        XmlCreator vestCreator = new XmlCreator(this.vestDocument, null);
        XmlTree vestTree = vestCreator.createXmlTree();
        TagNode vestRoot = vestTree.getRoot();

        // Registering the vest root's key for the source root lets the two roots merge even though
        // the vest root carries its own Key.
        srcNodeMap.put(vestRoot.getPrimaryKey(), srcRoot);
        TagNode extendedRoot = createExtendedNode(vestRoot, srcNodeMap);

        dealDataSourceNode(extendedRoot, srcRoot);

        return extendedRoot.toXml(0);
    }

    /**
     * extDs keeps the lookup from before any copy, so the DataObject step runs only when the
     * merged tree had its own DataSource without a DataObject.
     */
    private void dealDataSourceNode(TagNode extendedRoot, TagNode srcRoot) {
        TagNode extDs = extendedRoot.findFirstTagNodeByTagName("DataSource");
        TagNode srcDs = srcRoot.findFirstTagNodeByTagName("DataSource");
        if (extDs == null && srcDs != null) {
            extendedRoot.addNode(srcDs.clone());
        }
        TagNode extDo = extendedRoot.findFirstTagNodeByTagName("DataObject");
        TagNode srcDo = srcRoot.findFirstTagNodeByTagName("DataObject");
        if (extDo == null && srcDo != null && extDs != null) {
            extDs.addNode(srcDo.clone());
        }
    }

    /**
     * A vest node whose key the source lacks is new: a panel is rebuilt as a shell with merged
     * children, and anything else is copied whole. A known node gets source attributes overwritten
     * by vest ones, then the CDATA child, then children in a fixed order. That order is
     * non-extendable source children, then merged vest children, then one copy of each keyless
     * source child tag not already produced.
     */
    private TagNode createExtendedNode(TagNode vestNode, HashMap<String, TagNode> srcNodeMap) {
        if (!srcNodeMap.containsKey(vestNode.getPrimaryKey())) {
            if (VestExtendTagDefine.isPanelNode(vestNode)) {
                TagNode extendedNode = VestExtendTagDefine.cloneWithoutChildren(vestNode);
                // 处理子节点
                List<TagNode> children = createExtendedChild(vestNode, srcNodeMap);
                if (children != null && children.size() > 0) {
                    for (TagNode node : children) {
                        extendedNode.addNode(node);
                    }
                }
                return extendedNode;
            }
            return (TagNode) vestNode.clone();
        }

        TagNode extendedNode = new TagNode(vestNode.getTagName());
        String primaryKey = vestNode.getPrimaryKey();
        TagNode srcNode = srcNodeMap.get(primaryKey);

        TagNode parentNode = vestNode.getParent();
        String parentTag = "";
        if(parentNode != null){
            parentTag = parentNode.getTagName();
        }

        // 先set原有的属性
        for (Map.Entry<String, String> entry : srcNode.getAttributes().entrySet()) {
            // For the key DataBinding@ under a GridCell the source attributes are skipped, so the
            // vest attributes replace them entirely. Source {ColumnKey=A, Required=true} with vest
            // {ColumnKey=A} yields only ColumnKey=A.
            if(primaryKey.equals("DataBinding@") && parentTag.equals("GridCell")){
                continue;
            }
            extendedNode.setAttribute(entry.getKey(), entry.getValue());
        }

        // 再set扩展的属性
        for (Map.Entry<String, String> entry : vestNode.getAttributes().entrySet()) {
            extendedNode.setAttribute(entry.getKey(), entry.getValue());
        }

        dealCData(srcNode, vestNode, extendedNode);

        // 处理子节点
        List<String> srcChilds = getChildrenTagNameListWithOutKey(srcNode);

        // 先处理无法扩展的节点
        if (canNotExtendNodes.containsKey(vestNode.getPrimaryKey())) {
            List<TagNode> canNoExtendNodes = canNotExtendNodes.get(vestNode.getPrimaryKey());
            for (TagNode canNoExtend : canNoExtendNodes) {
                extendedNode.addNode(canNoExtend);
                // List.remove(Object) removes the first matching name; names are unique, so this
                // drops the tag entirely.
                srcChilds.remove(canNoExtend.getTagName());
            }
        }

        // 再处理扩展的节点
        List<TagNode> children = createExtendedChild(vestNode, srcNodeMap);
        if (children != null && children.size() > 0) {
            for (TagNode node : children) {
                extendedNode.addNode(node);
                srcChilds.remove(node.getTagName());
            }
        }

        // 最后处理其他的节点
        for (String childTagName : srcChilds) {
            // Only the first node found with this tag is copied, so when the source has several
            // keyless children with one tag name only the first comes back.
            TagNode srcNode2 = srcNode.findFirstTagNodeByTagName(childTagName);
            if (srcNode2 != null) {
                extendedNode.addNode(srcNode2.clone());
            }
        }

        return extendedNode;
    }

    /**
     * The vest's CDATA child wins over the source's because it is checked second. Within each node
     * the last CDATA child wins, and nothing is added when neither has one.
     */
    private void dealCData(TagNode srcNode, TagNode vestNode, TagNode extendedNode) {
        AbstractNode srcCDataNode = null;
        for (AbstractNode node : srcNode.getChildren()) {
            if (node instanceof CDataNode) {
                srcCDataNode = node;
            }
        }
        for (AbstractNode node : vestNode.getChildren()) {
            if (node instanceof CDataNode) {
                srcCDataNode = node;
            }
        }
        if (srcCDataNode != null) {
            extendedNode.addNode(srcCDataNode);
        }
    }

    private List<String> getChildrenTagNameListWithOutKey(TagNode node) {
        List<String> ret = new ArrayList<String>();
        for (AbstractNode child : node.getChildren()) {
            if (child instanceof TagNode && !((TagNode) child).hasPrimaryAttribute()) {
                String childTagName = ((TagNode) child).getTagName();
                if (!ret.contains(childTagName)) {
                    ret.add(childTagName);
                }
            }
        }
        return ret;
    }

    /**
     * 处理子节点
     */
    private List<TagNode> createExtendedChild(TagNode vestNode, HashMap<String, TagNode> extMap) {
        // Returns null for a childless vest node and a possibly empty list otherwise;
        // non-extendable tags are skipped because their source copies come from canNotExtendNodes.
        if (vestNode.getChildren().size() == 0) {
            return null;
        }

        List<TagNode> children = new ArrayList<TagNode>();
        for (AbstractNode subNode : vestNode.getChildren()) {
            if (subNode instanceof TagNode) {
                TagNode childNode = (TagNode) subNode;
                if (VestExtendTagDefine.isTagCanNotExtend(childNode.getTagName())) {
                    continue;
                }

                TagNode extendedNode = createExtendedNode(childNode, extMap);
                if (extendedNode != null) {
                    children.add(extendedNode);
                }
            }
        }

        return children;
    }

    /**
     * 计算无法扩展的节点 key为父节点的primaryKey
     *
     * @param srcRoot 源表的根节点
     */
    private void calcCanNotExtendNode(TagNode srcRoot) {
        // Cleared first so a second createExtendXml call on the same instance does not append
        // duplicates.
        canNotExtendNodes.clear();

        List<TagNode> canNotExtends;
        for (String tagName : VestExtendTagDefine.getTagsCanNotExtend()) {
            canNotExtends = srcRoot.findNodesByTagName(tagName);
            if (canNotExtends != null) {
                for (TagNode node : canNotExtends) {
                    // A node without a parent has no key to file under and is not recorded.
                    if (node.getParent() != null) {
                        String parentKey = node.getParent().getPrimaryKey();
                        if (!canNotExtendNodes.containsKey(parentKey)) {
                            canNotExtendNodes.put(parentKey, new ArrayList<TagNode>());
                        }
                        canNotExtendNodes.get(parentKey).add((TagNode) node.clone());
                    }
                }
            }
        }
    }
}
