// Stand-in for a module of the larger program that is not available here.
package com.e1c.g5.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Russian text of a localized string. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuString {
    String value();
}
