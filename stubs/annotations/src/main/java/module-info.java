// Stand-in for a module of the larger program that is not available here.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
