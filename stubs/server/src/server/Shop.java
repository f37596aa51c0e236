// Stand-in for the app's JSON backend.
package server;

final class Shop {
    static void routes() { }
}
