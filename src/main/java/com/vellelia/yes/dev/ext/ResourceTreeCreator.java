/*
 * Builds a new ResourceTree on each call, with no caching between calls.
 */
package com.vellelia.yes.dev.ext;

import com.vellelia.yes.dev.resource.ResourceTree;

public class ResourceTreeCreator {

	public ResourceTree createResourceTree() {
		return new ResourceTree();
	}
}
