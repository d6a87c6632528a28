// Stand-in for the newspaper's content, search, favourites, user/subscription and contact servers.
package com.lansalio.one2tap.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves, on http://localhost:PORT, everything the app fetches, computed at request time from the
 * files of a data directory: settings.json, articles.json (each article belongs to the section
 * whose name is its sectionSource), users.json, config.json, images/*.png and icons/SECTION.png.
 * <pre>
 * GET  /static/v10/NP/init.zip | contentSettings.json | assets.zip | theOne.json
 * GET  /static/v10/NP/sections/UUID.json | images/FILE
 * GET  /services/api/search/NP/1.0/[MD5/]TERMS
 * GET  /services/api/data/NP/1.0/fetch/favorites/USER | lastest/favorites/USER/SINCE
 * POST /services/api/data/NP/1.0/push/favorites | fetch/articles
 * GET  /subscription/api/v1/config | users/ID     POST /subscription/api/v1/users/login
 * POST /contact/api/v1/feedback.json
 * </pre>
 * Favourites live in memory only. Users are read from users.json and kept as live maps until the
 * file changes; {@link #user(int)} hands a test the live map, e.g. to set a subscription active.
 */
public class NewsServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final LocalDateTime ZIP_TIME = LocalDateTime.of(2026, 1, 1, 0, 0);

    private final Path dataDir;
    private final HttpServer server;
    private ExecutorService executor;

    private final Map<Integer, Map<String, Long>> favorites = new LinkedHashMap<>();
    private final List<Map<String, Object>> favoriteChanges = new ArrayList<>();
    private long lastChangesUntil;
    private int feedbackCount;
    private String usersText;
    private List<Object> users;

    public NewsServer(int port, Path dataDir) {
        this.dataDir = dataDir;
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        NewsServer newsServer = new NewsServer(port, data);
        newsServer.start();
        System.out.println("NewsServer on http://localhost:" + newsServer.getPort() + "/ serving " + data.toAbsolutePath());
    }

    public void start() {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The live, mutable JSON map of a user (password included), or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> user(int id) {
        try {
            for (Object u : users()) {
                if (((Number) ((Map<String, Object>) u).get("id")).intValue() == id) {
                    return (Map<String, Object>) u;
                }
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int status, String type, byte[] body) {
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, JSON, JsonWriter.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(Object value) {
        return json(200, value);
    }

    private static Reply notFound() {
        return json(404, map("error", "not found"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reply = route(method, rawPath, new String(body, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | ClassCastException | NullPointerException | IndexOutOfBoundsException e) {
            reply = json(400, map("error", String.valueOf(e)));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, map("error", String.valueOf(e)));
        }
        if (reply.type() != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type());
        }
        boolean noBody = reply.body() == null || reply.status() == 204 || "HEAD".equals(method);
        exchange.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body());
            }
        }
        exchange.close();
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + reply.status()
                + (noBody ? "" : " (" + reply.body().length + " bytes)"));
    }

    private Reply route(String method, String rawPath, String body) throws IOException {
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean post = method.equals("POST");
        String path = rawPath.replaceAll("/{2,}", "/");
        String np = Pattern.quote(newspaperCode());
        String data = "/services/api/data/" + np + "/1\\.0/";
        Matcher m;
        if (get && (m = match(path, "/static/v10/" + np + "/(.+)")) != null) {
            return staticFile(m.group(1));
        } else if (get && (m = match(path, "/services/api/search/" + np + "/1\\.0/(?:([^/]*)/)?([^/]*)")) != null) {
            return search(m.group(1), m.group(2));
        } else if (get && (m = match(path, data + "fetch/favorites/(-?\\d{1,9})")) != null) {
            return fetchFavorites(Integer.parseInt(m.group(1)));
        } else if (get && (m = match(path, data + "lastest/favorites/(-?\\d{1,9})/(-?\\d{1,18})")) != null) {
            return favoriteChangesSince(Integer.parseInt(m.group(1)), Long.parseLong(m.group(2)));
        } else if (post && match(path, data + "push/favorites") != null) {
            return pushFavorites(asMap(JsonReader.parse(body)));
        } else if (post && match(path, data + "fetch/articles") != null) {
            return fetchArticles(asMap(JsonReader.parse(body)));
        } else if (get && path.equals("/subscription/api/v1/config")) {
            return json(map("data", readJson("config.json")));
        } else if (post && path.equals("/subscription/api/v1/users/login")) {
            return login(asMap(JsonReader.parse(body)));
        } else if (get && (m = match(path, "/subscription/api/v1/users/(-?\\d{1,9})")) != null) {
            Map<String, Object> u = user(Integer.parseInt(m.group(1)));
            return u == null ? notFound() : json(map("data", publicUser(u)));
        } else if (post && path.equals("/contact/api/v1/feedback.json")) {
            return feedback(body);
        }
        return notFound();
    }

    private static Matcher match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    // ---------------------------------------------------------------- static content

    private Reply staticFile(String name) throws IOException {
        Content c = new Content();
        switch (name) {
            case "init.zip": return new Reply(200, "application/zip", c.initZip());
            case "contentSettings.json": return new Reply(200, JSON, c.settingsJson);
            case "assets.zip": return new Reply(200, "application/zip", c.assetsZip);
            case "theOne.json": return json(c.versionTracker());
            default: break;
        }
        if (name.startsWith("sections/") && name.endsWith(".json")) {
            Map<String, Object> section = c.sections.get(name.substring(9, name.length() - 5));
            return section == null ? notFound() : json(section);
        }
        if (name.matches("images/[\\w.-]+\\.png") && Files.isRegularFile(dataDir.resolve(name))) {
            return new Reply(200, "image/png", Files.readAllBytes(dataDir.resolve(name)));
        }
        return notFound();
    }

    /** One consistent snapshot of the content answers, computed from the data files. */
    private final class Content {
        final String base = "http://localhost:" + getPort();
        final String staticUrl;
        final Map<String, Object> settings;
        final byte[] settingsJson;
        final List<Map<String, Object>> definitions = new ArrayList<>();
        final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
        final byte[] assetsZip;

        Content() throws IOException {
            settings = asMap(readJson("settings.json"));
            staticUrl = base + "/static/v10/" + settings.get("newspaperCode") + "/";
            for (Object o : asList(settings.get("uncategorizedSections"))) {
                definitions.add(definition(asMap(o)));
            }
            settings.put("uncategorizedMd5", md5(JsonWriter.write(settings.get("uncategorizedSections"))));
            for (Object o : asList(settings.getOrDefault("categories", new ArrayList<>()))) {
                Map<String, Object> category = asMap(o);
                for (Object d : asList(category.getOrDefault("sections", new ArrayList<>()))) {
                    definitions.add(definition(asMap(d)));
                }
                category.remove("md5");
                category.put("md5", md5(JsonWriter.write(category)));
            }
            settings.put("versionTrackerUrl", staticUrl + "theOne.json");
            settings.remove("md5");
            settings.put("md5", md5(JsonWriter.write(settings)));
            settingsJson = JsonWriter.write(settings).getBytes(StandardCharsets.UTF_8);

            for (Object o : asList(readJson("articles.json"))) {
                Map<String, Object> article = article(asMap(o));
                articles.put((String) article.get("uuid"), article);
            }
            Map<String, byte[]> icons = new LinkedHashMap<>();
            for (Map<String, Object> def : definitions) {
                String uuid = (String) def.get("uuid");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> a : articles.values()) {
                    if (a.get("sectionSource") != null && a.get("sectionSource").equals(def.get("name"))) {
                        list.add(a);
                    }
                }
                sections.put(uuid, sectionJson(uuid, list));
                Path icon = dataDir.resolve("icons").resolve(uuid + ".png");
                if (Files.isRegularFile(icon)) {
                    icons.put(uuid + ".png", Files.readAllBytes(icon));
                }
            }
            assetsZip = zip(icons);
        }

        private Map<String, Object> definition(Map<String, Object> def) {
            def.remove("md5");
            def.put("url", staticUrl + "sections/" + def.get("uuid") + ".json");
            def.put("md5", md5(JsonWriter.write(def)));
            return def;
        }

        /** Makes the server paths ("/...") absolute and adds the md5 of the rest. */
        private Map<String, Object> article(Map<String, Object> a) {
            a.remove("md5");
            a.computeIfPresent("permalink", (k, v) -> absolute(v));
            for (Object o : asList(a.getOrDefault("medias", new ArrayList<>()))) {
                Map<String, Object> media = asMap(o);
                media.computeIfPresent("source", (k, v) -> absolute(v));
                if (media.get("thumbnails") instanceof Map) {
                    asMap(media.get("thumbnails")).replaceAll((k, v) -> absolute(v));
                }
            }
            a.put("md5", md5(JsonWriter.write(a)));
            return a;
        }

        private Object absolute(Object url) {
            return url instanceof String && ((String) url).startsWith("/") ? base + url : url;
        }

        Map<String, Object> versionTracker() {
            String settingsMd5 = md5(settingsJson);
            String assetsVersion = md5(assetsZip);
            StringBuilder all = new StringBuilder(settingsMd5).append(assetsVersion);
            List<Object> versions = new ArrayList<>();
            for (Map<String, Object> s : sections.values()) {
                versions.add(map("uuid", s.get("uuid"), "md5", s.get("md5")));
                all.append(s.get("md5"));
            }
            return map("md5", md5(all.toString()), "settingsMd5", settingsMd5, "assetsVersion", assetsVersion,
                    "sections", versions);
        }

        byte[] initZip() {
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put("theOne.json", JsonWriter.write(versionTracker()).getBytes(StandardCharsets.UTF_8));
            entries.put("contentSettings.json", settingsJson);
            for (Object o : asList(settings.get("uncategorizedSections"))) {
                String uuid = (String) asMap(o).get("uuid");
                entries.put(uuid + ".json", JsonWriter.write(sections.get(uuid)).getBytes(StandardCharsets.UTF_8));
            }
            entries.put("assets.zip", assetsZip);
            return zip(entries);
        }
    }

    /** A SectionJsonV10 whose md5 is the md5 of its articles' md5s, in order. */
    private static Map<String, Object> sectionJson(String uuid, List<Object> articles) {
        StringBuilder md5s = new StringBuilder();
        for (Object a : articles) {
            md5s.append(asMap(a).get("md5"));
        }
        return map("uuid", uuid, "md5", md5(md5s.toString()), "articles", articles,
                "articlesCount", articles.size(), "pendingImages", false);
    }

    /** A flat zip (no directory entries) with fixed timestamps, so equal content gives equal bytes. */
    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTimeLocal(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- search

    /**
     * The app form-encodes the terms and Retrofit re-encodes '%' as "%25", so the segment is
     * percent-decoded ('+' kept) and then form-decoded ('+' is a space).
     */
    private Reply search(String knownMd5, String rawTerms) throws IOException {
        String terms = formDecode(percentDecode(rawTerms));
        List<String> words = new ArrayList<>();
        for (String w : normalize(terms).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        List<Object> found = new ArrayList<>();
        Content c = new Content();
        for (Map<String, Object> a : c.articles.values()) {
            StringBuilder text = new StringBuilder();
            for (String field : new String[] {"title", "summary", "content", "contentPart2"}) {
                text.append(' ').append(a.get(field) == null ? "" : a.get(field));
            }
            String plain = normalize(text.toString().replaceAll("<[^>]*>", " "));
            if (!words.isEmpty() && words.stream().allMatch(plain::contains)) {
                found.add(a);
            }
        }
        Map<String, Object> result = sectionJson("search-" + md5(String.join(" ", words)), found);
        if (knownMd5 != null && knownMd5.equals(result.get("md5"))) {
            return new Reply(204, null, null);
        }
        return json(result);
    }

    private static String percentDecode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s.replace('+', ' ');
        }
    }

    private static String normalize(String s) {
        return Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // ---------------------------------------------------------------- favourites

    private synchronized Reply fetchFavorites(int userId) throws IOException {
        List<Object> list = new ArrayList<>();
        favorites.getOrDefault(userId, new LinkedHashMap<>()).forEach((id, time) -> list.add(change(id, "ADD", time)));
        return json(map("userId", userId, "newspaperCode", newspaperCode(), "favorites", list));
    }

    private synchronized Reply favoriteChangesSince(int userId, long since) throws IOException {
        long until = Math.max(System.currentTimeMillis(), lastChangesUntil);
        lastChangesUntil = until;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> ch : favoriteChanges) {
            long time = (Long) ch.get("modificationDate");
            if (ch.get("userId").equals(userId) && time > since && time <= until) {
                list.add(change((String) ch.get("articleId"), (String) ch.get("operationType"), time));
            }
        }
        return json(map("userId", userId, "newspaperCode", newspaperCode(), "changesSinceDate", since,
                "changesUntilDate", until, "favoriteChanges", list));
    }

    private synchronized Reply pushFavorites(Map<String, Object> push) throws IOException {
        int userId = ((Number) push.get("userId")).intValue();
        // Later than any changesUntilDate already answered, so no change can be missed.
        long now = Math.max(System.currentTimeMillis(), lastChangesUntil + 1);
        Map<String, Long> current = favorites.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        List<Object> success = new ArrayList<>();
        for (String op : new String[] {"ADD", "REMOVE"}) {
            for (Object id : asList(push.getOrDefault(op.equals("ADD") ? "toAdd" : "toRemove", new ArrayList<>()))) {
                current.remove((String) id);
                if (op.equals("ADD")) {
                    current.put((String) id, now);
                }
                success.add(change((String) id, op, now));
                Map<String, Object> logged = change((String) id, op, now);
                logged.put("userId", userId);
                favoriteChanges.add(logged);
            }
        }
        return json(map("userId", userId, "newspaperCode", newspaperCode(), "success", success));
    }

    private static Map<String, Object> change(String articleId, String operation, long time) {
        return map("articleId", articleId, "operationType", operation, "modificationDate", time);
    }

    private Reply fetchArticles(Map<String, Object> request) throws IOException {
        Content c = new Content();
        List<Object> list = new ArrayList<>();
        for (Object id : asList(request.getOrDefault("articlesUuid", new ArrayList<>()))) {
            if (c.articles.containsKey(id)) {
                list.add(c.articles.get(id));
            }
        }
        return json(map("articles", list));
    }

    // ---------------------------------------------------------------- users, feedback

    /** Reparsed only when users.json changes, so a test's change to a live map stays until then. */
    private synchronized List<Object> users() throws IOException {
        String text = Files.readString(dataDir.resolve("users.json"));
        if (!text.equals(usersText)) {
            users = asList(JsonReader.parse(text));
            usersText = text;
        }
        return users;
    }

    private synchronized Reply login(Map<String, Object> credential) throws IOException {
        String email = String.valueOf(credential.get("email")).trim();
        for (Object o : users()) {
            Map<String, Object> u = asMap(o);
            if (email.equalsIgnoreCase(String.valueOf(u.get("email")))
                    && String.valueOf(u.get("password")).equals(String.valueOf(credential.get("password")))) {
                return json(map("data", publicUser(u)));
            }
        }
        return json(404, map("error", "invalid credentials"));
    }

    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    private synchronized Reply feedback(String body) {
        System.out.println("FEEDBACK " + body);
        Object params = asMap(JsonReader.parse(body)).get("params");
        Object comment = params instanceof Map ? asMap(params).get("comment") : null;
        if (comment == null || String.valueOf(comment).trim().isEmpty()) {
            return json(map("apiVersion", "1", "error", map("code", "EMPTY_COMMENT")));
        }
        return json(map("apiVersion", "1", "id", String.valueOf(++feedbackCount)));
    }

    // ---------------------------------------------------------------- helpers

    private Object readJson(String name) throws IOException {
        return JsonReader.parse(Files.readString(dataDir.resolve(name)));
    }

    private String newspaperCode() throws IOException {
        return String.valueOf(asMap(readJson("settings.json")).get("newspaperCode"));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        if (!(o instanceof Map)) {
            throw new IllegalArgumentException("JSON object expected");
        }
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        if (!(o instanceof List)) {
            throw new IllegalArgumentException("JSON array expected");
        }
        return (List<Object>) o;
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Parses JSON text into LinkedHashMap, ArrayList, String, Long or Double, Boolean and null. */
    static final class JsonReader {
        private final String s;
        private int i;

        private JsonReader(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            JsonReader r = new JsonReader(text);
            Object value = r.value();
            if (r.skipSpace() != text.length()) {
                throw r.error("trailing text");
            }
            return value;
        }

        private Object value() {
            if (next('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (!next('}')) {
                    do {
                        expect('"');
                        String key = string();
                        expect(':');
                        m.put(key, value());
                    } while (next(','));
                    expect('}');
                }
                return m;
            }
            if (next('[')) {
                List<Object> list = new ArrayList<>();
                if (!next(']')) {
                    do {
                        list.add(value());
                    } while (next(','));
                    expect(']');
                }
                return list;
            }
            if (next('"')) {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            try {
                return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
            } catch (NumberFormatException e) {
                throw error("value expected");
            }
        }

        /** Reads the rest of a string whose opening quote has been read. */
        private String string() {
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    int k = "nrtbf".indexOf(c);
                    if (k >= 0) {
                        c = "\n\r\t\b\f".charAt(k);
                    } else if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private int skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i;
        }

        /** Skips white space, then consumes c if it comes next. */
        private boolean next(char c) {
            boolean found = skipSpace() < s.length() && s.charAt(i) == c;
            i += found ? 1 : 0;
            return found;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw error("'" + c + "' expected");
            }
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException("JSON: " + message + " at " + i);
        }
    }

    /** Writes Maps, Lists, Strings, Numbers, Booleans and null as compact JSON, in map order. */
    static final class JsonWriter {
        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(value, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                String sep = "{";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    sep = ",";
                    string(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append(sep.equals("{") ? "{}" : "}");
            } else if (v instanceof List) {
                String sep = "[";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    sep = ",";
                    write(o, b);
                }
                b.append(sep.equals("[") ? "[]" : "]");
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                b.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d));
            } else if (v == null || v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                string(String.valueOf(v), b);
            }
        }

        private static void string(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }
}
