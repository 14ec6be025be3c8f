/*
 * Stand-in for the maker's mobile gateway and the iAdmin servers behind it (not available here): a
 * small HTTP server on the loopback interface (JDK com.sun.net.httpserver). It keeps what the app
 * posts in memory (Store, seeded from stubs/data/*.json) and answers each query from the request
 * and the stored records. Port and proxy URL come from stubs/backend.properties. Routes are added
 * by handler classes (see README.md in this folder).
 */
package com.huawei.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {

    /** Prefix of the iAdmin services behind the gateway; routes given without a leading "/" sit under it. */
    public static final String DISPATCH = "/mcloud/mag/ProxyForText/iadmin/dispatch/";

    /** System property that carries the proxy URL of the running server (read by the app's start). */
    public static final String PROXY_PROPERTY = "iadmin.proxy.url";

    /** Handler classes tried at start, one per part (and the start path); missing ones are skipped. */
    private static final String[] HANDLER_CLASSES = {"StartHandlers", "P001Handlers", "P002Handlers",
            "P002aHandlers", "P002bHandlers", "P003Handlers", "P004Handlers", "P005Handlers", "P006Handlers",
            "P007Handlers", "P008Handlers", "P009Handlers", "P010Handlers", "MjetHandlers"};

    /** Answers one request; the result is written as JSON (a String as it is, a byte[] as a file). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static Backend instance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Store store;
    private final Properties settings;
    private final Gson gson = new Gson();
    private HttpServer server;
    private String proxyUrl;

    private Backend(Properties settings) {
        this.settings = settings;
        this.store = new Store(new File(settings.getProperty("data.dir", "stubs/data")));
    }

    /**
     * Starts the server once (later calls return the same one) and publishes its proxy URL, again on
     * each call: a JVM with several Robolectric sandboxes has one server per sandbox.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            Backend b = new Backend(loadSettings());
            b.registerHandlers();
            b.listen();
            instance = b;
        }
        System.setProperty(PROXY_PROPERTY, instance.proxyUrl);
        return instance;
    }

    /**
     * Called by the runtime stand-in when the container app starts (MCloudRunTime.onCreate): starts
     * the server if needed and puts its records back to the seed, so each app start (each test)
     * sees the same data; later start() calls keep what was posted.
     */
    public static synchronized Backend appStarted() {
        boolean running = instance != null;
        Backend b = start();
        if (running) {
            b.store.reset();
        }
        return b;
    }

    /** Writes the records as a seed folder (what -Dbackend.records loads), so a restarted app finds them. */
    public void saveRecords(File dir) throws IOException {
        store.save(dir);
    }

    /** The running server, or null when none was started. */
    public static synchronized Backend get() {
        return instance;
    }

    /** Reads stubs/backend.properties (or the file named by -Dbackend.properties). */
    public static Properties loadSettings() {
        Properties p = new Properties();
        File f = new File(System.getProperty("backend.properties", "stubs/backend.properties"));
        if (!f.isFile()) {
            f = new File("../" + f.getPath());
        }
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            System.err.println("backend: no settings file " + f + ", using defaults");
        }
        if (!new File(p.getProperty("data.dir", "stubs/data")).isDirectory()) {
            p.setProperty("data.dir", new File(f.getParentFile(), "data").getPath());
        }
        if (System.getProperty("backend.records") != null) { // the records saved when the app was restarted
            p.setProperty("data.dir", System.getProperty("backend.records"));
        }
        return p;
    }

    private void registerHandlers() {
        for (String name : HANDLER_CLASSES) {
            Class<?> c;
            try {
                c = Class.forName(Backend.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                c.getMethod("register", Backend.class).invoke(null, this);
            } catch (Exception e) {
                System.err.println("backend: " + name + ".register failed: " + e);
            }
        }
    }

    private void listen() {
        int port = Integer.parseInt(settings.getProperty("port", "8765").trim());
        try {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException busy) {
                // Another run holds the port: take a free one; the proxy URL below follows it.
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen", e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        String configured = settings.getProperty("proxy.url", "http://127.0.0.1:" + port);
        proxyUrl = configured.replace(":" + port, ":" + server.getAddress().getPort());
    }

    /** The URL the app puts before "/mcloud/mag/...". */
    public String getProxyUrl() {
        return proxyUrl;
    }

    public Store getStore() {
        return store;
    }

    /**
     * Adds a route. A path without a leading "/" is under DISPATCH (e.g. "baseinfo/getConfig/1"),
     * one with it is the whole path after the proxy URL (e.g. "/mcloud/mag/ProxyForText/idataws/PersonServlet").
     */
    public void route(String path, Handler handler) {
        String key = normalize(path.startsWith("/") ? path : DISPATCH + path);
        if (routes.put(key, handler) != null) {
            System.err.println("backend: " + key + " has two handlers; the one registered last answers");
        }
    }

    private static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = normalize(ex.getRequestURI().getRawPath());
        byte[] out;
        int status = 200;
        boolean binary = false;
        try {
            Request req = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    readAll(ex.getRequestBody()), ex.getRequestHeaders());
            Handler h = routes.get(path);
            Object result;
            if (h == null) {
                status = 404;
                result = Replies.fail("404", "no handler for " + path);
                System.err.println("backend: no handler for " + ex.getRequestMethod() + " " + path);
            } else {
                result = h.handle(req);
            }
            binary = result instanceof byte[];
            out = binary ? (byte[]) result : toText(result).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = toText(Replies.fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            System.err.println("backend: " + path + " failed: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", binary ? "application/octet-stream"
                : out.length > 0 && out[0] == '<' ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String toText(Object result) {
        if (result instanceof String) {
            return (String) result;
        }
        if (result instanceof JsonElement) {
            return result.toString();
        }
        return result == null ? new JsonObject().toString() : gson.toJson(result);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toString("UTF-8");
    }
}
