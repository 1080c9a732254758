// Stand-in for the app's backend (stubs/backend): the REST API (v1/...) and the file server's uploads.
// Only the calls the app's ApiService declares; each answer is computed from the Store.
package backend;

import backend.Backend.Http;
import backend.Backend.Req;
import backend.Store.FileRec;
import backend.Store.Msg;
import backend.Store.Ticket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Store.bool;
import static backend.Store.fmt;
import static backend.Store.map;
import static backend.Store.str;
import static backend.Store.strings;

final class Rest {
    private final Store s;
    private final Xmpp xmpp;
    private final String host;
    private final int xmppPort, sipPort;

    Rest(Store s, Xmpp xmpp, String host, int xmppPort, int sipPort) {
        this.s = s;
        this.xmpp = xmpp;
        this.host = host;
        this.xmppPort = xmppPort;
        this.sipPort = sipPort;
    }

    private static JsonObject ok() { return new JsonObject(); }

    private static int n(Integer value, int fallback) { return value == null ? fallback : value; }
    private static String n(String value) { return value == null ? "" : value; }

    private static <T> T found(T value) throws Http {
        if (value == null) throw new Http(404);
        return value;
    }

    private static String need(JsonObject body, String key) throws Http {
        String v = str(body, key);
        if (v == null) throw new Http(400, "{\"error\":\"" + key + " is required\"}");
        return v;
    }

    Object handle(Req r) throws Http {
        String me = r.agent;
        switch (r.method + " " + r.path) {
            // ---- auth ----
            case "POST v1/auth/login/": return login(r);
            case "POST v1/auth/session/": return session(r, me);
            case "POST v1/auth/logout/": {
                s.tokens.remove(r.token);
                return ok();
            }
            case "PUT v1/auth/push/": s.pushTokens.put(me, need(r.json(), "token")); return ok();
            case "PUT v1/notification/statistic/": s.notificationStats.add(me + ":" + need(r.json(), "id")); return ok();
            case "PATCH v1/profile/": return editProfile(r, me);
            case "PUT v1/profile/password/": return changePassword(r.json(), me);

            // ---- lists, people ----
            case "GET v1/list/lines/": {
                JsonObject o = new JsonObject();
                JsonArray provided = new JsonArray(), received = new JsonArray();
                for (JsonObject l : s.lines.values()) {
                    if (Store.isSpecialist(l, me)) provided.add(s.providedLine(l, me));
                    if (Store.subscription(l, me) != null) received.add(s.receivedLine(l, me));
                }
                o.add("provided", provided);
                o.add("received", received);
                return o;
            }
            case "GET v1/list/contacts/": {
                JsonObject o = new JsonObject();
                o.add("colleagues", colleagues(me));
                o.add("business_contacts", businessContacts(me));
                o.add("conferences", conferences(me));
                return o;
            }
            case "GET v1/list/colleagues/": return colleagues(me);
            case "GET v1/colleague/": return s.colleague(me, found(s.agents.containsKey(r.q("id")) ? r.q("id") : null));
            case "GET v1/business_contact/": return s.businessContact(me, found(s.agents.containsKey(r.q("id")) ? r.q("id") : null));
            case "GET v1/agent/": return found(s.agent(r.q("id")));
            case "GET v1/agent/short/": return found(s.agentShort(r.q("id")));
            case "POST v1/agent/": return batch(r, "agent");
            case "POST v1/agent/short/": return batch(r, "short");
            case "GET v1/counterpart/": return found(s.company(r.q("id")));
            case "POST v1/counterpart/": return batch(r, "company");
            case "POST v1/search/contacts/": return searchContacts(r.json(), me);
            case "POST v1/search/received/lines/": return searchLines(r.json(), me);
            case "POST v1/search/provided/line/users/": return searchClients(r.json(), me);

            // ---- chats ----
            case "GET v1/chat/p2p/": return messages(s.history(p2pChat(r.q("id"), me), me, r.q("date_start"), r.q("dir"), r.qi("limit")));
            case "GET v1/chat/conference/": return messages(s.history(confChat(r.q("id"), me), me, r.q("date_start"), r.q("dir"), r.qi("limit")));
            case "GET v1/chat/line/": return messages(s.history(lineChat(r.q("line_id"), r.q("user_id"), me), me, r.q("date_start"), r.q("dir"), r.qi("limit")));
            case "GET v1/chat/p2p/message/": return message(p2pChat(r.q("id"), me), r.q("message_id"));
            case "GET v1/chat/conference/message/": return message(confChat(r.q("id"), me), r.q("message_id"));
            case "GET v1/chat/line/message/": return message(lineChat(r.q("line_id"), r.q("user_id"), me), r.q("message_id"));
            case "GET v1/chat/p2p/search/": return s.searchResult(p2pChat(r.q("id"), me), me, r.q("q"), r.q("sort"), n(r.qi("page"), 1), n(r.qi("limit"), 20));
            case "GET v1/chat/conference/search/": return s.searchResult(confChat(r.q("id"), me), me, r.q("q"), r.q("sort"), n(r.qi("page"), 1), n(r.qi("limit"), 20));
            case "GET v1/chat/line/search/": return s.searchResult(lineChat(r.q("line_id"), r.q("user_id"), me), me, r.q("q"), r.q("sort"), n(r.qi("page"), 1), n(r.qi("limit"), 20));
            case "GET v1/chat/p2p/files/": return s.chatFiles(p2pChat(r.q("id"), me), me, r.q("direction"), n(r.qi("limit"), 20), r.q("after"));
            case "GET v1/chat/conference/files/": return s.chatFiles(confChat(r.q("id"), me), me, r.q("direction"), n(r.qi("limit"), 20), r.q("after"));
            case "GET v1/chat/line/files/": return s.chatFiles(lineChat(r.q("line_id"), r.q("user_id"), me), me, r.q("direction"), n(r.qi("limit"), 20), r.q("after"));
            case "PUT v1/chat/p2p/send/text/": {
                JsonObject b = r.json();
                String peer = need(b, "id");
                Msg m = s.addMessage(p2pChat(peer, me), need(b, "message_id"), me, need(b, "text"), 1, s.now());
                xmpp.p2pReplica(m, peer);
                return ok();
            }
            case "PUT v1/chat/conference/send/text/": {
                JsonObject b = r.json();
                String id = need(b, "id");
                Msg m = s.addMessage(confChat(id, me), need(b, "message_id"), me, need(b, "text"), 1, s.now());
                xmpp.roomReplica(id, m, "replica", "conference", map("uid", m.id, "author_id", me, "conference_id", id));
                return ok();
            }
            case "PUT v1/chat/line/send/text/": {
                JsonObject b = r.json();
                String line = need(b, "line_id"), user = need(b, "user_id");
                Msg m = s.addMessage(lineChat(line, user, me), need(b, "message_id"), me, need(b, "text"), 1, s.now());
                xmpp.roomReplica(user + "-" + line, m, "replica", "userchat",
                    map("uid", m.id, "author_id", me, "user_id", user, "service_id", line, "nss", new Xmpp.Raw("<nss sender='" + me + "'>" + me + "</nss>")));
                return ok();
            }
            case "PATCH v1/chat/p2p/read/": {
                JsonObject b = r.json();
                found(s.markRead(p2pChat(need(b, "id"), me), me, need(b, "message_id")));
                return ok();
            }
            case "PATCH v1/chat/conference/read/": {
                JsonObject b = r.json();
                found(s.markRead(confChat(need(b, "id"), me), me, need(b, "message_id")));
                return ok();
            }
            case "PATCH v1/chat/line/read/": {
                JsonObject b = r.json();
                found(s.markRead(lineChat(need(b, "line_id"), need(b, "user_id"), me), me, need(b, "message_id")));
                return ok();
            }

            // ---- conferences ----
            case "GET v1/list/conferences/": return conferences(me);
            case "GET v1/conference/": return s.conference(conference(r.q("id"), me), me);
            case "PUT v1/conference/": return createConference(r, me);
            case "PATCH v1/conference/": return editConference(r, me);
            case "POST v1/conference/join/": {
                String pub = need(r.json(), "publicId");
                JsonObject c = null;
                for (JsonObject x : s.conferences.values()) {
                    if (pub.equals(str(x, "public_link_id")) && bool(x, "access_by_public_link") && x.get("state").getAsInt() == 1) c = x;
                }
                found(c);
                if (!Store.activeMember(c, me)) {
                    s.addMember(c, me, 0);
                    xmpp.event(s.activeMembers(c), "conference", "add_members", map("uid", s.newId(), "agent_id", me,
                        "conference_id", str(c, "id"), "members", new Xmpp.Raw("<members><member_id>" + me + "</member_id></members>")), null);
                }
                return s.conference(c, me);
            }

            // ---- support lines ----
            case "GET v1/line/received/": {
                JsonObject l = r.q("id") != null ? s.lines.get(r.q("id")) : null;
                if (r.q("publicId") != null) {
                    for (JsonObject x : s.lines.values()) if (r.q("publicId").equals(str(x, "public_link_id"))) l = x;
                }
                return s.receivedLine(found(l), me);
            }
            case "PUT v1/line/received/": {
                JsonObject b = r.json();
                JsonObject l = found(s.lines.get(str(b, "id") != null ? str(b, "id") : str(b, "line_id")));
                if (Store.subscription(l, me) == null) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("user_id", me);
                    sub.addProperty("state", 4);
                    sub.addProperty("set_at", fmt(s.now()));
                    sub.add("expire_at", JsonNull.INSTANCE);
                    l.getAsJsonArray("subscribers").add(sub);
                    // The new client and the line's specialists hear of it; "0001-01-01 00:00:00" is the app's "no expiry".
                    java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneOffset.UTC);
                    List<String> users = new ArrayList<>(strings(l.get("specialists")));
                    users.add(me);
                    xmpp.event(users, "subscription", "add", map("uid", s.newId(), "user_id", me, "service_id", str(l, "id"),
                        "partner_owner_id", str(s.companies.get(str(l, "counterpart_id")), "owner_id"), "subscription_state", "4",
                        "service_type", "1", "purchase_date", day.format(java.time.Instant.ofEpochMilli(Store.parse(str(sub, "set_at")))),
                        "expiries_date", "0001-01-01 00:00:00"), null);
                }
                return ok();
            }
            case "DELETE v1/line/received/": {
                JsonObject l = found(s.lines.get(r.q("id")));
                JsonArray subs = l.getAsJsonArray("subscribers");
                for (int i = subs.size() - 1; i >= 0; i--) if (me.equals(str(subs.get(i).getAsJsonObject(), "user_id"))) subs.remove(i);
                return ok();
            }
            case "GET v1/line/provided/": return s.providedLine(specialistLine(r.q("id"), me), me);
            case "GET v1/line/provided/user/": {
                JsonObject l = specialistLine(r.q("line_id"), me);
                return s.clientUser(l, found(Store.subscription(l, r.q("user_id"))), me);
            }
            case "GET v1/line/provided/user/reroute/": {
                JsonObject l = specialistLine(r.q("line_id"), me);
                JsonObject o = new JsonObject();
                JsonArray specs = new JsonArray(), others = new JsonArray();
                for (String id : strings(l.get("specialists"))) if (!id.equals(me)) specs.add(s.agentShort(id));
                for (JsonObject x : s.lines.values()) {
                    if (x != l && str(x, "counterpart_id").equals(str(l, "counterpart_id"))) {
                        JsonObject li = new JsonObject();
                        for (String k : new String[]{"description", "id", "name", "web_link"}) li.add(k, x.get(k));
                        li.addProperty("avatar_small_url", s.avatarUrl(str(x, "avatar"), true));
                        li.addProperty("avatar_url", s.avatarUrl(str(x, "avatar"), false));
                        others.add(li);
                    }
                }
                // Companies: the line's vendor for an imported line, else the franchisees of the line's company.
                JsonArray companies = new JsonArray();
                for (String id : s.companies.keySet()) {
                    boolean franchisee = !id.equals(str(l, "counterpart_id")) && str(l, "counterpart_id").equals(str(s.companies.get(id), "owner_id"));
                    if (l.has("vendor_id") ? id.equals(str(l, "vendor_id")) : franchisee) companies.add(s.companyShort(id));
                }
                o.add("specialists", specs);
                o.add("lines", others);
                o.add("companies", companies);
                o.add("bot", l.has("bot") ? l.get("bot") : JsonNull.INSTANCE);
                return o;
            }
            case "POST v1/chat/line/hints/user/": {
                JsonObject l = found(s.lines.get(r.q("line_id")));
                String question = null;
                for (Msg m : s.chats.getOrDefault(Store.line(str(l, "id"), me), List.of())) if (m.author.equals(me) && m.type == 1) question = m.text;
                JsonArray out = new JsonArray();
                for (JsonObject h : s.rankHints(l, question)) {
                    JsonObject o = new JsonObject();
                    o.add("accuracy", h.get("accuracy"));
                    o.add("id", h.get("id"));
                    o.add("question", h.get("question"));
                    o.addProperty("request_id", hintRequest(me));
                    out.add(o);
                }
                return out;
            }
            case "GET v1/chat/line/hints/specialist/": {
                Msg m = found(s.messages.get(r.q("message_id")));
                JsonArray out = new JsonArray();
                if (m.chat.startsWith("line:")) {
                    for (JsonObject h : s.rankHints(s.lines.get(m.chat.split(":")[1]), m.text)) {
                        JsonObject o = new JsonObject();
                        o.add("id", h.get("id"));
                        o.add("name", h.get("question"));
                        o.add("answer", h.get("answer"));
                        o.add("accuracy", h.get("accuracy"));
                        o.addProperty("request_id", hintRequest(me));
                        out.add(o);
                    }
                }
                return out;
            }
            case "PUT v1/chat/line/hints/user/selected/":
            case "PUT v1/chat/line/hints/specialist/selected/": {
                JsonObject b = r.json();
                if (!me.equals(s.hintRequests.get(need(b, "request_id")))) throw new Http(404);
                s.hintRequests.put(str(b, "request_id"), me + ":" + need(b, "result_id"));
                return ok();
            }
            case "PUT v1/line/specialist/draft/": {
                JsonObject b = r.json();
                JsonObject l = specialistLine(need(b, "line_id"), me);
                if (!bool(l, "is_allow_spec_add_draft")) throw new Http(403);
                JsonObject h = new JsonObject();
                h.addProperty("id", s.newId());
                h.addProperty("question", need(b, "question"));
                h.addProperty("answer", need(b, "answer"));
                l.getAsJsonArray("hints").add(h);
                return ok();
            }

            // ---- tickets ----
            case "GET v1/ticket/data/": {
                JsonObject o = new JsonObject();
                boolean own = str(s.ticketData, "owner_id").equals(r.q("owner_id"));
                for (String k : new String[]{"channels", "kinds", "statuses", "types"}) o.add(k, own ? s.dataList(k) : new JsonArray());
                JsonArray unread = new JsonArray(), unreadMy = new JsonArray();
                for (Ticket t : s.tickets.values()) {
                    if (!s.canSee(t, me) || s.ticketUnread(t, me) == 0) continue;
                    unread.add(t.s("id"));
                    if (me.equals(t.s("initiator_id")) || me.equals(t.s("executor_id"))) unreadMy.add(t.s("id"));
                }
                o.add("unread_tickets", unread);
                o.add("unread_my_tickets", unreadMy);
                return o;
            }
            case "GET v1/list/ticket/my/": {
                String iam = r.q("iam");
                return ticketList(r, me, t -> "initiator".equals(iam) ? me.equals(t.s("initiator_id"))
                    : "executor".equals(iam) ? me.equals(t.s("executor_id"))
                    : me.equals(t.s("initiator_id")) || me.equals(t.s("executor_id")));
            }
            case "GET v1/list/ticket/line/": return ticketList(r, me, t -> t.s("line_id").equals(r.q("line_id")));
            case "GET v1/list/ticket/": {
                List<String> statuses = r.qs("status_ids");
                String pr = r.q("priority"), sub = r.q("is_subscribed");
                return ticketList(r, me, t -> (statuses.isEmpty() || statuses.contains(t.s("status_id")))
                    && eq(r.q("line_id"), t.s("line_id")) && eq(r.q("user_id"), t.s("initiator_id"))
                    && eq(r.q("kind_id"), t.s("kind_id")) && eq(r.q("type_id"), t.s("type_id"))
                    && eq(r.q("executor_id"), t.s("executor_id"))
                    && eq(r.q("counterpart_initiator_id"), s.companyOf(t.s("initiator_id")))
                    && (pr == null || pr.equalsIgnoreCase(t.s("priority")))
                    && (sub == null || Boolean.parseBoolean(sub) == t.subscribed.contains(me)));
            }
            case "GET v1/ticket/": return s.ticketFull(ticket(r.q("id"), me), me);
            case "PUT v1/ticket/": return createTicket(r.json(), me);
            case "PATCH v1/ticket/": return editTicket(r.json(), me);
            case "PATCH v1/ticket/read/": {
                JsonObject b = r.json();
                Ticket t = ticket(need(b, "ticket_id"), me);
                t.read.merge(me, Store.parse(need(b, "at")), Math::max);
                return ok();
            }
            case "PUT v1/ticket/send/text/": {
                JsonObject b = r.json();
                Ticket t = ticket(need(b, "ticket_id"), me);
                String text = need(b, "message");
                JsonObject h = s.history(t, me, "MESSAGE", null, null, text, s.now(), need(b, "id"));
                xmpp.ticketReplica(t, h, me, text);
                return ok();
            }
            case "GET v1/ticket/executors/": {
                JsonArray out = new JsonArray();
                for (String id : strings(found(s.lines.get(r.q("line_id"))).get("specialists"))) out.add(s.agentShort(id));
                return out;
            }
            case "GET v1/ticket/clients/": {
                // Without a line ("Any" in the ticket filter): the companies of all the user's lines.
                List<JsonObject> lines = new ArrayList<>();
                if (r.q("line_id") != null) lines.add(found(s.lines.get(r.q("line_id"))));
                else for (JsonObject l : s.lines.values()) if (Store.isSpecialist(l, me) || Store.subscription(l, me) != null) lines.add(l);
                String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
                Set<String> ids = new LinkedHashSet<>();
                for (JsonObject l : lines) for (JsonElement e : l.getAsJsonArray("subscribers")) ids.add(s.companyOf(str(e.getAsJsonObject(), "user_id")));
                JsonArray out = new JsonArray();
                for (String id : ids) {
                    JsonObject c = s.companyShort(id);
                    if ((str(c, "short_name") + " " + str(s.companies.get(id), "full_name")).toLowerCase(Locale.ROOT).contains(q)) out.add(c);
                }
                return out;
            }
            default:
                throw new Http(404);
        }
    }

    // ---- auth ----

    private Object login(Req r) throws Http {
        JsonObject b = r.json();
        JsonObject a = s.agentByLogin(need(b, "login"));
        if (a == null) throw new Http(404);
        if (!Store.sha256(str(a, "password")).equalsIgnoreCase(need(b, "password"))) throw new Http(403);
        String id = str(a, "id");
        if (a.has("max_sessions") && s.tokens.values().stream().filter(id::equals).count() >= a.get("max_sessions").getAsInt()) {
            throw new Http(405);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, id);
        JsonObject o = new JsonObject();
        o.addProperty("agent_id", id);
        o.addProperty("created_at", fmt(s.now()));
        o.add("deleted_at", JsonNull.INSTANCE);
        o.addProperty("token", token);
        return o;
    }

    private static JsonObject endpoint(String host, Integer port, String url, String protocol) {
        JsonObject e = new JsonObject();
        e.addProperty("domain", host);
        e.addProperty("host", host);
        e.addProperty("port", port);
        e.addProperty("url", url);
        e.addProperty("protocol", protocol);
        e.addProperty("secure", false);
        return e;
    }

    /** Profile edit: the multipart fields given (names as in Agent), privacy flags, the avatar; answers the current user. */
    private Object editProfile(Req r, String me) {
        JsonObject a = s.agents.get(me);
        for (String k : new String[]{"name", "surname", "patronymic", "post", "email", "phone", "birthday"}) {
            if (r.part(k) != null) a.addProperty(k, r.part(k));
        }
        for (String k : new String[]{"allow_search_me", "hide_my_info"}) {
            if (r.part(k) != null) a.addProperty(k, Boolean.parseBoolean(r.part(k)));
        }
        storeAvatar(a, r, me);
        Set<String> seeHim = new LinkedHashSet<>(s.colleagues(me));
        seeHim.addAll(s.contacts.getOrDefault(me, Map.of()).keySet());
        seeHim.add(me);
        xmpp.event(seeHim, "agent", "update", agentUpdate(me), null);
        return currentUser(me);
    }

    /** The fields of an agent update (the app's AgentUpdate): the agent's stored data and avatar; "" where none is kept. */
    private Map<String, Object> agentUpdate(String me) {
        JsonObject a = s.agents.get(me), view = s.agent(me);
        JsonObject dep = a.get("department") != null && a.get("department").isJsonObject() ? a.getAsJsonObject("department") : new JsonObject();
        FileRec f = str(a, "avatar") == null ? null : s.files.get(str(a, "avatar"));
        StringBuilder params = new StringBuilder("<avatar_params>");
        if (a.get("avatar_params") != null && a.get("avatar_params").isJsonObject()) {
            for (String k : new String[]{"point", "size"}) {
                for (JsonElement v : a.getAsJsonObject("avatar_params").getAsJsonArray(k)) params.append('<').append(k).append('>').append(v.getAsInt()).append("</").append(k).append('>');
            }
        }
        return map("uid", s.newId(), "agent_id", me, "agent_domain", s.domain, "login", str(a, "login"), "agent_type", str(a, "agent_type"),
            "name", n(str(a, "name")), "surname", n(str(a, "surname")), "lastname", n(str(a, "patronymic")), "birthday", n(str(a, "birthday")),
            "phone", n(str(a, "phone")), "mail", n(str(a, "email")), "post", n(str(a, "post")), "email_verified", "", "externalsipphone", "",
            "company_id", s.companyOf(me), "company_short_name", n(str(view.getAsJsonObject("counterpart"), "short_name")),
            "avatar_original_link", n(str(view, "avatar_url")), "avatar_preview_link", n(str(view, "avatar_small_url")),
            "avatar_md5", f == null ? "" : n(f.hash), "avatar_params", new Xmpp.Raw(params.append("</avatar_params>").toString()),
            "has_mobile_device", bool(a, "has_mobile_device") ? "1" : "0", "last_agent_version", "", "last_app_type", "",
            "department_id", n(str(dep, "id")), "department_name", n(str(dep, "name")),
            "business_contacts_hide_my_info", bool(a, "hide_my_info") ? "1" : "0",
            "business_contacts_allow_search_me", !a.has("allow_search_me") || bool(a, "allow_search_me") ? "1" : "0");
    }

    /** Password change: old_password is the sha256 of the current one, new_password is plain (6 or more characters). */
    private Object changePassword(JsonObject b, String me) throws Http {
        JsonObject a = s.agents.get(me);
        String old = str(b, "old_password"), neu = str(b, "new_password");
        String oldCode = old == null || old.isEmpty() ? "required" : Store.sha256(str(a, "password")).equalsIgnoreCase(old) ? null : "not_valid";
        String newCode = neu == null || neu.isEmpty() ? "required" : neu.length() < 6 ? "min" : null;
        if (oldCode != null || newCode != null) {
            throw new Http(400, "{\"errors\":{" + (oldCode == null ? "" : "\"old_password\":\"" + oldCode + "\"")
                + (oldCode != null && newCode != null ? "," : "") + (newCode == null ? "" : "\"new_password\":\"" + newCode + "\"") + "}}");
        }
        a.addProperty("password", neu);
        return ok();
    }

    private Object session(Req r, String me) {
        JsonObject a = s.agents.get(me);
        String sessionId = UUID.randomUUID().toString();
        s.sessions.put(sessionId, me);
        int port = Integer.parseInt(s.baseUrl.replaceAll(".*:(\\d+)/$", "$1"));
        JsonObject servers = new JsonObject();
        JsonArray fs = new JsonArray();
        fs.add(endpoint(host + ":" + port, port, "/", "http"));
        servers.add("fs", fs);
        servers.add("log", new JsonArray());
        servers.add("noip", new JsonArray());
        servers.add("tunnel", new JsonArray());
        JsonObject media = new JsonObject();
        JsonArray mediaEndpoints = new JsonArray();
        mediaEndpoints.add(endpoint(host, sipPort, "/", "ws"));
        media.add("endpoints", mediaEndpoints);
        media.add("ice", new JsonArray());
        media.addProperty("password", str(a, "media_password"));
        servers.add("media", media);
        JsonObject x = new JsonObject();
        JsonArray xmppEndpoints = new JsonArray();
        xmppEndpoints.add(endpoint(host, xmppPort, "/xmpp-websocket", "ws"));
        x.add("endpoints", xmppEndpoints);
        x.addProperty("password", str(a, "xmpp_password"));
        servers.add("xmpp", x);

        JsonObject user = currentUser(me);

        JsonObject o = new JsonObject();
        o.add("servers", servers);
        o.addProperty("session_id", sessionId);
        o.addProperty("time_gmt", fmt(s.now()));
        o.add("user", user);
        o.addProperty("white_ip", r.remote);
        return o;
    }

    /** The session's `user`: agent, companies, privacy flags and access rights. */
    private JsonObject currentUser(String me) {
        JsonObject a = s.agents.get(me);
        String company = s.companyOf(me);
        String owner = str(s.companies.get(company), "owner_id");
        JsonObject user = new JsonObject();
        user.add("agent", s.agent(me));
        user.add("counterpart", s.company(company));
        user.add("counterpart_owner", s.company(owner == null ? company : owner));
        user.addProperty("allow_search_me", !a.has("allow_search_me") || bool(a, "allow_search_me"));
        user.addProperty("hide_my_info", bool(a, "hide_my_info"));
        boolean specialist = a.get("agent_type").getAsInt() == 2;
        user.addProperty("access_on_mobile", true);
        user.addProperty("access_to_partner_api", false);
        user.addProperty("access_to_softphone", true);
        user.addProperty("access_to_service_desk", specialist);
        user.addProperty("access_to_reply_templates", specialist);
        user.addProperty("legal_age_for_editing", 86400);
        user.addProperty("idle_timeout", 15);
        user.addProperty("file_size_upload_limit", 50);
        user.addProperty("file_storage_period", 30);
        user.addProperty("1c_its_link", "");
        user.add("1c_its_request", JsonNull.INSTANCE);
        user.addProperty("ticket_file_count_limit", 10);
        user.addProperty("ticket_file_size_upload_limit", 20);
        return user;
    }

    // ---- people ----

    private JsonArray colleagues(String me) {
        JsonArray out = new JsonArray();
        for (String id : s.colleagues(me)) out.add(s.colleague(me, id));
        return out;
    }

    private JsonArray businessContacts(String me) {
        JsonArray out = new JsonArray();
        for (String id : s.contacts.getOrDefault(me, Map.of()).keySet()) out.add(s.businessContact(me, id));
        return out;
    }

    private JsonArray conferences(String me) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.conferences.values()) if (Store.member(c, me) != null) out.add(s.conference(c, me));
        return out;
    }

    private Object batch(Req r, String kind) throws Http {
        JsonArray out = new JsonArray();
        for (String id : strings(r.json().get("ids"))) {
            JsonObject o = kind.equals("agent") ? s.agent(id) : kind.equals("short") ? s.agentShort(id) : s.company(id);
            if (o != null) out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject a, String q) {
        if (q == null || q.isBlank()) return true;
        String hay = String.join(" ", str(a, "name"), str(a, "surname"), str(a, "patronymic"), str(a, "login"), str(a, "email"), str(a, "phone"))
            .toLowerCase(Locale.ROOT);
        for (String w : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    /** Pages by "after" (the last id of the previous page), 20 a page. */
    private static <T> List<T> page(List<T> all, java.util.function.Function<T, String> id, String after, int size) {
        int from = 0;
        for (int i = 0; after != null && i < all.size(); i++) if (id.apply(all.get(i)).equals(after)) from = i + 1;
        return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size));
    }

    private Object searchContacts(JsonObject b, String me) {
        String area = str(b, "area") == null ? "" : str(b, "area").toLowerCase(Locale.ROOT);
        List<String> exclude = strings(b.get("exclude"));
        List<String> found = new ArrayList<>();
        for (JsonObject a : s.agents.values()) {
            String id = str(a, "id");
            boolean colleague = s.companyOf(id).equals(s.companyOf(me));
            if (id.equals(me) || exclude.contains(id) || !matches(a, str(b, "q"))) continue;
            if (!colleague && a.has("allow_search_me") && !bool(a, "allow_search_me") && !s.contacts.getOrDefault(me, Map.of()).containsKey(id)) continue;
            // The app sends "company" (colleagues) or "cloud" (other companies) for a narrowed search.
            if ((area.equals("company") || area.contains("colleague")) && !colleague || (area.equals("cloud") || area.contains("business")) && colleague) continue;
            found.add(id);
        }
        List<String> pageIds = page(found, x -> x, str(b, "after"), 20);
        JsonArray colleagues = new JsonArray(), business = new JsonArray();
        for (String id : pageIds) {
            if (s.companyOf(id).equals(s.companyOf(me))) colleagues.add(s.colleague(me, id));
            else business.add(s.businessContact(me, id));
        }
        JsonObject o = new JsonObject();
        o.add("colleagues", colleagues);
        o.add("business_contacts", business);
        o.addProperty("total", found.size());
        o.addProperty("is_end", pageIds.isEmpty() || pageIds.get(pageIds.size() - 1).equals(found.get(found.size() - 1)));
        return o;
    }

    private Object searchLines(JsonObject b, String me) {
        String q = str(b, "q") == null ? "" : str(b, "q").toLowerCase(Locale.ROOT);
        List<String> exclude = strings(b.get("exclude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject l : s.lines.values()) {
            String text = (str(l, "name") + " " + str(l, "description") + " " + str(s.companies.get(str(l, "counterpart_id")), "short_name")).toLowerCase(Locale.ROOT);
            if (!exclude.contains(str(l, "id")) && text.contains(q)) found.add(l);
        }
        List<JsonObject> p = page(found, l -> str(l, "id"), str(b, "after"), 20);
        JsonArray lines = new JsonArray();
        for (JsonObject l : p) lines.add(s.receivedLine(l, me));
        JsonObject o = new JsonObject();
        o.add("lines", lines);
        o.addProperty("total", found.size());
        o.addProperty("is_end", p.isEmpty() || p.get(p.size() - 1) == found.get(found.size() - 1));
        return o;
    }

    private Object searchClients(JsonObject b, String me) throws Http {
        JsonObject l = specialistLine(need(b, "line_id"), me);
        List<String> exclude = strings(b.get("exclude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("subscribers")) {
            String user = str(e.getAsJsonObject(), "user_id");
            if (!exclude.contains(user) && matches(s.agents.get(user), str(b, "q"))) found.add(e.getAsJsonObject());
        }
        int limit = b.has("limit") ? b.get("limit").getAsInt() : 20;
        List<JsonObject> p = page(found, x -> str(x, "user_id"), str(b, "after"), limit <= 0 ? 20 : limit);
        JsonArray users = new JsonArray();
        for (JsonObject sub : p) users.add(s.clientUser(l, sub, me));
        JsonObject o = new JsonObject();
        o.add("users", users);
        o.addProperty("total", found.size());
        o.addProperty("is_end", p.isEmpty() || p.get(p.size() - 1) == found.get(found.size() - 1));
        return o;
    }

    // ---- chats ----

    private String p2pChat(String peer, String me) throws Http {
        found(s.agents.get(peer));
        return Store.p2p(me, peer);
    }

    private String confChat(String id, String me) throws Http {
        return Store.conf(str(conference(id, me), "id"));
    }

    /** A line chat is open to its client (user_id) and the line's specialists. */
    private String lineChat(String lineId, String userId, String me) throws Http {
        JsonObject l = found(s.lines.get(lineId));
        String user = userId == null ? me : userId;
        if (Store.subscription(l, user) == null) throw new Http(404);
        if (!user.equals(me) && !Store.isSpecialist(l, me)) throw new Http(403);
        return Store.line(lineId, user);
    }

    private JsonObject conference(String id, String me) throws Http {
        JsonObject c = found(s.conferences.get(id));
        if (Store.member(c, me) == null) throw new Http(403);
        return c;
    }

    private JsonObject specialistLine(String id, String me) throws Http {
        JsonObject l = found(s.lines.get(id));
        if (!Store.isSpecialist(l, me)) throw new Http(403);
        return l;
    }

    private JsonArray messages(List<Msg> list) {
        JsonArray out = new JsonArray();
        for (Msg m : list) out.add(s.message(m));
        return out;
    }

    private Object message(String chat, String id) throws Http {
        Msg m = found(s.messages.get(id));
        if (!m.chat.equals(chat)) throw new Http(404);
        return s.message(m);
    }

    private String hintRequest(String me) {
        String id = s.newId();
        s.hintRequests.put(id, me);
        return id;
    }

    // ---- conferences ----

    private Object createConference(Req r, String me) throws Http {
        String name = r.part("name");
        if (name == null || name.isBlank()) throw new Http(400, "{\"error\":\"name is required\"}");
        JsonObject c = new JsonObject();
        String id = s.newId();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("agent_owner_id", me);
        c.addProperty("created_at", fmt(s.now()));
        c.add("members", new JsonArray());
        c.addProperty("state", 1);
        c.add("closed_at", JsonNull.INSTANCE);
        c.add("avatar", JsonNull.INSTANCE);
        c.add("muted", new JsonArray());
        c.add("public_link_id", JsonNull.INSTANCE);
        s.addMember(c, me, 9);
        for (Backend.Part p : r.parts().getOrDefault("members", List.of())) {
            if (!p.text().equals(me) && s.agents.containsKey(p.text())) s.addMember(c, p.text(), 0);
        }
        applyOptions(c, r, me);
        s.conferences.put(id, c);
        xmpp.event(s.activeMembers(c), "conference", "create", map("uid", s.newId(), "agent_id", me, "conference_id", id), null);
        return s.conference(c, me);
    }

    private Object editConference(Req r, String me) throws Http {
        JsonObject c = conference(r.q("id"), me);
        String id = str(c, "id");
        String name = r.part("name");
        String oldAvatar = str(c, "avatar");
        boolean options = r.part("allow_view_full_history") != null || r.part("allow_add_members_by_members") != null
            || r.part("access_by_public_link") != null;
        if (name != null && !name.equals(str(c, "name"))) {
            c.addProperty("name", name);
            xmpp.event(s.activeMembers(c), "conference", "rename", map("uid", s.newId(), "agent_id", me, "conference_id", id, "new_name", name), null);
        }
        String muted = r.part("is_notifications_enabled");
        if (muted != null) {
            JsonArray list = c.getAsJsonArray("muted");
            list.remove(new com.google.gson.JsonPrimitive(me));
            if (!Boolean.parseBoolean(muted)) list.add(me);
        }
        applyOptions(c, r, me);
        if (options) {
            xmpp.event(s.activeMembers(c), "conference", "set_options", map("uid", s.newId(), "agent_id", me, "conference_id", id,
                "allow_view_full_history", bool(c, "allow_view_full_history") ? "1" : "0",
                "allow_add_members_by_members", bool(c, "allow_add_members_by_members") ? "1" : "0",
                "access_by_public_link", bool(c, "access_by_public_link") ? "1" : "0",
                "public_conference_id", str(c, "public_link_id"), "public_link", str(s.conference(c, me), "public_link")), null);
        }
        if (str(c, "avatar") != null && !str(c, "avatar").equals(oldAvatar)) {
            JsonObject view = s.conference(c, me);
            xmpp.event(s.activeMembers(c), "conference", "set_avatar", map("uid", s.newId(), "agent_id", me, "conference_id", id,
                "avatar_url", str(view, "avatar_url"), "avatar_original_link", str(view, "avatar_url"),
                "avatar_preview_link", str(view, "avatar_small_url")), null);
        }
        return s.conference(c, me);
    }

    private void applyOptions(JsonObject c, Req r, String me) {
        for (String k : new String[]{"allow_view_full_history", "allow_add_members_by_members", "access_by_public_link"}) {
            if (r.part(k) != null) c.addProperty(k, Boolean.parseBoolean(r.part(k)));
            else if (!c.has(k)) c.addProperty(k, false);
        }
        if (bool(c, "access_by_public_link") && str(c, "public_link_id") == null) c.addProperty("public_link_id", s.newId());
        storeAvatar(c, r, me);
    }

    /** An avatar part (a file) is stored, with the square picked in it: its id and params go on c (a conference or an agent). */
    private void storeAvatar(JsonObject c, Req r, String me) {
        Backend.Part avatar = r.file();
        if (avatar != null) {
            FileRec f = s.addFile(null, avatar.filename, Store.md5(avatar.data), avatar.data, null, null);
            f.author = me;
            c.addProperty("avatar", f.id);
            List<Backend.Part> point = r.parts().getOrDefault("avatar_start_point", List.of());
            List<Backend.Part> size = r.parts().getOrDefault("avatar_size", List.of());
            if (point.size() == 2 && size.size() == 2) {
                JsonObject params = new JsonObject();
                params.add("point", Store.array(List.of(Integer.parseInt(point.get(0).text()), Integer.parseInt(point.get(1).text()))));
                params.add("size", Store.array(List.of(Integer.parseInt(size.get(0).text()), Integer.parseInt(size.get(1).text()))));
                c.add("avatar_params", params);
            }
        }
    }

    // ---- tickets ----

    private static boolean eq(String filter, String value) { return filter == null || filter.isBlank() || filter.equals(value); }

    private Ticket ticket(String id, String me) throws Http {
        Ticket t = found(s.tickets.get(id));
        if (!s.canSee(t, me)) throw new Http(403);
        return t;
    }

    /** Lists tickets the user may see, filtered, searched (q), sorted ("creation" or "update", newest first), paged. */
    private Object ticketList(Req r, String me, java.util.function.Predicate<Ticket> filter) {
        String sort = "update".equals(r.q("sort")) ? "updated" : "created";
        long from = Store.parse(r.q("date_start")), to = Store.parse(r.q("date_end"));
        List<String> exclude = r.qs("exclude");
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
        List<Ticket> out = new ArrayList<>();
        for (Ticket t : s.tickets.values()) {
            long time = t.f.get(sort).getAsLong();
            String text = (t.s("number") + " " + t.s("summary") + " " + t.s("description")).toLowerCase(Locale.ROOT);
            if (s.canSee(t, me) && filter.test(t) && !exclude.contains(t.s("id")) && text.contains(q)
                && (from == 0 || time >= from) && (to == 0 || time <= to)) out.add(t);
        }
        out.sort(Comparator.comparingLong((Ticket t) -> t.f.get(sort).getAsLong()).reversed());
        Integer limit = r.qi("limit");
        JsonArray arr = new JsonArray();
        for (Ticket t : out.subList(0, limit == null ? out.size() : Math.min(limit, out.size()))) arr.add(s.ticket(t, me));
        return arr;
    }

    private static final String[] FIELDS = {"FIELD1", "FIELD2", "FIELD3", "FIELD4", "FIELD5"};

    private List<String> validate(JsonObject t, JsonObject b) {
        List<String> errors = new ArrayList<>();
        if (s.dataItem("channels", str(t, "channel_id")) == null) errors.add("SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER");
        JsonObject kind = s.dataItem("kinds", str(t, "kind_id"));
        if (kind == null) errors.add("SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER");
        else {
            if (!strings(kind.get("lines")).contains(str(t, "line_id"))) errors.add("SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED");
            if (!strings(kind.get("types")).contains(str(t, "type_id"))) errors.add("SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED");
        }
        JsonObject type = s.dataItem("types", str(t, "type_id"));
        if (type == null) errors.add("SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER");
        JsonObject status = s.dataItem("statuses", str(t, "status_id"));
        if (status == null) errors.add("SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER");
        else if ("FINISHED".equals(str(status, "type")) && (str(t, "result") == null || str(t, "result").isBlank())) {
            errors.add("SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE");
        }
        JsonObject l = s.lines.get(str(t, "line_id"));
        if (l == null) errors.add("SD_SR_SUPPORTLINE_IS_DELETED");
        else {
            if (!Store.isSpecialist(l, str(t, "executor_id"))) errors.add("SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED");
            if (Store.subscription(l, str(t, "initiator_id")) == null) errors.add("SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED");
        }
        if (str(t, "description") != null && str(t, "description").length() > 4000) errors.add("SD_SR_DESCRIPTION_OVER_LENGTH");
        if (type != null && b.has("additional_fields") && b.get("additional_fields").isJsonArray()) {
            List<String> visible = new ArrayList<>();
            for (JsonElement f : type.getAsJsonArray("additional_fields")) if (bool(f.getAsJsonObject(), "is_visible")) visible.add(str(f.getAsJsonObject(), "id"));
            for (JsonElement f : b.getAsJsonArray("additional_fields")) {
                String id = str(f.getAsJsonObject(), "id");
                if (!visible.contains(id) && List.of(FIELDS).contains(id)) errors.add("SD_SR_ADDITIONAL_" + id + "_IS_HIDDEN");
            }
        }
        return errors;
    }

    private static Http ticketErrors(List<String> errors) {
        return new Http(400, "{\"error_codes\":" + Store.GSON.toJson(errors) + "}");
    }

    private Object createTicket(JsonObject b, String me) throws Http {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"channel_id", "status_id", "kind_id", "type_id", "line_id", "initiator_id", "executor_id",
            "summary", "description", "result", "priority", "deadline"}) {
            t.add(k, b.has(k) ? b.get(k) : JsonNull.INSTANCE);
        }
        t.addProperty("duration", b.has("duration") ? b.get("duration").getAsInt() : 0);
        t.add("fields", b.has("additional_fields") && b.get("additional_fields").isJsonArray() ? b.get("additional_fields") : new JsonArray());
        List<String> errors = validate(t, b);
        if (!errors.isEmpty()) throw ticketErrors(errors);
        long now = s.now();
        String id = str(b, "id") != null && !s.tickets.containsKey(str(b, "id")) ? str(b, "id") : s.newId();
        int number = 0;
        for (Ticket x : s.tickets.values()) number = Math.max(number, Integer.parseInt(x.s("number")));
        t.addProperty("id", id);
        t.addProperty("number", String.valueOf(number + 1));
        t.addProperty("owner_id", str(s.ticketData, "owner_id"));
        t.addProperty("author_id", me);
        t.addProperty("created", now);
        t.addProperty("updated", now);
        t.addProperty("transaction_id", s.newId());
        Ticket ticket = new Ticket(t);
        ticket.subscribed.add(me);
        ticket.subscribed.add(str(t, "executor_id"));
        s.tickets.put(id, ticket);
        s.history(ticket, me, "STAGE", null, null, str(t, "status_id"), now, null);
        xmpp.ticketEvent(ticket, "add", me);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("number", t.get("number").getAsString());
        o.addProperty("transaction_id", ticket.s("transaction_id"));
        return o;
    }

    private Object editTicket(JsonObject b, String me) throws Http {
        Ticket ticket = ticket(need(b, "id"), me);
        if (!need(b, "transaction_id").equals(ticket.s("transaction_id"))) throw ticketErrors(List.of("SD_SR_VERSION_MISMATCH"));
        JsonObject next = ticket.f.deepCopy();
        String[][] changes = {{"channel_id", "CHANNEL", null}, {"status_id", "STAGE", null}, {"executor_id", "EXECUTOR", null},
            {"kind_id", "SERVICE_KIND", null}, {"type_id", "SERVICE_REQUEST_TYPE", null}, {"summary", "TEXT", "SUMMARY"},
            {"description", "TEXT", "DESCRIPTION"}, {"duration", "DURATION", null}, {"result", "TEXT", "RESULT"},
            {"priority", "PRIORITY", null}, {"deadline", "TEXT", "DEADLINE"}};
        for (String[] c : changes) if (b.has(c[0]) && !b.get(c[0]).isJsonNull()) next.add(c[0], b.get(c[0]));
        if (b.has("additional_fields") && b.get("additional_fields").isJsonArray()) next.add("fields", b.get("additional_fields"));
        List<String> errors = validate(next, b);
        String oldStatus = ticket.s("status_id"), newStatus = str(next, "status_id");
        if (!oldStatus.equals(newStatus)) {
            JsonObject status = s.dataItem("statuses", oldStatus);
            if (status != null && !strings(status.get("next_statuses")).contains(newStatus)) errors.add("SD_SR_TRANSITION_NOT_ALLOWED");
        }
        if (!errors.isEmpty()) throw ticketErrors(errors);
        long now = s.now();
        for (String[] c : changes) {
            String before = ticket.s(c[0]), after = str(next, c[0]);
            if (after != null && !after.equals(before)) s.history(ticket, me, c[1], c[2], before, after, now, null);
        }
        if (!ticket.f.get("fields").equals(next.get("fields"))) {
            for (JsonElement f : next.getAsJsonArray("fields")) {
                s.history(ticket, me, "TEXT", str(f.getAsJsonObject(), "id"), null, str(f.getAsJsonObject(), "value"), now, null);
            }
        }
        String transaction = ticket.s("transaction_id");
        for (Map.Entry<String, JsonElement> e : next.entrySet()) ticket.f.add(e.getKey(), e.getValue());
        ticket.f.addProperty("transaction_id", transaction);
        ticket.f.addProperty("updated", now);
        ticket.subscribed.add(str(next, "executor_id"));
        xmpp.ticketEvent(ticket, "update", me);
        JsonObject o = new JsonObject();
        o.addProperty("id", ticket.s("id"));
        o.addProperty("transaction_id", transaction);
        return o;
    }

    // ---- file server uploads ----

    Object upload(Req r, String kind) throws Http {
        String me = r.agent;
        Backend.Part data = r.parts().containsKey("data") ? r.parts().get("data").get(0) : r.file();
        if (data == null) throw new Http(400, "{\"error\":\"data is required\"}");
        String name = r.part("name") != null ? r.part("name") : data.filename;
        String md5 = r.part("md5") != null ? r.part("md5") : Store.md5(data.data);
        JsonObject o = new JsonObject();
        if (kind.equals("ticket")) {
            Ticket t = ticket(r.part("request_id"), me);
            FileRec f = s.addFile(null, name, md5, data.data, null, null);
            f.author = me;
            f.ticket = t.s("id");
            if (r.part("id") != null) f.transfer = r.part("id");
            t.files.add(f.id);
            s.history(t, me, "FILE", null, null, name, f.uploaded, null);
            xmpp.event(s.ticketPeople(t), "service-request-file", "add", map("uid", f.transfer, "service_request_id", t.s("id"),
                "transaction_id", t.s("transaction_id"), "author_id", me, "hash", f.hash, "file_name", f.name,
                "filesize", String.valueOf(f.data.length), "file_url", s.fileUrl(f), "preview_link_hi", s.previewUrl(f),
                "preview_hi_sizes", f.previewSizes), null);
            o.addProperty("file", f.id);
            o.addProperty("id", f.transfer);
            o.addProperty("preview_hi_sizes", f.previewSizes);
            o.addProperty("preview_hi_url", s.previewUrl(f));
            o.addProperty("size", f.data.length);
            o.addProperty("url", s.fileUrl(f));
            return o;
        }
        String to = r.part("to"), type = r.part("type");
        String chat = switch (type == null ? "" : type) {
            case "colleague" -> p2pChat(to, me);
            case "conference" -> confChat(to, me);
            case "line" -> lineChat(r.part("line_id"), to, me);
            default -> throw new Http(400, "{\"error\":\"unknown type\"}");
        };
        String comment = r.part("comment");
        Msg m = s.addMessage(chat, r.part("id"), me, comment == null ? "" : comment, 70, s.now());
        FileRec f = m.fileId != null ? s.files.get(m.fileId)
            : s.addFile(m, name, md5, data.data, r.part("signal"), r.part("duration") == null ? null : Integer.valueOf(r.part("duration")));
        if (!"false".equals(r.part("auto_done"))) xmpp.fileDone(m, f, type, to, r.part("line_id"));
        o.addProperty("id", m.id);
        o.addProperty("url", s.fileUrl(f));
        o.addProperty("size", f.data.length);
        o.addProperty("file", f.id);
        if (kind.equals("image")) {
            o.addProperty("preview_hash", f.preview == null ? null : Store.md5(f.preview));
            o.addProperty("preview_url", s.previewUrl(f));
            o.addProperty("preview_hi_url", s.previewUrl(f));
            o.addProperty("preview_hi_sizes", f.previewSizes);
        }
        return o;
    }
}
