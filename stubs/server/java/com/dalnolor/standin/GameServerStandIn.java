/*
 * Stand-in for the game's server, which can't be had. It answers every call of the app's ApiCalls
 * under http://127.0.0.1:<port>/v2/api/ from an in-memory store seeded from standin-data.json
 * (stubs/server/resources); what the calls change is kept until the stand-in stops. Payments are
 * billing: a charge answers unpaid (card declined) unless a test calls setPaymentsAccepted(true).
 */
package com.dalnolor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServerStandIn {

    /** Path of the API under the server's root; the app's base URL ends with it. */
    public static final String API_PATH = "/v2/api/";
    /** Request header that carries the session token (the app's AuthInterceptor sends it). */
    public static final String TOKEN_HEADER = "Authorization";

    /** The seed's images (paths under images/) all answer this plain 16x16 PNG. */
    private static final byte[] SEED_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQq+0hCTGMahjVMHw1AAD45TcQVyvm1wAAAABJRU5ErkJggg==");

    private final JsonObject db;
    private final long startedAt = System.currentTimeMillis() / 1000;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 5000;
    private volatile boolean paymentsAccepted;
    private HttpServer http;

    public GameServerStandIn() {
        InputStream in = GameServerStandIn.class.getResourceAsStream("/standin-data.json");
        db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        toSeconds(db);
        routes();
    }

    /** Listens on 127.0.0.1 (port 0 = a free one) and returns the base URL, ending in /v2/api/. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + API_PATH;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Billing switch for tests: false (the default) answers every charge unpaid. */
    public void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    /** For tests: the device id (push token) the app sent for the account, or null. */
    public synchronized String deviceId(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? null : str(u, "device_id");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        byte[] upload;
        synchronized (this) {
            upload = uploads.get(path.substring(1));
        }
        if (upload == null && path.startsWith("/images/")) upload = SEED_IMAGE;
        if (upload != null) {
            out = upload;
            type = upload == SEED_IMAGE ? "image/png" : "image/jpeg";
        } else {
            JsonObject body = new JsonObject();
            try {
                body.addProperty("status", 200);
                body.add("data", dispatch(ex, path));
            } catch (Fail f) {
                code = f.http;
                body = error(f.http, f.status, f.getMessage());
            } catch (RuntimeException e) {
                code = 500;
                body = error(500, 500, String.valueOf(e));
            }
            out = body.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject error(int http, int status, String desc) {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("errorDesc", desc);
        JsonObject o = new JsonObject();
        o.addProperty("status", http);
        o.add("error", new JsonArray());
        o.getAsJsonArray("error").add(e);
        return o;
    }

    private JsonElement dispatch(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith(API_PATH)) throw new Fail(404, 4040, "Not found");
        String p = path.substring(API_PATH.length());
        String text = read(ex.getRequestBody());
        Call c = new Call();
        c.body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) c.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        synchronized (this) {
            for (Route r : routes) {
                c.m = r.pattern.matcher(p);
                if (!r.method.equals(ex.getRequestMethod()) || !c.m.matches()) continue;
                if (r.auth) {
                    if (token == null) throw new Fail(400, 4010, "Unauthorized");
                    Integer id = sessions.get(token);
                    if (id == null) throw new Fail(400, 4030, "Session has ended");
                    c.user = find("users", "id", id);
                    c.uid = id;
                }
                JsonElement r2 = r.handler.on(c);
                return r2 == null ? new JsonObject() : r2;
            }
        }
        throw new Fail(404, 4040, "Not found");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private void on(String method, String regex, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), auth, h));
    }

    // ---- the calls ----

    private void routes() {
        // user
        on("POST", "user/register", false, c -> {
            String email = str(c.body, "email");
            if (email == null || email.isEmpty() || str(c.body, "password") == null) throw fail("Email and password are required");
            if (userByEmail(email) != null) throw fail("email was taken");
            JsonObject u = new JsonObject();
            u.addProperty("id", ++nextId);
            u.addProperty("email", email);
            u.addProperty("password", str(c.body, "password"));
            u.addProperty("terms_accepted", 0);
            u.addProperty("diamonds", 0);
            u.add("won", new JsonArray());
            applyProfile(u, c.body, true);
            a("users").add(u);
            return login(u);
        });
        on("POST", "user/authorization", false, c -> {
            JsonObject u = userByEmail(str(c.body, "email"));
            if (u == null) throw fail("Email was not found");
            if (!String.valueOf(str(c.body, "password")).equals(str(u, "password"))) throw fail("wrong password");
            return login(u);
        });
        on("POST", "user/authorization/social", false, c -> {
            // The sign-in services can't be asked here: the service's token stands for the account.
            // A Google ID token is a JWT that names the account's e-mail (read, not verified).
            String key = str(c.body, "type") + ":" + str(c.body, "token");
            String email = jwtEmail(str(c.body, "token"));
            JsonObject u = email != null ? userByEmail(email) : find("users", "social", key);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", ++nextId);
                u.addProperty("social", key);
                if (email != null) u.addProperty("email", email);
                u.addProperty("firstname", "Player");
                u.addProperty("lastname", String.valueOf(nextId));
                u.addProperty("notification_status", 1);
                u.addProperty("terms_accepted", 0);
                u.addProperty("diamonds", 0);
                u.add("won", new JsonArray());
                a("users").add(u);
            }
            return login(u);
        });
        on("POST", "user/retrieve", false, c -> {
            if (userByEmail(str(c.body, "email")) == null) throw fail("Email was not found");
            return message("We sent you an email to reset your password");
        });
        on("GET", "user/profile", true, c -> loginData(c.user, null));
        on("PUT", "user/update", true, c -> {
            applyProfile(c.user, c.body, c.body.has("first_name"));
            return loginData(c.user, null);
        });
        on("PUT", "user/changeEmail", true, c -> {
            checkPassword(c.user, str(c.body, "password"));
            String email = str(c.body, "email");
            JsonObject other = userByEmail(email);
            if (other != null && other != c.user) throw fail("email was taken");
            c.user.addProperty("email", email);
            return message("Email changed");
        });
        on("PUT", "user/changePassword", true, c -> {
            checkPassword(c.user, str(c.body, "password"));
            c.user.addProperty("password", str(c.body, "new_password"));
            return message("Password changed");
        });
        on("GET", "user/logout", true, c -> {
            sessions.values().removeIf(id -> id == c.uid);
            return message("Logged out");
        });
        on("POST", "user/terms", true, c -> {
            c.user.addProperty("terms_accepted", 1);
            return message("Terms accepted");
        });
        on("POST", "user/update-device-id", true, c -> {
            c.user.addProperty("device_id", str(c.body, "device_id"));
            return message("Device saved");
        });
        on("POST", "user/invite", true, c -> {
            JsonObject inv = c.body.deepCopy();
            inv.addProperty("from", c.uid);
            list(db, "invitations").add(inv);
            return message("Invitations sent");
        });
        on("POST", "user/facebook-invitation-counter", true, c -> {
            c.user.addProperty("facebook_invites", num(c.user, "facebook_invites") + 1);
            return message("Counted");
        });
        on("GET", "user/diamonds", true, c -> diamonds(c.user));
        on("POST", "user/buy-diamonds-stripe", true, c -> {
            card(c.uid, str(c.body, "card"));
            return buyDiamonds(c.user, num(c.body, "diamonds"), num(c.body, "amount"));
        });

        // events
        on("GET", "event/?", true, c -> {
            List<JsonObject> events = objects("events");
            // The user's own events first (the app puts a header above each group), newest first.
            events.sort((x, y) -> hasPass(c.uid, num(x, "id")) != hasPass(c.uid, num(y, "id")) ? (hasPass(c.uid, num(x, "id")) ? -1 : 1)
                    : Long.compare(y.get("start_date").getAsLong(), x.get("start_date").getAsLong()));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject e : events) views.add(eventView(e, c.uid));
            return page(c, views, "events");
        });
        on("GET", "event/my/quest", true, c -> {
            JsonArray items = new JsonArray();
            for (JsonObject e : objects("events")) {
                if (!hasPass(c.uid, num(e, "id"))) continue;
                JsonObject v = copy(e, "id", "address", "img_url", "start_date", "end_date", "title", "event_introduction", "lat", "lng");
                v.addProperty("is_event_started", started(e));
                v.addProperty("is_event_completed", eventDone(part(c.uid, num(e, "id")), e));
                v.add("order", orderView(c.uid, num(e, "id")));
                items.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("items", items);
            return d;
        });
        on("GET", "event/(\\d+)", true, c -> eventView(need("events", c.id(1), "Event"), c.uid));
        on("GET", "event/(\\d+)/quest/?", true, c -> {
            JsonObject e = need("events", c.id(1), "Event");
            needPass(c.uid, e);
            String part = part(c.uid, num(e, "id"));
            JsonArray quests = new JsonArray();
            for (JsonElement q : e.getAsJsonArray("quests")) quests.add(questView(find("quests", "id", q.getAsInt()), part));
            JsonObject d = new JsonObject();
            d.add("quests", quests);
            return d;
        });

        // deals
        on("GET", "deals/(\\d+)", true, c -> {
            JsonArray deals = new JsonArray();
            for (JsonObject d : objects("deals")) if (num(d, "event_id") == c.id(1)) deals.add(dealView(d, c.user));
            return wrap("deals", deals);
        });
        on("POST", "deals/send-temp", true, c -> {
            int id = num(need("deals", num(c.body, "deal_id"), "Deal"), "id");
            if (!contains(list(c.user, "saved_deals"), id)) list(c.user, "saved_deals").add(id);
            return message("Deal saved");
        });
        on("GET", "deals/fetch-temp", true, c -> {
            JsonArray deals = new JsonArray();
            for (JsonElement id : list(c.user, "saved_deals")) deals.add(dealView(find("deals", "id", id.getAsInt()), c.user));
            return wrap("deals", deals);
        });
        on("PUT", "deals/use", true, c -> {
            JsonObject d = need("deals", num(c.body, "id"), "Deal");
            if (contains(list(c.user, "used_deals"), num(d, "id"))) throw fail("Deal was already used");
            if (d.get("expiration_time").getAsLong() < now()) throw fail("Deal has expired");
            list(c.user, "used_deals").add(num(d, "id"));
            return message("Deal used");
        });

        // content
        on("GET", "content/news", true, c -> {
            List<JsonObject> news = objects("news");
            news.sort((x, y) -> Long.compare(y.get("publish_timestamp").getAsLong(), x.get("publish_timestamp").getAsLong()));
            return page(c, news, "news");
        });
        on("GET", "content/article", true, c -> a("articles"));
        on("GET", "faq", true, c -> {
            JsonArray faqs = new JsonArray();
            for (JsonObject f : objects("faq")) if (num(f, "status") == 1) faqs.add(f);
            return wrap("faqs", faqs);
        });
        on("POST", "message", true, c -> {
            JsonObject m = c.body.deepCopy();
            m.addProperty("from", c.uid);
            list(db, "messages").add(m);
            return message("Message sent");
        });

        // notifications
        on("GET", "notification/?", true, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : objects("notifications")) {
                if ((num(n, "user") == 0 || num(n, "user") == c.uid) && !contains(list(c.user, "read"), num(n, "id"))) {
                    list.add(copy(n, "id", "title", "body", "type_id", "subject_id", "create_date"));
                }
            }
            return wrap("notifications", list);
        });
        on("PUT", "notification/read", true, c -> {
            int id = num(c.body, "notifiaction_id");
            if (!contains(list(c.user, "read"), id)) list(c.user, "read").add(id);
            return message("Read");
        });

        // teams
        on("GET", "team/my", true, c -> {
            List<JsonObject> teams = new ArrayList<>();
            for (JsonObject t : objects("teams")) if (member(t, c.uid) != null) teams.add(teamView(t));
            return page(c, teams, "teams");
        });
        on("GET", "team/(\\d+)", true, c -> teamView(need("teams", c.id(1), "Team")));
        on("POST", "team/createandinvitemembers", true, c -> {
            int event = num(c.body, "event");
            need("events", event, "Event");
            JsonObject order = find2("orders", "user", c.uid, "event", event);
            if (order == null || num(order, "mode") < 2) throw fail("You need a team pass for this event");
            if (teamOf(c.uid, event) != null) throw fail("You already have a team for this event");
            JsonObject t = new JsonObject();
            t.addProperty("id", ++nextId);
            t.addProperty("event", event);
            t.addProperty("leader", c.uid);
            t.addProperty("founder", c.uid);
            t.addProperty("title", str(c.body, "name"));
            t.addProperty("avatar", upload("team_avatar_" + nextId, str(c.body, "avatar")));
            t.addProperty("status", 1);
            t.add("members", new JsonArray());
            addMember(t, c.uid, str(c.user, "email"), 1);
            invite(t, str(c.body, "members"));
            a("teams").add(t);
            return teamView(t);
        });
        on("POST", "team/invitememberstoteam", true, c -> {
            JsonObject t = leaderTeam(c, num(c.body, "team"));
            invite(t, str(c.body, "members"));
            return teamView(t);
        });
        on("PUT", "team/update", true, c -> {
            JsonObject t = leaderTeam(c, num(c.body, "team"));
            if (str(c.body, "name") != null) t.addProperty("title", str(c.body, "name"));
            String avatar = upload("team_avatar_" + num(t, "id") + "_" + (++nextId), str(c.body, "avatar"));
            if (avatar != null) t.addProperty("avatar", avatar);
            return teamView(t);
        });
        on("PUT", "team/setleader", true, c -> {
            JsonObject t = leaderTeam(c, num(c.body, "team"));
            JsonObject m = member(t, num(c.body, "leader"));
            if (m == null) throw fail("The new leader must be a member of the team");
            t.addProperty("leader", num(m, "user"));
            return teamView(t);
        });
        on("DELETE", "team/members/delete/(\\d+)", true, c -> {
            for (JsonObject t : objects("teams")) {
                for (JsonElement m : t.getAsJsonArray("members")) {
                    if (num(m.getAsJsonObject(), "member_id") != c.id(1)) continue;
                    leaderTeam(c, num(t, "id"));
                    if (num(m.getAsJsonObject(), "user") == num(t, "leader")) throw fail("The leader cannot be removed");
                    t.getAsJsonArray("members").remove(m);
                    return teamView(t);
                }
            }
            throw fail("Member was not found");
        });
        on("PUT", "team/acceptinvite", true, c -> {
            int event = num(c.body, "event");
            for (JsonObject t : objects("teams")) {
                if (num(t, "event") != event) continue;
                for (JsonElement e : t.getAsJsonArray("members")) {
                    JsonObject m = e.getAsJsonObject();
                    if (num(m, "accepted") == 0 && String.valueOf(str(c.body, "code")).equalsIgnoreCase(str(m, "invited_code"))) {
                        if (teamOf(c.uid, event) != null) throw fail("You are already in a team for this event");
                        m.addProperty("user", c.uid);
                        m.addProperty("accepted", 1);
                        return teamView(t);
                    }
                }
            }
            throw fail("Wrong invitation code");
        });

        // games
        on("GET", "game/(\\d+)", true, c -> {
            JsonObject g = need("games", c.id(1), "Game");
            JsonObject e = eventOfGame(g);
            needPass(c.uid, e);
            JsonObject v = copy(g, "id", "type", "skip_price", "hint_price", "timer_down", "countdown_time", "skippable", "has_hint", "game_summary", "cloud_message", "game_data");
            String part = part(c.uid, num(e, "id"));
            v.addProperty("completed", done(part, num(g, "id")));
            int starts = 0;
            for (JsonObject s : objects("starts")) if (str(s, "part").equals(part) && num(s, "game") == num(g, "id")) starts++;
            v.addProperty("number_of_attempts", starts);
            return v;
        });
        on("GET", "game/(\\d+)/hint", true, c -> {
            JsonObject g = need("games", c.id(1), "Game");
            needPass(c.uid, eventOfGame(g));
            if (!g.get("has_hint").getAsBoolean()) throw fail("This game has no hint");
            if (!contains(list(c.user, "hints"), num(g, "id"))) {
                pay(c.user, num(g, "hint_price"));
                list(c.user, "hints").add(num(g, "id"));
            }
            return wrap("hint", g.get("hint"));
        });
        on("POST", "game/start", true, c -> {
            JsonObject g = need("games", num(c.body, "game_id"), "Game");
            JsonObject e = playable(c.uid, g);
            JsonObject s = new JsonObject();
            s.addProperty("part", part(c.uid, num(e, "id")));
            s.addProperty("game", num(g, "id"));
            list(db, "starts").add(s);
            return message("Game started");
        });
        on("POST", "game/answer", true, c -> {
            JsonObject g = need("games", num(c.body, "gameId"), "Game");
            JsonObject e = playable(c.uid, g);
            String part = part(c.uid, num(e, "id"));
            if (done(part, num(g, "id"))) throw fail("This game is already completed");
            boolean skipped = num(c.body, "skipped") == 1;
            if (skipped) {
                if (!g.get("skippable").getAsBoolean()) throw fail("This game cannot be skipped");
                pay(c.user, num(g, "skip_price"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("part", part);
            r.addProperty("game", num(g, "id"));
            r.addProperty("correct", num(c.body, "correct"));
            r.addProperty("time", c.body.has("time") ? c.body.get("time").getAsLong() : 0);
            r.addProperty("skipped", skipped ? 1 : 0);
            a("results").add(r);
            boolean eventDone = eventDone(part, e);
            if (eventDone) awardBadge(part, e);
            JsonObject d = diamonds(c.user);
            d.addProperty("quest_completed", questDone(part, questOfGame(num(g, "id"))));
            d.addProperty("event_completed", eventDone);
            return d;
        });

        // leaderboards
        on("GET", "leader-board/events", true, c -> {
            boolean past = "past".equals(c.query.get("from"));
            JsonArray items = new JsonArray();
            for (JsonObject e : objects("events")) {
                boolean ended = e.get("end_date").getAsLong() < now();
                if (past ? ended : !ended && started(e)) {
                    JsonObject v = new JsonObject();
                    v.addProperty("id", num(e, "id"));
                    v.addProperty("name", str(e, "title"));
                    v.add("start", e.get("start_date"));
                    v.add("end", e.get("end_date"));
                    v.add("image", e.get("img_url"));
                    items.add(v);
                }
            }
            return wrap("items", items);
        });
        on("GET", "leader-board/event/(\\d+)/quest", true, c -> {
            JsonArray quests = new JsonArray();
            for (JsonElement id : need("events", c.id(1), "Event").getAsJsonArray("quests")) {
                JsonObject q = find("quests", "id", id.getAsInt());
                JsonObject v = new JsonObject();
                v.addProperty("id", num(q, "id"));
                v.addProperty("name", str(q, "title"));
                quests.add(v);
            }
            return wrap("quests", quests);
        });
        on("GET", "leader-board/overall/(\\d+)", true, c -> {
            JsonObject e = need("events", c.id(1), "Event");
            List<JsonObject> quests = new ArrayList<>();
            for (JsonElement id : e.getAsJsonArray("quests")) quests.add(find("quests", "id", id.getAsInt()));
            return board(num(e, "id"), quests, false, c.uid, quests.size());
        });
        on("GET", "leader-board/quickest-quest/(\\d+)", true, c -> {
            JsonObject q = need("quests", c.id(1), "Quest");
            List<JsonObject> quests = new ArrayList<>();
            quests.add(q);
            return board(num(q, "event"), quests, true, c.uid, q.getAsJsonArray("games").size());
        });

        // payments
        on("GET", "payments/customer", true, c -> {
            JsonArray cards = new JsonArray();
            for (JsonObject card : objects("cards")) if (num(card, "user") == c.uid) cards.add(copy(card, "id", "brand", "last4", "exp_month", "exp_year", "customer"));
            JsonObject sources = wrap("data", cards);
            JsonObject customer = new JsonObject();
            customer.addProperty("id", "cus_" + c.uid);
            customer.add("sources", sources);
            return wrap("customer", customer);
        });
        on("POST", "payments/bank", true, c -> {
            String number = String.valueOf(str(c.body, "number")).replaceAll("[\\s-]", "");
            int month = num(c.body, "exp_month");
            int year = num(c.body, "exp_year");
            if (!number.matches("\\d{12,19}") || month < 1 || month > 12 || (year < 100 ? year + 2000 : year) < Calendar.getInstance().get(Calendar.YEAR)) {
                throw fail("Card details are not valid");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", "card_" + (++nextId));
            card.addProperty("user", c.uid);
            card.addProperty("brand", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : number.startsWith("3") ? "American Express" : "Unknown");
            card.addProperty("last4", number.substring(number.length() - 4));
            card.addProperty("exp_month", month);
            card.addProperty("exp_year", year);
            card.addProperty("customer", "cus_" + c.uid);
            list(db, "cards").add(card);
            return copy(card, "id", "brand", "last4", "exp_month", "exp_year", "customer");
        });
        on("DELETE", "payments/delete/card", true, c -> {
            a("cards").remove(card(c.uid, c.query.get("token")));
            return message("Card deleted");
        });
        on("POST", "payments/check_coupon", true, c -> {
            JsonObject coupon = coupon(str(c.body, "code"), num(c.body, "event_id"));
            JsonObject d = new JsonObject();
            d.addProperty("success", coupon != null);
            d.addProperty("discount", coupon == null ? 0 : num(coupon, "discount"));
            return d;
        });
        on("PUT", "payments/charges", true, c -> {
            int event = num(c.body, "event");
            JsonObject e = need("events", event, "Event");
            JsonObject mode = null;
            for (JsonElement m : e.getAsJsonArray("game_mode")) if (num(m.getAsJsonObject(), "mode") == num(c.body, "mode")) mode = m.getAsJsonObject();
            if (mode == null) throw fail("This pass is not sold for this event");
            if (mode.get("sold_out").getAsBoolean()) throw fail("This pass is sold out");
            if (e.get("end_date").getAsLong() < now()) throw fail("This event has ended");
            if (hasPass(c.uid, event)) throw fail("You already have a pass for this event");
            card(c.uid, str(c.body, "card"));
            String code = str(c.body, "coupon");
            JsonObject coupon = code == null ? null : coupon(code, event);
            if (code != null && coupon == null) throw fail("Invalid coupon");
            double amount = Math.round(num(mode, "price") * (100 - (coupon == null ? 0 : num(coupon, "discount")))) / 100.0;
            // The app sends the price it shows; a charge for another amount is refused.
            if (!c.body.has("amount") || Math.abs(c.body.get("amount").getAsDouble() - amount) > 0.005) throw fail("The amount does not match the price of the pass");
            if (!paymentsAccepted) throw new Fail(400, 4020, "Your card was declined");
            JsonObject order = new JsonObject();
            order.addProperty("user", c.uid);
            order.addProperty("event", event);
            order.addProperty("mode", num(mode, "mode"));
            order.addProperty("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            a("orders").add(order);
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + (++nextId));
            charge.addProperty("status", "succeeded");
            charge.addProperty("amount", amount);
            charge.add("currency", e.get("currency"));
            JsonObject d = wrap("charges_stripe", charge);
            d.addProperty("success", true);
            return d;
        });
    }

    // ---- users and sessions ----

    private JsonObject login(JsonObject u) {
        // One session per account: a new sign-in ends the one before (the app then hears 4030).
        sessions.values().removeIf(id -> id == num(u, "id"));
        String token = UUID.randomUUID().toString();
        sessions.put(token, num(u, "id"));
        return loginData(u, token);
    }

    private JsonObject loginData(JsonObject u, String token) {
        JsonObject d = new JsonObject();
        d.add("user", userView(u));
        if (token == null) {
            for (Map.Entry<String, Integer> s : sessions.entrySet()) if (s.getValue() == num(u, "id")) token = s.getKey();
        }
        d.addProperty("token", token);
        return d;
    }

    private static String jwtEmail(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) return null;
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return str(claims, "email");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : objects("users")) if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    private void checkPassword(JsonObject u, String password) {
        if (password == null || !password.equals(str(u, "password"))) throw fail("wrong password");
    }

    /** Sign-up and full updates take every field; a partial update only the notification switch. */
    private void applyProfile(JsonObject u, JsonObject b, boolean full) {
        u.addProperty("notification_status", num(b, "notification"));
        if (!full) return;
        u.addProperty("firstname", str(b, "first_name"));
        u.addProperty("lastname", str(b, "last_name"));
        u.addProperty("post_code", str(b, "post_code"));
        u.addProperty("age", num(b, "age"));
        u.addProperty("sex", num(b, "gender"));
        String avatar = upload("avatar_" + num(u, "id") + "_" + (++nextId), str(b, "avatar"));
        if (avatar != null) u.addProperty("avatar", avatar);
    }

    /** Keeps a Base64 JPEG and returns the path it is served under, or null for no image. */
    private String upload(String name, String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        String path = "uploads/" + name + ".jpg";
        uploads.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = copy(u, "id", "firstname", "lastname", "email", "avatar", "age", "sex", "post_code", "notification_status", "terms_accepted");
        v.addProperty("full_name", ((str(u, "firstname") == null ? "" : str(u, "firstname")) + " " + (str(u, "lastname") == null ? "" : str(u, "lastname"))).trim());
        int events = 0, quests = 0;
        for (JsonObject e : objects("events")) {
            String part = part(num(u, "id"), num(e, "id"));
            for (JsonElement q : e.getAsJsonArray("quests")) if (questDone(part, find("quests", "id", q.getAsInt()))) quests++;
            if (eventDone(part, e)) events++;
        }
        v.addProperty("events_completed", events);
        v.addProperty("quests_completed", quests);
        JsonArray badges = new JsonArray();
        for (JsonElement w : list(u, "won")) {
            JsonObject b = find("badges", "id", num(w.getAsJsonObject(), "id")).deepCopy();
            b.add("date_win", w.getAsJsonObject().get("date_win"));
            badges.add(b);
        }
        v.add("badges", badges);
        return v;
    }

    private JsonObject diamonds(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("diamonds", num(u, "diamonds"));
        return d;
    }

    private void pay(JsonObject u, int price) {
        if (num(u, "diamonds") < price) throw fail("Not enough diamonds");
        u.addProperty("diamonds", num(u, "diamonds") - price);
    }

    /** A pack bought with money at its price. Unpaid unless accepted. */
    private JsonObject buyDiamonds(JsonObject u, int count, int amount) {
        JsonObject pack = null;
        for (JsonObject p : objects("diamond_packs")) if (num(p, "diamonds") == count && num(p, "price") == amount) pack = p;
        if (pack == null) throw fail("Unknown diamond pack");
        if (!paymentsAccepted) throw new Fail(400, 4020, "Your card was declined");
        u.addProperty("diamonds", num(u, "diamonds") + count);
        return diamonds(u);
    }

    private JsonObject card(int uid, String id) {
        for (JsonObject c : objects("cards")) if (num(c, "user") == uid && str(c, "id").equals(id)) return c;
        throw fail("Card was not found");
    }

    private JsonObject coupon(String code, int event) {
        for (JsonObject c : objects("coupons")) {
            if (str(c, "code").equalsIgnoreCase(String.valueOf(code)) && (num(c, "event_id") == 0 || num(c, "event_id") == event)) return c;
        }
        return null;
    }

    // ---- events, passes, teams ----

    private JsonObject eventView(JsonObject e, int uid) {
        int id = num(e, "id");
        JsonObject v = copy(e, "id", "title", "img_url", "start_date", "end_date", "content", "lat", "lng", "currency", "price", "promo", "address", "status", "event_introduction", "is_closed", "game_mode");
        v.add("badge", find("badges", "id", num(e, "badge")));
        JsonArray deals = new JsonArray();
        for (JsonObject d : objects("deals")) if (num(d, "event_id") == id) deals.add(dealView(d, find("users", "id", uid)));
        v.add("deal", deals);
        JsonObject team = teamOf(uid, id);
        v.addProperty("my_ewent", hasPass(uid, id) ? 1 : 0);
        v.add("order", orderView(uid, id));
        if (team != null) v.add("team", teamView(team));
        v.addProperty("is_event_started", started(e));
        v.addProperty("is_event_completed", eventDone(part(uid, id), e));
        if (contains(e.getAsJsonArray("admins"), uid)) v.addProperty("admin", true);
        return v;
    }

    /** The user's own pass, or else the pass of the team's founder; JSON null without either. */
    private JsonElement orderView(int uid, int event) {
        JsonObject o = find2("orders", "user", uid, "event", event);
        JsonObject team = teamOf(uid, event);
        if (o == null && team != null) o = find2("orders", "user", num(team, "founder"), "event", event);
        if (o == null) return JsonNull.INSTANCE;
        JsonObject v = new JsonObject();
        v.addProperty("order_mode", num(o, "mode"));
        v.add("order_date", o.get("date"));
        return v;
    }

    private boolean hasPass(int uid, int event) {
        return find2("orders", "user", uid, "event", event) != null || teamOf(uid, event) != null;
    }

    private void needPass(int uid, JsonObject e) {
        if (!hasPass(uid, num(e, "id"))) throw fail("You have no pass for this event");
    }

    private boolean started(JsonObject e) {
        return e.get("start_date").getAsLong() <= now();
    }

    private JsonObject playable(int uid, JsonObject game) {
        JsonObject e = eventOfGame(game);
        needPass(uid, e);
        if (!started(e)) throw fail("The event has not started yet");
        if (e.get("end_date").getAsLong() < now()) throw fail("The event has ended");
        return e;
    }

    private JsonObject dealView(JsonObject d, JsonObject u) {
        JsonObject v = d.deepCopy();
        v.addProperty("expired", contains(list(u, "used_deals"), num(d, "id")) || d.get("expiration_time").getAsLong() < now());
        return v;
    }

    private JsonObject teamOf(int uid, int event) {
        for (JsonObject t : objects("teams")) if (num(t, "event") == event && member(t, uid) != null) return t;
        return null;
    }

    private static JsonObject member(JsonObject t, int uid) {
        for (JsonElement m : t.getAsJsonArray("members")) {
            if (num(m.getAsJsonObject(), "user") == uid && num(m.getAsJsonObject(), "accepted") == 1) return m.getAsJsonObject();
        }
        return null;
    }

    private JsonObject leaderTeam(Call c, int id) {
        JsonObject t = need("teams", id, "Team");
        if (num(t, "leader") != c.uid) throw fail("Only the team leader can do this");
        return t;
    }

    private void addMember(JsonObject t, int uid, String invited, int accepted) {
        JsonObject m = new JsonObject();
        m.addProperty("member_id", ++nextId);
        m.addProperty("user", uid);
        m.addProperty("invited_email", invited);
        StringBuilder code = new StringBuilder();
        // Ten characters: the app's join field takes a code of exactly that length.
        for (int i = 0; i < 10; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        m.addProperty("invited_code", code.toString());
        m.addProperty("accepted", accepted);
        t.getAsJsonArray("members").add(m);
        JsonObject user = userByEmail(invited);
        if (accepted == 0 && user != null) {
            JsonObject n = new JsonObject();
            n.addProperty("id", ++nextId);
            n.addProperty("user", num(user, "id"));
            n.addProperty("title", "Team invitation");
            n.addProperty("body", "You are invited to " + str(t, "title") + ". Your code: " + code);
            n.addProperty("type_id", 4);
            n.addProperty("subject_id", num(t, "id"));
            n.addProperty("create_date", now());
            a("notifications").add(n);
        }
    }

    /** Invitations come as one string, entries split by ";" (emails, or names for family passes). */
    private void invite(JsonObject t, String members) {
        if (members == null) return;
        for (String m : members.split(";")) if (!m.trim().isEmpty()) addMember(t, 0, m.trim(), 0);
    }

    private JsonObject teamView(JsonObject t) {
        JsonObject v = copy(t, "id", "leader", "event", "founder", "avatar", "title", "status");
        JsonArray members = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject mv = copy(m, "member_id", "invited_email", "invited_code", "accepted");
            mv.addProperty("team_id", num(t, "id"));
            JsonObject u = find("users", "id", num(m, "user"));
            mv.add("user", u == null ? JsonNull.INSTANCE : userView(u));
            members.add(mv);
        }
        v.add("members", members);
        v.add("order", orderView(num(t, "founder"), num(t, "event")));
        return v;
    }

    // ---- quests, games and results ----

    /** Who plays: the team ("t<id>") of the user in this event, or the user alone ("u<id>"). */
    private String part(int uid, int event) {
        JsonObject t = teamOf(uid, event);
        return t != null ? "t" + num(t, "id") : "u" + uid;
    }

    private boolean done(String part, int game) {
        for (JsonObject r : objects("results")) {
            if (str(r, "part").equals(part) && num(r, "game") == game && (num(r, "correct") == 1 || num(r, "skipped") == 1)) return true;
        }
        return false;
    }

    private boolean questDone(String part, JsonObject q) {
        for (JsonElement g : q.getAsJsonArray("games")) if (!done(part, g.getAsInt())) return false;
        return true;
    }

    private boolean eventDone(String part, JsonObject e) {
        for (JsonElement q : e.getAsJsonArray("quests")) if (!questDone(part, find("quests", "id", q.getAsInt()))) return false;
        return e.getAsJsonArray("quests").size() > 0;
    }

    private JsonObject questOfGame(int game) {
        for (JsonObject q : objects("quests")) if (contains(q.getAsJsonArray("games"), game)) return q;
        throw fail("Game was not found");
    }

    private JsonObject eventOfGame(JsonObject g) {
        return need("events", num(questOfGame(num(g, "id")), "event"), "Event");
    }

    private JsonObject questView(JsonObject q, String part) {
        JsonObject v = copy(q, "id", "order", "title");
        v.add("game_ids", q.get("games"));
        int current = 0;
        for (JsonElement g : q.getAsJsonArray("games")) {
            current = g.getAsInt();
            if (!done(part, current)) break;
        }
        v.addProperty("current_game_id", current);
        v.addProperty("completed", questDone(part, q));
        return v;
    }

    private void awardBadge(String part, JsonObject e) {
        List<Integer> users = new ArrayList<>();
        if (part.startsWith("u")) users.add(Integer.parseInt(part.substring(1)));
        else for (JsonElement m : find("teams", "id", Integer.parseInt(part.substring(1))).getAsJsonArray("members")) {
            if (num(m.getAsJsonObject(), "accepted") == 1) users.add(num(m.getAsJsonObject(), "user"));
        }
        for (int uid : users) {
            JsonArray won = list(find("users", "id", uid), "won");
            boolean has = false;
            for (JsonElement w : won) has |= num(w.getAsJsonObject(), "id") == num(e, "badge");
            if (has) continue;
            JsonObject w = new JsonObject();
            w.addProperty("id", num(e, "badge"));
            w.addProperty("date_win", now());
            won.add(w);
        }
    }

    /**
     * Ranks who played the given quests of an event. Overall: most quests completed, then least
     * time (all answers count, wrong ones too). Quickest quest: those who completed it, least time.
     */
    private JsonObject board(int event, List<JsonObject> quests, boolean onlyCompleted, int uid, int max) {
        List<Integer> games = new ArrayList<>();
        for (JsonObject q : quests) for (JsonElement g : q.getAsJsonArray("games")) games.add(g.getAsInt());
        Map<String, long[]> score = new HashMap<>();
        for (JsonObject r : objects("results")) {
            if (!games.contains(num(r, "game"))) continue;
            score.computeIfAbsent(str(r, "part"), k -> new long[2])[1] += r.get("time").getAsLong();
        }
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, long[]> s : score.entrySet()) {
            for (JsonObject q : quests) if (questDone(s.getKey(), q)) s.getValue()[0]++;
            if (!onlyCompleted || s.getValue()[0] > 0) parts.add(s.getKey());
        }
        parts.sort((x, y) -> score.get(x)[0] != score.get(y)[0] ? Long.compare(score.get(y)[0], score.get(x)[0]) : Long.compare(score.get(x)[1], score.get(y)[1]));
        JsonArray rows = new JsonArray();
        for (String p : parts) {
            JsonObject row = new JsonObject();
            int id = Integer.parseInt(p.substring(1));
            JsonObject who = p.startsWith("t") ? find("teams", "id", id) : find("users", "id", id);
            row.addProperty("id", id);
            row.addProperty("team_id", p.startsWith("t") ? id : 0);
            row.addProperty("name", p.startsWith("t") ? str(who, "title") : userView(who).get("full_name").getAsString());
            row.add("avatar", who.get("avatar"));
            row.addProperty("position", rows.size() + 1);
            row.addProperty("total_time", score.get(p)[1]);
            row.addProperty("completed", score.get(p)[0]);
            rows.add(row);
        }
        JsonObject d = wrap("teams", rows);
        d.addProperty("user_id", Integer.parseInt(part(uid, event).substring(1)));
        d.addProperty("max_number", max);
        return d;
    }

    // ---- JSON store helpers ----

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seed times are hours relative to the start: "<name>_h" becomes "<seconds name>". */
    private void toSeconds(JsonElement el) {
        if (el.isJsonArray()) for (JsonElement e : el.getAsJsonArray()) toSeconds(e);
        if (!el.isJsonObject()) return;
        JsonObject o = el.getAsJsonObject();
        String[][] names = {{"start_h", "start_date"}, {"end_h", "end_date"}, {"expiration_h", "expiration_time"},
                {"publish_h", "publish_timestamp"}, {"create_h", "create_date"}, {"date_win_h", "date_win"}};
        for (String[] n : names) if (o.has(n[0])) o.addProperty(n[1], startedAt + o.remove(n[0]).getAsLong() * 3600);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) toSeconds(e.getValue());
    }

    private JsonArray a(String key) {
        return list(db, key);
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String key, String field, Object value) {
        for (JsonObject o : objects(key)) {
            JsonElement f = o.get(field);
            if (f != null && !f.isJsonNull() && (value instanceof Integer ? f.getAsInt() == (Integer) value : f.getAsString().equals(value))) return o;
        }
        return null;
    }

    private JsonObject find2(String key, String f1, int v1, String f2, int v2) {
        for (JsonObject o : objects(key)) if (num(o, f1) == v1 && num(o, f2) == v2) return o;
        return null;
    }

    private JsonObject need(String key, int id, String what) {
        JsonObject o = find(key, "id", id);
        if (o == null) throw fail(what + " was not found");
        return o;
    }

    private static boolean contains(JsonArray a, int value) {
        for (JsonElement e : a) if (e.getAsInt() == value) return true;
        return false;
    }

    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) v.add(k, o.has(k) ? o.get(k).deepCopy() : JsonNull.INSTANCE);
        return v;
    }

    /** The page of the items that the call's page and limit ask for, with the page count. */
    private static JsonObject page(Call c, List<JsonObject> items, String key) {
        int limit = Math.max(1, Integer.parseInt(c.query.getOrDefault("limit", "10")));
        int pages = Math.max(1, (items.size() + limit - 1) / limit);
        int page = Math.min(pages, Math.max(1, Integer.parseInt(c.query.getOrDefault("page", "1"))));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) list.add(items.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("current_page", page);
        d.addProperty("page_total", pages);
        d.add(key, list);
        return d;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Fail fail(String desc) {
        return new Fail(400, 400, desc);
    }

    /** An error answer: the HTTP code and the ErrorBody entry's status and description. */
    static class Fail extends RuntimeException {
        final int http;
        final int status;

        Fail(int http, int status, String desc) {
            super(desc);
            this.http = http;
            this.status = status;
        }
    }

    interface Handler {
        JsonElement on(Call c);
    }

    static class Call {
        JsonObject body;
        JsonObject user;
        int uid;
        Matcher m;
        final Map<String, String> query = new HashMap<>();

        int id(int group) {
            return Integer.parseInt(m.group(group));
        }
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.auth = auth;
            this.handler = handler;
        }
    }
}
