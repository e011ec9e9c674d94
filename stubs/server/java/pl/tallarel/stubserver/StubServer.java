// Stand-in for the app's back end (its servers can't be had here): a small HTTP server on localhost
// that answers the app's POST JSON operations from its in-memory State.
package pl.tallarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    interface Op {
        JsonElement run(JsonObject request, State.Account account);
    }

    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final State state = new State();
    final Map<String, Op> ops = new HashMap<>();
    final Map<String, Op> sessionOps = new HashMap<>();
    final Map<String, HttpHandler> pages = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        ops.put("stations", (r, a) -> stations());
        ops.put("consents", (r, a) -> obj("aplist", state.list("consents")));
        ops.put("account/register", (r, a) -> register(r));
        ops.put("session/new", (r, a) -> newSession(r));
        ops.put("session/confirm", (r, a) -> confirm(r));
        sessionOps.put("user/login-data", (r, a) -> obj("email", a.email, "phone", a.phone));
        CardOps.register(this);
        PinOps.register(this);
        TransactionOps.register(this);
        TicketOps.register(this);
        AccountOps.register(this);
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        for (Map.Entry<String, HttpHandler> page : pages.entrySet()) {
            if (path.equals(page.getKey()) || path.startsWith(page.getKey() + "/")) {
                synchronized (state) {
                    page.getValue().handle(exchange);
                }
                return;
            }
        }
        JsonElement answer;
        synchronized (state) {
            answer = answer(path, body(exchange), exchange.getRequestHeaders().getFirst("seskey"));
        }
        byte[] bytes = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, JsonObject request, String seskey) {
        Op op = ops.get(path);
        Op sessionOp = sessionOps.get(path);
        if (op == null && sessionOp == null) return null;
        JsonElement payload;
        try {
            if (sessionOp != null) {
                State.Account account = seskey == null ? null : state.sessions.get(seskey);
                if (account == null) throw new Failure(3100, "Sesja wygasła. Zaloguj się ponownie.");
                payload = sessionOp.run(request, account);
                if (account.dialog != null && payload.isJsonObject()) payload.getAsJsonObject().add("dlgdef", account.dialog);
                account.dialog = null;
            } else {
                payload = op.run(request, seskey == null ? null : state.sessions.get(seskey));
            }
        } catch (Failure f) {
            return status(new JsonObject(), f.code, f.getMessage());
        }
        return payload.isJsonObject() && !payload.getAsJsonObject().has("errcode") ? status(payload.getAsJsonObject(), 0, "OK") : payload;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    static JsonObject status(JsonObject answer, int code, String message) {
        answer.addProperty("iss", "stub");
        answer.addProperty("iat", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("errcode", code);
        answer.addProperty("errdesc", message);
        return answer;
    }

    private JsonArray stations() {
        JsonArray stations = new JsonArray();
        for (JsonElement station : state.list("stations")) {
            JsonObject copy = station.deepCopy().getAsJsonObject();
            copy.remove("pumps");
            copy.remove("tills");
            stations.add(copy);
        }
        return stations;
    }

    private JsonObject register(JsonObject r) {
        String email = text(r, "email"), phone = text(r, "phone"), pin = text(r, "pin");
        if (!email.contains("@") || digits(phone).length() < 9 || !pin.matches("\\d{4,}")) {
            throw new Failure(3001, "Podaj poprawny e-mail, telefon i PIN.");
        }
        if (state.findAccount(email) != null) throw new Failure(3002, "Konto z tym adresem e-mail już istnieje.");
        State.Account account = new State.Account(email, phone, pin);
        JsonArray approvals = r.has("consentList") ? r.getAsJsonArray("consentList") : new JsonArray();
        for (JsonElement consent : state.list("consents")) {
            JsonObject c = consent.getAsJsonObject();
            boolean accepted = false;
            for (JsonElement a : approvals) {
                JsonObject approval = a.getAsJsonObject();
                accepted |= text(approval, "apid").equals(text(c, "apid")) && approval.has("apacc") && approval.get("apacc").getAsBoolean();
            }
            if (accepted) account.acceptedConsents.put(text(c, "apid"), c.get("apver").getAsInt());
            else if (c.get("apobl").getAsBoolean()) throw new Failure(3003, "Zaakceptuj wymagane zgody.");
        }
        for (String[] key : new String[][] {{"name", "firstName"}, {"surname", "lastName"}, {"street", "address"}, {"postcode", "postalCode"}, {"city", "city"}}) {
            account.personal.addProperty(key[0], text(r, key[1]));
        }
        for (String key : new String[] {"licensePlate", "companyLicensePlate"}) {
            if (!text(r, key).isEmpty()) account.vehicles.add(obj("clplate", text(r, key).toUpperCase()));
        }
        return obj("uoid", state.startProcess("register", account));
    }

    private JsonObject newSession(JsonObject r) {
        State.Account account = state.findAccount(text(r, "email"));
        if (account == null || !digits(account.phone).equals(digits(text(r, "phone"))) || !account.pin.equals(text(r, "pin"))) {
            throw new Failure(3004, "Nieprawidłowy e-mail, telefon lub PIN.");
        }
        return obj("uoid", state.startProcess("session", account));
    }

    private JsonObject confirm(JsonObject r) {
        State.Process process = process(state, r, null, "register", "session");
        if (process.kind.equals("register")) state.addAccount(process.account);
        return obj("esesk", state.openSession(process.account));
    }

    /** The open process of one of these kinds (and account, when given) whose code matches; it ends here. */
    static State.Process process(State state, JsonObject r, State.Account account, String... kinds) {
        State.Process process = state.processes.get(text(r, "uoid"));
        if (process == null || !Arrays.asList(kinds).contains(process.kind) || account != null && process.account != account) {
            throw new Failure(3005, "Nieznana operacja. Zacznij od nowa.");
        }
        if (!process.code.equals(text(r, "code"))) throw new Failure(3006, "Nieprawidłowy kod SMS.");
        state.processes.remove(text(r, "uoid"));
        return process;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    /** An answer object from key, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] == null) continue;
            if (pairs[i + 1] instanceof JsonElement) json.add((String) pairs[i], (JsonElement) pairs[i + 1]);
            else json.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return json;
    }
}
