// Stand-in for the app's backend (stubs/backend): the state shared by the REST API, the file server
// and XMPP. It is loaded from seed.json and every reply is computed from it; nothing is canned.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx").withZone(ZoneOffset.UTC);
    static final String NO_LINE = "00000000-0000-0000-0000-000000000000";

    static final class Msg {
        String id, chat, author, text = "", state = "O", fileId;
        int type = 1;
        long time, updated;
        final List<JsonObject> comments = new ArrayList<>();
    }

    static final class FileRec {
        String id, transfer, name, hash, author, chat, ticket, previewSizes;
        byte[] data, preview;
        long uploaded;
        int status = 1;
        String signal;
        Integer duration;
    }

    static final class Ticket {
        final JsonObject f;
        final List<JsonObject> history = new ArrayList<>();
        final List<String> files = new ArrayList<>();
        final Map<String, Long> read = new HashMap<>();
        final Set<String> subscribed = new LinkedHashSet<>();
        Ticket(JsonObject f) { this.f = f; }
        String s(String k) { return str(f, k); }
    }

    final String domain;
    String baseUrl = "http://127.0.0.1/";
    final Map<String, JsonObject> agents = new LinkedHashMap<>();
    final Map<String, JsonObject> companies = new LinkedHashMap<>();
    final Map<String, JsonObject> conferences = new LinkedHashMap<>();
    final Map<String, JsonObject> lines = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final JsonObject ticketData;
    final Map<String, Map<String, Integer>> contacts = new HashMap<>();
    final Map<String, List<Msg>> chats = new HashMap<>();
    final Map<String, Msg> messages = new HashMap<>();
    final Map<String, Map<String, Long>> reads = new HashMap<>();
    final Map<String, FileRec> files = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final Map<String, Long> lastSessionEnd = new HashMap<>();
    final Map<String, String> lastStatus = new HashMap<>();
    final Map<String, String> hintRequests = new HashMap<>();
    /** Open treatments (by calls or taken by a specialist), by line chat: id, specialist, initialized (ms). */
    final Map<String, JsonObject> treatments = new HashMap<>();
    final List<String> notificationStats = new ArrayList<>();
    private long clock;

    Store(Path seedFile) throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        domain = str(seed, "xmpp_domain");
        for (JsonElement e : seed.getAsJsonArray("counterparts")) put(companies, e);
        for (JsonElement e : seed.getAsJsonArray("agents")) put(agents, e);
        for (JsonElement e : seed.getAsJsonArray("lines")) put(lines, e);
        for (JsonElement e : seed.getAsJsonArray("business_contacts")) {
            JsonObject b = e.getAsJsonObject();
            setContact(str(b, "a"), str(b, "b"), b.get("a_state").getAsInt());
            setContact(str(b, "b"), str(b, "a"), b.get("b_state").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("conferences")) {
            JsonObject c = e.getAsJsonObject();
            long created = parse(str(c, "created_at"));
            for (JsonElement m : c.getAsJsonArray("members")) {
                m.getAsJsonObject().addProperty("join_time", fmt(created));
                m.getAsJsonObject().add("leave_time", JsonNull.INSTANCE);
            }
            c.addProperty("created_at", fmt(created));
            c.addProperty("state", 1);
            c.add("closed_at", JsonNull.INSTANCE);
            c.add("avatar", JsonNull.INSTANCE);
            c.add("muted", new JsonArray());
            put(conferences, c);
        }
        ticketData = seed.getAsJsonObject("ticket_data");
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            addMessage(str(m, "chat"), null, str(m, "author"), str(m, "text"), 1, parse(str(m, "time")));
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            byte[] data = str(f, "text").getBytes(StandardCharsets.UTF_8);
            Msg m = addMessage(str(f, "chat"), null, str(f, "author"), "", 70, parse(str(f, "time")));
            addFile(m, str(f, "name"), md5(data), data, null, null);
        }
        for (JsonElement e : seed.getAsJsonArray("reads")) {
            JsonObject r = e.getAsJsonObject();
            reads.computeIfAbsent(str(r, "chat"), k -> new HashMap<>()).put(str(r, "user"), parse(str(r, "time")));
        }
        for (JsonElement e : seed.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray msgs = t.remove("messages").getAsJsonArray();
            long created = parse(str(t, "created_at"));
            t.addProperty("created", created);
            t.addProperty("updated", created);
            t.addProperty("transaction_id", UUID.randomUUID().toString());
            t.addProperty("owner_id", str(ticketData, "owner_id"));
            t.add("result", JsonNull.INSTANCE);
            Ticket ticket = new Ticket(t);
            tickets.put(str(t, "id"), ticket);
            ticket.subscribed.add(str(t, "executor_id"));
            for (JsonElement me : msgs) {
                JsonObject m = me.getAsJsonObject();
                history(ticket, str(m, "author"), "MESSAGE", null, null, str(m, "text"), parse(str(m, "time")), null);
            }
        }
    }

    private static void put(Map<String, JsonObject> map, JsonElement e) {
        map.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    // ---- small helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<String> strings(JsonElement a) {
        List<String> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static JsonArray array(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o));
        return a;
    }

    static String fmt(long ms) {
        return ms <= 0 ? null : TIME.format(Instant.ofEpochMilli(ms));
    }

    /** Parses the app's time strings ("2024-05-01T10:00:00.123000+03:00"), ISO instants and dates. */
    static long parse(String s) {
        if (s == null || s.isBlank()) return 0;
        String t = s.trim().replace(' ', '+');
        try {
            return OffsetDateTime.parse(t).toInstant().toEpochMilli();
        } catch (Exception e) {
            try {
                return Instant.parse(t).toEpochMilli();
            } catch (Exception e2) {
                return LocalDate.parse(t).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            }
        }
    }

    /** Ticket deadlines in the form the app parses and shows them (TicketModel): "10.05.2024 12:00+00:00". */
    static final DateTimeFormatter DEADLINE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mmxxx").withZone(ZoneOffset.UTC);

    /** A deadline as the app reads it, from the seed's ISO time or what the form sent (its offset, or UTC without one); other text as it came. */
    static String deadline(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            java.time.temporal.TemporalAccessor d = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm[xxx]")
                .parseBest(s.trim(), OffsetDateTime::from, java.time.LocalDateTime::from);
            return DEADLINE.format(d instanceof OffsetDateTime o ? o : ((java.time.LocalDateTime) d).atOffset(ZoneOffset.UTC));
        } catch (Exception e) {
            try {
                return DEADLINE.format(Instant.ofEpochMilli(parse(s)));
            } catch (Exception e2) {
                return s;
            }
        }
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) { return hex("MD5", data); }

    static String sha256(String s) { return hex("SHA-256", s.getBytes(StandardCharsets.UTF_8)); }

    /** A strictly increasing server clock in milliseconds, so message times are unique. */
    synchronized long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    static String p2p(String a, String b) { return a.compareTo(b) < 0 ? "p2p:" + a + ":" + b : "p2p:" + b + ":" + a; }

    static String conf(String id) { return "conf:" + id; }

    static String line(String lineId, String userId) { return "line:" + lineId + ":" + userId; }

    // ---- people ----

    JsonObject agentByLogin(String login) {
        for (JsonObject a : agents.values()) if (str(a, "login").equalsIgnoreCase(login.trim())) return a;
        return null;
    }

    String companyOf(String agentId) { return str(agents.get(agentId), "counterpart_id"); }

    List<String> colleagues(String me) {
        List<String> out = new ArrayList<>();
        for (String id : agents.keySet()) if (!id.equals(me) && companyOf(id).equals(companyOf(me))) out.add(id);
        return out;
    }

    void setContact(String owner, String other, int state) {
        contacts.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(other, state);
    }

    /** Everyone who sees this agent's presence: colleagues, business contacts and line partners. */
    Set<String> watchers(String me) {
        Set<String> out = new LinkedHashSet<>(colleagues(me));
        out.addAll(contacts.getOrDefault(me, Map.of()).keySet());
        for (JsonObject l : lines.values()) {
            List<String> specs = strings(l.get("specialists"));
            for (JsonElement s : l.getAsJsonArray("subscribers")) {
                String user = str(s.getAsJsonObject(), "user_id");
                if (user.equals(me)) out.addAll(specs);
                if (specs.contains(me)) out.add(user);
            }
        }
        out.remove(me);
        return out;
    }

    String avatarUrl(String fileId, boolean small) {
        if (fileId == null || !files.containsKey(fileId)) return null;
        return fileUrl(files.get(fileId)) + (small ? "?preview=1" : "");
    }

    JsonObject companyShort(String id) {
        JsonObject c = companies.get(id);
        if (c == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("short_name", str(c, "short_name"));
        o.addProperty("brand_name", str(c, "brand_name"));
        o.addProperty("region_name", str(c, "region_name"));
        return o;
    }

    JsonObject company(String id) {
        JsonObject c = companies.get(id);
        if (c == null) return null;
        JsonObject o = companyShort(id);
        o.addProperty("full_name", str(c, "full_name"));
        o.add("its_info", c.get("its_info"));
        o.add("parameters", c.get("parameters"));
        o.add("tin", c.get("tin"));
        JsonArray resp = new JsonArray();
        for (JsonElement r : c.getAsJsonArray("responsible")) {
            JsonObject ro = new JsonObject();
            ro.add("agent", agentShort(str(r.getAsJsonObject(), "agent_id")));
            ro.addProperty("post", str(r.getAsJsonObject(), "post"));
            resp.add(ro);
        }
        o.add("responsible", resp);
        String owner = str(c, "owner_id");
        o.add("counterpart_owner", owner == null || owner.equals(id) ? JsonNull.INSTANCE : companyShort(owner));
        return o;
    }

    JsonObject agentShort(String id) {
        JsonObject a = agents.get(id);
        if (a == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("avatar_small_url", avatarUrl(str(a, "avatar"), true));
        o.addProperty("avatar_url", avatarUrl(str(a, "avatar"), false));
        o.add("avatar_params", a.has("avatar_params") ? a.get("avatar_params") : JsonNull.INSTANCE);
        for (String k : new String[]{"email", "id", "name", "patronymic", "phone", "post", "surname", "login", "birthday"}) {
            o.addProperty(k, str(a, k));
        }
        return o;
    }

    JsonObject agent(String id) {
        JsonObject a = agents.get(id);
        if (a == null) return null;
        JsonObject o = agentShort(id);
        String company = str(a, "counterpart_id");
        o.add("counterpart", companyShort(company));
        String owner = str(companies.get(company), "owner_id");
        o.add("counterpart_owner", companyShort(owner == null ? company : owner));
        o.add("department", a.get("department"));
        o.addProperty("has_mobile_device", bool(a, "has_mobile_device"));
        o.addProperty("xmpp_domain", domain);
        o.add("utc_time_offset", a.get("utc_time_offset"));
        o.addProperty("time_zone", str(a, "time_zone"));
        o.addProperty("last_session_end", fmt(lastSessionEnd.getOrDefault(id, 0L)));
        o.add("agent_type", a.get("agent_type"));
        o.addProperty("is_deleted", bool(a, "is_deleted"));
        return o;
    }

    JsonObject colleague(String me, String other) {
        JsonObject o = new JsonObject();
        o.add("agent", agent(other));
        chatState(o, p2p(me, other), me);
        return o;
    }

    JsonObject businessContact(String me, String other) {
        JsonObject o = colleague(me, other);
        o.addProperty("my_state", contacts.getOrDefault(me, Map.of()).getOrDefault(other, -1));
        o.addProperty("their_state", contacts.getOrDefault(other, Map.of()).getOrDefault(me, -1));
        o.addProperty("hide_info", bool(agents.get(other), "hide_my_info"));
        return o;
    }

    // ---- messages ----

    Msg addMessage(String chat, String id, String author, String text, int type, long time) {
        if (id != null && messages.containsKey(id)) return messages.get(id);
        Msg m = new Msg();
        m.id = id != null ? id : UUID.randomUUID().toString();
        m.chat = chat;
        m.author = author;
        m.text = text == null ? "" : text;
        m.type = type;
        m.time = time;
        List<Msg> list = chats.computeIfAbsent(chat, k -> new ArrayList<>());
        list.add(m);
        list.sort(Comparator.comparingLong(x -> x.time));
        messages.put(m.id, m);
        return m;
    }

    FileRec addFile(Msg m, String name, String hash, byte[] data, String signal, Integer duration) {
        FileRec f = new FileRec();
        f.id = UUID.randomUUID().toString();
        f.transfer = m == null ? f.id : m.id;
        f.name = name;
        f.hash = hash;
        f.data = data;
        f.author = m == null ? null : m.author;
        f.chat = m == null ? null : m.chat;
        f.uploaded = m == null ? now() : m.time;
        f.signal = signal;
        f.duration = duration;
        preview(f);
        files.put(f.id, f);
        if (m != null) m.fileId = f.id;
        return f;
    }

    /** For images: a real scaled-down preview (at most 320 px) and the original's "WxH". */
    static void preview(FileRec f) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f.data));
            if (img == null) return;
            f.previewSizes = img.getWidth() + "x" + img.getHeight();
            double k = Math.min(1.0, 320.0 / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) (img.getWidth() * k)), h = Math.max(1, (int) (img.getHeight() * k));
            java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            small.getGraphics().drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(small, "jpg", out);
            f.preview = out.toByteArray();
        } catch (Exception | Error e) {
            f.preview = null;
        }
    }

    String fileUrl(FileRec f) {
        return baseUrl + "files/" + f.id + "/" + java.net.URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    String previewUrl(FileRec f) { return f.preview == null ? null : fileUrl(f) + "?preview=1"; }

    JsonObject fileInfo(FileRec f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.transfer);
        o.addProperty("file_id", f.id);
        o.addProperty("url", f.status == 1 ? fileUrl(f) : null);
        o.addProperty("agent_id", f.author);
        o.addProperty("uploaded_at", fmt(f.uploaded));
        o.addProperty("name", f.name);
        o.addProperty("size", f.data.length);
        o.addProperty("hash", f.hash);
        o.addProperty("status", f.status);
        o.addProperty("preview_link", previewUrl(f));
        o.addProperty("preview_sizes", f.previewSizes);
        if (f.duration != null && f.signal != null) {
            JsonObject audio = new JsonObject();
            JsonArray signal = new JsonArray();
            for (String s : f.signal.split(",")) if (!s.isBlank()) signal.add(Integer.parseInt(s.trim()));
            audio.add("signal", signal);
            audio.addProperty("duration", f.duration);
            o.add("audio_message", audio);
        } else {
            o.add("audio_message", JsonNull.INSTANCE);
        }
        return o;
    }

    long readTime(Msg m) {
        long best = 0;
        for (Map.Entry<String, Long> e : reads.getOrDefault(m.chat, Map.of()).entrySet()) {
            if (!e.getKey().equals(m.author) && e.getValue() >= m.time && (best == 0 || e.getValue() < best)) best = e.getValue();
        }
        return best;
    }

    JsonObject message(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("author_id", m.author);
        o.addProperty("id", m.id);
        o.addProperty("message", m.fileId == null ? m.text : fileBody(m, files.get(m.fileId)));
        o.addProperty("read_time", fmt(readTime(m)));
        o.addProperty("state", m.state);
        o.addProperty("time", fmt(m.time));
        o.addProperty("type", m.type);
        o.addProperty("update_time", fmt(m.updated));
        o.add("comments", array(m.comments));
        o.add("file_info", m.fileId == null ? JsonNull.INSTANCE : fileInfo(files.get(m.fileId)));
        o.add("report_info", JsonNull.INSTANCE);
        o.add("notification_info", JsonNull.INSTANCE);
        o.add("quality", JsonNull.INSTANCE);
        o.add("ticket", JsonNull.INSTANCE);
        return o;
    }

    /** A file message's text as the app writes it when it sends one: its author, file name and size, and the comment. */
    static String fileBody(Msg m, FileRec f) {
        return "<fenteno><from>" + m.author + "</from><filename>" + Xmpp.esc(f.name) + "</filename><filesize>" + f.data.length
            + "</filesize><comment>" + Xmpp.esc(m.text) + "</comment></fenteno>";
    }

    /** Messages of a chat as the user may see them (a conference without full history hides older ones). */
    List<Msg> visible(String chat, String user) {
        List<Msg> all = chats.getOrDefault(chat, List.of());
        if (!chat.startsWith("conf:")) return all;
        JsonObject c = conferences.get(chat.substring(5));
        JsonObject member = member(c, user);
        if (c == null || bool(c, "allow_view_full_history") || member == null) return all;
        long joined = parse(str(member, "join_time"));
        List<Msg> out = new ArrayList<>();
        for (Msg m : all) if (m.time >= joined) out.add(m);
        return out;
    }

    /** Paged history: "prev" before date_start (or the latest), "next" after it, "around" both sides and the anchor. */
    List<Msg> history(String chat, String user, String dateStart, String dir, Integer limit) {
        List<Msg> all = visible(chat, user);
        int n = limit == null || limit <= 0 ? 50 : limit;
        long t = dateStart == null ? Long.MAX_VALUE : parse(dateStart);
        List<Msg> before = new ArrayList<>(), after = new ArrayList<>(), at = new ArrayList<>();
        for (Msg m : all) (m.time < t ? before : m.time > t ? after : at).add(m);
        List<Msg> out = new ArrayList<>();
        String d = dir == null ? "prev" : dir;
        if (!d.equals("next")) out.addAll(before.subList(Math.max(0, before.size() - n), before.size()));
        if (d.equals("around")) out.addAll(at);
        if (!d.equals("prev")) out.addAll(after.subList(0, Math.min(n, after.size())));
        return out;
    }

    int unread(String chat, String user) {
        long mark = reads.getOrDefault(chat, Map.of()).getOrDefault(user, 0L);
        int n = 0;
        for (Msg m : visible(chat, user)) if (!m.author.equals(user) && m.time > mark && !m.state.equals("D")) n++;
        return n;
    }

    void chatState(JsonObject o, String chat, String user) {
        List<Msg> list = visible(chat, user);
        long mark = reads.getOrDefault(chat, Map.of()).getOrDefault(user, 0L);
        Msg lastRead = null;
        for (Msg m : list) if (m.time <= mark) lastRead = m;
        o.addProperty("last_read_message_time", fmt(mark));
        o.addProperty("last_read_message_id", lastRead == null ? null : lastRead.id);
        o.add("last_message", list.isEmpty() ? JsonNull.INSTANCE : message(list.get(list.size() - 1)));
        o.addProperty("unread_count", unread(chat, user));
    }

    /** Moves the user's read mark up to the given message; returns the message or null. */
    Msg markRead(String chat, String user, String messageId) {
        Msg m = messages.get(messageId);
        if (m == null || !m.chat.equals(chat)) return null;
        reads.computeIfAbsent(chat, k -> new HashMap<>()).merge(user, m.time, Math::max);
        return m;
    }

    /** One page of hits, newest first unless sort asks "asc"; pages count from 1, as the app counts them. */
    JsonObject searchResult(String chat, String user, String q, String sort, int page, int limit) {
        String needle = q == null ? "" : q.toLowerCase(Locale.ROOT).trim();
        List<Msg> found = new ArrayList<>();
        for (Msg m : visible(chat, user)) {
            if (!m.state.equals("D") && !needle.isEmpty() && m.text.toLowerCase(Locale.ROOT).contains(needle)) found.add(m);
        }
        if (sort == null || !sort.toLowerCase(Locale.ROOT).contains("asc")) found.sort(Comparator.comparingLong((Msg m) -> m.time).reversed());
        JsonArray results = new JsonArray();
        int size = limit <= 0 ? 20 : limit, offset = (page - 1) * size;
        for (int i = Math.max(0, offset); i < Math.min(found.size(), offset + size); i++) results.add(message(found.get(i)));
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.add("word_forms", array(needle.isEmpty() ? List.of() : List.of(needle.split("\\s+"))));
        o.addProperty("total_rows", found.size());
        return o;
    }

    JsonArray chatFiles(String chat, String user, String direction, int limit, String after) {
        List<FileRec> list = new ArrayList<>();
        for (Msg m : visible(chat, user)) if (m.fileId != null && !m.state.equals("D")) list.add(files.get(m.fileId));
        boolean next = "next".equals(direction);
        if (!next) java.util.Collections.reverse(list);
        int from = 0;
        for (int i = 0; after != null && i < list.size(); i++) {
            if (list.get(i).id.equals(after) || list.get(i).transfer.equals(after)) from = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + (limit <= 0 ? 20 : limit)); i++) out.add(fileInfo(list.get(i)));
        return out;
    }

    // ---- conferences ----

    static JsonObject member(JsonObject c, String user) {
        if (c == null) return null;
        for (JsonElement e : c.getAsJsonArray("members")) if (str(e.getAsJsonObject(), "agent_id").equals(user)) return e.getAsJsonObject();
        return null;
    }

    static boolean activeMember(JsonObject c, String user) {
        JsonObject m = member(c, user);
        return m != null && str(m, "leave_time") == null;
    }

    List<String> activeMembers(JsonObject c) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("members")) {
            if (str(e.getAsJsonObject(), "leave_time") == null) out.add(str(e.getAsJsonObject(), "agent_id"));
        }
        return out;
    }

    void addMember(JsonObject c, String user, int level) {
        JsonObject m = member(c, user);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("agent_id", user);
            c.getAsJsonArray("members").add(m);
        }
        m.addProperty("join_time", fmt(now()));
        m.add("leave_time", JsonNull.INSTANCE);
        m.addProperty("permission_level", level);
    }

    void leave(JsonObject c, String user) {
        JsonObject m = member(c, user);
        if (m != null) m.addProperty("leave_time", fmt(now()));
    }

    JsonObject conference(JsonObject c, String user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"access_by_public_link", "agent_owner_id", "allow_add_members_by_members", "allow_view_full_history",
            "closed_at", "created_at", "id", "members", "name", "public_link_id", "state"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("avatar_small_url", avatarUrl(str(c, "avatar"), true));
        o.addProperty("avatar_url", avatarUrl(str(c, "avatar"), false));
        o.add("avatar_params", c.has("avatar_params") ? c.get("avatar_params") : JsonNull.INSTANCE);
        String pub = str(c, "public_link_id");
        o.addProperty("public_link", pub == null ? null : baseUrl + "join/" + pub);
        o.addProperty("xmpp_domain", domain);
        o.addProperty("notifications_enabled", !strings(c.get("muted")).contains(user));
        chatState(o, conf(str(c, "id")), user);
        return o;
    }

    // ---- support lines ----

    JsonObject lineInfo(JsonObject l) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : l.entrySet()) {
            if (!List.of("specialists", "subscribers", "hints", "counterpart_id", "avatar").contains(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        o.add("counterpart", companyShort(str(l, "counterpart_id")));
        o.addProperty("avatar_small_url", avatarUrl(str(l, "avatar"), true));
        o.addProperty("avatar_url", avatarUrl(str(l, "avatar"), false));
        String pub = str(l, "public_link_id");
        o.addProperty("public_link", pub == null ? null : baseUrl + "line/" + pub);
        o.add("vendor", companyShort(str(l, "vendor_id")));
        o.add("vendor_schedule", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject subscription(JsonObject l, String user) {
        for (JsonElement e : l.getAsJsonArray("subscribers")) if (str(e.getAsJsonObject(), "user_id").equals(user)) return e.getAsJsonObject();
        return null;
    }

    static boolean isSpecialist(JsonObject l, String user) { return strings(l.get("specialists")).contains(user); }

    JsonObject receivedLine(JsonObject l, String user) {
        JsonObject sub = subscription(l, user);
        JsonObject o = new JsonObject();
        o.add("appointed_info", appointedInfo(line(str(l, "id"), user)));
        o.add("bot_menu", JsonNull.INSTANCE);
        chatState(o, line(str(l, "id"), user), user);
        o.add("line", lineInfo(l));
        o.addProperty("subscription_state", sub == null ? 0 : sub.get("state").getAsInt());
        o.addProperty("subscription_expire_at", sub == null ? null : fmt(parse(str(sub, "expire_at"))));
        return o;
    }

    JsonObject clientUser(JsonObject l, JsonObject sub, String specialist) {
        String user = str(sub, "user_id");
        String chat = line(str(l, "id"), user);
        JsonObject o = new JsonObject();
        o.add("agent", agent(user));
        o.addProperty("is_shadowing", strings(sub.get("favorite_of")).contains(specialist));
        o.addProperty("subscription_set", fmt(parse(str(sub, "set_at"))));
        o.addProperty("subscription_expire_at", fmt(parse(str(sub, "expire_at"))));
        o.add("appointed_info", appointedInfo(chat));
        chatState(o, chat, specialist);
        long active = 0;
        for (Msg m : chats.getOrDefault(chat, List.of())) if (m.author.equals(user)) active = m.time;
        o.addProperty("last_active_time", fmt(active));
        return o;
    }

    /** The open treatment of a line chat as the app reads it (AppointedInfoResponse), or null. */
    JsonElement appointedInfo(String chat) {
        JsonObject t = treatments.get(chat);
        if (t == null) return JsonNull.INSTANCE;
        String start = fmt(t.get("initialized").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("treatment_id", str(t, "id"));
        o.addProperty("treatment_start", start);
        o.add("specialist", agentShort(str(t, "specialist")));
        o.addProperty("specialist_set", start);
        return o;
    }

    JsonObject providedLine(JsonObject l, String specialist) {
        JsonObject o = new JsonObject();
        o.add("line", lineInfo(l));
        JsonArray users = new JsonArray();
        for (JsonElement s : l.getAsJsonArray("subscribers")) users.add(clientUser(l, s.getAsJsonObject(), specialist));
        Set<String> companiesOfUsers = new LinkedHashSet<>();
        for (JsonElement s : l.getAsJsonArray("subscribers")) companiesOfUsers.add(companyOf(str(s.getAsJsonObject(), "user_id")));
        o.addProperty("potential_users", companiesOfUsers.size());
        o.add("users", users);
        return o;
    }

    /** Where "<user>-<line>" parts: both are 36-character UUIDs (as the app's Utils.splitSubscriptionID reads it). */
    static int roomDash(String room) { return room.length() == 73 && room.charAt(36) == '-' ? 36 : -1; }

    /** Who takes part in the room "<user>-<line>": the client and the line's specialists. */
    List<String> lineRoomMembers(String room) {
        int dash = roomDash(room);
        if (dash < 0) return List.of();
        JsonObject l = lines.get(room.substring(dash + 1));
        String user = room.substring(0, dash);
        if (l == null || subscription(l, user) == null) return List.of();
        List<String> out = new ArrayList<>(strings(l.get("specialists")));
        out.add(user);
        return out;
    }

    /** Hints of a line ranked by the share of the question's words they contain. */
    List<JsonObject> rankHints(JsonObject l, String question) {
        List<JsonObject> out = new ArrayList<>();
        if (l == null || question == null) return out;
        Set<String> words = new LinkedHashSet<>(List.of(question.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
        words.removeIf(w -> w.length() < 3);
        if (words.isEmpty()) return out;
        for (JsonElement e : l.getAsJsonArray("hints")) {
            JsonObject h = e.getAsJsonObject();
            String text = str(h, "question").toLowerCase(Locale.ROOT);
            long hits = words.stream().filter(text::contains).count();
            if (hits == 0) continue;
            JsonObject r = h.deepCopy();
            r.addProperty("accuracy", (float) hits / words.size());
            out.add(r);
        }
        out.sort(Comparator.comparingDouble((JsonObject h) -> h.get("accuracy").getAsDouble()).reversed());
        return out;
    }

    // ---- tickets ----

    JsonObject dataItem(String kind, String id) {
        for (JsonElement e : ticketData.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(id)) {
                JsonObject r = o.deepCopy();
                r.addProperty("owner_id", str(ticketData, "owner_id"));
                r.addProperty("is_deleted", false);
                return r;
            }
        }
        return null;
    }

    JsonArray dataList(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ticketData.getAsJsonArray(kind)) out.add(dataItem(kind, str(e.getAsJsonObject(), "id")));
        return out;
    }

    JsonObject history(Ticket t, String author, String type, String field, String oldValue, String newValue, long time, String id) {
        JsonObject h = new JsonObject();
        h.addProperty("id", id != null ? id : UUID.randomUUID().toString());
        h.addProperty("author_id", author);
        h.addProperty("type", type);
        h.addProperty("changed_field", field);
        h.addProperty("change_time", fmt(time));
        h.addProperty("old_value", oldValue);
        h.addProperty("new_value", newValue);
        String previous = t.s("transaction_id");
        String next = UUID.randomUUID().toString();
        h.addProperty("transaction_id", next);
        h.addProperty("previous_transaction_id", previous);
        t.f.addProperty("transaction_id", next);
        t.f.addProperty("updated", time);
        t.history.add(h);
        return h;
    }

    int ticketUnread(Ticket t, String user) {
        long mark = t.read.getOrDefault(user, 0L);
        int n = 0;
        for (JsonObject h : t.history) {
            if ("MESSAGE".equals(str(h, "type")) && !str(h, "author_id").equals(user) && parse(str(h, "change_time")) > mark) n++;
        }
        return n;
    }

    /** Who hears about a ticket: its initiator, executor, author, subscribers and the line's specialists. */
    Set<String> ticketPeople(Ticket t) {
        Set<String> out = new LinkedHashSet<>();
        for (String k : new String[]{"initiator_id", "executor_id", "author_id"}) if (t.s(k) != null) out.add(t.s(k));
        out.addAll(t.subscribed);
        JsonObject l = lines.get(t.s("line_id"));
        if (l != null) out.addAll(strings(l.get("specialists")));
        return out;
    }

    boolean canSee(Ticket t, String user) {
        return ticketPeople(t).contains(user) || companyOf(user).equals(t.s("owner_id"));
    }

    JsonObject ticket(Ticket t, String user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "owner_id", "transaction_id", "line_id", "number", "description", "summary", "priority", "duration", "deadline"}) {
            o.add(k, t.f.get(k));
        }
        o.addProperty("deadline", deadline(t.s("deadline")));
        o.addProperty("creation_time", fmt(t.f.get("created").getAsLong()));
        o.addProperty("update_time", fmt(t.f.get("updated").getAsLong()));
        o.add("channel", dataItem("channels", t.s("channel_id")));
        o.add("status", dataItem("statuses", t.s("status_id")));
        o.add("kind", dataItem("kinds", t.s("kind_id")));
        o.add("type", dataItem("types", t.s("type_id")));
        o.add("initiator", agentShort(t.s("initiator_id")));
        o.add("counterpart_initiator", companyShort(companyOf(t.s("initiator_id"))));
        o.add("executor", agentShort(t.s("executor_id")));
        o.addProperty("is_subscribed", t.subscribed.contains(user));
        o.addProperty("has_important_events", ticketUnread(t, user) > 0);
        o.addProperty("last_read_time", fmt(t.read.getOrDefault(user, 0L)));
        o.addProperty("unread_count", ticketUnread(t, user));
        return o;
    }

    JsonObject ticketFull(Ticket t, String user) {
        JsonObject o = ticket(t, user);
        o.add("result", t.f.get("result"));
        o.add("fields", t.f.get("fields"));
        JsonArray fs = new JsonArray();
        for (String id : t.files) {
            FileRec f = files.get(id);
            if (f == null || f.status != 1) continue;
            JsonObject fo = new JsonObject();
            fo.addProperty("id", f.transfer);
            fo.addProperty("name", f.name);
            fo.addProperty("author_id", f.author);
            fo.addProperty("hash", f.hash);
            fo.addProperty("preview_size", f.previewSizes);
            fo.addProperty("preview_url", previewUrl(f));
            fo.addProperty("size", f.data.length);
            fo.addProperty("uploaded_at", fmt(f.uploaded));
            fo.addProperty("url", fileUrl(f));
            fs.add(fo);
        }
        o.add("files", fs);
        o.add("history", array(t.history));
        o.add("author", agentShort(t.s("author_id")));
        return o;
    }

    String newId() { return UUID.randomUUID().toString(); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
