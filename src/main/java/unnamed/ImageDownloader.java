/*
 * Downloads logo images into a cache directory, choosing the URL variant that fits the screen
 * density. loadImage goes through the inner pool, which keeps one task per URL so that repeated
 * requests share a download, and runs new tasks on a fixed pool of three threads. Closing the pool
 * does not wait for downloads: it takes a task's result only if that task has already finished,
 * deletes that file, and then empties the map.
 */
package unnamed;

import com.evbeno.sdk.spec.Logger;

import java.io.Closeable;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.lorvimex.tds.sdk.model.ImageUrls;

public class ImageDownloader {

    public enum ImageKind {ISSUER_LOGO, PS_LOGO}

    public final int screenDensity;
    public final String cacheDirectory;
    public final SecureHttpClient httpClient;
    public final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3); // max 3 parallel tasks
    public final ImageDownloadTaskPool taskPool = new ImageDownloadTaskPool();

    public ImageDownloader(String cacheDirectory, int screenDensity, SecureHttpClient httpClient) {
        this.cacheDirectory = cacheDirectory;
        this.screenDensity = screenDensity;
        this.httpClient = httpClient;
    }

    public final ImageDownloadTask loadImage(String imageUrl, String fileName, ImageKind kind) {
        if (imageUrl != null && fileName != null) {
            // The kind name prefixes the file name, so two kinds with the same file name get
            // separate files, for example ISSUER_LOGO_logo.png and PS_LOGO_logo.png.
            return taskPool.getOrCreateImageDownloadTask(imageUrl, kind.name() + "_" + fileName);
        }
        return null;
    }

    public final String selectUrl(ImageUrls urls) {
        // The fallback order depends on density. A density of 320 takes the extra-high URL if it
        // is set, then high, then medium. A density of 200 takes high, else medium. A density of
        // 160 or below always takes medium.
        if (screenDensity <= 160) {
            return urls.getMedium();
        } else if (screenDensity <= 240) {
            return urls.getHigh() != null ? urls.getHigh() : urls.getMedium();
        } else {
            return urls.getExtraHigh() != null ? urls.getExtraHigh() :
                urls.getHigh() != null ? urls.getHigh() : urls.getMedium();
        }
    }

    public class ImageDownloadTaskPool implements Closeable {

        public final Map<String, ImageDownloadTask> tasks = new HashMap<>();

        public synchronized ImageDownloadTask getOrCreateImageDownloadTask(String imageUrl, String fileName) {
            try {
                // Tasks are keyed by URL, not by file name, so a second request for the same URL
                // returns the first task even with a different kind or file name.
                if (tasks.containsKey(imageUrl)) {
                    return tasks.get(imageUrl);
                } else {
                    ImageDownloadTask downloadTask = new ImageDownloadTask(cacheDirectory, fileName,
                        httpClient);
                    tasks.put(imageUrl, downloadTask);
                    // The task is started at once, so the caller only waits on or reads the
                    // returned task.
                    downloadTask.executeOnExecutor(downloadExecutor, imageUrl);
                    return downloadTask;
                }
            } catch (Exception e) {
                ChallengeUtils.log(Logger.Level.ERROR, "Error downloading file",
                    "ImageDownloader.DownloadImageTaskPool", "getOrCreateImageDownloadTask", 172, e);
                return null;
            }
        }

        @Override
        public void close() {
            for (Map.Entry<String, ImageDownloadTask> entry : tasks.entrySet()) {
                try {
                    // With a zero timeout, only tasks that have already finished give a path.
                    // Running tasks throw a timeout and a null path fails in the File constructor;
                    // both are skipped, and those files are left in place.
                    String imagePath = entry.getValue().get(0, TimeUnit.SECONDS);
                    new File(imagePath).delete();
                } catch (Exception e) {
                    // absorb
                }
            }
            tasks.clear();
        }
    }
}
