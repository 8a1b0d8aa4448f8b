package com.vellelia.yes.dev.prop2.description;

/**
 * The property descriptions of the BPM designer under the dev.prop2 name: the dev.prop catalogue, one description serving
 * both property layers.
 */
public class BPMDescription extends com.vellelia.yes.dev.prop.description.BPMDescription {
}
