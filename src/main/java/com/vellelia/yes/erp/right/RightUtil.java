/*
 * Builds once, then serves from a static set, the non-empty item keys of dictionary rights taken
 * from the rights definition. existInCheckDictList tests a field key against that set. cleanList
 * drops the set so that the next lookup rebuilds it.
 */
package com.vellelia.yes.erp.right;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RightUtil {
	
	/**
	 * Null means not yet built. Volatile, so a set assigned by one thread is seen by the others.
	 */
	private static volatile Set<String> rightDictList = null;
	
	public static Set<String> getRightDictList(RichDocumentContext context) throws Throwable {
		// The field is read once into a local, so the null check and the return use the same set.
		Set<String> list = rightDictList;
		if(list!=null) {
			return list;
		}
		list = new HashSet<String>();
		MetaRightsDefinition rightsDef = context.getVE().getMetaFactory().getRightsDefinition();
		MetaDictRightsCollection dictRightsCollection = rightsDef.getDictRightsCollection();
		// When the definition grants all rights or has no collection, an empty set is cached, and
		// existInCheckDictList then returns false for every key.
		if (!rightsDef.isAllRights() && dictRightsCollection!=null) {
			Iterator<?> it = dictRightsCollection.iterator();
			while(it.hasNext()) {
				MetaDictDefinition ddef = (MetaDictDefinition) it.next();
				if(ddef!=null) {
					String key = ddef.getItemKey();
					if(key==null || key.equals("")) {
						continue;
					}
					list.add(key);
				}
			}
		}
		// The set is published only after it is filled. Threads racing here may each build a set,
		// and the last assignment stays.
		rightDictList = list;
		return list;
	}
	
	/**
	 * Clears the one set shared by every caller, not state of this instance.
	 */
	public void cleanList() {
		rightDictList = null;
	}
	
	public static boolean existInCheckDictList(RichDocumentContext context, String fieldKey) throws Throwable {
		// Fills the static set if needed and reads the set it returns.
		Set<String> list = getRightDictList(context);
		if (list.contains(fieldKey)) {
			return true;
		}
		return false;
	}
}
