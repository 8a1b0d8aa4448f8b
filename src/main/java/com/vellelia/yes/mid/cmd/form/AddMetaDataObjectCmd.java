/*
 * Service command that gathers a project key, object key, two integer types, object text and file
 * path, then passes them unchanged to AddDataObject.add together with the request context. The
 * fields are set either by the six-argument constructor or by dealArguments from a string-keyed
 * map. doCmd uses whatever the fields hold when it runs, so one of those two must come first.
 */
package com.vellelia.yes.mid.cmd.form;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.form.AddDataObject;

public class AddMetaDataObjectCmd extends DefaultServiceCmd{

	private String projectKey;
	private String objectKey;
	private int primaryType;
	private int secondaryType;
	private String objectText;
	private String filePath;
	
	public AddMetaDataObjectCmd() {
		super();
	}
	
	public AddMetaDataObjectCmd(String projectKey, String objectKey, int primaryType,
			int secondaryType, String objectText, String filePath) {
		super();
		this.projectKey = projectKey;
		this.objectKey = objectKey;
		this.primaryType = primaryType;
		this.secondaryType = secondaryType;
		this.objectText = objectText;
		this.filePath = filePath;
	}


	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		this.projectKey = TypeConvertor.toString(argsMap.get("projectKey"));
		this.objectKey = TypeConvertor.toString(argsMap.get("objectKey"));
		// The primary and secondary types are the only arguments converted with
		// TypeConvertor.toInteger into int fields; the other four keys are read as strings.
		this.primaryType = TypeConvertor.toInteger(argsMap.get("primaryType"));
		this.secondaryType = TypeConvertor.toInteger(argsMap.get("secondaryType"));
		this.objectText = TypeConvertor.toString(argsMap.get("objectText"));
		this.filePath = TypeConvertor.toString(argsMap.get("filePath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		new AddDataObject(this.projectKey, this.objectKey, this.primaryType, this.secondaryType, this.objectText, this.filePath).add(context);
		// Returns true once add returns; anything add throws propagates to the caller instead.
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// The new instance has null strings and zero types until dealArguments fills it.
		return new AddMetaDataObjectCmd();
	}

	@Override
	public String getCmd() {
		return "AddMetaDataObject";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
	
}
