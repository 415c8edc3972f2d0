// Stand-in for a module of the larger program that is not available here.
package com.e1c.g5.i18n;

/** Supplies a localized string. */
@FunctionalInterface
public interface ILocalizedStringSupplier {
    String get();
}
