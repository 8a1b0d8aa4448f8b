/*
 * Builds a lazily created ElementMap for relation-path meta classes, shared by every caller of
 * getInstance. The holder's static block fills it once, in the order written. Some keys are put
 * more than once with different classes: Node three times and Relation twice.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.path.MetaRelationCollection;
import com.vellelia.yigo.meta.path.MetaRelationNode;
import com.vellelia.yigo.meta.path.MetaRelationParentNode;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.MetaRelationProfile;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.meta.path.check.MetaDataObject;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.path.check.MetaScript;
import com.vellelia.yigo.meta.path.check.MetaService;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckArg;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckData;
import com.vellelia.yigo.meta.path.line.MetaRelationItem;
import com.vellelia.yigo.meta.path.relation.MetaRelationNodeB;
import com.vellelia.yigo.meta.path.relation.MetaRelationPart;
import com.vellelia.yigo.meta.path.relation.MetaRelationSet;

public class PathElementMap {

	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			
			mapMetaElem.put("RelationCheck", new MetaRelationCheck());
			mapMetaElem.put("RelationCheckArg", new MetaRelationCheckArg());
			mapMetaElem.put("RelationCheckData", new MetaRelationCheckData());
			// This is the first of three puts under Node; MetaRelationNodeB and MetaRelationNode
			// follow below. Which instance a Node lookup returns depends on how ElementMap.put
			// handles an existing key, and so on the order of these lines.
			mapMetaElem.put("Node",  new MetaRelationParentNode());
			mapMetaElem.put("Path", new MetaRelationPath());
			// Relation is put again below with MetaRelationPart, the same repeated-key case as
			// Node.
			mapMetaElem.put("Relation", new MetaRelationProfile());
			mapMetaElem.put("RelationProxy", new MetaRelationProxy());
			mapMetaElem.put("SecurityFilter", new MetaSecurityFilter());
			mapMetaElem.put("Node", new MetaRelationNodeB());
			mapMetaElem.put("Relation",  new MetaRelationPart());
			mapMetaElem.put("RelationSet", new MetaRelationSet());
			// Service, DataObject and Script come from the check package, alongside RelationCheck
			// above.
			mapMetaElem.put("Service", new MetaService());
			mapMetaElem.put("DataObject", new MetaDataObject());
			mapMetaElem.put("Script", new MetaScript());
			mapMetaElem.put("Node",  new MetaRelationNode());
			mapMetaElem.put("RelationCollection", new MetaRelationCollection());
			mapMetaElem.put("RelationItem", new MetaRelationItem());
		}
	}


}
