package com.vellelia.yigo.mid.utils;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.GeneralPermission;
import com.vellelia.yigo.mid.base.MidSecurityFilterException;

/**
 * Factories for permission exceptions; each error code matches the one passed to formatMessage, so
 * the message text and the code agree.
 */
public class ExceptionHelpers {

	public static Exception newLoadDataException(DefaultContext context, String dataObjectKey) {
		// Code 1 is used for load, 2 for create, 3 for save and 4 for delete.
		return new MidSecurityFilterException(1, MidSecurityFilterException.formatMessage(context.getEnv(), 1, dataObjectKey));
	}
	
	public static Exception newSaveDataException(DefaultContext context, String dataObjectKey){
		return new MidSecurityFilterException(3, MidSecurityFilterException.formatMessage(context.getEnv(), 3, dataObjectKey)); 
	}
	
	public static Exception newDeleteDataException(DefaultContext context, String dataObjectKey){
		return new MidSecurityFilterException(4, MidSecurityFilterException.formatMessage(context.getEnv(), 4, dataObjectKey)); 
	}
	
	public static Exception newCreateDataException(DefaultContext context, String dataObjectKey){
		return new MidSecurityFilterException(2, MidSecurityFilterException.formatMessage(context.getEnv(), 2, dataObjectKey)); 
	}
	
	public static Exception newNodeRelationException(String nodeKey){
		// Unlike the others this is a MetaException with code 84 and a message from the string
		// table.
		return new MetaException(84, SimpleStringFormat.format(StringTable.getString(null, "", "MapRelationDefinitionError"), new Object[]{nodeKey}));
	}
	public static Exception newJoinDataTypeException(String nodeKey){
		// A null env is passed to formatMessage here, as in newMapCheckException.
		return new MidSecurityFilterException(7, MidSecurityFilterException.formatMessage(null, 7, nodeKey)); 
	}
	
	public static Exception newMapSourceException(BaseContext baseContext){
		return new MidSecurityFilterException(8, MidSecurityFilterException.formatMessage(baseContext.getEnv(), 8)); 
	}
	
	
	public static Exception newMapCheckException(){
		return new MidSecurityFilterException(10, MidSecurityFilterException.formatMessage(null, 10)); 
	}
	
	public static Exception newNamedSqlException(BaseContext baseContext, String sqlName){
		return new MidSecurityFilterException(6, MidSecurityFilterException.formatMessage(baseContext.getEnv(), 6, sqlName)); 
	}
	
    public static Exception newExServiceException(DefaultContext context, String serviceCaption) {
        return new MidSecurityFilterException(5, MidSecurityFilterException.formatMessage(context.getEnv(), 5, serviceCaption));
    }

	/**
	 * A non-null message set on the permission is used as is; otherwise the default text for code
	 * 11 is formatted.
	 */
	public static Exception newCustomException(BaseContext context, GeneralPermission generalPermission) {
		String exception = generalPermission.getException();
		if(exception != null){
			return new MidSecurityFilterException(11, exception);
		}
        return new MidSecurityFilterException(11, MidSecurityFilterException.formatMessage(context.getEnv(), 11));
	}

}
