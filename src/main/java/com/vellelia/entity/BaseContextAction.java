/*
 * Declares an empty public class with no fields or methods.
 */
package com.vellelia.entity;

public class BaseContextAction {
}
