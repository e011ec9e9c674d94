// Stand-in for the back end's card operations (part of the stub server): payment cards registered through a plain
// card-registration page (in place of the card operator's page) and loyalty (non-bank) cards.
package pl.tallarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class CardOps {
    /** A card registration: the account and, once the page's form is sent, the card. */
    private static class Registration {
        final State.Account account;
        JsonObject card;

        Registration(State.Account account) {
            this.account = account;
        }
    }

    private final StubServer server;
    private final Map<String, Registration> registrations = new HashMap<>();
    private int nextId = 1;

    private CardOps(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        CardOps c = new CardOps(server);
        server.sessionOps.put("user/cards", (r, a) -> StubServer.obj("bkcards", a.cards));
        server.sessionOps.put("user/cards/register", (r, a) -> c.startRegistration(a));
        server.sessionOps.put("user/cards/register/status", (r, a) -> c.status(StubServer.text(r, "sessionId"), a));
        server.sessionOps.put("user/nbcards", (r, a) -> StubServer.obj("nbcards", a.nbcards));
        server.sessionOps.put("user/nbcards/add", (r, a) -> c.addNonBankCard(r, a));
        server.pages.put("cards/register/page", c::page);
        server.pages.put("cards/register/done", e -> send(e, 200, "<html><body><p>Karta zapisana.</p></body></html>"));
    }

    private JsonObject startRegistration(State.Account account) {
        String sessionId = UUID.randomUUID().toString();
        registrations.put(sessionId, new Registration(account));
        return StubServer.obj("sessionId", sessionId, "url", server.url() + "cards/register/page?sessionId=" + sessionId);
    }

    private JsonObject status(String sessionId, State.Account account) {
        Registration registration = registrations.get(sessionId);
        if (registration == null || registration.account != account) throw new StubServer.Failure(3020, "Nieznana rejestracja karty.");
        if (registration.card == null) return StubServer.obj("ecardid", "", "cardId", "");
        return StubServer.obj("ecardid", registration.card.get("ecardid"), "cardId", registration.card.get("cardId"));
    }

    /** The registration page: GET shows the form, POST checks it and leads to the done address. */
    private void page(HttpExchange exchange) throws IOException {
        String sessionId = form(exchange.getRequestURI().getRawQuery()).getOrDefault("sessionId", "");
        Registration registration = registrations.get(sessionId);
        if (registration == null || registration.card != null) {
            send(exchange, 404, "<html><body><p>Nieznana rejestracja karty.</p></body></html>");
            return;
        }
        String error = "";
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String number = f.getOrDefault("cardno", "").replaceAll("\\s", "");
            String expiry = f.getOrDefault("expiry", "");
            if (!number.matches("\\d{16}") || !luhn(number)) error = "Nieprawidłowy numer karty.";
            else if (!expiry.matches("(0[1-9]|1[0-2])/\\d\\d")
                    || YearMonth.of(2000 + Integer.parseInt(expiry.substring(3)), Integer.parseInt(expiry.substring(0, 2))).isBefore(YearMonth.now())) {
                error = "Nieprawidłowa data ważności.";
            } else if (!f.getOrDefault("cvv", "").matches("\\d{3}")) error = "Nieprawidłowy kod CVV.";
            else {
                String brand = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : "KARTA";
                registration.card = StubServer.obj("cardbr", brand, "cardnm", brand + " " + number.substring(12),
                        "cardno", "**** **** **** " + number.substring(12), "ecardid", UUID.randomUUID().toString(), "cardId", nextId++);
                registration.account.cards.add(registration.card);
                exchange.getResponseHeaders().set("Location", server.url() + "cards/register/done?sessionId=" + sessionId);
                send(exchange, 303, "");
                return;
            }
        }
        send(exchange, 200, "<html><body><h3>Rejestracja karty</h3><p>" + error + "</p>"
                + "<form method=\"post\" action=\"/cards/register/page?sessionId=" + sessionId + "\">"
                + "<p>Numer karty <input name=\"cardno\"></p><p>Ważna do (MM/RR) <input name=\"expiry\"></p>"
                + "<p>CVV <input name=\"cvv\"></p><button type=\"submit\">Zapisz kartę</button></form></body></html>");
    }

    private JsonObject addNonBankCard(JsonObject r, State.Account account) {
        String type = StubServer.text(r, "cardtype"), number = StubServer.text(r, "cardnum"), plate = StubServer.text(r, "clplate");
        if (!type.matches("VITAY|BT|KDR")) throw new StubServer.Failure(3010, "Nieznany rodzaj karty.");
        if (!number.matches("\\d{6,20}")) throw new StubServer.Failure(3011, "Podaj poprawny numer karty.");
        if (type.equals("BT") && plate.isEmpty()) throw new StubServer.Failure(3012, "Podaj numer rejestracyjny.");
        for (JsonElement card : account.nbcards) {
            JsonObject details = card.getAsJsonObject().getAsJsonObject("nbcard");
            if (StubServer.text(details, "cardtype").equals(type) && StubServer.text(details, "cardnum").equals(number)) {
                return card.getAsJsonObject().deepCopy();
            }
        }
        JsonObject card = StubServer.obj("nbcard", StubServer.obj("cardtype", type, "cardnum", number, "clplate", plate,
                "cardcat", StubServer.text(r, "cardcat")), "ecardid", UUID.randomUUID().toString(), "cardId", nextId++);
        account.nbcards.add(card);
        if (!plate.isEmpty() && account.vehicles.asList().stream().noneMatch(v -> StubServer.text(v.getAsJsonObject(), "clplate").equals(plate))) {
            account.vehicles.add(StubServer.obj("clplate", plate, "cardtype", type));
        }
        return card.deepCopy();
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null) return fields;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
