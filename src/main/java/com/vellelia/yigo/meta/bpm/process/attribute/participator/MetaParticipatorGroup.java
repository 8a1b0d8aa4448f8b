/*
 * A participator group wrapping one optional participator collection. It reports no child objects
 * and creates none from tags. clone builds a fresh group through newInstance and gives it its own
 * clone of the collection when one is present. toJSON produces no JSON object.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

/***************************************
 * @Description {参与者组属性}
 ***************************************/
public class MetaParticipatorGroup extends AbstractMetaObject {
	public static final String TAG_NAME = "ParticipatorGroup";
	/**
	 * The field is public as well as exposed through the setter, so it can be replaced directly.
	 * It stays null until assigned.
	 */
	public MetaParticipatorCollection participatorCollection = null;

	/**
	 * 获取标签名
	 */
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParticipatorGroup();
	}
	
	/**
	 * 获取子对象
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> aAllChildObjs) {

	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv aMetaEnv,
			Object aDocument, Object aParentNode, String aTagName,
			Object aFactory, int aParseFlag) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaParticipatorGroup newParticipatorGroup = (MetaParticipatorGroup) this.newInstance();
		// The copy gets the result of the collection's own clone rather than the same reference. A
		// null collection stays null.
		newParticipatorGroup.setParticipatorCollection(null == this.participatorCollection ? null : (MetaParticipatorCollection)this.participatorCollection.clone());
		return newParticipatorGroup;
	}
	
	@Override
	public JSONObject toJSON() throws SerializationException {
		// Callers always receive null from this method.
		return null;
	}

	public MetaParticipatorCollection getParticipatorCollection() {
		return participatorCollection;
	}

	public void setParticipatorCollection(MetaParticipatorCollection participatorCollection) {
		this.participatorCollection = participatorCollection;
	}
	
}
