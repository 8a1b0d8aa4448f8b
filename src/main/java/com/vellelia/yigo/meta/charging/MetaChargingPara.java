package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * A parameter of a charging rule group (element ChargingPara): its key and the formula whose value
 * the rules see under that key.
 */
public class MetaChargingPara extends MetaBaseScript {
	/**
	 * The element name is handed to MetaBaseScript, which reports it as the tag name.
	 */
	public static final String TAG_NAME = "ChargingPara";

	public MetaChargingPara() {
		super(TAG_NAME);
	}

	/**
	 * MetaBaseScript.clone builds its copy through newInstance, so a cloned parameter stays a
	 * MetaChargingPara.
	 */
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingPara();
	}
}
