// Stand-in for the app's JSON backend.
package server;

final class User {
    static void routes() { }
}
