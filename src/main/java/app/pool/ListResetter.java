/*
 * Empties a pooled list before it goes back into a pool; an item that is not a List fails the
 * cast.
 */
package app.pool;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResetter implements Pools2.Resetter {
    @Override
    public void reset(@NonNull Object item) {
        List list = (List) item;
        list.clear();
    }
}
