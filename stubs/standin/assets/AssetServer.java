/*
 * Stand-in for the remote asset server (cdn.example) that RODManager downloads sky and overlay
 * images from. It answers HTTPS on port 443 at the address the JVM's hosts file gives the host
 * (stubs/standin/hosts), with the certificate in stubs/standin/server.p12 that truststore.p12
 * trusts. Every GET is answered with the placeholder image of the same file type from the folder
 * it serves (files/: placeholder.jpg, placeholder.png); a type the folder lacks gets 404.
 */
package standin.assets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import standin.StandinTls;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AssetServer implements AutoCloseable {

    public static final String HOST = "cdn.example";

    private final HttpsServer server;
    private final File folder;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Serves the placeholders in {@code folder}. */
    public AssetServer(File folder) throws Exception {
        this.folder = folder;
        server = StandinTls.create(HOST);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The project's own placeholder folder, relative to the project directory. */
    public static AssetServer startDefault() throws Exception {
        return new AssetServer(new File("stubs/standin/assets/files"));
    }

    /** Paths asked for so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        int dot = path.lastIndexOf('.');
        File file = new File(folder, "placeholder" + (dot < 0 ? "" : path.substring(dot).toLowerCase()));
        if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
