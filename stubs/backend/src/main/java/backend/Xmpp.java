// Stand-in for the app's backend (stubs/backend): XMPP over WebSocket (RFC 6455 framing, RFC 7395
// XMPP subprotocol) on the JDK alone. SASL DIGEST-MD5, resource binding, ping, presence fan-out,
// 1:1 routing, multi-user rooms at conference.<domain>, and the server's own behaviours the app
// relies on (session reply, echoes, acks with the request's id, microtime, persistence, events).
package backend;

import backend.Store.FileRec;
import backend.Store.Msg;
import backend.Store.Ticket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import static backend.Store.map;
import static backend.Store.str;

final class Xmpp {
    static final String FRAMING = "urn:ietf:params:xml:ns:xmpp-framing";
    static final String STREAM = "http://etherx.jabber.org/streams";
    static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String MUC_USER = "http://jabber.org/protocol/muc#user";

    /** Already-built XML inserted as it is among a fenteno element's children. */
    record Raw(String xml) {}

    static final class Room {
        final Map<String, Session> occupants = new LinkedHashMap<>();
        String subject = "";
    }

    private final Store s;
    private final String muc;
    private final Map<String, Session> byJid = new ConcurrentHashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final java.util.Set<Session> open = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    Xmpp(Store s) {
        this.s = s;
        this.muc = "conference." + s.domain;
    }

    int start(int port) throws IOException {
        server = new ServerSocket(port);
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket sock = server.accept();
                    Thread c = new Thread(new Session(sock), "backend-xmpp");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-xmpp-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session x : open) x.close();
    }

    // ---- XML helpers ----

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    static String micro(long ms) { return (ms / 1000) + "." + String.format("%06d", (ms % 1000) * 1000); }

    static List<Element> parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setExpandEntityReferences(false);
        Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<w xmlns='jabber:client' xmlns:stream='" + STREAM + "'>" + xml + "</w>")));
        List<Element> out = new ArrayList<>();
        for (Node n = d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) out.add(e);
        }
        return out;
    }

    static String xml(Element e) {
        StringBuilder sb = new StringBuilder();
        write(e, sb, null);
        return sb.toString();
    }

    private static void write(Node n, StringBuilder sb, String parentNs) {
        if (!(n instanceof Element e)) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) sb.append(esc(n.getNodeValue()));
            return;
        }
        sb.append('<').append(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        boolean declared = false;
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (a.getNodeName().equals("xmlns")) declared = true;
            sb.append(' ').append(a.getNodeName()).append("='").append(esc(a.getNodeValue())).append('\'');
        }
        String ns = e.getNamespaceURI();
        if (!declared && e.getPrefix() == null && ns != null && !ns.equals(parentNs)) sb.append(" xmlns='").append(esc(ns)).append('\'');
        if (!e.hasChildNodes()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb, ns);
        sb.append("</").append(e.getTagName()).append('>');
    }

    static Element child(Element e, String name) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c && c.getLocalName().equals(name)) return c;
        }
        return null;
    }

    static String text(Element e, String name) {
        Element c = child(e, name);
        return c == null ? null : c.getTextContent();
    }

    static String attr(Element e, String name) { return e.hasAttribute(name) ? e.getAttribute(name) : null; }

    static String local(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? null : jid.substring(0, at);
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    static String domainOf(String jid) {
        String b = bare(jid);
        return b.substring(b.indexOf('@') + 1);
    }

    static String resourceOf(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? null : jid.substring(slash + 1);
    }

    /** A fenteno element; null children are left out, Raw ones go in as they are. */
    static String fenteno(String type, String subtype, long time, Map<String, Object> kids) {
        StringBuilder sb = new StringBuilder("<fenteno xmlns='jabber:client' type='" + type + "' subtype='" + subtype
            + "' timestamp='" + time / 1000 + "' microtime='" + micro(time) + "'>");
        for (Map.Entry<String, Object> k : kids.entrySet()) {
            if (k.getValue() instanceof Raw raw) sb.append(raw.xml());
            else if (k.getValue() != null) sb.append('<').append(k.getKey()).append('>').append(esc(String.valueOf(k.getValue()))).append("</").append(k.getKey()).append('>');
        }
        return sb.append("</fenteno>").toString();
    }

    // ---- delivery ----

    List<Session> sessionsOf(String user) {
        List<Session> out = new ArrayList<>();
        for (Session x : byJid.values()) if (user.equals(x.user)) out.add(x);
        return out;
    }

    private void sendMessage(Session to, String id, String from, String type, String body, String inner) {
        to.send("<message xmlns='jabber:client' id='" + esc(id) + "' type='" + type + "' from='" + esc(from) + "' to='" + esc(to.jid) + "'>"
            + (body == null ? "" : "<body>" + esc(body) + "</body>") + inner + "</message>");
    }

    /** A server event to every session of the given users. */
    void event(Collection<String> users, String type, String subtype, Map<String, Object> kids, String body) {
        notifyAt(users, null, type, subtype, s.now(), kids, body);
    }

    private void notifyAt(Collection<String> users, String except, String type, String subtype, long time, Map<String, Object> kids, String body) {
        String inner = fenteno(type, subtype, time, kids);
        for (String u : new java.util.LinkedHashSet<>(users)) {
            if (u.equals(except)) continue;
            for (Session x : sessionsOf(u)) sendMessage(x, s.newId(), s.domain, "chat", body, inner);
        }
    }

    /** A 1:1 message stored by REST (the app's background sender) goes to the peer as a replica. */
    void p2pReplica(Msg m, String peer) {
        String inner = fenteno("replica", "p2pchat", m.time, map("uid", m.id, "author_id", m.author, "recepient_id", peer));
        for (Session x : sessionsOf(peer)) sendMessage(x, s.newId(), m.author + "@" + s.domain, "chat", m.text, inner);
    }

    /** A room message stored by REST goes to the room's occupants as if its author had sent it. */
    void roomReplica(String room, Msg m, String type, String subtype, Map<String, Object> kids) {
        Room r = rooms.get(room);
        if (r == null) return;
        String inner = fenteno(type, subtype, m.time, kids);
        for (Session x : r.occupants.values()) sendMessage(x, s.newId(), room + "@" + muc + "/" + m.author, "groupchat", m.text, inner);
    }

    void ticketReplica(Ticket t, JsonObject h, String author, String text) {
        notifyAt(s.ticketPeople(t), author, "replica", "ticket", s.now(),
            map("uid", str(h, "id"), "author_id", author, "ticket_id", t.s("id"), "transaction_id", str(h, "transaction_id")), text);
    }

    /** service-request-add / -update to everyone concerned, each with their own unread state. */
    void ticketEvent(Ticket t, String subtype, String author) {
        JsonObject status = s.dataItem("statuses", t.s("status_id"));
        for (String u : s.ticketPeople(t)) {
            Map<String, Object> k = map("uid", s.newId(), "service_request_id", t.s("id"),
                "created_at", Store.fmt(t.f.get("created").getAsLong()), "updated_at", Store.fmt(t.f.get("updated").getAsLong()),
                "transaction_id", t.s("transaction_id"), "number", t.s("number"), "initiator_id", t.s("initiator_id"),
                "executor_id", t.s("executor_id"), "owner_id", t.s("owner_id"), "support_line_kind_id", t.s("line_id"),
                "author_id", subtype.equals("add") ? t.s("author_id") : author, "creator_id", t.s("author_id"),
                "channel_id", t.s("channel_id"), "status_id", t.s("status_id"), "status_name", str(status, "name"),
                "status_type", str(status, "type"), "service_kind_id", t.s("kind_id"), "service_request_type_id", t.s("type_id"),
                "initiator_counterpart_id", s.companyOf(t.s("initiator_id")), "description", t.s("description"),
                "summary", t.s("summary"), "duration", t.s("duration"), "priority", t.s("priority") == null ? "STANDARD" : t.s("priority"),
                "deadline", Store.deadline(t.s("deadline")), "result", t.s("result"),
                "is_subscribed", String.valueOf(t.subscribed.contains(u)), "has_important_events", String.valueOf(s.ticketUnread(t, u) > 0),
                "unread_count", String.valueOf(s.ticketUnread(t, u)), "last_read_time", Store.fmt(t.read.getOrDefault(u, 0L)));
            for (JsonElement f : t.f.getAsJsonArray("fields")) {
                k.put(str(f.getAsJsonObject(), "id").toLowerCase(), str(f.getAsJsonObject(), "value"));
            }
            notifyAt(List.of(u), null, "service-request", subtype, s.now(), k, null);
        }
    }

    /** After an upload: the file's chat, its author included, learns of it (upload-done / conference-file_done). */
    void fileDone(Msg m, FileRec f, String type, String to, String lineId) {
        Map<String, Object> k = map("uid", m.id, "author_id", m.author);
        List<String> users = new ArrayList<>();
        if (type.equals("conference")) {
            k.putAll(map("hash", f.hash, "link", f.id, "file_url", s.fileUrl(f), "file_name", f.name,
                "filesize", String.valueOf(f.data.length), "conference_id", to));
            users.addAll(s.activeMembers(s.conferences.get(to)));
        } else {
            k.putAll(map("user_id", to, "service_id", type.equals("line") ? lineId : Store.NO_LINE, "md5", f.hash, "link", f.id,
                "file_url", s.fileUrl(f), "file_name", f.name, "filesize", String.valueOf(f.data.length)));
            users.add(to);
            if (type.equals("line")) users.addAll(Store.strings(s.lines.get(lineId).get("specialists")));
        }
        k.putAll(map("preview_link", s.previewUrl(f), "preview_md5", f.preview == null ? null : Store.md5(f.preview),
            "preview_link_hi", s.previewUrl(f), "preview_hi_sizes", f.previewSizes,
            "comment", m.text.isEmpty() ? null : m.text));
        if (f.duration != null && f.signal != null) {
            k.put("audio_message", new Raw("<audio_message><duration>" + f.duration + "</duration><signal>" + esc(f.signal) + "</signal></audio_message>"));
        }
        users.add(m.author);
        notifyAt(users, null, type.equals("conference") ? "conference" : "upload", type.equals("conference") ? "file_done" : "done", m.time, k, null);
    }

    /** Who may speak in a room: conference members, or the client and specialists of a line room. */
    private List<String> roomMembers(String room) {
        JsonObject c = s.conferences.get(room);
        if (c != null) return c.get("state").getAsInt() == 1 ? s.activeMembers(c) : List.of();
        return s.lineRoomMembers(room);
    }

    // ---- one client connection ----

    final class Session extends WebSocket implements Runnable {
        volatile String user, jid;
        private String nonce;
        private boolean authed, bound, legacy, sentPresences;
        private Element presence;

        Session(Socket sock) { super(sock); }

        @Override
        public void run() {
            open.add(this);
            try {
                if (!handshake("xmpp")) return;
                String text;
                while ((text = readMessage()) != null) onText(text);
            } catch (Exception ignored) {
                // the connection dropped or sent something unreadable
            } finally {
                synchronized (s) {
                    end();
                }
                open.remove(this);
                close();
            }
        }

        void send(String xml) { frame(1, xml.getBytes(StandardCharsets.UTF_8)); }

        // -- XMPP stream --

        private void onText(String text) throws Exception {
            String x = text.trim();
            if (x.startsWith("<?xml")) x = x.substring(x.indexOf("?>") + 2).trim();
            if (x.isEmpty()) return;
            if (x.startsWith("<open") || x.startsWith("<stream:stream")) {
                legacy = x.startsWith("<stream:stream");
                openStream();
                return;
            }
            if (x.startsWith("<close") || x.startsWith("</stream:stream")) {
                send(legacy ? "</stream:stream>" : "<close xmlns='" + FRAMING + "'/>");
                close();
                return;
            }
            for (Element e : parse(x)) {
                synchronized (s) {
                    stanza(e);
                }
            }
        }

        private void openStream() {
            String id = s.newId();
            send(legacy ? "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='" + STREAM + "' from='" + s.domain
                + "' id='" + id + "' version='1.0' xml:lang='en'>"
                : "<open xmlns='" + FRAMING + "' from='" + s.domain + "' id='" + id + "' version='1.0' xml:lang='en'/>");
            send("<stream:features xmlns:stream='" + STREAM + "'>" + (authed ? "<bind xmlns='" + BIND + "'/>"
                : "<mechanisms xmlns='" + SASL + "'><mechanism>DIGEST-MD5</mechanism></mechanisms>") + "</stream:features>");
        }

        private void stanza(Element e) {
            switch (e.getLocalName()) {
                case "auth" -> auth(e);
                case "response" -> response(e);
                case "iq" -> iq(e);
                case "message" -> { if (bound) message(e); }
                case "presence" -> { if (bound) presence(e); }
                default -> { }
            }
        }

        // -- SASL DIGEST-MD5 (RFC 2831) --

        private void auth(Element e) {
            if (authed || !"DIGEST-MD5".equals(attr(e, "mechanism"))) {
                send("<failure xmlns='" + SASL + "'><invalid-mechanism/></failure>");
                return;
            }
            nonce = UUID.randomUUID().toString().replace("-", "");
            send("<challenge xmlns='" + SASL + "'>" + b64("realm=\"" + s.domain + "\",nonce=\"" + nonce
                + "\",qop=\"auth\",charset=utf-8,algorithm=md5-sess") + "</challenge>");
        }

        private void response(Element e) {
            if (nonce == null || authed) return;
            String text = new String(Base64.getDecoder().decode(e.getTextContent().trim().replace("=", "").isEmpty() ? ""
                : e.getTextContent().trim()), StandardCharsets.UTF_8);
            Map<String, String> d = new HashMap<>();
            Matcher m = Pattern.compile("([\\w-]+)=(?:\"([^\"]*)\"|([^,]*))").matcher(text);
            while (m.find()) d.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            JsonObject agent = d.get("username") == null ? null : s.agents.get(d.get("username"));
            String rsp = null;
            if (agent != null && nonce.equals(d.get("nonce"))) {
                String realm = d.getOrDefault("realm", ""), cnonce = d.get("cnonce"), nc = d.get("nc"), qop = d.getOrDefault("qop", "auth");
                String uri = d.get("digest-uri");
                byte[] start = md5(d.get("username") + ":" + realm + ":" + str(agent, "xmpp_password"));
                for (String tail : new String[]{"", d.containsKey("authzid") ? ":" + d.get("authzid") : null}) {
                    if (tail == null) continue;
                    String ha1 = hex(md5(concat(start, (":" + nonce + ":" + cnonce + tail).getBytes(StandardCharsets.UTF_8))));
                    String expected = hex(md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + hex(md5("AUTHENTICATE:" + uri))));
                    if (expected.equals(d.get("response"))) {
                        rsp = hex(md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + hex(md5(":" + uri))));
                    }
                }
            }
            nonce = null;
            if (rsp == null) {
                send("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
                return;
            }
            authed = true;
            user = d.get("username");
            send("<success xmlns='" + SASL + "'>" + b64("rspauth=" + rsp) + "</success>");
        }

        // -- IQ: bind, ping, discovery --

        private void iq(Element e) {
            String type = attr(e, "type"), id = attr(e, "id"), to = attr(e, "to");
            Element q = null;
            for (Node n = e.getFirstChild(); n != null && q == null; n = n.getNextSibling()) if (n instanceof Element c) q = c;
            String ns = q == null ? "" : q.getNamespaceURI();
            boolean query = "get".equals(type) || "set".equals(type);
            if (!bound) {
                if (authed && BIND.equals(ns) && "set".equals(type)) bind(id, q);
                else if (authed && query) send("<iq xmlns='jabber:client' type='result' id='" + esc(id) + "'/>");
                return;
            }
            String from = to == null ? s.domain : to;
            if (to == null || to.equals(s.domain) || to.equals(muc) || domainOf(to).equals(muc) || bare(to).equals(bare(jid))) {
                if (!query) return;
                if (ns.equals("http://jabber.org/protocol/disco#info")) {
                    String identity = to != null && domainOf(to).equals(muc)
                        ? "<identity category='conference' type='text'/><feature var='http://jabber.org/protocol/muc'/>"
                        : "<identity category='server' type='im'/><feature var='urn:xmpp:ping'/>";
                    send("<iq xmlns='jabber:client' type='result' id='" + esc(id) + "' from='" + esc(from) + "' to='" + esc(jid)
                        + "'><query xmlns='http://jabber.org/protocol/disco#info'>" + identity + "</query></iq>");
                } else if (ns.equals("urn:xmpp:ping") || ns.equals("urn:ietf:params:xml:ns:xmpp-session")
                    || ns.equals("http://jabber.org/protocol/disco#items")) {
                    send("<iq xmlns='jabber:client' type='result' id='" + esc(id) + "' from='" + esc(from) + "' to='" + esc(jid) + "'>"
                        + (ns.endsWith("#items") ? "<query xmlns='" + ns + "'/>" : "") + "</iq>");
                } else {
                    error(e, "cancel", "service-unavailable");
                }
                return;
            }
            Session target = byJid.get(to);
            if (target != null) {
                e.setAttribute("from", jid);
                target.send(xml(e));
            } else if (query) {
                error(e, "cancel", "service-unavailable");
            }
        }

        private void bind(String id, Element q) {
            String res = text(q, "resource");
            if (res == null || res.isBlank()) res = UUID.randomUUID().toString();
            String full = user + "@" + s.domain + "/" + res;
            Session old = byJid.get(full);
            if (old != null && old != this) {
                old.send("<stream:error xmlns:stream='" + STREAM + "'><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>"
                    + "<text xmlns='urn:ietf:params:xml:ns:xmpp-streams'>Replaced by new connection</text></stream:error>");
                old.send(old.legacy ? "</stream:stream>" : "<close xmlns='" + FRAMING + "'/>");
                old.end();
                old.close();
            }
            jid = full;
            bound = true;
            byJid.put(full, this);
            send("<iq xmlns='jabber:client' type='result' id='" + esc(id) + "'><bind xmlns='" + BIND + "'><jid>" + esc(full) + "</jid></bind></iq>");
        }

        private void error(Element e, String type, String condition) {
            String to = attr(e, "to");
            e.setAttribute("type", "error");
            e.setAttribute("from", to == null ? s.domain : to);
            e.setAttribute("to", jid);
            Element err = e.getOwnerDocument().createElementNS("jabber:client", "error");
            err.setAttribute("type", type);
            err.appendChild(e.getOwnerDocument().createElementNS(STANZAS, condition));
            e.appendChild(err);
            send(xml(e));
        }

        // -- session end --

        void end() {
            if (!bound) return;
            bound = false;
            byJid.remove(jid, this);
            for (Map.Entry<String, Room> r : rooms.entrySet()) {
                for (Map.Entry<String, Session> o : new ArrayList<>(r.getValue().occupants.entrySet())) {
                    if (o.getValue() == this) leaveRoom(r.getKey(), o.getKey(), null);
                }
            }
            if (presence != null) {
                String bye = "<presence xmlns='jabber:client' type='unavailable' from='" + esc(jid) + "' to='";
                for (String w : s.watchers(user)) for (Session x : sessionsOf(w)) x.send(bye + esc(x.jid) + "'/>");
                for (Session x : sessionsOf(user)) x.send(bye + esc(x.jid) + "'/>");
            }
            if (sessionsOf(user).isEmpty()) s.lastSessionEnd.put(user, s.now());
        }

        // -- presence --

        private void presence(Element e) {
            String to = attr(e, "to"), type = attr(e, "type");
            if (to != null && domainOf(to).equals(muc)) {
                if ("unavailable".equals(type)) leaveRoom(local(to), resourceOf(to), attr(e, "id"));
                else joinRoom(e, local(to), resourceOf(to));
                return;
            }
            e.setAttribute("from", jid);
            if (to != null && !bare(to).equals(bare(jid))) {
                for (Session x : sessionsOf(local(to) == null ? "" : local(to))) x.send(xml(e));
                return;
            }
            e.removeAttribute("to");
            Element x = child(e, "x");
            if (x != null && x.hasAttribute("value")) s.lastStatus.put(user, x.getAttribute("value"));
            if (child(e, "delay") == null) {
                Element delay = e.getOwnerDocument().createElementNS("urn:xmpp:delay", "delay");
                delay.setAttribute("from", s.domain);
                delay.setAttribute("stamp", Instant.ofEpochMilli(s.now()).toString());
                e.appendChild(delay);
            }
            presence = "unavailable".equals(type) ? null : e;
            List<Session> targets = new ArrayList<>(sessionsOf(user));
            for (String w : s.watchers(user)) targets.addAll(sessionsOf(w));
            for (Session t : targets) {
                e.setAttribute("to", t.jid);
                t.send(xml(e));
            }
            if (!sentPresences) {
                sentPresences = true;
                for (String w : s.watchers(user)) {
                    for (Session o : sessionsOf(w)) {
                        if (o.presence == null) continue;
                        o.presence.setAttribute("to", jid);
                        send(xml(o.presence));
                    }
                }
            }
        }

        private String occupantPresence(String room, String nick, String to, String type, String id, String role, boolean self) {
            return "<presence xmlns='jabber:client'" + (id == null ? "" : " id='" + esc(id) + "'") + (type == null ? "" : " type='" + type + "'")
                + " from='" + esc(room + "@" + muc + "/" + nick) + "' to='" + esc(to) + "'><x xmlns='" + MUC_USER
                + "'><item affiliation='member' role='" + role + "'" + (self ? " jid='" + esc(to) + "'" : "") + "/>"
                + (self ? "<status code='110'/>" : "") + "</x></presence>";
        }

        private void joinRoom(Element e, String room, String nick) {
            if (room == null || nick == null || !roomMembers(room).contains(user)) {
                e.setAttribute("to", room + "@" + muc + "/" + nick);
                error(e, "auth", "forbidden");
                return;
            }
            Room r = rooms.computeIfAbsent(room, k -> new Room());
            for (Map.Entry<String, Session> o : r.occupants.entrySet()) {
                if (o.getValue() != this) send(occupantPresence(room, o.getKey(), jid, null, null, "participant", false));
            }
            r.occupants.put(nick, this);
            for (Map.Entry<String, Session> o : r.occupants.entrySet()) {
                if (o.getValue() != this) o.getValue().send(occupantPresence(room, nick, o.getValue().jid, null, null, "participant", false));
            }
            send(occupantPresence(room, nick, jid, null, attr(e, "id"), "participant", true));
            send("<message xmlns='jabber:client' type='groupchat' id='" + s.newId() + "' from='" + esc(room + "@" + muc) + "' to='"
                + esc(jid) + "'><subject>" + esc(r.subject) + "</subject></message>");
        }

        private void leaveRoom(String room, String nick, String id) {
            Room r = rooms.get(room);
            if (r == null || r.occupants.get(nick) != this) return;
            r.occupants.remove(nick);
            if (bound) send(occupantPresence(room, nick, jid, "unavailable", id, "none", true));
            for (Session o : r.occupants.values()) o.send(occupantPresence(room, nick, o.jid, "unavailable", null, "none", false));
        }

        // -- messages --

        private void message(Element e) {
            String to = attr(e, "to");
            if (to == null || local(to) == null) return;
            Element f = child(e, "fenteno");
            String key = f == null ? "" : attr(f, "type") + "-" + attr(f, "subtype");
            long now = s.now();
            if (f != null) f.setAttribute("microtime", micro(now));
            if (domainOf(to).equals(muc)) roomMessage(e, f, key, local(to), now);
            else if (!domainOf(to).equals(s.domain)) error(e, "cancel", "remote-server-not-found");
            else if (local(to).equals(user)) selfMessage(e, f, key, now);
            else userMessage(e, f, key, local(to), now);
        }

        private void deliver(Element e, String peer) {
            e.setAttribute("from", jid);
            for (Session x : sessionsOf(peer)) {
                e.setAttribute("to", x.jid);
                x.send(xml(e));
            }
        }

        /** The peer's copy of a p2p edit, removal or file deletion (the app sends those to itself). */
        private void toPeerOf(Msg m, Element e) {
            if (m == null || !m.chat.startsWith("p2p:")) return;
            String[] ids = m.chat.split(":");
            deliver((Element) e.cloneNode(true), ids[1].equals(user) ? ids[2] : ids[1]);
        }

        private void userMessage(Element e, Element f, String key, String peer, long now) {
            if (!s.agents.containsKey(peer)) {
                error(e, "cancel", "item-not-found");
                return;
            }
            String chat = Store.p2p(user, peer), id = attr(e, "id") == null ? s.newId() : attr(e, "id");
            switch (key) {
                case "replica-p2pchat" -> {
                    Msg m = s.addMessage(chat, text(f, "uid"), user, text(e, "body"), 1, now);
                    f.setAttribute("microtime", micro(m.time));
                    deliver(e, peer);
                    sendMessage(this, s.newId(), s.domain, "chat", null, fenteno("replica", "p2pchatecho", m.time, map("uid", m.id)));
                    return;
                }
                case "read-p2pchat" -> s.markRead(chat, user, text(f, "message_id"));
                case "p2pchat-file_comment_edit" -> comment(s.messages.get(text(f, "message_id")), f, now);
                case "bussines_contact-add", "bussines_contact-accept", "bussines_contact-cancel", "bussines_contact-hide",
                    "bussines_contact-remove" -> {
                    String sub = attr(f, "subtype");
                    int mine = switch (sub) { case "add" -> 1; case "accept" -> 0; case "cancel" -> 6; case "hide" -> 5; default -> 4; };
                    s.setContact(user, peer, mine);
                    if (!sub.equals("hide")) s.setContact(peer, user, switch (sub) { case "add" -> 2; case "accept" -> 0; case "cancel" -> -1; default -> 3; });
                    deliver(e, peer);
                    sendMessage(this, id, peer + "@" + s.domain, "chat", null, fenteno("bussines_contact", "p2pchatecho", now,
                        map("uid", text(f, "uid"), "author_id", user, "recepient_id", peer)));
                    return;
                }
                case "shadowing-add" -> {
                    // A specialist of the line marks its client (the addressee) favourite (1), takes it from the cloud (2)
                    // or unmarks it (0): the server keeps it and tells the specialist's sessions, naming the
                    // specialist as agent and the client as user.
                    JsonObject l = s.lines.get(text(f, "service_id"));
                    JsonObject sub = l == null || !Store.isSpecialist(l, user) ? null : Store.subscription(l, peer);
                    if (sub == null) {
                        error(e, "cancel", "item-not-found");
                        return;
                    }
                    String shadowing = text(f, "shadowing");
                    List<String> fans = Store.strings(sub.get("favorite_of"));
                    fans.remove(user);
                    if ("1".equals(shadowing)) fans.add(user);
                    if (!"2".equals(shadowing)) sub.add("favorite_of", Store.array(fans));
                    event(List.of(user), "shadowing", "add",
                        map("uid", s.newId(), "agent_id", user, "user_id", peer, "service_id", str(l, "id"), "shadowing", shadowing), null);
                    return;
                }
                default -> { }
            }
            deliver(e, peer);
            sendMessage(this, id, peer + "@" + s.domain, "chat", null, fenteno("ack", "delivered", now, map()));
        }

        private void comment(Msg m, Element f, long now) {
            if (m == null) return;
            m.comments.removeIf(c -> user.equals(str(c, "author_id")));
            String text = text(f, "comment");
            if (text == null || text.isEmpty()) return;
            JsonObject c = new JsonObject();
            c.addProperty("author_id", user);
            c.addProperty("date", Store.fmt(now));
            c.addProperty("id", text(f, "uid") == null ? s.newId() : text(f, "uid"));
            c.addProperty("message_id", m.id);
            c.addProperty("text", text);
            m.comments.add(c);
        }

        private void edit(Msg m, Element e, boolean remove, long now) {
            if (m == null || !m.author.equals(user)) return;
            if (remove) m.state = "D";
            else {
                m.state = "E";
                m.text = text(e, "body") == null ? m.text : text(e, "body");
            }
            m.updated = now;
            if (remove && m.fileId != null) s.files.get(m.fileId).status = 4;
        }

        private void selfMessage(Element e, Element f, String key, long now) {
            String ticketId = f == null ? null : text(f, "ticket_id") != null ? text(f, "ticket_id") : text(f, "service_request_id");
            Ticket t = ticketId == null ? null : s.tickets.get(ticketId);
            switch (key) {
                case "info-auth" -> {
                    boolean current = user.equals(s.sessions.get(resourceOf(jid)));
                    String status = s.lastStatus.getOrDefault(user, "1");
                    sendMessage(this, attr(e, "id") == null ? s.newId() : attr(e, "id"), s.domain, "chat", null,
                        fenteno("session", current ? "ok" : "old", now, map("last_status", status, "nss_last_status", status)));
                    return;
                }
                case "p2pchat-replica_edit", "p2pchat-replica_remove", "upload-deleted" -> {
                    Msg m = s.messages.get(text(f, key.equals("upload-deleted") ? "uid" : "message_id"));
                    edit(m, e, !key.endsWith("edit"), now);
                    toPeerOf(m, e);
                }
                case "replica-ticket" -> {
                    if (t != null) {
                        JsonObject h = s.history(t, user, "MESSAGE", null, null, text(e, "body"), now, text(f, "uid"));
                        Element tx = child(f, "transaction_id");
                        if (tx == null) f.appendChild(tx = e.getOwnerDocument().createElementNS("jabber:client", "transaction_id"));
                        tx.setTextContent(str(h, "transaction_id"));
                    }
                }
                case "service-request-replica_edit", "service-request-replica_remove" -> {
                    for (JsonObject h : t == null ? List.<JsonObject>of() : new ArrayList<>(t.history)) {
                        if (!str(h, "id").equals(text(f, "uid")) || !user.equals(str(h, "author_id"))) continue;
                        if (key.endsWith("remove")) t.history.remove(h);
                        else h.addProperty("new_value", text(e, "body"));
                    }
                }
                case "read-service-request" -> { if (t != null) t.read.merge(user, Store.parse(text(f, "at")), Math::max); }
                case "shadowing-service-request" -> {
                    boolean on = "true".equalsIgnoreCase(text(f, "is_enabled")) || "1".equals(text(f, "is_enabled"));
                    if (t != null && on) t.subscribed.add(user);
                    else if (t != null) t.subscribed.remove(user);
                }
                case "service-request-file-deleted" -> {
                    if (t != null) {
                        for (String id : new ArrayList<>(t.files)) {
                            FileRec file = s.files.get(id);
                            if (file.transfer.equals(text(f, "uid")) || file.id.equals(text(f, "uid"))) {
                                file.status = 4;
                                t.files.remove(id);
                                s.history(t, user, "FILE", null, file.name, null, now, null);
                            }
                        }
                    }
                }
                default -> { }
            }
            // A call's own voice-* message (the accepting session's readyfor) reaches every session of
            // the user from the sender's full JID, so the others know which session took the call.
            boolean voice = key.startsWith("voice-");
            e.setAttribute("from", voice ? jid : attr(e, "to"));
            boolean everywhere = voice || key.startsWith("pinned_colleague-");
            for (Session x : everywhere ? sessionsOf(user) : List.of(this)) {
                e.setAttribute("to", x.jid);
                x.send(xml(e));
            }
            if (t != null && (key.equals("replica-ticket") || key.startsWith("service-request-replica"))) {
                e.setAttribute("from", bare(jid));
                for (String u : s.ticketPeople(t)) {
                    if (u.equals(user)) continue;
                    for (Session x : sessionsOf(u)) {
                        e.setAttribute("to", x.jid);
                        x.send(xml(e));
                    }
                }
            }
        }

        private void openTreatment(String chat, String specialist, Element f, long now) {
            JsonObject t = new JsonObject();
            t.addProperty("id", s.newId());
            t.addProperty("specialist", specialist);
            t.addProperty("initialized", now);
            s.treatments.put(chat, t);
            addTreatment(f, t);
        }

        /** Adds the treatment's id and start time (server time, as the app reads it) to a "fenteno" element. */
        private void addTreatment(Element f, JsonObject t) {
            for (String[] k : new String[][]{{"treatment_id", str(t, "id")}, {"initialized", initialized(t)}}) add(f, k[0], k[1]);
        }

        private static String initialized(JsonObject t) {
            return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneOffset.UTC)
                .format(Instant.ofEpochMilli(t.get("initialized").getAsLong()));
        }

        private static void add(Element f, String name, String value) {
            Element x = f.getOwnerDocument().createElementNS("jabber:client", name);
            x.setTextContent(value);
            f.appendChild(x);
        }

        /** The chat keeps the record of a finished treatment (type 82) with the body the app writes for it, so comments can go with it. */
        private void finished(String chat, String uid, String specialist, long now) {
            s.addMessage(chat, uid, specialist, "<fenteno xmlns='jabber:client'><name>" + specialist + "</name></fenteno>", 82, now);
        }

        /** Who takes a treatment handed to a company: a specialist of one of its lines, else nobody yet (the zero id). */
        private String companySpecialist(String company) {
            for (JsonObject l : s.lines.values()) {
                List<String> specs = Store.strings(l.get("specialists"));
                if (str(l, "counterpart_id").equals(company) && !specs.isEmpty()) return specs.get(0);
            }
            return Store.NO_LINE;
        }

        private void roomMessage(Element e, Element f, String key, String room, long now) {
            if (!"groupchat".equals(attr(e, "type"))) {
                Room r = rooms.get(room);
                Session target = r == null ? null : r.occupants.get(resourceOf(attr(e, "to")));
                if (target == null) {
                    error(e, "cancel", "item-not-found");
                    return;
                }
                e.setAttribute("from", room + "@" + muc + "/" + user);
                e.setAttribute("to", target.jid);
                target.send(xml(e));
                return;
            }
            if (!roomMembers(room).contains(user)) {
                error(e, "auth", "forbidden");
                return;
            }
            Room r = rooms.computeIfAbsent(room, k -> new Room());
            JsonObject c = s.conferences.get(room);
            int dash = Store.roomDash(room);
            String chat = c != null ? Store.conf(room) : Store.line(room.substring(dash + 1), room.substring(0, dash));
            Element subject = child(e, "subject");
            if (subject != null && f == null) r.subject = subject.getTextContent();
            List<String> told = new ArrayList<>();
            switch (key) {
                case "replica-conference", "replica-userchat" -> {
                    Msg m = s.addMessage(chat, text(f, "uid"), user, text(e, "body"), 1, now);
                    f.setAttribute("microtime", micro(m.time));
                }
                case "conference-replica_edit", "conference-replica_remove", "service-replica_edit", "service-replica_remove",
                    "conference-file_delete" -> {
                    Msg m = s.messages.get(text(f, key.equals("conference-file_delete") ? "uid" : "message_id"));
                    if (m != null && m.chat.equals(chat)) edit(m, e, !key.endsWith("edit"), now);
                }
                case "conference-read", "read-service" -> s.markRead(chat, user, text(f, "message_id"));
                case "conference-file_comment_edit", "service-file_comment_edit" -> {
                    Msg m = s.messages.get(text(f, "message_id"));
                    if (m != null && m.chat.equals(chat)) comment(m, f, now);
                }
                case "conference-add_members" -> {
                    Element members = child(f, "members");
                    for (Node n = members == null ? null : members.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (!(n instanceof Element me) || !me.getLocalName().equals("member_id") || !s.agents.containsKey(me.getTextContent())) continue;
                        String id = me.getTextContent();
                        if (Store.activeMember(c, id)) continue;
                        s.addMember(c, id, 0);
                        event(List.of(id), "conference", "invite", map("uid", s.newId(), "agent_id", user, "conference_id", room, "server_node", muc), null);
                    }
                }
                case "conference-delete_members" -> {
                    Element members = child(f, "members");
                    for (Node n = members == null ? null : members.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element me && me.getLocalName().equals("member_id")) s.leave(c, me.getTextContent());
                    }
                }
                // A line call that opens a treatment: the server opens it and adds its id and start time.
                case "goodcall-start_withnss" -> openTreatment(chat, user.equals(text(f, "user_id")) ? text(f, "dst_agent") : text(f, "src_agent"), f, now);
                // A specialist takes the client's treatment, then releases it: the echo carries the treatment. The client
                // hears of its taking even outside the room (her app joins the rooms of open treatments only).
                case "nss-appointed" -> {
                    openTreatment(chat, user, f, now);
                    told.add(room.substring(0, dash));
                }
                case "nss-removed" -> {
                    JsonObject t = s.treatments.remove(chat);
                    if (t != null) addTreatment(f, t);
                    finished(chat, text(f, "uid"), text(f, "agent_id"), now);
                }
                // A comment on a call, treatment or RDA record: kept with the record (the -updated kinds edit it), and
                // the line's people all hear of it.
                case "comment-nss", "comment-call", "comment-rda", "comment-nss-updated", "comment-call-updated", "comment-rda-updated" -> {
                    Msg m = s.messages.get(text(f, "uid"));
                    if (m != null && m.chat.equals(chat)) {
                        JsonObject x = m.comments.stream().filter(k -> str(k, "id").equals(text(f, "comment_uid"))).findFirst().orElse(null);
                        if (x == null) {
                            m.comments.add(x = new JsonObject());
                            x.addProperty("author_id", user);
                            x.addProperty("date", Store.fmt(now));
                            x.addProperty("id", text(f, "comment_uid"));
                            x.addProperty("message_id", m.id);
                        }
                        x.addProperty("text", text(e, "body"));
                    }
                    told.addAll(roomMembers(room));
                }
                case "nss-get" -> {
                    // A client asks the line for a call: its specialists are invited to the client's room.
                    JsonObject l = s.lines.get(room.substring(dash + 1));
                    event(Store.strings(l.get("specialists")), "nss", "invite",
                        map("uid", s.newId(), "user_id", user, "service_id", str(l, "id"), "server_node", muc), null);
                }
                // A specialist hands the client's treatment to a colleague, or to a franchisee or vendor company (the server
                // picks its specialist): the treatment moves, and the line's people and the new specialist hear of it.
                case "rerouting-userchat", "rerouting-franchuserchat", "rerouting-vendoruserchat" -> {
                    String dst = key.equals("rerouting-userchat") ? text(f, "dst_agent")
                        : companySpecialist(text(f, key.equals("rerouting-franchuserchat") ? "franch_id" : "vendor_id"));
                    if (text(f, "dst_agent") == null) add(f, "dst_agent", dst);
                    JsonObject t = s.treatments.get(chat);
                    if (t == null) openTreatment(chat, dst, f, now);
                    else {
                        t.addProperty("specialist", dst);
                        addTreatment(f, t);
                    }
                    told.addAll(roomMembers(room));
                    told.add(dst);
                }
                // To another line of the company: the treatment leaves this line and waits there for one of its
                // specialists; each line's people get the event naming their own line.
                case "rerouting-otherservice" -> {
                    String client = room.substring(0, dash), other = text(f, "dst_service_id");
                    JsonObject t = s.treatments.remove(chat);
                    if (t != null && s.lines.containsKey(other)) {
                        t.add("specialist", com.google.gson.JsonNull.INSTANCE);
                        s.treatments.put(Store.line(other, client), t);
                    }
                    Element copy = (Element) e.cloneNode(true);
                    child(child(copy, "fenteno"), "service_id").setTextContent(other);
                    copy.setAttribute("id", s.newId());
                    copy.setAttribute("from", client + "-" + other + "@" + muc + "/" + user);
                    for (String u : s.lineRoomMembers(client + "-" + other)) {
                        for (Session x : sessionsOf(u)) {
                            copy.setAttribute("to", x.jid);
                            x.send(xml(copy));
                        }
                    }
                    told.addAll(roomMembers(room));
                }
                // To a bot option: the bot takes the treatment over, and the specialist is removed from it on both sides.
                case "rerouting-bot" -> {
                    JsonObject t = s.treatments.remove(chat);
                    if (t != null) {
                        String uid = s.newId(), specialist = str(t, "specialist") == null ? user : str(t, "specialist");
                        finished(chat, uid, specialist, now);
                        event(roomMembers(room), "nss", "removed", map("uid", uid, "agent_id", specialist,
                            "user_id", room.substring(0, dash), "service_id", room.substring(dash + 1), "treatment_id", str(t, "id"), "initialized", initialized(t)), null);
                    }
                }
                case "conference-exit" -> s.leave(c, user);
                case "conference-close" -> {
                    c.addProperty("state", 2);
                    c.addProperty("closed_at", Store.fmt(now));
                }
                case "conference-permission" -> {
                    JsonObject member = Store.member(c, text(f, "owner_id"));
                    int level = Integer.parseInt(text(f, "permission_level"));
                    // One administrator per conference: naming a new one lowers the previous to a member (0).
                    if (member != null && level == 9) {
                        for (JsonElement m : c.getAsJsonArray("members")) if (m.getAsJsonObject().get("permission_level").getAsInt() == 9) m.getAsJsonObject().addProperty("permission_level", 0);
                    }
                    if (member != null) member.addProperty("permission_level", level);
                }
                case "conference-set_options" -> {
                    for (String k : new String[]{"allow_view_full_history", "allow_add_members_by_members", "access_by_public_link"}) {
                        if (text(f, k) != null) c.addProperty(k, "1".equals(text(f, k)));
                    }
                }
                default -> { }
            }
            e.setAttribute("from", room + "@" + muc + "/" + user);
            List<Session> targets = new ArrayList<>(r.occupants.values());
            if (!targets.contains(this)) targets.add(this);
            for (String u : told) for (Session x : sessionsOf(u)) if (!targets.contains(x)) targets.add(x);
            for (Session x : targets) {
                e.setAttribute("to", x.jid);
                x.send(xml(e));
            }
        }
    }

    // ---- digest helpers ----

    private static byte[] md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }
}
