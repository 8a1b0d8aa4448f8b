/*
 * Declares no members, so it holds no state and adds no behavior.
 */
package com.vellelia.yes.dev.graph.factory;

public class BaseModelCreator {
  
}
