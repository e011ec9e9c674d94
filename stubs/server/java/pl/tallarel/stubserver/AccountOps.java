// Stand-in for the app's back end (part of the stub server): account area, payment history, coupons, dialog results.
package pl.tallarel.stubserver;

import static pl.tallarel.stubserver.StubServer.obj;
import static pl.tallarel.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AccountOps {
    static void register(StubServer s) {
        State state = s.state;
        s.sessionOps.put("user/account", (r, a) -> a.personal.deepCopy());
        s.sessionOps.put("user/account/save", (r, a) -> {
            if (text(r, "name").isEmpty() || text(r, "surname").isEmpty()) throw new StubServer.Failure(3010, "Podaj imię i nazwisko.");
            for (Map.Entry<String, JsonElement> field : r.entrySet()) a.personal.add(field.getKey(), field.getValue());
            return new JsonObject();
        });
        s.sessionOps.put("user/consents", (r, a) -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : state.list("consents")) {
                JsonObject consent = c.deepCopy().getAsJsonObject();
                Integer accepted = a.acceptedConsents.get(text(consent, "apid"));
                consent.addProperty("apacc", accepted != null && accepted == consent.get("apver").getAsInt());
                consent.addProperty("accver", accepted == null ? "" : accepted.toString());
                list.add(consent);
            }
            return obj("claplist", list);
        });
        s.sessionOps.put("user/consents/save", (r, a) -> {
            Set<String> accepted = new HashSet<>();
            for (JsonElement ap : r.getAsJsonArray("consentList"))
                if (ap.getAsJsonObject().get("apacc").getAsBoolean()) accepted.add(text(ap.getAsJsonObject(), "apid"));
            for (JsonElement c : state.list("consents")) {
                JsonObject consent = c.getAsJsonObject();
                String id = text(consent, "apid");
                if (accepted.contains(id)) a.acceptedConsents.put(id, consent.get("apver").getAsInt());
                else if (consent.get("apobl").getAsBoolean()) throw new StubServer.Failure(3003, "Zaakceptuj wymagane zgody.");
                else a.acceptedConsents.remove(id);
            }
            return new JsonObject();
        });
        s.ops.put("user/terms", (r, a) -> state.data.getAsJsonObject("terms").deepCopy());
        s.sessionOps.put("transactions", (r, a) -> {
            JsonArray list = new JsonArray();
            for (int i = a.transactions.size() - 1; i >= 0; i--) list.add(a.transactions.get(i).deepCopy());
            return obj("trns", list);
        });
        s.sessionOps.put("dialog/result", (r, a) -> {
            a.dialogResults.add(r);
            return new JsonObject();
        });
        s.ops.put("coupons", (r, a) -> state.list("coupons").deepCopy());
    }
}
