/*
 * Converts meta objects to DOM documents or XML text and works out attribute-level differences
 * between DOM elements. diffElementAttrs compares an old and a current element: it writes changed
 * and new attributes onto a diff element and records removed attribute names on a MetaDiffNode.
 * mergeElementAttrs goes the other way, copying a diff element's attributes onto a base element
 * and then removing the names the node recorded as deleted. The deep conversions hand the whole
 * job to the diff environment, while trans2DocumentSingle builds its own root element and lets the
 * meta object write into it.
 */
package com.vellelia.yigo.meta.diff.util;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DiffMetaDomUtil {
    public static final String ATTR_DELETE = "###DELETE###";

    public static String trans2XmlDeep(AbstractMetaObject meta, IDiffMetaEnv diffMetaEnv) throws Exception {
        Document document = trans2DocumentDeep(meta, diffMetaEnv);
        return DomHelper.toString(document);
    }

    public static Document trans2DocumentDeep(AbstractMetaObject meta, IDiffMetaEnv diffMetaEnv) throws Exception {
        return diffMetaEnv.saveAsDocument(meta);
    }

    /**
     * Builds a fresh document whose root is named after the object's tag, then has the object
     * write itself into that root through traversalSingle.
     */
    public static Document trans2DocumentSingle(AbstractMetaObject meta, IMetaEnv iMetaEnv) throws Exception {

        Document document = DomHelper.createDocument();
        Element rootElement = document.createElement(meta.getTagName());
        document.appendChild(rootElement);
        meta.traversalSingle(iMetaEnv, document, rootElement, true, 2);
        return document;
    }

    /**
     * Does nothing when diffElem is null, so recorded deletions are then skipped as well. Example:
     * base a=1 b=2, diff b=3 c=4, delete list [a]: the copies give a=1 b=3 c=4, then removing a
     * leaves b=3 c=4.
     */
    public static void mergeElementAttrs(Element baseElem, Element diffElem, MetaDiffNode metaDiffNode) {
        if (diffElem != null) {
            NamedNodeMap diffAttrNameMap = diffElem.getAttributes();
            Node diffAttrNode = null;
            String diffAttrName = null;
            String diffAttrValue = null;
            int index = 0;

            for (; index < diffAttrNameMap.getLength(); ++index) {
                diffAttrNode = diffAttrNameMap.item(index);
                diffAttrName = diffAttrNode.getNodeName();
                diffAttrValue = diffAttrNode.getNodeValue();
                baseElem.setAttribute(diffAttrName, diffAttrValue);
            }

            // Deletions run after the copies, so a name that is both in diffElem and in the delete
            // list ends up removed; removing a name the base lacks has no effect under DOM rules.
            for (String deleteStr : metaDiffNode.getDeleteAttrList()) {
                baseElem.removeAttribute(deleteStr);
            }
        }
    }

    /**
     * All three elements must be non-null. Example: old a=1 b=2 d=9 and current a=1 b=5 c=7 give
     * diff b=5 c=7, delete list [d], and the node marked changed. Only a removal calls markChanged
     * here, so changed or added values show up solely as attributes on diffElement.
     */
    public static void diffElementAttrs(Element oldElem, Element curElem, Element diffElement, MetaDiffNode metaDiffNode) {
        NamedNodeMap oldAttrNameMap = oldElem.getAttributes();
        NamedNodeMap curAttrNameMap = curElem.getAttributes();

        Node oldAttrNode = null;
        Node curAttrNode = null;
        String curAttrName = null;
        String curAttrValue = null;
        String oldAttrName = null;
        String oldAttrValue = null;

        int index = 0;
        for (; index < oldAttrNameMap.getLength(); ++index) {
            oldAttrNode = oldAttrNameMap.item(index);
            oldAttrName = oldAttrNode.getNodeName();
            oldAttrValue = oldAttrNode.getNodeValue();
            // Unchanged values are left off the diff element, so that element holds only what
            // differs.
            if (curElem.hasAttribute(oldAttrName)) {
                curAttrValue = curElem.getAttribute(oldAttrName);
                if (!oldAttrValue.equals(curAttrValue)) {
                    diffElement.setAttribute(oldAttrName, curAttrValue);
                }
            } else {
                metaDiffNode.addDeleteAttr(oldAttrName);
                metaDiffNode.markChanged();
            }
        }

        // The second pass picks up attributes present only in the current element; names present
        // in both were handled above.
        for (index = 0; index < curAttrNameMap.getLength(); ++index) {
            curAttrNode = curAttrNameMap.item(index);
            curAttrName = curAttrNode.getNodeName();
            curAttrValue = curAttrNode.getNodeValue();
            if (!oldElem.hasAttribute(curAttrName)) {
                diffElement.setAttribute(curAttrName, curAttrValue);
            }
        }
    }
}
