/*
 * Builds the exceptions raised when a data object, named SQL, external service or custom
 * permission check is refused, or when a map definition is rejected. Each factory picks one
 * MidSecurityFilterException code and passes that same code to formatMessage, with the context's
 * env when a context is given and any key or caption as the message argument. Only node relation
 * errors become a MetaException with string-table text, and a custom permission may supply its own
 * message. The methods keep no state and only return the exception, leaving the throw to the
 * caller.
 */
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

	/**
	 * The context must be non-null because its env is read to localize the message; dataObjectKey
	 * fills the message placeholder.
	 */
	public static Exception newLoadDataException(DefaultContext context, String dataObjectKey) {
		// Code 1 is used for load, 2 for create, 3 for save and 4 for delete.
		return new MidSecurityFilterException(MidSecurityFilterException.NO_LOAD_DATAOBJECT_PERMISSION, MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.NO_LOAD_DATAOBJECT_PERMISSION, dataObjectKey));
	}
	
	/**
	 * Same shape as the load factory, differing only in the save-permission code used for both the
	 * code and the message.
	 */
	public static Exception newSaveDataException(DefaultContext context, String dataObjectKey){
		return new MidSecurityFilterException(MidSecurityFilterException.NO_SAVE_DATAOBJECT_PERMISSION, MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.NO_SAVE_DATAOBJECT_PERMISSION, dataObjectKey)); 
	}
	
	/**
	 * Delete variant; a null context fails with a NullPointerException before any exception is
	 * built.
	 */
	public static Exception newDeleteDataException(DefaultContext context, String dataObjectKey){
		return new MidSecurityFilterException(MidSecurityFilterException.NO_DELETE_DATAOBJECT_PERMISSION, MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.NO_DELETE_DATAOBJECT_PERMISSION, dataObjectKey)); 
	}
	
	/**
	 * Create variant, keyed by the new-dataobject code.
	 */
	public static Exception newCreateDataException(DefaultContext context, String dataObjectKey){
		return new MidSecurityFilterException(MidSecurityFilterException.NO_NEW_DATAOBJECT_PERMISSION, MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.NO_NEW_DATAOBJECT_PERMISSION, dataObjectKey)); 
	}
	
	/**
	 * Needs no context: the message comes from the MapRelationDefinitionError entry with nodeKey
	 * substituted as its first argument.
	 */
	public static Exception newNodeRelationException(String nodeKey){
		// Unlike the others this is a MetaException with code 84 and a message from the string
		// table.
		return new MetaException(MetaException.MAP_RELATION_DEFINITION_ERROR, SimpleStringFormat.format(StringTable.getString(null, "", "MapRelationDefinitionError"), new Object[]{nodeKey}));
	}
	/**
	 * nodeKey is the only message argument.
	 */
	public static Exception newJoinDataTypeException(String nodeKey){
		// A null env is passed to formatMessage here, as in newMapCheckException.
		return new MidSecurityFilterException(MidSecurityFilterException.MAP_JOIN_DATATYPE_NOT_MATCH, MidSecurityFilterException.formatMessage(null, MidSecurityFilterException.MAP_JOIN_DATATYPE_NOT_MATCH, nodeKey)); 
	}
	
	/**
	 * No key is passed, so the message is the bare text for the map source error code.
	 */
	public static Exception newMapSourceException(BaseContext baseContext){
		return new MidSecurityFilterException(MidSecurityFilterException.MAP_SOURCE_DEFINITION_ERROR, MidSecurityFilterException.formatMessage(baseContext.getEnv(), MidSecurityFilterException.MAP_SOURCE_DEFINITION_ERROR)); 
	}
	
	
	/**
	 * Takes no arguments, so neither an env nor any detail reaches the message.
	 */
	public static Exception newMapCheckException(){
		return new MidSecurityFilterException(MidSecurityFilterException.MAP_CHECK_FAILED, MidSecurityFilterException.formatMessage(null, MidSecurityFilterException.MAP_CHECK_FAILED)); 
	}
	
	/**
	 * The SQL name is placed in the message, and the env comes from the context.
	 */
	public static Exception newNamedSqlException(BaseContext baseContext, String sqlName){
		return new MidSecurityFilterException(MidSecurityFilterException.NO_EXECSQL_PERMISSION, MidSecurityFilterException.formatMessage(baseContext.getEnv(), MidSecurityFilterException.NO_EXECSQL_PERMISSION, sqlName)); 
	}
	
    /**
     * The service caption, not a key, is what appears in the message.
     */
    public static Exception newExServiceException(DefaultContext context, String serviceCaption) {
        return new MidSecurityFilterException(MidSecurityFilterException.NO_EXSERVICE_PERMISSION, MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.NO_EXSERVICE_PERMISSION, serviceCaption));
    }

	/**
	 * A non-null message set on the permission is used as is; otherwise the default text for code
	 * 11 is formatted.
	 */
	public static Exception newCustomException(BaseContext context, GeneralPermission generalPermission) {
		String exception = generalPermission.getException();
		// Any non-null text, even an empty string, replaces the formatted default.
		if(exception != null){
			return new MidSecurityFilterException(MidSecurityFilterException.PERMISSION_CHECK_FALIED, exception);
		}
        // Reached only when the permission carries no message.
        return new MidSecurityFilterException(MidSecurityFilterException.PERMISSION_CHECK_FALIED, MidSecurityFilterException.formatMessage(context.getEnv(), MidSecurityFilterException.PERMISSION_CHECK_FALIED));
	}

}
