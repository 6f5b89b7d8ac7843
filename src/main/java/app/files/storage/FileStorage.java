/*
 * Saves downloaded content to a Download folder in the app cache and exposes it as content URIs.
 * createFile ensures the folder exists and returns a File path inside it without creating the
 * file. writeStream copies a stream into such a File, and getUri passes it to FileProvider under
 * the authority string from resources.
 */
package app.files.storage;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import d.a.a.a.g.d.r.a.files.FileStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nz.co.belretro.droidbusinessbanking.R;

public class FileStorage implements FileStore {

    public final Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    @Override
    public File createFile(@NonNull String name) throws IOException {
        // create folder
        File folder = new File(context.getCacheDir(), "Download");
        // mkdir runs only when the folder is absent, and a failed create throws, so no path is
        // returned inside a missing folder.
        if (!folder.exists() && !folder.mkdir()) {
            throw new IOException("Unable to create folder");
        }
        return new File(folder, name);
    }

    @Override
    public void writeStream(@NonNull InputStream stream, @NonNull File destination) throws IOException {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        // write the inputStream to a FileOutputStream
        outputStream = new FileOutputStream(destination);

        int read = 0;
        byte[] bytes = new byte[1024];
        inputStream = new BufferedInputStream(stream);
        // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte stream is
        // written as 1024, 1024 and 452.
        while ((read = inputStream.read(bytes)) != -1) {
            outputStream.write(bytes, 0, read);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();

    }

    @Override
    public Uri getUri(@NonNull File file) {
        return FileProvider.getUriForFile(context, context.getString(R.string.FileProvider_Authority), file);
    }
}
