/*
 * Flag object that pooled items check to reject use after release. Because the constructor is
 * private, every Releasable is a ReleaseGuard, which Pools2's casts depend on.
 */
package app.pool;

public abstract class Releasable {
    private Releasable() {
    }

    public abstract void checkReleased();

    public static class ReleaseGuard extends Releasable {

        /**
         * Volatile, so a release on one thread is seen by checkReleased on another.
         */
        public volatile boolean released;

        public ReleaseGuard() {
            super();
        }

        @Override
        public void checkReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
