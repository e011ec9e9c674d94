// Stand-in for the back end's motorway e-tickets (part of the stub server): the accounts' vehicles and ticket
// transactions with their price from the route length and vehicle category; they are paid as in TransactionOps.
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
import java.util.UUID;

public class TicketOps {
    static void register(StubServer s) {
        s.sessionOps.put("user/vehicles", (r, a) -> obj("vehicles", a.vehicles));
        s.sessionOps.put("user/vehicles/save", (r, a) -> saveVehicle(r, a));
        s.sessionOps.put("ticket/open", (r, a) -> {
            JsonObject payparams = obj("blik", 1, "googlepay", 1, "googleparams", obj("merchantid", "10001"));
            return obj("transid", s.state.openTransaction(a, "EB").id, "vehicles", a.vehicles, "payparams", payparams, "bkcards", a.cards);
        });
        s.sessionOps.put("ticket/details", (r, a) -> obj("ebdata", details(s.state, r, TransactionOps.find(s.state, text(r, "transid"), a))));
    }

    private static JsonObject saveVehicle(JsonObject r, State.Account a) {
        JsonObject details = r.has("vehicle") ? r.getAsJsonObject("vehicle") : new JsonObject();
        int category = details.has("vcatid") ? details.get("vcatid").getAsInt() : 0;
        String country = text(details, "vcountry");
        JsonObject vehicle = obj("clplate", text(r, "clplate").toUpperCase(),
                "vehicle", obj("vcatid", category, "vcountry", country, "ebeligible", category > 0 && !country.isEmpty()));
        JsonArray vehicles = a.vehicles;
        for (int i = 0; i < vehicles.size(); i++) {
            if (text(vehicles.get(i).getAsJsonObject(), "clplate").equals(text(vehicle, "clplate"))) vehicles.set(i, vehicle);
        }
        if (!vehicles.contains(vehicle)) vehicles.add(vehicle);
        return obj();
    }

    private static JsonObject details(State state, JsonObject r, State.Transaction ticket) {
        if (!ticket.prodtype.equals("EB")) throw new StubServer.Failure(3201, "Nieznana transakcja.");
        if (ticket.paytype != null) throw new StubServer.Failure(3207, "Bilet jest już opłacony.");
        JsonObject highway = state.data.getAsJsonObject("highways").getAsJsonObject(text(r, "hname"));
        String entry = text(r, "hentryid"), exit = text(r, "hexitid");
        if (highway == null || !highway.has(entry) || !highway.has(exit) || entry.equals(exit)) {
            throw new StubServer.Failure(3202, "Wybierz wjazd i zjazd na tej samej autostradzie.");
        }
        JsonObject vehicle = null;
        for (JsonElement v : ticket.account.vehicles) {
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
        ticket.product = "e-bilet " + text(r, "hname");
        ticket.price = text(ticket.ebdata, "price");
        ticket.value = ticket.ebdata.get("price").getAsBigDecimal();
        return ticket.ebdata;
    }
}
