// Stand-in for a module of the larger program that is not available here.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;

/** Creates instances of {@link Localizable} interfaces. */
public final class LocalizableFactory {
    private LocalizableFactory() {
    }

    /**
     * Create an instance whose every method returns the text of its {@link RuString}.
     *
     * @param type localizable interface.
     * @return new instance.
     */
    public static <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getAnnotation(RuString.class).value()));
    }
}
