/*
 * Node content for the dependency graph: a field key paired with the keys of the fields it depends
 * on, both returned exactly as given to the constructor.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.parameterid;

import com.vellelia.yes.common.directgraph.IGraphNodeContent;

import java.util.List;

public class SimpleGraphNodeContent implements IGraphNodeContent {

	String key;
	
	List<String> inputKeys;

	public SimpleGraphNodeContent(String key, List<String> inputKeys) {
		this.key = key;
		this.inputKeys = inputKeys;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public List<String> getInputKeys() {
		return inputKeys;
	}
	
}
