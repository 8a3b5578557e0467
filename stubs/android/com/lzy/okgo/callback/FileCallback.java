// Stands in for OkGo 3.x com.lzy.okgo.callback.FileCallback: saves the body to <external storage>/download/<name>.
package com.lzy.okgo.callback;

import android.os.Environment;
import java.io.File;
import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileName;

    public FileCallback(String destFileName) { this.destFileName = destFileName; }

    /**
     * Reports no progress and takes no file name from the response, unlike OkGo.
     */
    @Override public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        File file = new File(dir, destFileName);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        return file;
    }
}
