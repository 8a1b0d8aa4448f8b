/*
 * Registers new form and data object definitions at runtime. Each method writes the given text as
 * UTF-8 bytes to a resource in the named project, builds a profile that points at that resource
 * and appends it to the metadata factory's matching list.
 */
package com.vellelia.yigo.view.form;

import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.tools.ve.VE;

import java.nio.charset.Charset;

public class BaseFormUtil {

	public static void addMetaForm(VE ve, String projectKey, String fileString, String key, int formType, String resource) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaSolution ms = factory.getSolution();
		// The write comes first, so if it throws, the method stops before any profile is built or
		// added.
		factory.getProjectResolver(projectKey).write(resource, fileString.getBytes(Charset.forName("UTF-8")));
		// The profile keeps whatever project object the solution returns for this key.
		MetaProject metaProject = ms.getProject(projectKey);

		MetaFormProfile formProfile = new MetaFormProfile();
		formProfile.setKey(key);
		formProfile.setFormType(formType);
		formProfile.setProject(metaProject);
		formProfile.setResource(resource);
		factory.getMetaFormList().add(formProfile);
		
	}
	
	public static void addMetaDataObject(VE ve, String projectKey, String fileString, String key, int primaryType, int secondaryType, String resource) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaSolution ms = factory.getSolution();
		factory.getProjectResolver(projectKey).write(resource, fileString.getBytes(Charset.forName("UTF-8")));
		MetaProject metaProject = ms.getProject(projectKey);

		MetaDataObjectProfile dataProfile = new MetaDataObjectProfile();
		dataProfile.setKey(key);
		dataProfile.setPrimaryType(primaryType);
		// Data objects carry two type codes where forms carry one; both are stored as passed.
		dataProfile.setSecondaryType(secondaryType);
		dataProfile.setProject(metaProject);
		dataProfile.setResource(resource);
		// Mirrors addMetaForm, but appends to the factory's data object list.
		factory.getDataObjectList().add(dataProfile);
		
	}
	
}
