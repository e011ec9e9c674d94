// Stand-in for the app's back end (part of the stub server): in-memory state, the data file and the SMS outbox.
package pl.tallarel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
    public static class Account {
        public final String email;
        public final String phone;
        public String pin;
        public final Map<String, Integer> acceptedConsents = new HashMap<>();
        public final JsonArray cards = new JsonArray(), vehicles = new JsonArray(), nbcards = new JsonArray();
        /** user/account; paid transactions (PaymentTransactionDetails JSON); a dlgdef for the next answer; dialog/result bodies. */
        public final JsonObject personal = new JsonObject();
        public final List<JsonObject> transactions = new ArrayList<>();
        public JsonObject dialog;
        public final List<JsonObject> dialogResults = new ArrayList<>();

        public Account(String email, String phone, String pin) {
            this.email = email;
            this.phone = phone;
            this.pin = pin;
        }
    }

    /** An operation waiting for its SMS code. */
    public static class Process {
        public final String kind;
        public final Account account;
        public final String code;

        Process(String kind, Account account, String code) {
            this.kind = kind;
            this.account = account;
            this.code = code;
        }
    }

    public static class Sms {
        public final String phone;
        public final String code;
        public final String text;

        Sms(String phone, String code, String text) {
            this.phone = phone;
            this.code = code;
            this.text = text;
        }
    }

    /** A payment at a pump or till (prodtype F, CW, NF) or for a ticket (EB, whose op sets value); paid through transaction/pay. */
    public static class Transaction {
        public final String id = UUID.randomUUID().toString();
        public final Account account;
        public final String prodtype;
        public JsonObject station, ebdata;
        public String product = "", price = "", quantity = "1", paytype, retryToken, methodRefId, posno, plate;
        public BigDecimal value = BigDecimal.ZERO, charged;
        public boolean needs3ds, secured, retried, rolledBack;
        public int statusCalls;

        public Transaction(Account account, String prodtype) {
            this.account = account;
            this.prodtype = prodtype;
        }
    }

    public final Map<String, Transaction> transactions = new LinkedHashMap<>();
    public final JsonObject data;
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Account> sessions = new HashMap<>();
    public final Map<String, Process> processes = new HashMap<>();
    public final List<Sms> outbox = new ArrayList<>();
    private final Random random = new Random();

    State() {
        data = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public Account addAccount(Account account) {
        accounts.put(account.email.toLowerCase(), account);
        return account;
    }

    public Account findAccount(String email) {
        return accounts.get(email.toLowerCase());
    }

    public String openSession(Account account) {
        String key = UUID.randomUUID().toString();
        sessions.put(key, account);
        return key;
    }

    /** Sends a fresh code by SMS and keeps the process under a new uoid. */
    public String startProcess(String kind, Account account) {
        String code = String.format("%06d", random.nextInt(1000000));
        String text = "Kod weryfikacyjny: " + code;
        // No text message goes to the phone here: the code is only kept in outbox, where lastSms
        // gives the newest one, and printed to standard output, whereas the real back end sends it
        // to the account's phone by SMS.
        outbox.add(new Sms(account.phone, code, text));
        System.out.println("SMS to " + account.phone + ": " + text);
        String uoid = UUID.randomUUID().toString();
        processes.put(uoid, new Process(kind, account, code));
        return uoid;
    }

    public Transaction openTransaction(Account account, String prodtype) {
        Transaction t = new Transaction(account, prodtype);
        transactions.put(t.id, t);
        return t;
    }

    public Sms lastSms() {
        return outbox.isEmpty() ? null : outbox.get(outbox.size() - 1);
    }
}
