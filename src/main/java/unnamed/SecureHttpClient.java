/*
 * Sends synchronous POSTs through a single OkHttpClient that waits up to 10 seconds to connect and
 * 30 seconds for each read.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client for the ACS and the logo downloads.
 */
public final class SecureHttpClient {

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public Response post(String url, String body, MediaType mediaType) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, mediaType)).build();
        // Blocks the calling thread and throws IOException on network failure; the caller owns the
        // returned Response and must close it.
        return client.newCall(request).execute();
    }
}
