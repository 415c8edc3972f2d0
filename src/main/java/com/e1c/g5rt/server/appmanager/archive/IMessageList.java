/*
 * Localized error texts that ArchiveException carries through its supplier; LocalizableFactory
 * builds the shared Messages instance.
 */
package com.e1c.g5rt.server.appmanager.archive;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/** Encapsulates internal localization logic. */
@Localizable
public interface IMessageList {
    /** Message holder. */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    /**
     * Used by FileSystemArchive when a file cannot be opened as zip.
     */
    @RuString("Невозможно открыть архив. Архив повреждён или не является zip-архивом.")
    String archiveOpenError();

    /**
     * Used by SimpleArchiver.unpack on extraction failure.
     */
    @RuString("Невозможно прочитать архив. Архив повреждён.")
    String archiveReadError();
}
