/*
 * Downloads one image on a background thread and writes it to the file named at construction,
 * returning that file's path as the task result. The URL is the first execute argument. A
 * non-successful response, a missing body or any exception yields null, and exceptions are logged.
 */
package unnamed;

import android.os.AsyncTask;

import com.evbeno.sdk.spec.Logger;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {

    public final SecureHttpClient httpClient;
    public final String directory;
    public final String fileName;

    public ImageDownloadTask(String directory, String fileName, SecureHttpClient httpClient) {
        this.directory = directory;
        this.fileName = fileName;
        this.httpClient = httpClient;
    }

    @Override
    protected String doInBackground(String[] imageUrls) {
        try {
            Request request = new Request.Builder().url(imageUrls[0]).build();
            try (Response response = httpClient.client.newCall(request).execute()) {
                // Only a successful response with a body is written, and the sink copies the whole
                // body source into the file, replacing any existing content.
                if (response.isSuccessful() && response.body() != null) {
                    File file = new File(directory, fileName);
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(response.body().source());
                    }
                    // The caller gets this path from the task's result, for example through get().
                    return file.getPath();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error downloading image",
                    "DownloadImageTask", "doInBackground", 43, e);
            return null;
        }
    }
}
