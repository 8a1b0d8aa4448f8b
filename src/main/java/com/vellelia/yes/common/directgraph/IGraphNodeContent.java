/*
 * What each graph node holds: its own key and the keys of its input nodes.
 */
package com.vellelia.yes.common.directgraph;

import java.util.List;

public interface IGraphNodeContent {
	public String getKey();
	public List<String> getInputKeys();		
}
