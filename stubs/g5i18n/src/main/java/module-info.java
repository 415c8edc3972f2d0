// Stand-in for a module of the larger program that is not available here.
module com.e1c.g5i18n {
    exports com.e1c.g5.i18n;
}
