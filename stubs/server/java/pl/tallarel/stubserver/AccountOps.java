// Stand-in for the app's back end (part of the stub server): the account area's operations, the payment history,
// coupons and the answers to server dialogs.
package pl.tallarel.stubserver;

import static pl.tallarel.stubserver.StubServer.obj;
import static pl.tallarel.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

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
            JsonArray approvals = r.has("consentList") ? r.getAsJsonArray("consentList") : new JsonArray();
            for (JsonElement c : state.list("consents")) {
                JsonObject consent = c.getAsJsonObject();
                boolean accepted = false;
                for (JsonElement ap : approvals) {
                    JsonObject approval = ap.getAsJsonObject();
                    accepted |= text(approval, "apid").equals(text(consent, "apid")) && approval.has("apacc") && approval.get("apacc").getAsBoolean();
                }
                if (accepted) a.acceptedConsents.put(text(consent, "apid"), consent.get("apver").getAsInt());
                else if (consent.get("apobl").getAsBoolean()) throw new StubServer.Failure(3003, "Zaakceptuj wymagane zgody.");
                else a.acceptedConsents.remove(text(consent, "apid"));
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
