/*
 * Supplies a fresh, empty raw ArrayList each time a pool needs a new object.
 */
package app.pool;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ArrayListFactory implements Pools2.Factory {
    @NonNull
    @Override
    public Object create() {
        return new ArrayList();
    }
}
