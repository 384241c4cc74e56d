/*
 * Part of the stand-in backend (see StandInServer): the TLS side of the proxy. At the first start the
 * JDK's keytool makes a CA key and a server key in a temporary folder; for each host the app names in
 * an https URL, keytool signs a certificate for that host with the CA. The JVM trusts the CA through
 * javax.net.ssl.trustStore. The folder is kept for the whole JVM (its path in the system property
 * server.tls.dir), so every start in the same JVM uses the same CA; it goes when the JVM exits.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds one server-side SSLContext per host, each chaining a keytool-signed leaf for that name to
 * the made CA, and points client trust at that CA alone; get() must run first, since trustIt() and
 * forHost() read the files it creates.
 */
final class Tls {

    private static final String PASS = "changeit";
    private static Tls instance;

    private final File dir;
    private final Map<String, SSLContext> contexts = new HashMap<String, SSLContext>();

    private Tls(File dir) {
        this.dir = dir;
    }

    static synchronized Tls get() throws IOException {
        if (instance == null) {
            String known = System.getProperty("server.tls.dir");
            File dir = known == null ? null : new File(known);
            if (dir == null || !new File(dir, "server.csr").exists()) {
                dir = Files.createTempDirectory("stand-in-tls").toFile();
                make(dir);
                dir.deleteOnExit();
                for (File f : dir.listFiles()) {
                    f.deleteOnExit();
                }
                System.setProperty("server.tls.dir", dir.getPath());
            }
            instance = new Tls(dir);
        }
        return instance;
    }

    private static void make(File dir) throws IOException {
        Process ca = keytool(dir, "-genkeypair", "-keyalg", "EC", "-groupname", "secp256r1", "-alias", "ca",
                "-dname", "CN=Stand-in CA", "-ext", "bc:c", "-ext", "ku:c=keyCertSign,cRLSign", "-validity", "3650",
                "-keystore", "ca.p12", "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        Process server = keytool(dir, "-genkeypair", "-keyalg", "EC", "-groupname", "secp256r1", "-alias", "server",
                "-dname", "CN=stand-in server", "-validity", "3650",
                "-keystore", "server.p12", "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        finish(ca);
        finish(server);
        finish(keytool(dir, "-certreq", "-alias", "server", "-keystore", "server.p12", "-storepass", PASS,
                "-file", "server.csr"));
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in-ca", load(new File(dir, "ca.p12")).getCertificate("ca"));
            try (OutputStream out = new FileOutputStream(new File(dir, "trust.p12"))) {
                trust.store(out, PASS.toCharArray());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Sets javax.net.ssl.trustStore (and its password and type) to the CA, and makes it the default for
     * HttpsURLConnection, also where the JVM's default SSL context was made before. */
    void trustIt() throws IOException {
        File trust = new File(dir, "trust.p12");
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(trust));
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            // From here on, HTTPS clients using the default context trust only the made CA, so a
            // public host's certificate that the JVM's own cacerts would accept is rejected.
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The server side for one host: a certificate for that name, signed by the CA. */
    synchronized SSLContext forHost(String host) throws IOException {
        SSLContext ctx = contexts.get(host);
        if (ctx != null) {
            return ctx;
        }
        // A name of digits and dots, or one with a colon, goes into the SAN as an IP, others as
        // DNS; unlike a public host, every name gets a certificate, all sharing the one key behind
        // server.csr.
        boolean ip = host.matches("[0-9.]+") || host.contains(":");
        Process p = keytool(dir, "-gencert", "-alias", "ca", "-keystore", "ca.p12", "-storepass", PASS,
                "-infile", "server.csr", "-rfc", "-validity", "3650", "-ext", "san=" + (ip ? "ip:" : "dns:") + host);
        byte[] pem = readAll(p.getInputStream());
        finish(p);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate leaf = cf.generateCertificate(new ByteArrayInputStream(pem));
            KeyStore server = load(new File(dir, "server.p12"));
            Certificate caCert = load(new File(dir, "ca.p12")).getCertificate("ca");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("server", (PrivateKey) server.getKey("server", PASS.toCharArray()), PASS.toCharArray(),
                    new Certificate[] {leaf, caCert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        contexts.put(host, ctx);
        return ctx;
    }

    private static KeyStore load(File f) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(f)) {
            ks.load(in, PASS.toCharArray());
        }
        return ks;
    }

    private static Process keytool(File dir, String... args) throws IOException {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(false).start();
    }

    private static void finish(Process p) throws IOException {
        try {
            byte[] err = readAll(p.getErrorStream());
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(err, "UTF-8"));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
