// Stand-in for a module of the larger program that is not available here.
package com.e1c.annotations;

/** Marks a value that is never null. */
public @interface Nonnull {
}
