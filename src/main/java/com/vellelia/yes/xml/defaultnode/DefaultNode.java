/*
 * Holds the definition of one tag kind: its name, an optional primary attribute key, whether it is
 * written as a self-closing tag, and its attribute names as LinkedData entries. The entries live
 * both in a LinkedHashMap keyed by value, for lookup, and in a doubly linked chain through
 * previous and next, which addNode keeps in step. toString renders the definition as an empty tag
 * template.
 */
package com.vellelia.yes.xml.defaultnode;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultNode {

    private LinkedData firstNode = null;

    private LinkedData lastNode = null;

    private String primaryKey = null;

    private boolean single = false;

    private String tagName = null;

    /**
     * Keyed by each entry's getValue(); iteration follows insertion order, which toString,
     * getAttrList and getPopupArray rely on.
     */
    protected LinkedHashMap<String, LinkedData> nodes = new LinkedHashMap<String, LinkedData>();

    public DefaultNode(String tagName) {
        this(tagName, false);
    }

    public DefaultNode(String tagName, boolean single) {
        this.tagName = tagName;
        this.single = single;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void addNode(LinkedData node) {
        this.addNode(node, null);
    }

    /**
     * With previous null the entry is appended after lastNode; otherwise it is spliced in right
     * after previous, becoming lastNode if previous had no next. firstNode is set only when the
     * map was empty, so an insertion never replaces the head.
     */
    public void addNode(LinkedData node, LinkedData previous) {
        if (this.nodes.size() == 0) {
            this.firstNode = node;
        }
        this.nodes.put(node.getValue(), node);

        if (previous != null) {
            LinkedData next = previous.next;
            previous.next = node;
            node.previous = previous;
            node.next = next;
            if (next != null) {
                next.previous = node;
            } else {
                this.lastNode = node;
            }
        } else {
            if (this.lastNode != null) {
                this.lastNode.next = node;
                node.previous = this.lastNode;
            }
            this.lastNode = node;
        }
    }

    public LinkedData first() {
        return this.firstNode;
    }

    public LinkedData last() {
        return this.lastNode;
    }

    public LinkedData getNode(String key) {
        return this.nodes.get(key);
    }

    public boolean hasAttribute(String key) {
        return this.nodes.containsKey(key);
    }

    public boolean hasPrimaryAttribute() {
        return this.primaryKey != null && this.primaryKey.trim().length() > 0;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Collection<LinkedData> values() {
        return this.nodes.values();
    }
    
    public void setSingle(boolean single) {
		this.single = single;
	}

	public boolean isSingle() {
        return single;
    }

    @Override
    public String toString() {
        // Return the "template" of this kind of node.
    	StringBuilder str = new StringBuilder();
    	// Comment and CDATA definitions render as just "<" plus the name, for example "<!-- -->".
    	if("![CDATA[ ]]>".equals(this.tagName) || "!-- -->".equals(this.tagName)){
    		str.append("<").append(tagName);
    		return str.toString();
    	}
        str.append("<").append(tagName).append(" ");

        for (Map.Entry<String, LinkedData> entry : this.nodes.entrySet()) {
            if (StringUtil.isEmptyStr(entry.getKey())) {
                continue;
            }
            str.append(entry.getKey()).append("=\"\"").append(" ");
        }

        // Drops the trailing space, which after zero attributes is the one following the tag name.
        // A non-single Field with keys Key and Caption yields <Field Key="" Caption="">, a CRLF,
        // then </Field>.
        str.deleteCharAt(str.length() - 1);
        if (this.single) {
            str.append("/>");
        } else {
            str.append(">\r\n");
            str.append("</").append(tagName).append(">");
        }
        return str.toString();
    }
    
    public List<String> getAttrList(){
    	List<String> list = new ArrayList<String>();
    	for (Map.Entry<String, LinkedData> entry : this.nodes.entrySet()) {
    		list.add(entry.getKey());
    	}
    	return list;
    }
    
    /**
     * Returns the attribute keys in insertion order, leaving out those found in list; a null list
     * keeps all of them.
     */
    public String[] getPopupArray(List<String> list){
    	List<String> attrs = new ArrayList<String>();
    	for(Map.Entry<String, LinkedData> entry : this.nodes.entrySet()){
    		if(list != null && list.contains(entry.getKey())){
    			continue;
    		}else{
    			attrs.add(entry.getKey());
    		}
    	}
    	String[] attArray = new String[attrs.size()];
		return attrs.toArray(attArray);
    }

}
