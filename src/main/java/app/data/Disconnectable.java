package app.data;

/**
 * Extended by ListenableSource and StreamSource. ServiceProxy implements it by swapping in an
 * empty proxy.
 */
public interface Disconnectable {
    /**
     * Releases whatever this object is connected to.
     */
    void disconnect();
}
