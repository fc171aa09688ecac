/*
 * Stand-in for the location engine's backend, which can't be had. It answers the engine's requests
 * under https://127.0.0.1:<port>/v1/ in the engine's wire format: an object is
 * {"c": class, "d": {"k": [keys], "v": [values]}}, a collection {"c": class, "d": [items]}, and an
 * object sent again is {"r": id}. Its certificate is the self-signed one for 127.0.0.1 in
 * engine-standin.p12 (stubs/server/resources, made once with keytool), which the tests' JVM takes
 * as its trust store (surefire argLine). Its licence check refuses
 * every API key: an authentication is answered with an AuthenticationErrorResponse. A rules request
 * gets the rule set of engine-rules.json (zones with fences, a beacon and their actions) and a
 * configuration naming this stand-in as the endpoint; the check-ins and check-outs dispatched to it
 * are kept until it stops.
 */
package com.dalnolor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EngineBackendStandIn {

    /** The key store (PKCS12) with the stand-in's key and certificate, and its password. */
    private static final String KEY_STORE = "/engine-standin.p12";
    private static final String KEY_STORE_PASSWORD = "standin";

    private static final String API = "au.com.melmeren.web.api.model.";

    private final JsonObject rules;
    private final List<JsonObject> notifications = new ArrayList<>();
    private int authentications;
    private int rulesRequests;
    private volatile HttpsServer https;
    private String url;

    public EngineBackendStandIn() {
        InputStream in = EngineBackendStandIn.class.getResourceAsStream("/engine-rules.json");
        rules = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Listens on 127.0.0.1 (port 0 = a free one) and returns the endpoint URL. */
    public synchronized String start(int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = EngineBackendStandIn.class.getResourceAsStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        https.start();
        url = "https://127.0.0.1:" + https.getAddress().getPort() + "/v1/";
        return url;
    }

    public void stop() {
        HttpsServer running = https;
        https = null;
        if (running != null) running.stop(0);
    }

    /** How many authentications were asked for (each one refused). */
    public synchronized int authentications() {
        return authentications;
    }

    public synchronized int rulesRequests() {
        return rulesRequests;
    }

    /**
     * The check-ins and check-outs dispatched so far, decoded: {"c": class, field: value, ...}
     * (a collection decodes to an array).
     */
    public synchronized List<JsonObject> notifications() {
        return new ArrayList<>(notifications);
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject request;
        try (InputStream in = ex.getRequestBody()) {
            request = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        byte[] out = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonElement answer(JsonObject wire) {
        String type = wire.get("c").getAsString();
        JsonObject request = decode(wire, new HashMap<>()).getAsJsonObject();
        // The reply speaks the version the request came with.
        JsonElement version = request.get("version");
        JsonObject reply;
        if (type.endsWith(".AuthenticationRequest")) {
            authentications++;
            reply = object(API + "base.AuthenticationErrorResponse", "name", "InvalidApiKey",
                    "description", "The API key is not valid for this application");
        } else if (type.endsWith(".RulesRequest")) {
            rulesRequests++;
            JsonObject configuration = object(API + "rules.DeviceConfiguration", "endpointUrl", url);
            for (Map.Entry<String, JsonElement> setting : rules.getAsJsonObject("configuration").entrySet()) {
                configuration.add(setting.getKey(), setting.getValue());
            }
            reply = object(API + "rules.RulesResponse");
            reply.add("rulesSet", rules.get("rulesSet"));
            reply.add("configuration", configuration);
        } else if (type.endsWith(".DispatchNotificationRequest")) {
            for (JsonElement notification : request.getAsJsonArray("notifications")) {
                notifications.add(notification.getAsJsonObject());
            }
            reply = object(API + "notification.DispatchNotificationResponse", "responseMessage", "Received");
            reply.addProperty("success", true);
        } else if (type.endsWith(".DataLogRequest")) {
            reply = object(API + "log.DataLogSuccessResponse");
        } else {
            reply = object(API + "base.GenericFailureResponse", "name", "UnknownRequest", "reason", "Unknown request " + type);
        }
        reply.add("version", version);
        return encode(reply);
    }

    private static JsonObject object(String type, String... keysAndValues) {
        JsonObject o = new JsonObject();
        o.addProperty("c", type);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** Plain form ({"c": class, field: value}, arrays for collections) to wire form. */
    static JsonElement encode(JsonElement plain) {
        if (plain.isJsonArray()) {
            JsonArray items = new JsonArray();
            for (JsonElement item : plain.getAsJsonArray()) {
                items.add(encode(item));
            }
            JsonObject set = new JsonObject();
            set.addProperty("c", "java.util.HashSet");
            set.add("d", items);
            return set;
        }
        if (!plain.isJsonObject()) {
            return plain;
        }
        JsonObject wire = new JsonObject();
        JsonArray k = new JsonArray();
        JsonArray v = new JsonArray();
        for (Map.Entry<String, JsonElement> field : plain.getAsJsonObject().entrySet()) {
            if (field.getKey().equals("c") || field.getKey().equals("r")) {
                wire.add(field.getKey(), field.getValue());
            } else {
                k.add(field.getKey());
                v.add(encode(field.getValue()));
            }
        }
        if (wire.has("c")) {
            JsonObject d = new JsonObject();
            d.add("k", k);
            d.add("v", v);
            wire.add("d", d);
        }
        return wire;
    }

    /** Wire form to plain form; {"r": id} becomes the object first sent with that id. */
    static JsonElement decode(JsonElement wire, Map<String, JsonElement> sent) {
        if (!wire.isJsonObject()) {
            return wire;
        }
        JsonObject o = wire.getAsJsonObject();
        if (o.has("r") && !o.has("d")) {
            return sent.get(o.get("r").getAsString());
        }
        JsonElement d = o.get("d");
        JsonElement plain;
        if (d != null && d.isJsonArray()) {
            JsonArray items = new JsonArray();
            for (JsonElement item : d.getAsJsonArray()) {
                items.add(decode(item, sent));
            }
            plain = items;
        } else {
            JsonObject fields = new JsonObject();
            fields.add("c", o.get("c"));
            if (d != null) {
                JsonArray k = d.getAsJsonObject().getAsJsonArray("k");
                JsonArray v = d.getAsJsonObject().getAsJsonArray("v");
                for (int i = 0; i < k.size(); i++) {
                    fields.add(k.get(i).getAsString(), decode(v.get(i), sent));
                }
            }
            plain = fields;
        }
        if (o.has("r")) {
            sent.put(o.get("r").getAsString(), plain);
        }
        return plain;
    }
}
