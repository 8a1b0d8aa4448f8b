/*
 * Loads tag definitions once from the XmlNodeDefine.xml resource beside this class and serves them
 * through a lazily created singleton. The DOM tree is walked from its root: Attrs lists are joined
 * with commas down each path, PrimaryKey is inherited from the nearest ancestor that sets it, and
 * each element without child nodes becomes a DefaultNode in the collection. Comment and CDATA
 * definitions are added after loading as single nodes.
 */
package com.vellelia.yes.xml.defaultnode;

import com.vellelia.yes.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultNodeDefine {

    private final static String ATTRIBUTE_ATTRS = "Attrs";

    private final static String ATTRIBUTE_PRIMARYKEY = "PrimaryKey";

    private final static String ATTRIBUTE_ISSINGLE = "IsSingle";

    public static final String NODE_COMMENT = "!-- -->";// <!-- -->
    public static final String NODE_CDATA = "![CDATA[ ]]>";

    private DefaultNodeCollection nodeCollection = new DefaultNodeCollection();

    private DefaultNodeDefine() {
        // Runs before the fixed entries are set, so those two replace any same-named definition
        // from the file.
        this.loadDefinitions();
        this.nodeCollection.setNode(NODE_COMMENT, new DefaultNode(NODE_COMMENT, true)); //注释 为固定节点
        this.nodeCollection.setNode(NODE_CDATA, new DefaultNode(NODE_CDATA, true)); //CDATA 为固定节点
    }

    private void loadDefinitions() {
        InputStream in = null;

        // Resolved relative to this class's package; any failure is printed and swallowed, leaving
        // only what was defined before it plus the two fixed nodes.
        try {
            in = DefaultNodeDefine.class.getResourceAsStream("XmlNodeDefine.xml");

            Document document = null;
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            document = docBuilder.parse(in);// 解析Document
            Element root = document.getDocumentElement();
            
            this.walkElement(root, "", "");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public DefaultNode getDefaultNode(String nodeName) {
        return this.nodeCollection.getNode(nodeName);
    }

    public String getPrimaryKey(String nodeName) {
        DefaultNode node = this.getDefaultNode(nodeName);
        if (node != null) {
            return node.getPrimaryKey();
        }
        // Falls back to "Key" only when no definition exists; a defined node without its own
        // PrimaryKey returns the inherited value instead.
        return "Key";
    }

    private void walkElement(Element root, String upperAttrs, String upperPrimaryKey) {
        String primaryKey = StringUtil.isEmptyStr(root.getAttribute(ATTRIBUTE_PRIMARYKEY)) ? upperPrimaryKey : root.getAttribute(ATTRIBUTE_PRIMARYKEY);

        String attrs = this.combineAttributes(root, upperAttrs);

        // hasChildNodes also counts text such as whitespace, so an element holding only whitespace
        // is walked into rather than defined.
        if (root.hasChildNodes()) {
            NodeList children = root.getChildNodes();
            int len = children.getLength();

            for (int idx = 0; idx < len; idx++) {
                Node childNode = children.item(idx);
                if (childNode instanceof Element) {
                    this.walkElement((Element) childNode, attrs, primaryKey);
                }
            }

        } else {
            this.defineNode(root, attrs, primaryKey);
        }
    }

    private void defineNode(Element node, String upperAttrs, String upperPrimaryKey) {

        String primaryKey = StringUtil.isEmptyStr(node.getAttribute(ATTRIBUTE_PRIMARYKEY)) ? upperPrimaryKey : node.getAttribute(ATTRIBUTE_PRIMARYKEY);
        // Joins this node's Attrs onto the inherited list and splits it; e.g. a Group with
        // Attrs="Key,Caption" around a Field without Attrs gives Field the names Key and Caption.
        // With no Attrs anywhere the split yields one empty name, which toString skips.
        String[] attrs = this.combineAttributes(node, upperAttrs).split(",");

        String nodeName = node.getTagName();

        DefaultNode defaultNode = new DefaultNode(nodeName);
        defaultNode.setPrimaryKey(primaryKey);

        for (String attr : attrs) {
            defaultNode.addNode(new LinkedData(attr));
        }
        // Boolean.valueOf is true only for "true" in any letter case; a missing IsSingle means
        // false.
        defaultNode.setSingle(StringUtil.isEmptyStr(node.getAttribute(ATTRIBUTE_ISSINGLE)) ? false : Boolean.valueOf(node.getAttribute(ATTRIBUTE_ISSINGLE)));//IsSingle

        this.nodeCollection.setNode(nodeName, defaultNode);
    }

    /**
     * Appends this element's Attrs to upperAttrs with a comma, leaving out whichever side is
     * empty.
     */
    private String combineAttributes(Element node, String upperAttrs) {
        String attrs = "";

        String nodeAttrs = node.getAttribute(ATTRIBUTE_ATTRS);
        if (StringUtil.isEmptyStr(upperAttrs)) {
            if (StringUtil.isEmptyStr(nodeAttrs)) {
                attrs = "";
            } else {
                attrs = nodeAttrs;
            }
        } else {
            if (StringUtil.isEmptyStr(nodeAttrs)) {
                attrs = upperAttrs;
            } else {
                attrs = upperAttrs + "," + nodeAttrs;
            }
        }
        return attrs;
    }

    private static DefaultNodeDefine instance = null;

    /**
     * Synchronized so concurrent first calls load the definitions only once.
     */
    public synchronized static DefaultNodeDefine getInstance() {
        if (instance == null) {
            instance = new DefaultNodeDefine();
        }
        return instance;
    }
    
    /**
     * Returns every registered node name, the two fixed ones included.
     */
    public String[] getPopupArray(List<String> list) {
		return nodeCollection.getNodenames();
	}
}
