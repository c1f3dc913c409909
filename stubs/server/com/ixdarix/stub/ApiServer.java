/*
 * Stand-in for the app's API server (https://app.example/api/... and
 * https://api.app.example/account/...), written for this project: those servers can't be had here.
 * A small HTTPS server on 127.0.0.1:443 with in-memory accounts seeded from stubs/seed.json;
 * stubs/hosts and the trust store made by build/android-resources.sh point both host names at it.
 * The tests and the README's start command run it.
 */
package com.ixdarix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

    /** The accounts of seed.json, as the requests have changed them. */
    public static JSONArray accounts;
    /** The latest one-time code "mailed" to each address. */
    public static final Map<String, String> outbox = new ConcurrentHashMap<>();

    private static HttpsServer server;
    private static int nextAddressId;
    private static final SecureRandom random = new SecureRandom();

    /** A failed request: its HTTP status and message. */
    private static class Status extends Exception {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Loads the seed data anew, and starts the server the first time. */
    public static synchronized void start() throws Exception {
        accounts = new JSONObject(Files.readString(Path.of("stubs/seed.json"))).getJSONArray("accounts");
        outbox.clear();
        nextAddressId = 1000;
        if (server != null) return;

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static synchronized JSONObject account(int id) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getInt("id") == id) return accounts.getJSONObject(i);
        }
        return null;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            body = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)),
                    accountOf(exchange.getRequestHeaders().getFirst("Authorization"))).toString();
        } catch (Exception e) {
            code = e instanceof Status ? ((Status) e).code : 400;
            body = "{\"status\":false,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object route(String method, String path, Map<String, String> p, JSONObject account)
            throws Exception {
        String last = path.substring(path.lastIndexOf('/') + 1);
        JSONArray addresses = account.getJSONArray("addresses");

        if (path.equals("/api/app/save_fcm_token")) {
            own(account, p.get("user_id"));
            account.put("fcm_token", p.get("token")).put("fcm_device", p.get("device"));
            return result(true, "Token saved");
        }
        if (path.startsWith("/api/user/profile/search/")) {
            own(account, last);
            return new JSONObject().put("full_name", account.get("full_name"))
                    .put("date_of_birth", account.get("date_of_birth")).put("gender", account.get("gender"));
        }
        if (path.startsWith("/api/user/profile/update/")) {
            own(account, last);
            account.put("full_name", p.get("full_name"));
            for (String key : new String[]{"date_of_birth", "gender"}) {
                if (p.containsKey(key)) account.put(key, p.get(key));
            }
            return result(true, "Profile updated");
        }
        if (path.equals("/api/user/send_change_email_otp")) {
            String newEmail = p.get("new_email");
            if (!account.getString("email").equals(p.get("current_email"))) {
                return result(false, "Current email does not match");
            }
            for (int i = 0; i < accounts.length(); i++) {
                if (accounts.getJSONObject(i).getString("email").equalsIgnoreCase(newEmail)) {
                    return result(false, "Email already in use");
                }
            }
            String otp = String.format("%06d", random.nextInt(1_000_000));
            outbox.put(newEmail, otp);
            System.out.println("[api stand-in] OTP for " + newEmail + ": " + otp);
            return result(true, "OTP sent to " + newEmail);
        }
        if (path.equals("/api/user/verify_change_email_otp")) {
            String newEmail = p.get("new_email");
            if (!account.getString("email").equals(p.get("current_email"))
                    || p.get("otp") == null || !p.get("otp").equals(outbox.get(newEmail))) {
                return result(false, "Invalid OTP");
            }
            outbox.remove(newEmail);
            account.put("email", newEmail);
            return result(true, "Email updated");
        }
        if (path.equals("/api/user/change_password")) {
            own(account, p.get("user_id"));
            if (!account.getString("password").equals(p.get("current_password"))) {
                return result(false, "Current password is incorrect");
            }
            account.put("password", p.get("new_password"));
            return result(true, "Password changed");
        }
        if (path.startsWith("/api/user/address/list/")) {
            own(account, last);
            return addresses;
        }
        if (path.equals("/api/user/address/add")) {
            own(account, p.get("user_id"));
            JSONObject address = new JSONObject().put("id", nextAddressId++).put("is_default", 0);
            addresses.put(fill(address, p));
            return result(true, "Address added");
        }
        if (path.startsWith("/api/user/address/update/")) {
            own(account, p.get("user_id"));
            fill(address(addresses, last), p);
            return result(true, "Address updated");
        }
        if (path.startsWith("/api/user/address/set_default/")) {
            own(account, p.get("user_id"));
            JSONObject chosen = address(addresses, last);
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject a = addresses.getJSONObject(i);
                a.put("is_default", a == chosen ? 1 : 0);
            }
            return result(true, "Default address set");
        }
        if (path.startsWith("/api/user/address/delete/") && method.equals("DELETE")) {
            addresses.remove(index(addresses, last));
            return result(true, "Address deleted");
        }
        if (path.equals("/account/disable")) {
            account.put("active", false);
            return result(true, "Account disabled");
        }
        if (path.equals("/account/delete")) {
            accounts.remove(index(accounts, account.getString("id")));
            return result(true, "Account deleted");
        }
        throw new Status(404, "No route " + method + " " + path);
    }

    /** The active account that the bearer token names. */
    private static JSONObject accountOf(String authorization) throws Exception {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (("Bearer " + a.getString("token")).equals(authorization) && a.getBoolean("active")) return a;
        }
        throw new Status(401, "Unauthorized");
    }

    private static void own(JSONObject account, String userId) throws Exception {
        if (!account.getString("id").equals(userId)) throw new Status(403, "Not this account's data");
    }

    private static int index(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) return i;
        }
        throw new Status(404, "No such item: " + id);
    }

    private static JSONObject address(JSONArray addresses, String id) throws Exception {
        return addresses.getJSONObject(index(addresses, id));
    }

    private static JSONObject fill(JSONObject address, Map<String, String> p) throws JSONException {
        for (String key : new String[]{"name", "phone", "address", "city", "state", "pincode"}) {
            address.put(key, p.get(key));
        }
        return address.put("type", Integer.parseInt(p.get("type")));
    }

    private static JSONObject result(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
