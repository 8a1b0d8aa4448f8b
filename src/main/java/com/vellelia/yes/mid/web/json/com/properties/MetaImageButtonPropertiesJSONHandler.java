/*
 * Inherits all JSON conversion from MetaButtonPropertiesJSONHandler without overriding anything.
 */
package com.vellelia.yes.mid.web.json.com.properties;

public class MetaImageButtonPropertiesJSONHandler extends MetaButtonPropertiesJSONHandler{
}
