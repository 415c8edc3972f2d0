// Stand-in for a module of the larger program that is not available here.
// The library requires it but uses none of its classes.
module com.e1c.jcip.annotations {
}
