/*
 * Adds a new data object to a project at run time. The XML text is written as UTF-8 through the
 * project's resolver, and a profile holding the key, types, project and resource path joins the
 * factory's data object list. The written file's checksum is then appended to the config MD5, and
 * the database schema is brought in line with the new object.
 */
package com.vellelia.yigo.mid.form;

import com.vellelia.yes.mid.schema.DataObjectSchemaProvider;
import com.vellelia.yes.mid.schema.maintance.DBMaintanceFactory;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Writes a new data object's XML into a project, registers it in the meta factory's data object
 * list, appends its checksum to Config.md5, then syncs the database schema for it (the data object
 * counterpart of AddMetaForm).
 */
public class AddDataObject {
	private String projectKey;
	private String objectKey;
	private int primaryType;
	private int secondaryType;
	private String objectText;
	private String filePath;

	public AddDataObject(String projectKey, String objectKey, int primaryType, int secondaryType, String objectText,
			String filePath) {
		this.projectKey = projectKey;
		this.objectKey = objectKey;
		this.primaryType = primaryType;
		this.secondaryType = secondaryType;
		this.objectText = objectText;
		this.filePath = filePath;
	}

	public void add(DefaultContext ctx) throws Throwable {
		IMetaFactory metaFactory = ctx.getVE().getMetaFactory();
		IMetaResolver resolver = metaFactory.getProjectResolver(this.projectKey);
		resolver.write(this.filePath, this.objectText.getBytes(Charset.forName("UTF-8")));
		MetaDataObjectProfile profile = new MetaDataObjectProfile();
		profile.setKey(this.objectKey);
		profile.setPrimaryType(this.primaryType);
		profile.setSecondaryType(this.secondaryType);
		profile.setProject(metaFactory.getSolution().getProject(this.projectKey));
		profile.setResource(this.filePath);
		// The profile is listed before getDataObject below, so that the factory can find the new
		// key.
		metaFactory.getDataObjectList().add(profile);
		// The resolver turns the project-relative path into the file just written, and that file's
		// checksum is the one appended.
		AddMetaForm.appendConfigMD5(new File(resolver.getPath(this.filePath)));
		MetaDataObject dataObject = metaFactory.getDataObject(this.objectKey);
		// Schema maintenance runs last, on the context's database manager, using the data object
		// resolved from the new profile.
		DBMaintanceFactory.getInstance().maintance(new DataObjectSchemaProvider(dataObject), ctx.getDBManager());
	}
}
