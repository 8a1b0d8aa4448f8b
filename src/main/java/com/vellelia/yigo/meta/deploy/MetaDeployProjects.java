/*
 * Holds an unkeyed list of deploy projects parsed from a Projects element. Each Project child
 * becomes a MetaDeployProject that is appended in document order.
 */
package com.vellelia.yigo.meta.deploy;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDeployProjects  extends GenericNoKeyCollection<MetaDeployProject> {

	public final static String TAG_NAME = "Projects";

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public void getChildMetaObjects(LinkedList<Object> metas) {

    }

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
			Object document, Object parentNode, String tagName,
			Object childNode, int options) throws MetaException {
		// A Project tag creates and appends an empty project and returns it to the parser, which
		// fills it in. Any other tag gives null.
		AbstractMetaObject resultMetaObject = null;
		if ("Project".equals(tagName)) {
			MetaDeployProject profile = new MetaDeployProject();
			add(profile);
			resultMetaObject = profile;
		}
		
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
        return new MetaDeployProjects();
	}
}
