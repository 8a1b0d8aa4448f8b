package com.vellelia.yes.meta.json.com.properties;

/**
 * Image buttons reuse the button mapping unchanged, including its handling of the trimmed onClick
 * script.
 */
public class MetaImageButtonPropertiesJSONHandler extends MetaButtonPropertiesJSONHandler {}
