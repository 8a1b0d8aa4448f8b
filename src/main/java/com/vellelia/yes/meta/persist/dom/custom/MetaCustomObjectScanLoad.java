package com.vellelia.yes.meta.persist.dom.custom;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.meta.persist.dom.DomMetaConstants;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.custom.IMetaCustomObjectBuilder;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the custom objects of a project's Custom_ folder (DomMetaConstants.CUSTOM_FOLD, the folder
 * the designer keeps them in) and its sub-folders: each file is
 * handed to the builder class named by the MetaCustomObjectBuilder setting (Impl), which makes
 * the object from the file's root tag; the objects go into the factory's custom list. The builder
 * reads the file itself, so runType is not used here.
 */
public class MetaCustomObjectScanLoad extends BaseMetaScanLoad {

	private List<KeyPairMetaObject> customList = null;

	private String builderClassName = null;

	private IMetaCustomObjectBuilder builder = null;

	public MetaCustomObjectScanLoad(List<KeyPairMetaObject> customList, IMetaResolver resolver, MetaProject metaProject,
			Object context, String builderClassName, int runType) {
		super(resolver, metaProject, DomMetaConstants.CUSTOM_FOLD, context);
		this.customList = customList;
		this.builderClassName = builderClassName;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profile = resolver.readProfile(filePath, 0);
		if (profile == null) {
			return;
		}
		if (builder == null) {
			builder = (IMetaCustomObjectBuilder) ReflectUtil.newInstance(builderClassName);
		}
		InputStream in = resolver.read(filePath, 0);
		if (in == null) {
			return;
		}
		KeyPairMetaObject object = null;
		try {
			object = builder.build(in, context, metaProject, profile.optString("Caption"), filePath,
					profile.optString("Key"));
		} finally {
			in.close();
		}
		if (object != null) {
			customList.add(object);
		}
	}
}
