// Stand-in for a module of the larger program that is not available here.
module com.e1c.chassis.gears {
    exports com.e1c.chassis.gears.io;
}
