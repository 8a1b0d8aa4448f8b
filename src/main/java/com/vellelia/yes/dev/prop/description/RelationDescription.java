/*
 * Supplies the property descriptions for relation objects, each built by its own static accessor
 * on the first call and then kept in the static field of the same name. Every description goes in
 * the Relation group and takes its caption from StringTable: the General section for key and
 * caption, and the Relation section for the rest. Several carry a condition expression that names
 * another property, TargetType or LineType. The accessors share no state with each other and can
 * be called in any order.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

public class RelationDescription {
	/**
	 * Each field starts null and is set once by its accessor. It is never cleared, so every later
	 * call returns that same object.
	 */
	private static PropertyDescription key = null;
	private static PropertyDescription caption = null;
	private static PropertyDescription targetType = null;
	private static PropertyDescription formKey = null;
	private static PropertyDescription dataObjectKey = null;
	private static PropertyDescription scriptKey = null;
	private static PropertyDescription serverKey = null;
	
	
	/**
	 * The node descriptions pass an empty condition expression, so they do not refer to TargetType
	 * or LineType.
	 */
	private static PropertyDescription nodeCaption = null;
	private static PropertyDescription nodeDataObject = null;
	
	/**
	 * relationKey and itemCaption pass an empty condition. The item table and column keys carry
	 * LineType =='Item'.
	 */
	private static PropertyDescription relationKey = null;
	private static PropertyDescription itemCaption = null;
	private static PropertyDescription itemTableKey = null;
	private static PropertyDescription itemColumnKey = null;
	
	/**
	 * The check descriptions are tied to LineType values: CheckData for the table and column keys,
	 * and CheckServer for the parameter index.
	 */
	private static PropertyDescription checkDataTableKey = null;
	private static PropertyDescription checkDataColumnKey = null;
	private static PropertyDescription checkServerParaindex = null;
	
	public static PropertyDescription key() {
		// The null check builds the description only on the first call. The caption text is read
		// from StringTable at that moment, so this cached object keeps that text and does not pick
		// up a later lookup.
		if(key == null) {
			// Arguments in order: the group, a null second argument, the property key "Key", the
			// localized caption, the number 2, an empty condition, and then two flags. key and
			// caption differ only in the last flag, which is false here and true for caption.
			key = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "Key", 
				   StringTable.getString("General", "Key"), 	
				   2,
				   "",
				   true,
				   false);
		}
		return key;
	}
	
	public static PropertyDescription caption() {
		if(caption == null) {
			caption = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "Caption", 
				   StringTable.getString("General", "Caption"), 	
				   2,
				   "",
				   true,
				   true);
		}
		return caption;
	}
	
	public static PropertyDescription targetType() {
		if(targetType == null) {
			// targetType is the property that the conditions of formKey, dataObjectKey, scriptKey
			// and serverKey compare against; for example, scriptKey carries TargetType=='Script'.
			// Both of its flags are false.
			targetType = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "TargetType", 
				   StringTable.getString("Relation", "TargetType"), 	
				   2,
				   "",
				   false,
				   false);
		}
		return targetType;
	}
	
	public static PropertyDescription formKey() {
		if(formKey == null) {
			// The condition is passed through as plain text. It compares TargetType with 'Script',
			// the same expression that scriptKey uses, and the last flag is true.
			formKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "FormKey", 
				   StringTable.getString("Relation", "FormKey"), 	
				   2,
				   "TargetType=='Script'",
				   false,
				   true);
		}
		return formKey;
	}
	
	public static PropertyDescription dataObjectKey() {
		if(dataObjectKey == null) {
			// The condition compares TargetType with 'DataObject'. The flags are false and true,
			// the same as formKey.
			dataObjectKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "DataObjectKey", 
				   StringTable.getString("Relation", "DataObjectKey"), 	
				   2,
				   "TargetType=='DataObject'",
				   false,
				   true);
		}
		return dataObjectKey;
	}
	
	public static PropertyDescription scriptKey() {
		if(scriptKey == null) {
			scriptKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "ScriptKey", 
				   StringTable.getString("Relation", "ScriptKey"), 	
				   2,
				   "TargetType=='Script'",
				   false,
				   false);
		}
		return scriptKey;
	}
	
	public static PropertyDescription serverKey() {
		if(serverKey == null) {
			// The condition compares TargetType with 'Service'. Both flags are false, as they are
			// for scriptKey.
			serverKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "ServerKey", 
				   StringTable.getString("Relation", "ServerKey"), 	
				   2,
				   "TargetType=='Service'",
				   false,
				   false);
		}
		return serverKey;
	}
	
	public static PropertyDescription nodeCaption() {
		if(nodeCaption == null) {
			// nodeCaption and relationKey share the same flags, true and true, and an empty
			// condition; only their key and caption entry differ.
			nodeCaption = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "NodeCaption", 
				   StringTable.getString("Relation", "NodeCaption"), 	
				   2,
				   "",
				   true,
				   true);
		}
		return nodeCaption;
	}
	
	public static PropertyDescription nodeDataObject() {
		if(nodeDataObject == null) {
			nodeDataObject = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "NodeDataObject", 
				   StringTable.getString("Relation", "NodeDataObject"), 	
				   2,
				   "",
				   false,
				   true);
		}
		return nodeDataObject;
	}
	
	public static PropertyDescription relationKey() {
		if(relationKey == null) {
			relationKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "RelationKey", 
				   StringTable.getString("Relation", "RelationKey"), 	
				   2,
				   "",
				   true,
				   true);
		}
		return relationKey;
	}
	
	public static PropertyDescription itemCaption() {
		if(itemCaption == null) {
			itemCaption = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "ItemCaption", 
				   StringTable.getString("Relation", "ItemCaption"), 	
				   2,
				   "",
				   true,
				   true);
		}
		return itemCaption;
	}
	public static PropertyDescription itemTableKey() {
		if(itemTableKey == null) {
			// The condition tests LineType rather than TargetType and is written with a space
			// before the operator. Both flags are true.
			itemTableKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "ItemTableKey", 
				   StringTable.getString("Relation", "ItemTableKey"), 	
				   2,
				   "LineType =='Item'",
				   true,
				   true);
		}
		return itemTableKey;
	}
	public static PropertyDescription itemColumnKey() {
		if(itemColumnKey == null) {
			itemColumnKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "ItemColumnKey", 
				   StringTable.getString("Relation", "ItemColumnKey"), 	
				   2,
				   "LineType =='Item'",
				   true,
				   true);
		}
		return itemColumnKey;
	}
	
	public static PropertyDescription checkDataTableKey() {
		if(checkDataTableKey == null) {
			checkDataTableKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "CheckDataTableKey", 
				   StringTable.getString("Relation", "CheckDataTableKey"), 	
				   2,
				   "LineType =='CheckData'",
				   true,
				   true);
		}
		return checkDataTableKey;
	}
	public static PropertyDescription checkDataColumnKey() {
		if(checkDataColumnKey == null) {
			checkDataColumnKey = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "CheckDataColumnKey", 
				   StringTable.getString("Relation", "CheckDataColumnKey"), 	
				   2,
				   "LineType =='CheckData'",
				   true,
				   true);
		}
		return checkDataColumnKey;
	}
	
	public static PropertyDescription checkServerParaindex() {
		if(checkServerParaindex == null) {
			// The property key and the StringTable entry share the exact spelling
			// CheckServerParaindex. The condition ties this description to LineType 'CheckServer'.
			checkServerParaindex = new PropertyDescription(
				   PropGroupType.Relation, 
				   null, 
				   "CheckServerParaindex", 
				   StringTable.getString("Relation", "CheckServerParaindex"), 	
				   2,
				   "LineType =='CheckServer'",
				   true,
				   true);
		}
		return checkServerParaindex;
	}
}
