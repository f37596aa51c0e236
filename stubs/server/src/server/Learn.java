// Stand-in for the app's JSON backend.
package server;

final class Learn {
    static void routes() { }
}
