/*
 * A collection of participator groups that builds each child from its tag.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/***************************************
 * @Description {参与组集合属性属性}
 ***************************************/
public class MetaParticipatorGroupCollection extends AbstractBPMNoKeyCollection<MetaParticipatorGroup>{
	public final static String TAG_NAME = "ParticipatorGroupCollection";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParticipatorGroupCollection();
	}
	
	@Override
	protected MetaParticipatorGroup createChildMetaElement(String aTagName) {
		// "StaticParticipatorGroup" gives a MetaStaticParticipatorGroup and
		// "DynamicParticipatorGroup" gives a MetaDynamicParticipatorGroup, both matched ignoring
		// case. Any other tag returns null, and a null tag throws on equalsIgnoreCase.
		MetaParticipatorGroup element = null;
		if(aTagName.equalsIgnoreCase("StaticParticipatorGroup")){
			element = new MetaStaticParticipatorGroup();
		}
		else if(aTagName.equalsIgnoreCase("DynamicParticipatorGroup")){
			element = new MetaDynamicParticipatorGroup();
		}
		return element;
	}
}
