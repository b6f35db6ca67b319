/*
 * Shared by the HTTPS stand-ins (stubs/standin/assets, stubs/standin/kinesis): an HTTPS server on
 * port 443 at the address the hosts file gives a host name, with the stand-ins' key pair
 * (server.p12, names cdn.example and kinesis.us-east-1.amazonaws.com) that truststore.p12 trusts.
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandinTls {

    private static final File KEY_STORE = new File("stubs/standin/server.p12");
    private static final char[] PASSWORD = "standin".toCharArray();

    private StandinTls() {
    }

    /** An unstarted HTTPS server for {@code host}, port 443. */
    public static HttpsServer create(String host) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server =
                HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }
}
