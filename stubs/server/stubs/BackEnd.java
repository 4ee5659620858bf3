package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the hospital's back end, which cannot be had here: one server for every host name
 * the app calls (stubs/hosts points them at this machine), on http (80) and https (443, with the
 * certificate the build makes). It keeps its state in memory, seeded from stubs/data.json, and
 * computes each answer from that state and the request.
 *
 * A request is routed by what follows "webservice/" in its path (the Retrofit and form APIs), by
 * "method=NAME" for the old webservice.php API, and by its whole path otherwise (pages, files).
 */
public final class BackEnd {

    /** One answer: a JSON element, a String (sent as HTML) or a byte array (a file). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** What a route reads of a request: its host, path, and query and form parameters together. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }

        /** The parameter's value, or "" when it was not sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    static final Gson GSON = new Gson();
    static final Map<String, Route> ROUTES = new HashMap<>();
    /** The state: stubs/data.json as loaded, changed by the requests. */
    public static JsonObject data;
    private static boolean started;

    private BackEnd() {
    }

    /** Starts the servers once per JVM, with the state seeded afresh from the data file. */
    public static synchronized void start() throws Exception {
        reset();
        if (started) {
            return;
        }
        Login.register(ROUTES);
        Pages.register(ROUTES);
        DietAndStatus.register(ROUTES);
        Chat.register(ROUTES);
        Profile.register(ROUTES);
        Appointments.register(ROUTES);
        Glucose.register(ROUTES);
        Education.register(ROUTES);
        // Listens where the host names point (stubs/hosts, or another hosts file for a second build).
        InetAddress address = InetAddress.getByName("hospital.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", BackEnd::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", BackEnd::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        started = true;
    }

    /** Loads the state anew from the data file. */
    public static synchronized void reset() throws IOException {
        try (FileReader reader = new FileReader(System.getProperty("stubs.data", "stubs/data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The patient with that field's value (file_no, patient_id, user_id ...), or null. */
    public static synchronized JsonObject patient(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("patients")) {
            JsonObject patient = element.getAsJsonObject();
            if (patient.has(field) && patient.get(field).getAsString().equals(value)) {
                return patient;
            }
        }
        return null;
    }

    /** The answer to a request whose patient_id and token match no session. */
    static final String EXPIRED = "Session expired, please log in again";

    private static final String[] PATIENT_FIELDS = {"patient_id", "token", "device_id", "file_no", "first_name",
            "last_name", "gender", "dob", "contact", "email", "address", "city", "pin_code", "image"};

    /** The patient as the login gives it (patient_basic_info), from which the app refreshes its session. */
    static JsonObject basicInfo(JsonObject patient) {
        JsonObject info = new JsonObject();
        for (String field : PATIENT_FIELDS) {
            info.add(field, patient.get(field));
        }
        info.addProperty("full_name", patient.get("first_name").getAsString() + " "
                + patient.get("last_name").getAsString());
        return info;
    }

    /** responseData holding just the patient's basic info. */
    static JsonObject withPatient(JsonObject patient) {
        JsonObject responseData = new JsonObject();
        responseData.add("patient_basic_info", basicInfo(patient));
        return responseData;
    }

    /** The patient a request names by patient_id and token, or null when they do not match. */
    public static JsonObject patientOf(Request request) {
        JsonObject patient = patient("patient_id", request.get("patient_id"));
        return patient != null && patient.get("token").getAsString().equals(request.get("token")) ? patient : null;
    }

    /** The Retrofit and form APIs' envelope. */
    public static JsonObject envelope(int code, String message, JsonElement responseData) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", code);
        answer.addProperty("responseMessage", message);
        answer.add("responseData", responseData == null ? new JsonObject() : responseData);
        return answer;
    }

    public static JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("webservice/");
        String key = path.endsWith("webservice.php") ? "method=" + params.get("method")
                : at >= 0 ? path.substring(at + "webservice/".length()) : path;
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        Route route = ROUTES.get(key);
        int status = 200;
        Object answer;
        try {
            if (route == null) {
                status = 404;
                answer = "<html><body>Not found: " + key + "</body></html>";
            } else {
                synchronized (BackEnd.class) {
                    answer = route.answer(new Request(host, path, params));
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = "<html><body>" + e + "</body></html>";
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (answer instanceof JsonElement) {
            bytes = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(name, value);
        }
    }
}
