/**
 * Module that encapsulates work with archives.
 */
module com.e1c.g5rt.server.appmanager.archive {
    requires transitive com.e1c.annotations;
    requires transitive com.e1c.jcip.annotations;

    requires transitive com.e1c.g5i18n;
    // gears supplies ZipUtil for unpacking.
    requires com.e1c.chassis.gears;

    requires transitive spring.context;
    requires spring.core;
    requires spring.beans;

    exports com.e1c.g5rt.server.appmanager.archive;

    // Opening the package lets Spring create the @Component SimpleArchiver by reflection.
    opens com.e1c.g5rt.server.appmanager.archive to
            spring.core,
            spring.beans,
            spring.context;
}
