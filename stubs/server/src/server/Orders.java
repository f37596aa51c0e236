// Stand-in for the app's JSON backend.
package server;

final class Orders {
    static void routes() { }
}
