// Stand-in for a module of the larger program that is not available here.
package com.e1c.g5.i18n;

/** Marks an interface whose methods return localized strings. */
public @interface Localizable {
}
