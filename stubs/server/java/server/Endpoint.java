// One endpoint of the replacement server: computes its reply from the request and the store.
// Calls are made while holding the store's lock, one at a time.
package server;

public interface Endpoint {
    Reply handle(Request request, Store store) throws Exception;
}
