/*
 * Stand-in for the event's HTTP JSON server (every path of zensator.com.network.ApiInterface) and for
 * the chat server the Spika stand-in talks to; the real servers can't be had. It listens on
 * 127.0.0.1:8089, serves one demo event from stubs/backend/event.json and the files in
 * stubs/backend/files/, and keeps logins, profiles, invitations, poll answers, device tokens,
 * notifications and chat messages in memory. Times in the data file are written "{now+M}" (minutes
 * from the server's start) and served as yyyy-MM-dd'T'HH:mm:ss local time.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    static final String DATA = "stubs/backend/event.json";
    static final String FILES = "stubs/backend/files/";
    static final String FILES_URL = "http://127.0.0.1:8089/files/";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)\\}");
    // {type} of readDetails and {model} of the poll calls -> the data list holding the item
    static final Map<String, String> READ = pairs("agenda", "agenda_items", "people", "people", "map", "map_points",
            "articles", "articles", "attachment", "attachments");
    static final Map<String, String> POLL = pairs("AgendaItem", "agenda_items", "Person", "people", "MapPoint", "map_points",
            "Article", "articles", "Car", "cars");

    private static StubBackend running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final LocalDateTime started = LocalDateTime.now().withNano(0);
    private final JsonObject data;
    private final Map<String, JsonObject> items = new HashMap<>(); // "<list>/<id>" -> item of the data file
    private final Map<String, Integer> tokens = new HashMap<>(); // login token -> networking person id
    private final Map<String, String> devices = new HashMap<>(); // Device-Id -> registration_id
    private final Map<String, Map<String, JsonObject>> votes = new HashMap<>(); // "<model>/<id>" -> voter -> answers
    private final Map<String, byte[]> uploads = new HashMap<>(); // uploaded profile photos, served as files
    private final JsonArray notifications = new JsonArray();
    private final Deque<Integer> failures = new ArrayDeque<>();
    private String minAppVersion;
    private LocalDateTime lastUpdate = started;

    /** Starts a server with fresh state, stopping the one already running. */
    public static synchronized StubBackend start() {
        if (running != null) running.stop();
        try {
            running = new StubBackend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return running;
    }

    private StubBackend() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        index(data, null);
        for (Map.Entry<String, JsonElement> room : data.getAsJsonObject("chat").entrySet()) {
            JsonArray messages = room.getValue().getAsJsonArray();
            for (int i = 0; i < messages.size(); i++)
                messages.get(i).getAsJsonObject().addProperty("created", System.currentTimeMillis() - (messages.size() - i) * 60000L);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
        if (running == this) running = null;
    }

    // ---- for tests ----

    /** Moves last_update_date forward, as any stored change does. */
    public synchronized void markUpdated() {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        lastUpdate = now.isAfter(lastUpdate) ? now : lastUpdate.plusSeconds(1);
    }

    /** The next API call (not /files or /chat) is answered with this status; calls queue up. */
    public synchronized void failNext(int status) {
        failures.add(status);
    }

    /** API calls whose App-Version header is older than this are answered with 419. */
    public synchronized void setMinAppVersion(String version) {
        minAppVersion = version;
    }

    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** Device-Id (or the token itself when the header is absent) -> registered device token. */
    public synchronized Map<String, String> deviceTokens() {
        return new HashMap<>(devices);
    }

    public synchronized int pollAnswerCount(String model, int id) {
        return votes(model, id).size();
    }

    public synchronized JsonArray chatMessages(String room) {
        JsonElement messages = data.getAsJsonObject("chat").get(room);
        return messages == null ? new JsonArray() : messages.getAsJsonArray().deepCopy();
    }

    /** Bodies of networking/notify calls, each with the sender's id under "from". */
    public synchronized JsonArray notifications() {
        return notifications.deepCopy();
    }

    /** The stored profile of a user, as login returns it (without the token). */
    public synchronized Map<String, String> profile(String email) {
        return gson.fromJson(profile(user(email)), Map.class);
    }

    public synchronized String password(String email) {
        return user(email).get("password").getAsString();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        String type = "application/json; charset=UTF-8";
        int code = 200;
        byte[] out;
        try {
            if (p[0].equals("files")) {
                out = file(p);
                type = p[1].endsWith(".png") ? "image/png" : p[1].endsWith(".pdf") ? "application/pdf"
                        : p[1].endsWith(".html") ? "text/html; charset=UTF-8" : "image/jpeg";
            } else {
                out = json(p[0].equals("chat") ? chat(x, p) : api(x, String.join("/", Arrays.copyOfRange(p, 1, p.length))));
            }
        } catch (Fail f) {
            code = f.code;
            out = json(f.body);
        } catch (RuntimeException e) {
            code = 500;
            out = json(message(500, String.valueOf(e)));
        }
        System.out.println("backend: " + x.getRequestMethod() + " " + path + " " + code);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private Object api(HttpExchange x, String route) throws IOException {
        Integer failure = failures.poll();
        if (failure != null) throw new Fail(failure, message(failure, "Failure set by the test"));
        String version = x.getRequestHeaders().getFirst("App-Version");
        if (minAppVersion != null && version != null && compareVersions(version, minAppVersion) < 0)
            throw new Fail(419, message(419, "Please update the app"));
        JsonObject body = x.getRequestMethod().equals("POST") ? body(x) : new JsonObject();
        String[] p = route.split("/");
        String call = x.getRequestMethod() + " " + route;
        switch (call) {
            case "POST auth/login": return login(body);
            case "POST auth/update": return updateProfile(user(x), body);
            case "GET auth/profile": return profile(user(x));
            case "GET auth/logout": user(x); tokens.remove(token(x)); return new JsonObject();
            case "POST auth/password/change": return changePassword(user(x), body);
            case "GET access": return access();
            case "GET contact": return data.get("contact");
            case "GET agenda/all": return dashboard();
            case "GET gallery/galleries": return galleries();
            case "GET menu": return menu();
            case "GET networking/status": return networkingStatus(user(x));
            case "GET networking/stats": return stats(user(x));
            case "GET map/items": return wrap("map_areas", data.get("map_areas"));
            case "GET map/exhibitors": return exhibitors();
            case "POST networking/list": return list(user(x), body);
            case "POST networking/notify": return notify(user(x), body);
            case "GET people": return wrap("people", people());
            case "GET cars/all": return wrap("car_groups", data.get("car_groups"));
            case "GET update": return wrap("last_update_date", new JsonPrimitive(DATE.format(lastUpdate)));
        }
        if (call.matches("GET articles/category/\\d+")) return articles(id(p));
        if (call.matches("GET \\w+/read/\\d+") && READ.containsKey(p[0])) return read(find(READ.get(p[0]), id(p)));
        if (call.matches("GET gallery/category/\\d+")) return wrap("items", find("galleries", id(p)).get("items"));
        if (call.matches("POST poll/answer/\\w+/\\d+")) return answer(x, p[2], id(p), body);
        if (call.matches("GET poll/status/\\w+/\\d+")) return pollStatus(x, p[2], id(p));
        if (call.matches("GET networking/person/info/\\d+")) return networkingPerson(user(x), find("networking_people", id(p)));
        if (call.matches("POST networking/invitation/(invite|accept|reject)")) return invitation(user(x), p[2], body);
        if (call.matches("POST notifications/(register|unregister)/android")) return register(x, p[1], body);
        throw new Fail(404, message(404, "Unknown path"));
    }

    /** Chat server: GET/POST chat/messages/{roomID}. */
    private Object chat(HttpExchange x, String[] p) throws IOException {
        if (p.length != 3 || !p[1].equals("messages")) throw new Fail(404, message(404, "Unknown path"));
        JsonObject rooms = data.getAsJsonObject("chat");
        if (!rooms.has(p[2])) rooms.add(p[2], new JsonArray());
        if (!x.getRequestMethod().equals("POST")) return wrap("messages", rooms.get(p[2]));
        JsonObject message = body(x);
        message.addProperty("created", System.currentTimeMillis());
        rooms.getAsJsonArray(p[2]).add(message);
        markUpdated();
        return message;
    }

    private byte[] file(String[] p) throws IOException {
        if (p.length != 2) throw new Fail(404, message(404, "Unknown file"));
        if (uploads.containsKey(p[1])) return uploads.get(p[1]);
        try {
            return Files.readAllBytes(Paths.get(FILES, p[1]));
        } catch (IOException e) {
            throw new Fail(404, message(404, "Unknown file"));
        }
    }

    // ---- users ----

    private JsonObject login(JsonObject body) {
        for (JsonElement e : data.getAsJsonArray("networking_people")) {
            JsonObject person = e.getAsJsonObject();
            if (person.has("password") && person.get("email").getAsString().equalsIgnoreCase(text(body, "email"))
                    && person.get("password").getAsString().equals(text(body, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, person.get("id").getAsInt());
                JsonObject out = profile(person);
                out.addProperty("token", token);
                return out;
            }
        }
        throw new Fail(403, message(403, "Wrong e-mail or password"));
    }

    /** The logged user of the call, from "Authorization: JWT <token>"; 401 without a valid one. */
    private JsonObject user(HttpExchange x) {
        Integer id = tokens.get(token(x));
        if (id == null) throw new Fail(401, message(401, "Please log in"));
        return find("networking_people", id);
    }

    private JsonObject user(String email) {
        for (JsonElement e : data.getAsJsonArray("networking_people"))
            if (email.equals(text(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        throw new IllegalArgumentException("No user " + email);
    }

    private static String token(HttpExchange x) {
        String header = x.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("JWT ") ? header.substring(4) : "";
    }

    /** The flat map of strings the app stores as login data. */
    private static JsonObject profile(JsonObject person) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : person.entrySet())
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("password")) out.addProperty(e.getKey(), e.getValue().getAsString());
        return out;
    }

    private JsonObject updateProfile(JsonObject me, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equals("photo")) { // a base64 JPEG from the profile screen
                String name = "upload" + (uploads.size() + 1) + ".jpg";
                uploads.put(name, Base64.getMimeDecoder().decode(e.getValue().getAsString()));
                me.addProperty("photo_url", FILES_URL + name);
            } else if (!e.getKey().equals("id") && !e.getKey().equals("password")) {
                me.add(e.getKey(), e.getValue());
            }
        }
        markUpdated();
        return profile(me);
    }

    /** Errors go out as 422 with the status ProfileFragment.showErrorPassword reads (-1, -2, -3). */
    private JsonObject changePassword(JsonObject me, JsonObject body) {
        String current = text(body, "current_password"), next = text(body, "new_password");
        if (current.isEmpty() || next.isEmpty() || text(body, "confirm_password").isEmpty())
            throw new Fail(422, message(-1, "Please fill in every field"));
        if (!current.equals(me.get("password").getAsString())) throw new Fail(422, message(-2, "Wrong password"));
        if (!next.equals(text(body, "confirm_password"))) throw new Fail(422, message(-3, "The passwords don't match"));
        me.addProperty("password", next);
        markUpdated();
        return message(0, "Password changed");
    }

    private JsonPrimitive register(HttpExchange x, String method, JsonObject body) {
        String device = x.getRequestHeaders().getFirst("Device-Id");
        String key = device != null ? device : text(body, "registration_id");
        if (method.equals("register")) devices.put(key, text(body, "registration_id"));
        else devices.remove(key);
        return new JsonPrimitive("ok");
    }

    // ---- event data ----

    private JsonObject menu() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("menu_items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.has("article_id")) item.add("article", find("articles", item.get("article_id").getAsInt()));
            out.add(item);
        }
        return wrap("menu_items", out);
    }

    /** Agenda items with their speakers under "people" (speakers only when withPeople). */
    private JsonArray agenda(boolean withPeople) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("agenda_items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonArray people = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("speaker_ids")) people.add(find("people", id.getAsInt()));
            if (withPeople) item.add("people", people);
            out.add(item);
        }
        return out;
    }

    private JsonObject dashboard() {
        JsonObject out = wrap("agenda_items", agenda(true));
        out.add("map_areas", data.get("map_areas"));
        return out;
    }

    /** Speakers, each with the agenda items they speak at. */
    private JsonArray people() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("people")) {
            JsonObject person = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement item : agenda(false))
                if (item.getAsJsonObject().getAsJsonArray("speaker_ids").contains(person.get("id"))) items.add(item);
            person.add("agenda_items", items);
            out.add(person);
        }
        return out;
    }

    private JsonObject articles(int category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("articles"))
            if (e.getAsJsonObject().get("category_id").getAsInt() == category) out.add(e);
        return wrap("articles", out);
    }

    private static JsonObject read(JsonObject item) {
        JsonObject out = new JsonObject();
        out.addProperty("content", item.has("content") ? text(item, "content") : text(item, "short_content"));
        out.add("attachments", item.has("attachments") ? item.get("attachments") : new JsonArray());
        return out;
    }

    private JsonObject galleries() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("galleries")) {
            JsonObject gallery = e.getAsJsonObject().deepCopy();
            gallery.remove("items");
            out.add(gallery);
        }
        return wrap("galleries", out);
    }

    /** All map areas and the map categories marked "exhibitors". */
    private JsonObject exhibitors() {
        JsonArray categories = new JsonArray();
        for (JsonElement area : data.getAsJsonArray("map_areas"))
            for (JsonElement category : area.getAsJsonObject().getAsJsonArray("map_categories"))
                if (flag(category.getAsJsonObject(), "exhibitors")) categories.add(category);
        JsonObject out = wrap("map_areas", data.get("map_areas"));
        out.add("exhibitors_categories", categories);
        return out;
    }

    /** The addresses of the map areas. */
    private JsonObject access() {
        JsonArray out = new JsonArray();
        for (JsonElement area : data.getAsJsonArray("map_areas"))
            if (area.getAsJsonObject().has("address")) out.add(area.getAsJsonObject().get("address"));
        return wrap("addresses", out);
    }

    // ---- polls ----

    private JsonObject pollStatus(HttpExchange x, String model, int id) {
        JsonObject poll = poll(model, id);
        JsonObject mine = votes(model, id).get(voter(x));
        JsonObject out = poll.deepCopy();
        out.addProperty("user_already_voted", mine != null);
        out.addProperty("user_can_vote", mine == null || flag(poll, "allow_revoting"));
        for (JsonElement q : out.getAsJsonArray("questions")) {
            JsonElement answer = mine == null ? null : mine.get(q.getAsJsonObject().get("id").getAsString());
            if (answer != null) q.getAsJsonObject().addProperty("answer", answer.getAsString());
        }
        return out;
    }

    private JsonObject answer(HttpExchange x, String model, int id, JsonObject body) {
        JsonObject poll = poll(model, id);
        if (!flag(poll, "allow_not_logged_users")) user(x);
        Map<String, JsonObject> answers = votes(model, id);
        String voter = voter(x);
        if (answers.containsKey(voter) && !flag(poll, "allow_revoting")) return message(1, "You have already voted");
        JsonObject given = body.has("answers") ? body.getAsJsonObject("answers") : new JsonObject();
        for (JsonElement q : poll.getAsJsonArray("questions")) {
            JsonElement answer = given.get(q.getAsJsonObject().get("id").getAsString());
            if (flag(q.getAsJsonObject(), "is_required") && (answer == null || answer.getAsString().isEmpty()))
                return message(2, "Please answer every required question");
        }
        answers.put(voter, given);
        markUpdated();
        return message(0, "Thank you for voting");
    }

    private JsonObject poll(String model, int id) {
        JsonObject item = find(POLL.containsKey(model) ? POLL.get(model) : model, id);
        if (!item.has("poll")) throw new Fail(404, message(404, "No poll"));
        return item.getAsJsonObject("poll");
    }

    private Map<String, JsonObject> votes(String model, int id) {
        return votes.computeIfAbsent(model + "/" + id, k -> new HashMap<>());
    }

    /** Who votes: the logged user, else the device, else a guest. */
    private String voter(HttpExchange x) {
        Integer id = tokens.get(token(x));
        String device = x.getRequestHeaders().getFirst("Device-Id");
        return id != null ? "user " + id : device != null ? "device " + device : "guest";
    }

    // ---- networking ----

    /** Status 0 while networking is open to me; -1 when I have switched it off in my profile. */
    private JsonObject networkingStatus(JsonObject me) {
        JsonObject out = message(!me.has("networking_on") || flag(me, "networking_on") ? 0 : -1, null);
        out.addProperty("networking_date_start", DATE.format(started.minusDays(1)));
        out.addProperty("networking_date_end", DATE.format(started.plusDays(1)));
        return out;
    }

    /**
     * Body: "type" absent (everyone), "MY_CONTACTS", "INVITATIONS_RECEIVED" or "INVITATIONS_SENT" (as Type.java
     * puts them; the singular INVITATION_... is read the same);
     * "search" text; rows start_row (inclusive) to end_row (exclusive).
     */
    private JsonObject list(JsonObject me, JsonObject body) {
        String type = text(body, "type"), search = text(body, "search").toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("networking_people")) {
            JsonObject person = e.getAsJsonObject();
            String status = contactStatus(me, person);
            String words = (text(person, "firstname") + " " + text(person, "lastname") + " " + text(person, "post") + " "
                    + text(person, "company")).toLowerCase();
            if (person != me && (!person.has("networking_on") || flag(person, "networking_on"))
                    && listed(type, status) && words.contains(search))
                rows.add(networkingPerson(me, person));
        }
        int end = Math.min(number(body, "end_row", rows.size()), rows.size());
        int start = Math.min(number(body, "start_row", 0), end);
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) page.add(rows.get(i));
        JsonObject stats = stats(me), out = networkingStatus(me);
        out.addProperty("start_row", start);
        out.addProperty("end_row", end);
        out.addProperty("total_rows", rows.size());
        out.add("invitations_received", stats.get("invitations_received"));
        out.add("invitations_sent", stats.get("invitations_sent"));
        out.add("people", page);
        out.add("networking_groups", data.get("networking_groups"));
        return out;
    }

    private static boolean listed(String type, String status) {
        if (type.isEmpty()) return true;
        if (type.equals("MY_CONTACTS")) return status.equals("INVITATION_ACCEPTED");
        if (type.matches("INVITATIONS?_RECEIVED")) return status.equals("INVITATION_RECEIVED") || status.equals("INVITATION_REJECTED_BY_ME");
        if (type.matches("INVITATIONS?_SENT")) return status.equals("INVITATION_SENT") || status.equals("INVITATION_REJECTED_BY_RECEIVER");
        throw new Fail(400, message(400, "Unknown list type " + type));
    }

    /** method invite (no invitation between the two yet), accept or reject (an invitation to me). */
    private JsonObject invitation(JsonObject me, String method, JsonObject body) {
        JsonObject other = find("networking_people", number(body, "person_id", -1));
        JsonObject invitation = invitationBetween(me, other);
        boolean toMe = invitation != null && invitation.get("to").equals(me.get("id"));
        if (method.equals("invite") && invitation == null) {
            invitation = new JsonObject();
            invitation.add("from", me.get("id"));
            invitation.add("to", other.get("id"));
            invitation.addProperty("state", "sent");
            data.getAsJsonArray("invitations").add(invitation);
        } else if (method.equals("accept") && toMe) {
            invitation.addProperty("state", "accepted");
        } else if (method.equals("reject") && toMe && text(invitation, "state").equals("sent")) {
            invitation.addProperty("state", "rejected");
        } else {
            throw new Fail(400, message(400, "Can't " + method + " now"));
        }
        markUpdated();
        JsonObject out = new JsonObject();
        out.addProperty("contact_status", contactStatus(me, other));
        return out;
    }

    private JsonObject invitationBetween(JsonObject a, JsonObject b) {
        for (JsonElement e : data.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("from").equals(a.get("id")) && i.get("to").equals(b.get("id"))
                    || i.get("from").equals(b.get("id")) && i.get("to").equals(a.get("id"))) return i;
        }
        return null;
    }

    /** The NetworkingPerson.Status name of other as me sees it. */
    private String contactStatus(JsonObject me, JsonObject other) {
        JsonObject i = invitationBetween(me, other);
        if (i == null) return "NONE";
        String state = text(i, "state");
        boolean mine = i.get("from").equals(me.get("id"));
        if (state.equals("accepted")) return "INVITATION_ACCEPTED";
        if (state.equals("sent")) return mine ? "INVITATION_SENT" : "INVITATION_RECEIVED";
        return mine ? "INVITATION_REJECTED_BY_RECEIVER" : "INVITATION_REJECTED_BY_ME";
    }

    private JsonObject networkingPerson(JsonObject me, JsonObject person) {
        JsonObject out = person.deepCopy();
        out.remove("password");
        out.addProperty("contact_status", contactStatus(me, person));
        out.addProperty("chat_url", room(me, person));
        return out;
    }

    /** The chat room of two people: room-<lower id>-<higher id>. */
    private static String room(JsonObject a, JsonObject b) {
        int x = a.get("id").getAsInt(), y = b.get("id").getAsInt();
        return "room-" + Math.min(x, y) + "-" + Math.max(x, y);
    }

    /** Invitation counts; a contact's room is unread while its last messages are from the other side. */
    private JsonObject stats(JsonObject me) {
        int accepted = 0, sent = 0, received = 0;
        JsonArray unread = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("networking_people")) {
            String status = contactStatus(me, e.getAsJsonObject());
            if (status.equals("INVITATION_SENT")) sent++;
            if (status.equals("INVITATION_RECEIVED")) received++;
            if (!status.equals("INVITATION_ACCEPTED")) continue;
            accepted++;
            String room = room(me, e.getAsJsonObject());
            JsonArray messages = chatMessages(room);
            int count = 0;
            for (int i = messages.size() - 1; i >= 0 && !text(messages.get(i).getAsJsonObject(), "userID").equals(text(me, "chat_id")); i--)
                count++;
            if (count > 0) {
                JsonObject channel = new JsonObject();
                channel.addProperty("count", count);
                channel.addProperty("chat_url", room);
                unread.add(channel);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("invitations_accepted", accepted);
        out.addProperty("invitations_sent", sent);
        out.addProperty("invitations_received", received);
        out.add("channels_with_unread_messages", unread);
        return out;
    }

    private JsonObject notify(JsonObject me, JsonObject body) {
        JsonObject notification = body.deepCopy();
        notification.add("from", me.get("id"));
        notifications.add(notification);
        markUpdated();
        return new JsonObject();
    }

    // ---- helpers ----

    /** Indexes every item with an id under the name of the list (or field) holding it, and resolves {now+M}. */
    private void index(JsonElement e, String list) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) index(child, list);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (list != null && o.has("id")) items.put(list + "/" + o.get("id").getAsInt(), o);
            for (Map.Entry<String, JsonElement> field : o.entrySet()) {
                Matcher now = NOW.matcher(field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "");
                if (now.matches()) field.setValue(new JsonPrimitive(DATE.format(started.plusMinutes(Long.parseLong(now.group(1))))));
                index(field.getValue(), field.getKey());
            }
        }
    }

    private JsonObject find(String list, int id) {
        JsonObject item = items.get(list + "/" + id);
        if (item == null) throw new Fail(404, message(404, "No " + list + " " + id));
        return item;
    }

    private static JsonObject body(HttpExchange x) throws IOException {
        try (InputStreamReader in = new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = new JsonParser().parse(in);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            throw new Fail(400, message(400, "Bad JSON"));
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static JsonObject message(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        if (message != null) out.addProperty("message", message);
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(JsonObject o, String key, int otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : otherwise;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static int id(String[] path) {
        return Integer.parseInt(path[path.length - 1]);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private byte[] json(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> pairs(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Ends a call with this HTTP status and JSON body. */
    static class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, JsonObject body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }
}
