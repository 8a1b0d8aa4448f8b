/*
 * Opens resource streams through the meta factory after turning every backslash in the path into a
 * forward slash. With no form key or project the load is unscoped; otherwise it is scoped to the
 * given project, or to the project that owns the given form.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.io.InputStream;

public class MetaResolverUtil {

	public static InputStream loadResourceInputStream(IMetaFactory metaFactory,String formKey, String filePath) throws Throwable {
		// The regex matches one backslash, so "a\b.xml" becomes "a/b.xml".
		filePath = filePath.replaceAll("\\\\", "/");
		if(formKey==null || formKey.isEmpty()){
			return metaFactory.loadResource(filePath);
		}else{
			// The form must resolve to a form with a project, or the next line fails.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			IMetaProject metaProject = metaForm.getProject();
			return metaFactory.loadResource(filePath,metaProject.getKey());
		}
	}

	public static InputStream loadResourceInputStreamByProject(IMetaFactory metaFactory,String project, String filePath) throws Throwable {
		filePath = filePath.replaceAll("\\\\", "/");
		if(project==null || project.isEmpty()){
			return metaFactory.loadResource(filePath);
		}else{
			return metaFactory.loadResource(filePath,project);
		}
	}
	
}
