/*
 * An empty type that editor factories and PropertyList.buildProperties pass along to editors.
 */
package com.vellelia.yes.design.property;

public interface IConfigEnv {

}
