/*
 * Stand-in for the AWS Kinesis stream the app's KinesisEndpoint sends analytics events to
 * (kinesis.us-east-1.amazonaws.com, PutRecords). It answers HTTPS on port 443 at the address the
 * hosts file gives that name (see standin.StandinTls), accepts every record and stores what
 * arrives: each record's data (an event as JSON) in arrival order, in memory and, when a file is
 * given, as one line of that file.
 */
package standin.kinesis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import standin.StandinTls;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class KinesisReceiver implements AutoCloseable {

    public static final String HOST = "kinesis.us-east-1.amazonaws.com";

    private final HttpsServer server;
    private final File log;
    private final List<JsonObject> events = new ArrayList<>();

    /** Stores the events in memory and, if {@code log} is not null, appends them to it. */
    public KinesisReceiver(File log) throws Exception {
        this.log = log;
        server = StandinTls.create(HOST);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The events received so far, in arrival order. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
        JsonArray results = new JsonArray();
        for (JsonElement record : request.getAsJsonArray("Records")) {
            byte[] data = Base64.getDecoder().decode(record.getAsJsonObject().get("Data").getAsString());
            store(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
            JsonObject result = new JsonObject();
            result.addProperty("SequenceNumber", String.valueOf(events().size()));
            result.addProperty("ShardId", "shardId-000000000000");
            results.add(result);
        }
        JsonObject response = new JsonObject();
        response.addProperty("FailedRecordCount", 0);
        response.add("Records", results);
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized void store(JsonObject event) throws IOException {
        events.add(event);
        if (log != null) {
            try (Writer out = new FileWriter(log, StandardCharsets.UTF_8, true)) {
                out.write(event + "\n");
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
