/*
 * Creates a data object in a project's metadata as a service command: dealArguments copies six
 * named arguments into fields, then doCmd passes them to AddDataObject.add with the context. The
 * second constructor sets the same fields directly, skipping the argument map.
 */
package com.vellelia.yes.mid.cmd.form;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.form.AddDataObject;

public class AddMetaDataObjectCmd extends DefaultServiceCmd {

	private String projectKey;
	private String objectKey;
	private int primaryType;
	private int secondaryType;
	private String objectText;
	private String filePath;

	public AddMetaDataObjectCmd(){}
	
	public AddMetaDataObjectCmd(String projectKey, String objectKey, int primaryType, int secondaryType,
			String objectText, String filePath) {
		super();
		this.projectKey = projectKey;
		this.objectKey = objectKey;
		this.primaryType = primaryType;
		this.secondaryType = secondaryType;
		this.objectText = objectText;
		this.filePath = filePath;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> aArgs) throws Throwable {
		this.projectKey = TypeConvertor.toString(aArgs.get("projectKey"));
		this.objectKey = TypeConvertor.toString(aArgs.get("objectKey"));
		// The two type codes are converted to int, unlike the other four arguments, which stay
		// strings.
		this.primaryType = TypeConvertor.toInteger(aArgs.get("primaryType"));
		this.secondaryType = TypeConvertor.toInteger(aArgs.get("secondaryType"));
		this.objectText = TypeConvertor.toString(aArgs.get("objectText"));
		this.filePath = TypeConvertor.toString(aArgs.get("filePath"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		new AddDataObject(this.projectKey,this.objectKey,this.primaryType,this.secondaryType,this.objectText,this.filePath).add(context);
		// Reached only if add did not throw, so true signals that the object was added.
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a fresh instance with unset fields, to be filled by dealArguments before doCmd
		// runs.
		return new AddMetaDataObjectCmd();
	}

    @Override
    public String getCmd() {
        return "AddMetaDataObject";
    }

}
