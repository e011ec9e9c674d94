// Stand-in for the app's back end (part of the stub server): the PIN reset and change by SMS code.
package pl.tallarel.stubserver;

import static pl.tallarel.stubserver.StubServer.digits;
import static pl.tallarel.stubserver.StubServer.obj;
import static pl.tallarel.stubserver.StubServer.process;
import static pl.tallarel.stubserver.StubServer.text;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.HashMap;
import java.util.Map;

class PinOps {
    /** Seconds a PIN reset stays open (the answer's prtime). */
    static final int RESET_SECONDS = 300;

    static void register(StubServer server) {
        State state = server.state;
        Map<String, Long> resetStarts = new HashMap<>();
        Map<String, String> newPins = new HashMap<>();
        server.ops.put("pin/reset", (r, a) -> {
            State.Account account = a != null ? a : state.findAccount(text(r, "email"));
            if (account == null || a == null && !digits(account.phone).equals(digits(text(r, "phone")))) {
                throw new StubServer.Failure(3004, "Nieprawidłowy e-mail lub telefon.");
            }
            String uoid = state.startProcess("reset", account);
            resetStarts.put(uoid, System.currentTimeMillis());
            return obj("uoid", uoid, "prtime", new JsonPrimitive(RESET_SECONDS));
        });
        server.ops.put("pin/reset/set", (r, a) -> {
            String pin = pin(r, "pin");
            State.Process process = process(state, r, null, "reset");
            if (System.currentTimeMillis() - resetStarts.remove(text(r, "uoid")) > RESET_SECONDS * 1000L) {
                throw new StubServer.Failure(3007, "Czas na zmianę PIN-u minął. Zacznij od nowa.");
            }
            process.account.pin = pin;
            return new JsonObject();
        });
        server.sessionOps.put("pin/change", (r, a) -> {
            if (!a.pin.equals(text(r, "currentPin"))) throw new StubServer.Failure(3008, "Nieprawidłowy obecny PIN.");
            String pin = pin(r, "newPin");
            String uoid = state.startProcess("change", a);
            newPins.put(uoid, pin);
            return obj("uoid", uoid);
        });
        server.sessionOps.put("pin/change/confirm", (r, a) -> {
            process(state, r, a, "change").account.pin = newPins.remove(text(r, "uoid"));
            return new JsonObject();
        });
    }

    private static String pin(JsonObject r, String key) {
        if (!text(r, key).matches("\\d{4}")) throw new StubServer.Failure(3001, "PIN to 4 cyfry.");
        return text(r, key);
    }
}
