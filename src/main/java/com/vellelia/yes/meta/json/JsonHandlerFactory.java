/*
 * Picks the handler for a control type from the BPM or UI handler map according to the map type
 * code; any other code yields null without consulting either map.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class JsonHandlerFactory {
	public final static AbstractJSONHandler<AbstractMetaObject, ISerializeContext> getHandler(int jsonHandlerMapType, String controlType) {
		AbstractJSONHandler<AbstractMetaObject, ISerializeContext> handler = null;
		switch(jsonHandlerMapType) {
		case JSONHandlerMapType.BPM : 
			handler = BPMJSONHandlerMap.getHandler(controlType);
			break;
		case JSONHandlerMapType.UI : 
			handler = UIJSONHandlerMap.getHandler(controlType);
			break;
		}
		return handler;
	}
}
