/*
 * Stand-in for the remote asset server (cdn.example) that RODManager downloads sky and overlay
 * images from. It answers HTTPS on port 443 at the address the JVM's hosts file gives the host
 * (stubs/standin/hosts), with the certificate in server.p12 that stubs/standin/truststore.p12
 * trusts. Every GET is answered with the placeholder image of the same file type from the folder
 * it serves (files/: placeholder.jpg, placeholder.png); a type the folder lacks gets 404.
 */
package standin.assets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AssetServer implements AutoCloseable {

    public static final String HOST = "cdn.example";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    private final File folder;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Serves the placeholders in {@code folder}, using the key pair in {@code keyStore}. */
    public AssetServer(File folder, File keyStore) throws Exception {
        this.folder = folder;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The project's own placeholder folder and key store, relative to the project directory. */
    public static AssetServer startDefault() throws Exception {
        return new AssetServer(new File("stubs/standin/assets/files"),
                new File("stubs/standin/assets/server.p12"));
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

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        startDefault();
        System.out.println("asset stand-in serving https://" + HOST + "/");
    }
}
