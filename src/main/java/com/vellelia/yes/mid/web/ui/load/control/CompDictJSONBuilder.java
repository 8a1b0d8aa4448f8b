/*
 * Handles CompDict metadata exactly as DictJSONBuilder does, properties builder included.
 */
package com.vellelia.yes.mid.web.ui.load.control;

public class CompDictJSONBuilder extends DictJSONBuilder {

}
