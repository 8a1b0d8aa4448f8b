/*
 * Maps node names to their DefaultNode definitions; setNode replaces an earlier definition of the
 * same name, and getNodenames returns names in HashMap order.
 */
package com.vellelia.yes.xml.defaultnode;

import java.util.HashMap;

public class DefaultNodeCollection {
	private HashMap<String, DefaultNode> nodes =  new HashMap<String, DefaultNode>();
	
	public void setNode(String nodeName, DefaultNode node){
		nodes.put(nodeName, node);
	}
	
	public DefaultNode getNode(String nodeName){
		return nodes.get(nodeName);
	}
	
	public String[] getNodenames(){
		String[] nodenames = new String[nodes.size()];
		return nodes.keySet().toArray(nodenames);
	}
}
