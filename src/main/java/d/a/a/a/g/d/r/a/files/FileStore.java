/*
 * Declares file operations: creating a File from a string, getting a File's Uri, and writing an
 * InputStream into a File. Creating and writing may throw IOException.
 */
package d.a.a.a.g.d.r.a.files;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileStore {
    @NonNull
    File createFile(@NonNull String str) throws IOException;

    @NonNull
    Uri getUri(@NonNull File file);

    void writeStream(@NonNull InputStream inputStream, @NonNull File file) throws IOException;
}
