/*
 * Gives map events the JSON handling of the base script handler, bound to the general serialize
 * context type.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.ISerializeContext;
import com.vellelia.yes.meta.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEvent;

public class MetaMapEventJSONHandler extends MetaBaseScriptJSONHandler<MetaMapEvent, ISerializeContext> {}
