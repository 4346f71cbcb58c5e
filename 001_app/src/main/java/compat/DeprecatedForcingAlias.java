/*
 * Deprecated empty subclass of BaseComponent that adds no fields or methods.
 */
package compat;

import base.BaseComponent;

@Deprecated
public final class DeprecatedForcingAlias extends BaseComponent {}
