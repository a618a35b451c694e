/*
 * Stand-in for the servers the code calls (the app's backend, the security SDK's server, the
 * EMM server, the parking server, ...). It is not their code: it answers the endpoints that the
 * project's code calls, keeps its data in memory and computes each answer from the request.
 * It listens on this machine (443 for https, 80 for http); the JVM settings in the pom
 * (-Djdk.net.hosts.file, the trust store) point the code's host names at it.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One part's endpoints. */
    public interface Api {
        void register(StubServer server);
    }

    /** An endpoint: computes the answer of one call. */
    public interface Endpoint {
        void handle(Call call) throws Exception;
    }

    /** The parts whose endpoints this server answers. */
    private static Api[] apis() {
        return new Api[]{
                new ParkApi(),
                new IasApi(),
                new SecurityApi(),
                new EmmApi(),
                new AppApi(),
                new AppMainApi(),
                new AppLoginApi(),
                new EmmNetApi(),
                new EmmIdentityApi(),
                new EmmBrowserApi(),
                new EmmStoreApi(),
                new EmmImServer(),
                new EmmPolicyApi(),
                new AppChatApi(),
                new AppMessageApi(),
                new AppOrgApi(),
                new AppWorkApi(),
        };
    }

    private static final String STARTED = "standin.server.started";
    private static StubServer instance;

    private final List<String[]> keys = new ArrayList<>();
    private final List<Endpoint> endpoints = new ArrayList<>();
    /** Every call received, "METHOD host/path", newest last. */
    public final List<String> log = new ArrayList<>();

    /** Sends the SMS with this code to the phone: it shows on the console, as on the phone. */
    public static String sms(String phone, String code) {
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return code;
    }

    /**
     * Starts the server once per JVM (Robolectric may load this class in several sandboxes; the
     * first one serves).
     */
    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        StubServer server = new StubServer();
        for (Api api : apis()) {
            api.register(server);
        }
        if (System.getProperty(STARTED) == null) {
            try {
                server.listen();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(STARTED, "true");
        }
        instance = server;
        return server;
    }

    /** Adds an endpoint: method ("GET", "POST", ... or "*"), host ("*" for any) and path (a trailing "*" matches a prefix). */
    public void on(String method, String host, String path, Endpoint endpoint) {
        keys.add(new String[]{method, host, path});
        endpoints.add(endpoint);
    }

    private void listen() throws Exception {
        InetAddress local = InetAddress.getByName(System.getProperty("standin.server.address", "127.0.0.1"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("standin.server.httpsPort", 443)), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("standin.server.httpPort", 80)), 64);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", this::dispatch);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.server.keyStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.server.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        synchronized (this) {
            log.add(call.method + " " + call.host + call.path);
        }
        try {
            Endpoint endpoint = find(call);
            if (endpoint == null) {
                call.status(404).text("no endpoint for " + call.method + " " + call.host + call.path);
            } else {
                endpoint.handle(call);
            }
        } catch (Exception e) {
            call.status(500).text(String.valueOf(e));
        }
        call.finish();
    }

    private Endpoint find(Call call) {
        for (int i = 0; i < keys.size(); i++) {
            String[] k = keys.get(i);
            boolean methodOk = k[0].equals("*") || k[0].equalsIgnoreCase(call.method);
            boolean hostOk = k[1].equals("*") || k[1].equalsIgnoreCase(call.host);
            boolean pathOk = k[2].endsWith("*") ? call.path.startsWith(k[2].substring(0, k[2].length() - 1)) : k[2].equals(call.path);
            if (methodOk && hostOk && pathOk) {
                return endpoints.get(i);
            }
        }
        return null;
    }

    /** One request and its answer. */
    public static final class Call {
        public static final Gson GSON = new Gson();
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        private final HttpExchange exchange;
        private int status = 200;
        private byte[] answer = new byte[0];
        private String contentType = "text/plain; charset=utf-8";
        private Map<String, String> form;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            this.path = exchange.getRequestURI().getPath();
            this.query = parse(exchange.getRequestURI().getRawQuery());
            this.body = readAll(exchange.getRequestBody());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON (an empty object when there is none). */
        public JsonObject json() {
            String text = bodyText().trim();
            JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A url-encoded form body. */
        public Map<String, String> form() {
            if (form == null) {
                form = parse(bodyText());
            }
            return form;
        }

        /** A parameter from the query or the form body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form().get(name);
        }

        public Call status(int status) {
            this.status = status;
            return this;
        }

        public Call header(String name, String value) {
            exchange.getResponseHeaders().add(name, value);
            return this;
        }

        /** A response header sent with its name as given (HttpServer would capitalise it), as servers whose headers the code looks up case-sensitively send it. */
        @SuppressWarnings("unchecked")
        public Call rawHeader(String name, String value) {
            try {
                java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
                map.setAccessible(true);
                ((Map<String, List<String>>) map.get(exchange.getResponseHeaders())).put(name, new ArrayList<>(List.of(value)));
                return this;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return header(name, value);
            }
        }

        public void text(String text) {
            bytes(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        public void json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            bytes(text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public void bytes(byte[] data, String type) {
            this.answer = data;
            this.contentType = type;
        }

        void finish() throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }

        static Map<String, String> parse(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty() || raw.trim().startsWith("{")) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
