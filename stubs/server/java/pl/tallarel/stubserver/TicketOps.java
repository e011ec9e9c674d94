// Stand-in for the back end's motorway e-tickets (part of the stub server): the accounts' vehicles, ticket transactions,
// their price from the route length and vehicle category, their payment and the transaction history.
package pl.tallarel.stubserver;

import static pl.tallarel.stubserver.StubServer.obj;
import static pl.tallarel.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TicketOps {
    /** Each account's vehicles: {clplate, vehicle: {vcatid, vcountry, ebeligible}}; the registration's plates start it. */
    static final Map<String, Ticket> TICKETS = new HashMap<>();

    static class Ticket {
        final State.Account account;
        JsonObject ebdata;
        boolean paid;

        Ticket(State.Account account) {
            this.account = account;
        }
    }

    static void register(StubServer s) {
        StubServer.Op signUp = s.ops.get("account/register");
        s.ops.put("account/register", (r, a) -> {
            JsonElement answer = signUp.run(r, a);
            JsonArray vehicles = vehicles(s.state.processes.get(text(answer.getAsJsonObject(), "uoid")).account);
            for (String key : new String[] {"licensePlate", "companyLicensePlate"}) {
                if (!text(r, key).isEmpty()) vehicles.add(obj("clplate", text(r, key).toUpperCase()));
            }
            return answer;
        });
        s.sessionOps.put("user/vehicles", (r, a) -> obj("vehicles", vehicles(a)));
        s.sessionOps.put("user/vehicles/save", (r, a) -> saveVehicle(r, a));
        s.sessionOps.put("ticket/open", (r, a) -> {
            String transid = "EB" + UUID.randomUUID();
            TICKETS.put(transid, new Ticket(a));
            JsonObject payparams = obj("blik", 1, "googlepay", 1, "googleparams", obj("merchantid", "10001"));
            return obj("transid", transid, "vehicles", vehicles(a), "payparams", payparams, "bkcards", a.cards);
        });
        s.sessionOps.put("ticket/details", (r, a) -> obj("ebdata", details(s.state, r, ticket(r, a))));
        // Ticket transactions here; any other transaction goes on to the operation registered before.
        wrap(s, "transaction/pay", (r, t) -> pay(r, t));
        wrap(s, "transaction/googlepay", (r, t) -> {
            t.paid = true;
            return obj();
        });
        wrap(s, "transaction/status", (r, t) -> status(r, t));
        wrap(s, "transaction/rollback", (r, t) -> {
            if (t.paid) throw new StubServer.Failure(3207, "Bilet jest już opłacony.");
            TICKETS.remove(id(r));
            return obj("transid", id(r));
        });
    }

    interface TicketOp {
        JsonElement run(JsonObject request, Ticket ticket);
    }

    private static void wrap(StubServer s, String path, TicketOp op) {
        StubServer.Op other = s.sessionOps.get(path);
        s.sessionOps.put(path, (r, a) -> TICKETS.containsKey(id(r)) || other == null ? op.run(r, ticket(r, a)) : other.run(r, a));
    }

    private static String id(JsonObject r) {
        return r.has("transid") ? text(r, "transid") : text(r, "transactionId");
    }

    private static Ticket ticket(JsonObject r, State.Account a) {
        Ticket ticket = TICKETS.get(id(r));
        if (ticket == null || ticket.account != a) throw new StubServer.Failure(3201, "Nieznana transakcja.");
        return ticket;
    }

    static JsonArray vehicles(State.Account a) {
        return a.vehicles;
    }

    private static JsonObject saveVehicle(JsonObject r, State.Account a) {
        JsonObject details = r.has("vehicle") ? r.getAsJsonObject("vehicle") : new JsonObject();
        int category = details.has("vcatid") ? details.get("vcatid").getAsInt() : 0;
        String country = text(details, "vcountry");
        JsonObject vehicle = obj("clplate", text(r, "clplate").toUpperCase(),
                "vehicle", obj("vcatid", category, "vcountry", country, "ebeligible", category > 0 && !country.isEmpty()));
        JsonArray vehicles = vehicles(a);
        for (int i = 0; i < vehicles.size(); i++) {
            if (text(vehicles.get(i).getAsJsonObject(), "clplate").equals(text(vehicle, "clplate"))) vehicles.set(i, vehicle);
        }
        if (!vehicles.contains(vehicle)) vehicles.add(vehicle);
        return obj();
    }

    private static JsonObject details(State state, JsonObject r, Ticket ticket) {
        if (ticket.paid) throw new StubServer.Failure(3207, "Bilet jest już opłacony.");
        JsonObject highway = state.data.getAsJsonObject("highways").getAsJsonObject(text(r, "hname"));
        String entry = text(r, "hentryid"), exit = text(r, "hexitid");
        if (highway == null || !highway.has(entry) || !highway.has(exit) || entry.equals(exit)) {
            throw new StubServer.Failure(3202, "Wybierz wjazd i zjazd na tej samej autostradzie.");
        }
        JsonObject vehicle = null;
        for (JsonElement v : vehicles(ticket.account)) {
            if (text(v.getAsJsonObject(), "clplate").equals(text(r, "clplate"))) vehicle = v.getAsJsonObject().getAsJsonObject("vehicle");
        }
        if (vehicle == null || !vehicle.get("ebeligible").getAsBoolean()) throw new StubServer.Failure(3203, "Uzupełnij dane pojazdu.");
        BigDecimal length = highway.get(exit).getAsBigDecimal().subtract(highway.get(entry).getAsBigDecimal()).abs();
        BigDecimal rate = state.data.getAsJsonObject("ticketRates").get(text(vehicle, "vcatid")).getAsBigDecimal();
        Date start;
        try {
            start = new SimpleDateFormat("yyyyMMddHHmm").parse(text(r, "startdate"));
        } catch (Exception e) {
            throw new StubServer.Failure(3204, "Nieprawidłowa data.");
        }
        ticket.ebdata = obj("hname", text(r, "hname"), "hentryid", entry, "hexitid", exit, "routelen", length,
                "price", length.multiply(rate).setScale(2, RoundingMode.HALF_UP), "clplate", text(r, "clplate"),
                "vcatid", text(vehicle, "vcatid"), "vcntry", text(vehicle, "vcountry"), "status", "NEW",
                "datefr", text(r, "startdate"), "dateto", new SimpleDateFormat("yyyyMMddHHmm").format(new Date(start.getTime() + 86400000L)),
                "signtr", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        return ticket.ebdata;
    }

    private static JsonObject pay(JsonObject r, Ticket ticket) {
        if (ticket.ebdata == null) throw new StubServer.Failure(3205, "Brak danych biletu.");
        JsonObject method = r.getAsJsonObject("paymethod");
        boolean blik = text(method, "paytype").equals("BLIK"), card = text(method, "paytype").equals("BKCARD");
        if (blik && !text(method.getAsJsonObject("blikdata"), "code").matches("\\d{6}")) throw new StubServer.Failure(3206, "Nieprawidłowy kod BLIK.");
        if (card && !text(method.getAsJsonObject("bkcarddata"), "pin").equals(ticket.account.pin)) throw new StubServer.Failure(3004, "Nieprawidłowy PIN.");
        ticket.paid = blik || card;
        return obj("paytoken", UUID.randomUUID());
    }

    private static JsonObject status(JsonObject r, Ticket ticket) {
        if (!ticket.paid) throw new StubServer.Failure(1001, "Oczekiwanie na płatność.");
        if (TICKETS.remove(id(r)) != null) {
            JsonObject ebdata = ticket.ebdata.deepCopy();
            ebdata.addProperty("status", "ACTIVE");
            String price = text(ebdata, "price");
            JsonArray items = new JsonArray();
            items.add(obj("prodid", "EB", "product", "e-bilet " + text(ebdata, "hname"), "price", price, "quantity", 1,
                    "value", price, "prodtype", "EB", "ebdata", ebdata));
            ticket.account.transactions.add(obj("transid", id(r), "invam", price,
                    "clplate", text(ebdata, "clplate"), "tdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "items", items));
        }
        return obj();
    }
}
