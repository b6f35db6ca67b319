/*
 * Checks how KinesisEndpoint batches, sends and keeps stored events, using an HttpServer made by
 * StandinTls.create for KinesisReceiver.HOST. For every PutRecords request, the handler
 * base64-decodes each record's Data and saves the decoded events in requests. It answers each
 * record with a SequenceNumber, or with an ErrorCode for the event carrying "n":7, and uses the
 * HTTP status held in status. The tests queue events with handleEvent and then call
 * submitStoredEvents. They then compare the recorded requests with the files left under the app's
 * files/kinesis directory.
 */
package com.dravelin.common.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandinTls;
import standin.kinesis.KinesisReceiver;

@RunWith(RobolectricTestRunner.class)
public class KinesisEndpointTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /** Records of each PutRecords request, decoded. */
  private final List<List<String>> requests = new ArrayList<>();
  /**
   * HTTP status for every response. A test may change it before submitting, as
   * failedRequestKeepsEverything does with 500.
   */
  private int status = 200;
  private HttpServer server;
  private KinesisEndpoint endpoint;

  @Before
  public void startReceiver() throws Exception {
    // The server must be running before the endpoint sends anything, so @Before creates it,
    // registers the handler and starts it before the endpoint is built.
    server = StandinTls.create(KinesisReceiver.HOST);
    server.createContext("/", exchange -> {
      JsonObject body = JsonParser.parseString(
          new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
          .getAsJsonObject();
      List<String> events = new ArrayList<>();
      JsonArray results = new JsonArray();
      // Each element of the request's Records array becomes one decoded event string, and each
      // gets one result object, in the same order.
      for (var record : body.getAsJsonArray("Records")) {
        String event = new String(Base64.decode(
            record.getAsJsonObject().get("Data").getAsString(), Base64.DEFAULT));
        events.add(event);
        JsonObject result = new JsonObject();
        // The receiver refuses the event numbered 7.
        result.addProperty(event.contains("\"n\":7}") ? "ErrorCode" : "SequenceNumber", "1");
        results.add(result);
      }
      requests.add(events);
      JsonObject response = new JsonObject();
      response.add("Records", results);
      byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
      // The per-record results are sent even when status is not 200. Under 500 the body still
      // lists sequence numbers, so the second test shows the status alone decides failure.
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    endpoint = new KinesisEndpoint(context, "stream", "us-east-1", "pool", 3600, "kinesis");
  }

  @After
  public void stopReceiver() {
    server.stop(0);
  }

  /**
   * Lists the endpoint's storage directory; the assertions count one file per kept event.
   */
  private File[] stored() {
    return new File(context.getFilesDir(), "kinesis").listFiles();
  }

  @Test
  public void sendsStoredEventsInBatchesAndKeepsTheRefusedOne() {
    // 501 events: the expected split is one request of 500 and a second holding only event 500.
    for (int n = 0; n < 501; n++) {
      JsonObject event = new JsonObject();
      event.addProperty("n", n);
      endpoint.handleEvent(event);
    }
    endpoint.submitStoredEvents();

    assertEquals(2, requests.size());
    assertEquals(500, requests.get(0).size());
    assertEquals("{\"n\":500}", requests.get(1).get(0));
    // After the first submit, the only event still stored is the one the receiver refused, number
    // 7.
    assertEquals(1, stored().length);

    // A second submit sends only the kept event, as a request of its own.
    endpoint.submitStoredEvents();
    assertEquals(List.of("{\"n\":7}"), requests.get(2));
  }

  @Test
  public void failedRequestKeepsEverything() {
    // Both events get a sequence number in the body, but the 500 status must make the endpoint
    // keep both files.
    status = 500;
    endpoint.handleEvent(new JsonObject());
    endpoint.handleEvent(new JsonObject());
    endpoint.submitStoredEvents();

    // One request only: submitStoredEvents does not retry within the call.
    assertEquals(1, requests.size());
    assertEquals(2, stored().length);
  }
}
