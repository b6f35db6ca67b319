package com.dravelin.common.analytics;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import com.google.common.io.Files;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * The app's analytics sender. Each event is kept as a file in the storage directory (under the
 * app's files directory) until it is delivered. Every submission interval, and on {@link #flush},
 * the stored events are sent to the Kinesis stream with PutRecords (at most
 * {@link #MAX_RECORDS_PER_REQUEST} a request, oldest first) at the region's Kinesis endpoint;
 * each record the stream accepts has its file deleted, the rest are sent again next time.
 */
public class KinesisEndpoint implements AnalyticsEndpoint {
  private static final String TAG = "KinesisEndpoint";
  /** PutRecords takes at most 500 records a request. */
  static final int MAX_RECORDS_PER_REQUEST = 500;
  private static final MediaType AMZ_JSON = MediaType.get("application/x-amz-json-1.1");

  private final String streamName;
  private final HttpUrl streamUrl;
  private final File storageDirectory;
  private final OkHttpClient client = new OkHttpClient();
  private final AtomicLong eventCounter = new AtomicLong();
  private final ScheduledExecutorService executor =
      Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
      });

  /**
   * @param identityPool the Cognito identity pool of the stream's AWS account (requests are sent
   *     unsigned)
   * @param submissionInterval seconds between two submissions
   * @param storageDirectory name of the directory (in the app's files directory) holding the
   *     events not yet delivered
   */
  public KinesisEndpoint(Context context, String streamName, String region, String identityPool,
      int submissionInterval, String storageDirectory) {
    this.streamName = streamName;
    this.streamUrl = HttpUrl.get("https://kinesis." + region + ".amazonaws.com/");
    this.storageDirectory = new File(context.getFilesDir(), storageDirectory);
    executor.scheduleWithFixedDelay(
        this::submitStoredEvents, submissionInterval, submissionInterval, TimeUnit.SECONDS);
  }

  @Override
  public void handleEvent(JsonObject event) {
    storageDirectory.mkdirs();
    // Creation time, then a counter for events stored within the same millisecond.
    String name = String.format(Locale.US, "%013d-%09d", System.currentTimeMillis(),
        eventCounter.getAndIncrement() % 1_000_000_000);
    File partial = new File(storageDirectory, name + ".tmp");
    try {
      try (FileOutputStream out = new FileOutputStream(partial)) {
        out.write(event.toString().getBytes(StandardCharsets.UTF_8));
      }
      // Renamed once complete, so a submission never reads a half-written event.
      if (!partial.renameTo(new File(storageDirectory, name + ".json"))) {
        throw new IOException("Could not rename " + partial);
      }
    } catch (IOException e) {
      Timber.tag(TAG).e(e, "Failed to store an analytics event");
    }
  }

  /** Sends the stored events on the endpoint's thread; returns at once. */
  @Override
  public void flush() {
    executor.execute(this::submitStoredEvents);
  }

  /** Sends the stored events in batches until all are delivered or one request fails. */
  @VisibleForTesting
  synchronized void submitStoredEvents() {
    List<File> files = storedEventFiles();
    for (int start = 0; start < files.size(); start += MAX_RECORDS_PER_REQUEST) {
      List<File> batch =
          files.subList(start, Math.min(files.size(), start + MAX_RECORDS_PER_REQUEST));
      try {
        putRecords(batch);
      } catch (IOException | RuntimeException e) {
        // A bad answer must not end the periodic submissions either.
        Timber.tag(TAG).w(e, "Failed to submit analytics events");
        return;
      }
    }
  }

  private List<File> storedEventFiles() {
    File[] files = storageDirectory.listFiles((dir, name) -> name.endsWith(".json"));
    if (files == null) {
      return new ArrayList<>();
    }
    // The names sort by creation time.
    Arrays.sort(files);
    return Arrays.asList(files);
  }

  private void putRecords(List<File> batch) throws IOException {
    JsonArray records = new JsonArray();
    for (File file : batch) {
      JsonObject record = new JsonObject();
      byte[] data = Files.toByteArray(file);
      record.addProperty("Data", Base64.encodeToString(data, Base64.NO_WRAP));
      record.addProperty("PartitionKey", file.getName().replace(".json", ""));
      records.add(record);
    }
    JsonObject body = new JsonObject();
    body.addProperty("StreamName", streamName);
    body.add("Records", records);

    Request request = new Request.Builder()
        .url(streamUrl)
        .header("X-Amz-Target", "Kinesis_20131202.PutRecords")
        .post(RequestBody.create(body.toString(), AMZ_JSON))
        .build();
    try (Response response = client.newCall(request).execute()) {
      ResponseBody responseBody = response.body();
      if (!response.isSuccessful() || responseBody == null) {
        throw new IOException("PutRecords answered " + response.code());
      }
      JsonArray results =
          JsonParser.parseString(responseBody.string()).getAsJsonObject().getAsJsonArray("Records");
      // Results come in the order of the request's records; failed ones carry an ErrorCode.
      for (int i = 0; i < batch.size() && results != null && i < results.size(); i++) {
        JsonElement result = results.get(i);
        if (!result.getAsJsonObject().has("ErrorCode")) {
          batch.get(i).delete();
        }
      }
    }
  }
}
