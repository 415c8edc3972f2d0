package com.e1c.g5rt.server.appmanager.archive;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.i18n.ILocalizedStringSupplier;

/** Thrown when the application archive cannot be read or written by {@link Archiver}. */
public class ArchiveException extends RuntimeException {
    /** Supplier method that was used to create a message. */
    private final ILocalizedStringSupplier supplier;
    /**
     * Create an ArchiveException.
     *
     * @param supplier supplier.
     * @param e cause.
     */
    public ArchiveException(ILocalizedStringSupplier supplier, Throwable e) {
        // A null supplier fails here with NullPointerException. The supplier is kept so
        // getLocalizedMessage can call it again on each use.
        super(supplier.get(), e);
        this.supplier = supplier;
    }

    @Nonnull
    public ILocalizedStringSupplier getSupplier() {
        return supplier;
    }

    @Override
    public String getLocalizedMessage() {
        return supplier.get();
    }
}
