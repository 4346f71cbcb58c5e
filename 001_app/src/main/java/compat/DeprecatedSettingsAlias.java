/*
 * Deprecated empty subclass of CircularRevealLayout that adds no fields or methods.
 */
package compat;

import reveal.CircularRevealLayout;

@Deprecated
public final class DeprecatedSettingsAlias extends CircularRevealLayout {}
