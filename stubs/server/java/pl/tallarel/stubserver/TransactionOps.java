// Stand-in for the app's back end (part of the stub server): payment transactions at the pumps and tills of data.json
// (tickets are paid the same way), the card issuer's plain 3DS page and the payment status.
package pl.tallarel.stubserver;

import static pl.tallarel.stubserver.StubServer.obj;
import static pl.tallarel.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.UUID;

class TransactionOps {
    private static final BigDecimal LIMIT_3DS = new BigDecimal("100");

    static void register(StubServer server) {
        State state = server.state;
        server.sessionOps.put("transaction/open", (r, a) -> open(state, r, a));
        server.sessionOps.put("transaction/products", (r, a) -> {
            find(state, text(r, "transid"), a);
            return obj("pricelist", state.list("carwash"));
        });
        server.sessionOps.put("transaction/product", (r, a) -> {
            find(state, text(r, "transid"), a);
            JsonObject product = byKey(state.list("products"), "prodid", text(r, "prodid"));
            if (product == null) throw new StubServer.Failure(3302, "Nieznany kod produktu.");
            return product.deepCopy();
        });
        server.sessionOps.put("transaction/details", (r, a) -> details(state, r, a));
        server.sessionOps.put("transaction/pay", (r, a) -> pay(server, r, a));
        server.sessionOps.put("transaction/googlepay", (r, a) -> {
            State.Transaction t = find(state, text(r, "transid"), a);
            if (!"GOOGLEPAY".equals(t.paytype)) throw new StubServer.Failure(3310, "Transakcja nie jest płatnością Google Pay.");
            t.methodRefId = text(r, "methodrefid");
            return obj("transid", t.id);
        });
        server.sessionOps.put("transaction/status", (r, a) -> status(find(state, text(r, "transid"), a)));
        server.sessionOps.put("transaction/rollback", (r, a) -> {
            State.Transaction t = find(state, text(r, "transid"), a);
            if (t.statusCalls > 1) throw new StubServer.Failure(3311, "Transakcja jest już opłacona.");
            t.rolledBack = true;
            return obj("transid", t.id);
        });
        server.pages.put("3ds", exchange -> page(server, exchange));
    }

    private static JsonObject open(State state, JsonObject r, State.Account a) {
        JsonObject station = byKey(state.list("stations"), "StationNumber", text(r, "siteno"));
        if (station == null) throw new StubServer.Failure(3300, "Nieznany numer stacji.");
        String posno = text(r, "posno"), prodtype = text(r, "prodtype");
        JsonObject pump = byKey(station.getAsJsonArray("pumps"), "posno", posno);
        if (prodtype.equals("F") && pump == null) throw new StubServer.Failure(3301, "Na stacji nie ma dystrybutora " + posno + ".");
        if (!prodtype.equals("F") && station.getAsJsonArray("tills").asList().stream().noneMatch(till -> till.getAsString().equals(posno))) {
            throw new StubServer.Failure(3301, "Na stacji nie ma kasy " + posno + ".");
        }
        if (prodtype.equals("CW") && !station.get("Services").toString().contains("Myjnia")) {
            throw new StubServer.Failure(3303, "Na tej stacji nie ma myjni.");
        }
        State.Transaction t = state.openTransaction(a, prodtype);
        t.station = station;
        t.posno = posno;
        if (pump != null && prodtype.equals("F")) setProduct(t, pump, text(pump, "quantity"));
        return obj("transid", t.id, "site", text(station, "StationNumber"), "city", text(station, "City"),
                "street", street(station), "postcode", text(station, "PostalCode"));
    }

    private static void setProduct(State.Transaction t, JsonObject product, String quantity) {
        t.product = text(product, "product");
        t.price = text(product, "price");
        t.quantity = quantity;
        t.value = new BigDecimal(t.price).multiply(new BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject details(State state, JsonObject r, State.Account a) {
        State.Transaction t = find(state, text(r, "transid"), a);
        if (!t.prodtype.equals("F")) {
            JsonObject product = byKey(state.list(t.prodtype.equals("CW") ? "carwash" : "products"), "prodid", text(r, "prodid"));
            if (product == null) throw new StubServer.Failure(3302, "Nieznany kod produktu.");
            setProduct(t, product, "1");
        }
        JsonArray dscards = new JsonArray();
        for (JsonElement card : a.nbcards) {
            JsonObject details = card.getAsJsonObject().getAsJsonObject("nbcard");
            String type = text(details, "cardtype"), number = text(details, "cardnum");
            if (type.equals("KDR") || type.equals("BT")) {
                dscards.add(obj("ecardid", "nb-" + number, "cardnum", number, "cardtype", type, "valueafterdiscount", discounted(t, type)));
            }
        }
        JsonObject payparams = obj("blik", 1, "googlepay", 1, "googleparams", obj("merchantid", "100200"));
        return obj("trn", obj("product", t.product, "price", t.price, "quantity", t.quantity, "value", t.value),
                "vehicles", a.vehicles, "bkcards", a.cards, "dscards", dscards, "payparams", payparams);
    }

    /** Big Family takes 3%, Biznes Tank 5% off. */
    private static BigDecimal discounted(State.Transaction t, String type) {
        return t.value.multiply(new BigDecimal(type.equals("KDR") ? "0.97" : "0.95")).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject pay(StubServer server, JsonObject r, State.Account a) {
        State.Transaction t = find(server.state, text(r, "transactionId"), a);
        if (t.retryToken != null && t.retryToken.equals(text(r, "retryToken"))) {
            t.retried = true;
            t.retryToken = null;
            return token(server, t);
        }
        if (t.paytype != null && (!t.paytype.equals("GOOGLEPAY") || t.methodRefId != null)) {
            throw new StubServer.Failure(3311, "Transakcja jest już opłacona.");
        }
        if (t.value.signum() <= 0) throw new StubServer.Failure(3312, "Brak kwoty do zapłaty.");
        JsonObject method = r.has("paymethod") ? r.getAsJsonObject("paymethod") : new JsonObject();
        String type = text(method, "paytype");
        BigDecimal amount = t.value;
        String discount = r.has("dsinfo") ? text(r.getAsJsonObject("dsinfo"), "dstype") : "";
        if (!discount.isEmpty()) {
            if (a.nbcards.asList().stream().noneMatch(c -> text(c.getAsJsonObject().getAsJsonObject("nbcard"), "cardtype").equals(discount))) throw new StubServer.Failure(3313, "Brak karty rabatowej.");
            amount = discounted(t, discount);
        }
        if (type.equals("BKCARD")) {
            JsonObject card = method.getAsJsonObject("bkcarddata");
            if (byKey(a.cards, "ecardid", text(card, "ecardid")) == null) throw new StubServer.Failure(3314, "Nieznana karta płatnicza.");
            if (!a.pin.equals(text(card, "pin"))) throw new StubServer.Failure(3315, "Nieprawidłowy PIN.");
            t.needs3ds = amount.compareTo(LIMIT_3DS) >= 0;
        } else if (type.equals("BLIK")) {
            if (!text(method.getAsJsonObject("blikdata"), "code").matches("\\d{6}")) throw new StubServer.Failure(3316, "Kod BLIK ma 6 cyfr.");
        } else if (!type.equals("GOOGLEPAY")) {
            throw new StubServer.Failure(3317, "Nieznana metoda płatności.");
        }
        t.paytype = type;
        t.charged = amount;
        t.plate = text(r, "licensePlate").equals("NONE") ? "" : text(r, "licensePlate");
        return token(server, t);
    }

    private static JsonObject token(StubServer server, State.Transaction t) {
        JsonObject token = obj("paytoken", t.id);
        if (t.needs3ds && !t.secured) {
            token = obj("paytoken", t.id, "redirectUrl", server.url() + "3ds?transid=" + t.id,
                    "redirectDoneUrl", server.url() + "3ds/done", "timeout", 120);
        }
        return token;
    }

    private static JsonObject status(State.Transaction t) {
        if (t.rolledBack) throw new StubServer.Failure(3320, "Transakcja została anulowana.");
        if (t.paytype == null || t.paytype.equals("GOOGLEPAY") && t.methodRefId == null) {
            throw new StubServer.Failure(3321, "Płatność nie została rozpoczęta.");
        }
        if (t.needs3ds && !t.secured) {
            if (t.retried) throw new StubServer.Failure(3322, "Autoryzacja 3DS nie powiodła się. Płatność odrzucona.");
            t.retryToken = UUID.randomUUID().toString();
            return StubServer.status(obj("retryToken", t.retryToken), 2001, "Wymagana autoryzacja 3DS.");
        }
        if (t.statusCalls++ == 0) return StubServer.status(new JsonObject(), 1001, "Płatność w toku.");
        String code = String.format("%08d", Math.abs(t.id.hashCode()) % 100000000);
        JsonObject answer = new JsonObject();
        if (t.prodtype.equals("F")) {
            JsonArray benefits = new JsonArray();
            benefits.add(obj("bttype", "Punkty", "btval", t.charged.intValue()));
            if (t.charged.compareTo(t.value) < 0) benefits.add(obj("bttype", "Rabat", "btval", t.value.subtract(t.charged) + " zł"));
            answer.add("btinfo", benefits);
            answer.add("prcoupon", obj("cpncode", "K" + code, "cpntext", "Kawa gratis do tankowania", "cpnname", "Kawa", "cpntime", 10));
        } else if (t.prodtype.equals("CW")) {
            answer.add("cwcoupon", obj("cpncode", code, "cpntext", t.product, "cpnexpdate", LocalDate.now().plusDays(30)));
        }
        if (t.statusCalls == 2) {
            JsonObject ebdata = t.ebdata == null ? null : t.ebdata.deepCopy();
            if (ebdata != null) ebdata.addProperty("status", "ACTIVE");
            JsonObject item = obj("prodid", t.prodtype, "product", t.product, "price", t.price, "quantity", t.quantity,
                    "value", t.charged, "prodtype", t.prodtype, "cwcoupon", answer.get("cwcoupon"), "cwstatus", t.prodtype.equals("CW") ? "ACTIVE" : null,
                    "ebdata", ebdata);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject station = t.station == null ? new JsonObject() : t.station;
            t.account.transactions.add(obj("transid", t.id, "siteno", station.get("StationNumber"), "city", station.get("City"),
                    "street", t.station == null ? null : street(station), "posno", t.posno, "invno", "PAR/" + code,
                    "invam", t.charged, "clplate", t.plate, "tdate", LocalDate.now().toString(), "items", items));
        }
        return answer;
    }

    private static String street(JsonObject station) {
        return text(station, "StreetAddress") + " " + text(station, "StreetNumber");
    }

    static State.Transaction find(State state, String transid, State.Account a) {
        State.Transaction t = state.transactions.get(transid);
        if (t == null || t.account != a) throw new StubServer.Failure(3305, "Nieznana transakcja.");
        return t;
    }

    private static JsonObject byKey(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The 3DS page: its link confirms and redirects to the done address. */
    private static void page(StubServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
        String transid = query == null ? "" : query.replaceFirst("^transid=", "");
        String html;
        synchronized (server.state) {
            State.Transaction t = server.state.transactions.get(transid);
            // The confirm link marks any known transaction as secured on a plain GET, with no
            // password, code or amount check, whereas in 3-D Secure the card issuer authenticates
            // the cardholder before the payment is authorized.
            if (path.endsWith("/confirm") && t != null) {
                t.secured = true;
                exchange.getResponseHeaders().set("Location", server.url() + "3ds/done?transid=" + transid);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            html = path.endsWith("/done") ? "<p>Gotowe.</p>" : t == null ? "<p>Nieznana transakcja.</p>"
                    : "<h1>3D Secure</h1><p>Kwota: " + t.charged + " zł</p><a href=\"/3ds/confirm?transid=" + transid + "\">Potwierdź</a>";
        }
        byte[] bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
