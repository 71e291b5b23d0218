/*
 * Stands in for the outside servers the app calls, on http://127.0.0.1:8089/ (another port may be given):
 * - the iTunes Search API: GET /search (by title and author, or with attribute=descriptionTerm by description),
 *   GET /lookup?id=, the iTunes top-podcasts RSS JSON feed GET /{cc}/rss/toppodcasts/limit=/genre=/explicit=/json
 *   and the genres service GET /WebObjects/MZStoreServices.woa/ws/genres?id=26&cc=;
 * - the app maker's episode update API: POST /procast/episodes/new, POST /procast/podcasts/ensure;
 * - the Bitly link shortener: POST /v4/shorten, and its short links GET /s/<n> (a redirect);
 * - podcast hosts: RSS feeds GET /feeds/<slug>.xml, web pages GET /pages/<slug>[/<n>], artwork GET /art/<key>.png
 *   and /art/<key>/<N>x<N>bb.png (solid-colour PNGs), audio GET /audio/<slug>/<n>.wav (a PCM tone, with ranges).
 * Every answer is computed from the catalog stubs/server/catalog.json. Tests may add an episode at run time:
 * addEpisode(...) or POST /admin/podcasts/<slug>/episodes {"title", "description", "seconds"}.
 * Start: new StubServer().start() ... stop(); alone: java stubs/server/stubserver/StubServer.java [port] [catalog]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    private static final int SAMPLE_RATE = 8000;

    private static final Pattern TOP = Pattern.compile(
            "/(\\w{2})/rss/toppodcasts/limit=(\\d+)(?:/genre=(\\d*))?(?:/explicit=(true|false))?/json");
    private static final Pattern FEED = Pattern.compile("/feeds/([\\w-]+)\\.xml");
    private static final Pattern PAGE = Pattern.compile("/pages/([\\w-]+)(?:/(\\d+))?");
    private static final Pattern ART = Pattern.compile("/art/([\\w-]+)(?:/(\\d+)x\\d+\\w*)?\\.png");
    private static final Pattern AUDIO = Pattern.compile("/audio/([\\w-]+)/(\\d+)\\.wav");
    private static final Pattern SHORT = Pattern.compile("/s/(\\d+)");
    private static final Pattern ADMIN_EPISODES = Pattern.compile("/admin/podcasts/([\\w-]+)/episodes");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final int port;
    private final Map<String, String> genres = new LinkedHashMap<>();
    private final Map<String, Podcast> podcasts = new LinkedHashMap<>();
    private final List<String> shortLinks = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> ensured = new CopyOnWriteArrayList<>();
    private final Date startedAt = new Date(System.currentTimeMillis() / 1000 * 1000);
    private HttpServer server;
    private ExecutorService executor;

    static final class Podcast {
        String slug, itunesId, genre, title, author, email, language, description, color, payment;
        List<String> countries;
        int rank;
        boolean explicit;
        final List<Episode> episodes = new CopyOnWriteArrayList<>();
    }

    static final class Episode {
        int n, seconds;
        String title, description;
        Date published;
        List<Map<String, Object>> chapters = List.of();
    }

    public StubServer() {
        this(DEFAULT_PORT, findCatalog());
    }

    public StubServer(int port) {
        this(port, findCatalog());
    }

    @SuppressWarnings("unchecked")
    public StubServer(int port, Path catalog) {
        this.port = port;
        Map<String, Object> root;
        try {
            root = (Map<String, Object>) new Json(Files.readString(catalog)).value();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the catalog " + catalog, e);
        }
        ((Map<String, Object>) root.get("genres")).forEach((id, name) -> genres.put(id, (String) name));
        for (Object o : (List<Object>) root.get("podcasts")) {
            Map<String, Object> p = (Map<String, Object>) o;
            Podcast podcast = new Podcast();
            podcast.slug = (String) p.get("slug");
            podcast.itunesId = (String) p.get("itunesId");
            podcast.genre = (String) p.get("genre");
            podcast.countries = ((List<Object>) p.get("countries")).stream().map(Object::toString).collect(Collectors.toList());
            podcast.rank = ((Number) p.get("rank")).intValue();
            podcast.title = (String) p.get("title");
            podcast.author = (String) p.get("author");
            podcast.email = (String) p.get("email");
            podcast.language = (String) p.get("language");
            podcast.description = (String) p.get("description");
            podcast.color = (String) p.get("color");
            podcast.payment = (String) p.get("payment");
            podcast.explicit = Boolean.TRUE.equals(p.get("explicit"));
            for (Object e : (List<Object>) p.get("episodes")) {
                Map<String, Object> m = (Map<String, Object>) e;
                Episode episode = new Episode();
                episode.n = podcast.episodes.size() + 1;
                episode.title = (String) m.get("title");
                episode.description = (String) m.get("description");
                episode.seconds = ((Number) m.get("seconds")).intValue();
                episode.published = new Date(startedAt.getTime() - (long) (((Number) m.get("daysAgo")).doubleValue() * 86_400_000L));
                if (m.get("chapters") != null) episode.chapters = (List<Map<String, Object>>) m.get("chapters");
                podcast.episodes.add(episode);
            }
            podcasts.put(podcast.slug, podcast);
        }
    }

    /** The catalog: the system property stubs.catalog, else stubs/server/catalog.json in the working directory or above. */
    static Path findCatalog() {
        String property = System.getProperty("stubs.catalog");
        if (property != null) return Path.of(property);
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server/catalog.json");
            if (Files.isRegularFile(candidate)) return candidate;
        }
        throw new IllegalStateException("stubs/server/catalog.json not found in or above " + Path.of("").toAbsolutePath());
    }

    /** Test runs on one machine share the port: a start waits (up to 5 minutes) until the port is free. */
    public synchronized StubServer start() throws IOException {
        // A plain-http server answers an https attempt at once: it closes a request not read within a second.
        System.setProperty("sun.net.httpserver.maxReqTime", "1");
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (attempt == 300) throw e;
                try { Thread.sleep(1000); } catch (InterruptedException ie) { throw new IOException(ie); }
            }
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** http://127.0.0.1:<port>/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + (server != null ? server.getAddress().getPort() : port) + "/";
    }

    public String feedUrl(String slug) {
        return baseUrl() + "feeds/" + slug + ".xml";
    }

    /** Publishes a new episode of a catalog podcast now, as its host would; returns its guid. */
    public String addEpisode(String slug, String title, String description, int seconds) {
        Podcast podcast = podcast(slug);
        return guid(podcast, publish(podcast, title, description, seconds));
    }

    private synchronized Episode publish(Podcast podcast, String title, String description, int seconds) {
        Episode episode = new Episode();
        episode.n = podcast.episodes.size() + 1;
        episode.title = title;
        episode.description = description;
        episode.seconds = seconds;
        long latest = podcast.episodes.stream().mapToLong(e -> e.published.getTime()).max().orElse(0);
        episode.published = new Date(Math.max(System.currentTimeMillis() / 1000 * 1000, latest + 1000));
        podcast.episodes.add(episode);
        return episode;
    }

    /** The {PodcastId, FeedUrl} bodies received by POST /procast/podcasts/ensure, in order. */
    public List<Map<String, Object>> ensuredPodcasts() {
        return List.copyOf(ensured);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stubs = new StubServer(port, args.length > 1 ? Path.of(args[1]) : findCatalog()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stubs::stop));
        System.out.println("Stub server on " + stubs.baseUrl());
    }

    // ---- dispatch

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean post = method.equals("POST");
            Matcher m;
            if (path.equals("/search")) {
                send(ex, 200, "application/json; charset=utf-8", json(search(query)));
            } else if (path.equals("/lookup")) {
                send(ex, 200, "application/json; charset=utf-8", json(lookup(query.getOrDefault("id", ""))));
            } else if ((m = TOP.matcher(path)).matches()) {
                send(ex, 200, "application/json; charset=utf-8", json(topPodcasts(m.group(1).toLowerCase(Locale.ROOT),
                        Integer.parseInt(m.group(2)), m.group(3), !"false".equals(m.group(4)))));
            } else if (path.equals("/WebObjects/MZStoreServices.woa/ws/genres")) {
                send(ex, 200, "application/json; charset=utf-8", json(genres(query.getOrDefault("id", "26"))));
            } else if (post && path.equals("/procast/episodes/new")) {
                send(ex, 200, "application/json; charset=utf-8", json(newEpisodes(new Json(utf8(body)).value())));
            } else if (post && path.equals("/procast/podcasts/ensure")) {
                send(ex, 200, "application/json; charset=utf-8", json(ensurePodcast(new Json(utf8(body)).value())));
            } else if (post && path.equals("/v4/shorten")) {
                send(ex, 200, "application/json; charset=utf-8", json(shorten(new Json(utf8(body)).value())));
            } else if ((m = SHORT.matcher(path)).matches()) {
                int n = Integer.parseInt(m.group(1));
                if (n < 1 || n > shortLinks.size()) throw new HttpError(404, "No such short link");
                ex.getResponseHeaders().set("Location", shortLinks.get(n - 1));
                send(ex, 301, "text/plain", new byte[0]);
            } else if ((m = FEED.matcher(path)).matches()) {
                send(ex, 200, "application/rss+xml; charset=utf-8", rss(podcast(m.group(1))).getBytes(StandardCharsets.UTF_8));
            } else if ((m = PAGE.matcher(path)).matches()) {
                send(ex, 200, "text/html; charset=utf-8", page(podcast(m.group(1)), m.group(2)).getBytes(StandardCharsets.UTF_8));
            } else if ((m = ART.matcher(path)).matches()) {
                send(ex, 200, "image/png", png(m.group(1), m.group(2) == null ? 600 : Integer.parseInt(m.group(2))));
            } else if ((m = AUDIO.matcher(path)).matches()) {
                sendRanged(ex, "audio/wav", wav(episode(podcast(m.group(1)), Integer.parseInt(m.group(2)))));
            } else if (post && (m = ADMIN_EPISODES.matcher(path)).matches()) {
                Map<?, ?> in = body.length == 0 ? Map.of() : (Map<?, ?>) new Json(utf8(body)).value();
                Podcast podcast = podcast(m.group(1));
                Episode added = publish(podcast,
                        in.get("title") != null ? (String) in.get("title") : "Episode " + (podcast.episodes.size() + 1),
                        in.get("description") != null ? (String) in.get("description") : "A new episode of " + podcast.title + ".",
                        in.get("seconds") != null ? ((Number) in.get("seconds")).intValue() : 20);
                send(ex, 201, "application/json; charset=utf-8", json(episodeInfo(podcast, added)));
            } else {
                throw new HttpError(404, "Not found: " + method + " " + path);
            }
        } catch (HttpError e) {
            send(ex, e.code, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | ClassCastException | NullPointerException e) {
            send(ex, 400, "text/plain; charset=utf-8", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Podcast podcast(String slug) {
        Podcast podcast = podcasts.get(slug);
        if (podcast == null) throw new HttpError(404, "No podcast " + slug);
        return podcast;
    }

    private Episode episode(Podcast podcast, int n) {
        if (n < 1 || n > podcast.episodes.size()) throw new HttpError(404, "No episode " + n + " of " + podcast.slug);
        return podcast.episodes.get(n - 1);
    }

    // ---- iTunes search, lookup, top podcasts, genres

    private Map<String, Object> search(Map<String, String> query) {
        // Only country, attribute, limit and term are read. The media, entity and other iTunes
        // Search API parameters are ignored, so every hit is a podcast. Any limit is taken as
        // given, with no cap at 200 as the real API has.
        String country = query.getOrDefault("country", "us").toLowerCase(Locale.ROOT);
        boolean byDescription = "descriptionTerm".equals(query.get("attribute"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        String term = query.getOrDefault("term", "").toLowerCase(Locale.ROOT).trim();
        String[] words = term.split("\\s+");
        List<Podcast> found = podcasts.values().stream()
                .filter(p -> !term.isEmpty() && p.countries.contains(country))
                .filter(p -> {
                    String text = (byDescription ? p.description : p.title + " " + p.author).toLowerCase(Locale.ROOT);
                    for (String word : words) if (!text.contains(word)) return false;
                    return true;
                })
                .sorted(Comparator.comparingInt(p -> p.rank))
                .limit(limit)
                .collect(Collectors.toList());
        return resultList(found);
    }

    /**
     * The entity parameter is never read. Unlike an iTunes lookup that asks for podcastEpisode
     * entities, only podcast records come back. Ids with no catalog podcast are dropped, so a
     * lookup with no matches gives resultCount 0.
     */
    private Map<String, Object> lookup(String ids) {
        List<Podcast> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            podcasts.values().stream().filter(p -> p.itunesId.equals(id.trim())).forEach(found::add);
        }
        return resultList(found);
    }

    private Map<String, Object> resultList(List<Podcast> found) {
        List<Object> results = new ArrayList<>();
        for (Podcast p : found) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("wrapperType", "track");
            r.put("kind", "podcast");
            r.put("collectionId", Long.parseLong(p.itunesId));
            r.put("trackId", Long.parseLong(p.itunesId));
            r.put("artistName", p.author);
            r.put("collectionName", p.title);
            r.put("trackName", p.title);
            r.put("feedUrl", feedUrl(p.slug));
            r.put("artworkUrl30", artUrl(p.slug, 30));
            r.put("artworkUrl60", artUrl(p.slug, 60));
            r.put("artworkUrl100", artUrl(p.slug, 100));
            r.put("artworkUrl600", artUrl(p.slug, 600));
            r.put("releaseDate", isoDate(latest(p).published));
            r.put("trackCount", p.episodes.size());
            r.put("collectionExplicitness", p.explicit ? "explicit" : "notExplicit");
            r.put("primaryGenreName", genres.get(p.genre));
            r.put("genreIds", List.of(p.genre, "26"));
            r.put("genres", List.of(genres.get(p.genre), "Podcasts"));
            results.add(r);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("resultCount", results.size());
        list.put("results", results);
        return list;
    }

    /** Ranked by the catalog's rank among the podcasts of that store and genre (26 or none: all genres). */
    private Map<String, Object> topPodcasts(String country, int limit, String genre, boolean explicit) {
        boolean allGenres = genre == null || genre.isEmpty() || genre.equals("26");
        List<Object> entries = new ArrayList<>();
        podcasts.values().stream()
                .filter(p -> p.countries.contains(country))
                .filter(p -> allGenres || p.genre.equals(genre))
                .filter(p -> explicit || !p.explicit)
                .sorted(Comparator.comparingInt(p -> p.rank))
                .limit(limit)
                .forEach(p -> {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("im:name", label(p.title));
                    List<Object> images = new ArrayList<>();
                    for (int size : new int[]{55, 60, 170}) {
                        images.add(Map.of("label", artUrl(p.slug, size), "attributes", Map.of("height", String.valueOf(size))));
                    }
                    e.put("im:image", images);
                    e.put("summary", label(p.description));
                    e.put("title", label(p.title + " - " + p.author));
                    e.put("id", Map.of("label", baseUrl() + "pages/" + p.slug, "attributes", Map.of("im:id", p.itunesId)));
                    e.put("im:artist", label(p.author));
                    e.put("category", Map.of("attributes", Map.of("im:id", p.genre, "term", genres.get(p.genre), "label", genres.get(p.genre))));
                    e.put("im:releaseDate", label(isoDate(latest(p).published)));
                    entries.add(e);
                });
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("title", label("Top Podcasts"));
        feed.put("updated", label(isoDate(startedAt)));
        feed.put("entry", entries);
        return Map.of("feed", feed);
    }

    private static Map<String, Object> label(String text) {
        return Map.of("label", text);
    }

    private Map<String, Object> genres(String id) {
        // Any id but 26 gets a 404 here, whereas the real genres service also answers for other
        // genre ids.
        if (!id.equals("26")) throw new HttpError(404, "Only genre 26 (Podcasts) is known");
        Map<String, Object> subgenres = new LinkedHashMap<>();
        genres.forEach((genreId, name) -> subgenres.put(genreId, Map.of("id", genreId, "name", name)));
        return Map.of("26", Map.of("id", "26", "name", "Podcasts", "subgenres", subgenres));
    }

    // ---- the app maker's episode update API

    /** [{PodcastId, LastTimeUpdated}] -> the episodes of those podcasts published after LastTimeUpdated. */
    private List<Object> newEpisodes(Object request) {
        List<Object> episodes = new ArrayList<>();
        for (Object o : (List<?>) request) {
            Map<?, ?> info = (Map<?, ?>) o;
            String id = info.get("PodcastId").toString();
            Date since = parseDate(info.get("LastTimeUpdated"));
            podcasts.values().stream().filter(p -> p.itunesId.equals(id)).forEach(p -> p.episodes.stream()
                    .filter(e -> e.published.after(since))
                    .sorted(Comparator.comparing((Episode e) -> e.published).reversed())
                    .forEach(e -> episodes.add(episodeInfo(p, e))));
        }
        return episodes;
    }

    private Map<String, Object> episodeInfo(Podcast p, Episode e) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("PodcastId", p.itunesId);
        info.put("EpisodeId", guid(p, e));
        info.put("Title", e.title);
        info.put("Link", audioUrl(p, e));
        info.put("Description", e.description);
        info.put("PublishDate", isoDate(e.published));
        info.put("Duration", hms(e.seconds));
        return info;
    }

    /** {PodcastId, FeedUrl}: remembered; Known tells whether the catalog holds that podcast. */
    private Map<String, Object> ensurePodcast(Object request) {
        Map<?, ?> body = (Map<?, ?>) request;
        String id = body.get("PodcastId").toString();
        String feedUrl = body.get("FeedUrl").toString();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("PodcastId", id);
        answer.put("FeedUrl", feedUrl);
        ensured.add(Map.copyOf(answer));
        answer.put("Known", podcasts.values().stream().anyMatch(p -> p.itunesId.equals(id)));
        return answer;
    }

    /** Lenient as a server is: ISO-8601 (with or without millis), epoch millis, or Gson's default US form. */
    private static Date parseDate(Object value) {
        if (value instanceof Number) return new Date(((Number) value).longValue());
        String text = String.valueOf(value);
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(text);
        } catch (ParseException ignored) {
        }
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (RuntimeException ignored) {
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unreadable date " + text);
        }
    }

    // ---- link shortener

    private synchronized Map<String, Object> shorten(Object request) {
        // No Authorization header is read, whereas the Bitly API refuses a request without a valid
        // access token. A long URL sent again gets the same numbered link. The link points back at
        // this server, not at a bit.ly address.
        String longUrl = ((Map<?, ?>) request).get("long_url").toString();
        int index = shortLinks.indexOf(longUrl);
        if (index < 0) {
            shortLinks.add(longUrl);
            index = shortLinks.size() - 1;
        }
        String link = baseUrl() + "s/" + (index + 1);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("link", link);
        answer.put("id", link.substring("http://".length()));
        answer.put("long_url", longUrl);
        return answer;
    }

    // ---- podcast hosts: feeds, pages, artwork, audio

    private String rss(Podcast p) {
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"")
                .append(" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"")
                .append(" xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:psc=\"http://podlove.org/simple-chapters\">\n<channel>\n")
                .append("<title>").append(xml(p.title)).append("</title>\n")
                .append("<link>").append(baseUrl()).append("pages/").append(p.slug).append("</link>\n");
        if (p.payment != null) x.append("<atom:link rel=\"payment\" href=\"").append(xml(url(p.payment))).append("\"/>\n");
        x.append("<description>").append(xml(p.description)).append("</description>\n")
                .append("<language>").append(p.language).append("</language>\n")
                .append("<copyright>© ").append(xml(p.author)).append("</copyright>\n")
                .append("<pubDate>").append(rfc822(latest(p).published)).append("</pubDate>\n")
                .append("<image><url>").append(artUrl(p.slug, 0)).append("</url><title>").append(xml(p.title))
                .append("</title><link>").append(baseUrl()).append("pages/").append(p.slug).append("</link></image>\n")
                .append("<itunes:author>").append(xml(p.author)).append("</itunes:author>\n")
                .append("<itunes:summary>").append(xml(p.description)).append("</itunes:summary>\n")
                .append("<itunes:image href=\"").append(artUrl(p.slug, 0)).append("\"/>\n")
                .append("<itunes:category text=\"").append(xml(genres.get(p.genre))).append("\"/>\n")
                .append("<itunes:explicit>").append(p.explicit ? "yes" : "no").append("</itunes:explicit>\n");
        if (p.email != null) {
            x.append("<itunes:owner><itunes:name>").append(xml(p.author)).append("</itunes:name><itunes:email>")
                    .append(xml(p.email)).append("</itunes:email></itunes:owner>\n");
        }
        List<Episode> newestFirst = new ArrayList<>(p.episodes);
        newestFirst.sort(Comparator.comparing((Episode e) -> e.published).reversed());
        for (Episode e : newestFirst) {
            x.append("<item>\n<title>").append(xml(e.title)).append("</title>\n")
                    .append("<guid isPermaLink=\"false\">").append(guid(p, e)).append("</guid>\n")
                    .append("<link>").append(baseUrl()).append("pages/").append(p.slug).append('/').append(e.n).append("</link>\n")
                    .append("<pubDate>").append(rfc822(e.published)).append("</pubDate>\n")
                    .append("<description>").append(xml(e.description)).append("</description>\n")
                    .append("<content:encoded><![CDATA[<p>").append(e.description).append("</p><p>")
                    .append(p.title).append(", episode ").append(e.n).append(".</p>]]></content:encoded>\n")
                    .append("<enclosure url=\"").append(audioUrl(p, e)).append("\" length=\"").append(wavLength(e.seconds))
                    .append("\" type=\"audio/wav\"/>\n")
                    .append("<itunes:duration>").append(hms(e.seconds)).append("</itunes:duration>\n");
            if (!e.chapters.isEmpty()) {
                x.append("<psc:chapters version=\"1.2\">\n");
                for (Map<String, Object> c : e.chapters) {
                    x.append("  <psc:chapter start=\"").append(xml((String) c.get("start")))
                            .append("\" title=\"").append(xml((String) c.get("title"))).append('"');
                    if (c.get("href") != null) x.append(" href=\"").append(xml(url((String) c.get("href")))).append('"');
                    if (c.get("image") != null) x.append(" image=\"").append(xml(url((String) c.get("image")))).append('"');
                    x.append("/>\n");
                }
                x.append("</psc:chapters>\n");
            }
            x.append("</item>\n");
        }
        return x.append("</channel>\n</rss>\n").toString();
    }

    private String page(Podcast p, String n) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (n == null) {
            html.append(xml(p.title)).append("</title></head><body><h1>").append(xml(p.title)).append("</h1><p>")
                    .append(xml(p.description)).append("</p><ul>");
            for (Episode e : p.episodes) {
                html.append("<li><a href=\"/pages/").append(p.slug).append('/').append(e.n).append("\">")
                        .append(xml(e.title)).append("</a></li>");
            }
            html.append("</ul>");
        } else {
            Episode e = episode(p, Integer.parseInt(n));
            html.append(xml(e.title)).append("</title></head><body><h1>").append(xml(e.title)).append("</h1><p>")
                    .append(xml(e.description)).append("</p><audio controls src=\"").append(audioUrl(p, e)).append("\"></audio>");
        }
        return html.append("</body></html>").toString();
    }

    /** A size-by-size PNG in the podcast's colour; other keys (chapter art) get a colour made from the key. */
    private byte[] png(String key, int size) throws IOException {
        if (size < 1 || size > 1400) throw new HttpError(404, "No artwork of size " + size);
        Podcast podcast = podcasts.get(key);
        Color color = podcast != null ? Color.decode(podcast.color) : Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static long wavLength(int seconds) {
        return 44 + 2L * SAMPLE_RATE * seconds;
    }

    /** 16-bit mono PCM at 8 kHz: a sine tone whose pitch follows the episode number. */
    private static byte[] wav(Episode e) {
        int samples = SAMPLE_RATE * e.seconds;
        double frequency = 220 * Math.pow(2, (e.n - 1) / 4.0);
        ByteBuffer b = ByteBuffer.allocate((int) wavLength(e.seconds)).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 8000));
        }
        return b.array();
    }

    // ---- helpers

    private Episode latest(Podcast p) {
        return p.episodes.stream().max(Comparator.comparing((Episode e) -> e.published)).orElseThrow();
    }

    private static String guid(Podcast p, Episode e) {
        return "stub-" + p.slug + "-" + e.n;
    }

    private String audioUrl(Podcast p, Episode e) {
        return baseUrl() + "audio/" + p.slug + "/" + e.n + ".wav";
    }

    /** size 0: the plain artwork URL; otherwise an iTunes-style sized one (/NxNbb.png) that the app may resize. */
    private String artUrl(String key, int size) {
        return baseUrl() + "art/" + key + (size == 0 ? "" : "/" + size + "x" + size + "bb") + ".png";
    }

    private String url(String pathOrUrl) {
        return pathOrUrl.startsWith("/") ? baseUrl() + pathOrUrl.substring(1) : pathOrUrl;
    }

    private static String hms(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String rfc822(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Answers Range: bytes=a-b, a- and -n with 206 and Content-Range; a range past the end with 416. */
    private static void sendRanged(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        // A header naming several ranges, such as bytes=0-1,5-6, does not match RANGE. It gets the
        // whole body with 200, which HTTP allows a server to send instead of a multipart answer.
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, body);
            return;
        }
        long length = body.length;
        long first, last;
        if (m.group(1).isEmpty()) {
            first = Math.max(0, length - Long.parseLong(m.group(2)));
            last = length - 1;
        } else {
            first = Long.parseLong(m.group(1));
            last = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
        }
        if (first >= length || first > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        byte[] part = new byte[(int) (last - first + 1)];
        System.arraycopy(body, (int) first, part, 0, part.length);
        send(ex, 206, type, part);
    }

    // ---- JSON: a small reader (objects, arrays, strings, numbers, true/false/null) and writer

    private static byte[] json(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(value, out);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeJson(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                writeJson(e.getKey().toString(), out);
                out.append(':');
                writeJson(e.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) out.append(',');
                first = false;
                writeJson(item, out);
            }
            out.append(']');
        } else {
            out.append(value);
        }
    }

    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            skip();
            if (i != s.length()) throw new IllegalArgumentException("Trailing text in JSON at " + i);
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private char next() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("JSON ends early");
            return s.charAt(i);
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("Expected '" + c + "' in JSON at " + i);
            i++;
        }

        private Object read() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                if (next() == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    String key = string();
                    expect(':');
                    map.put(key, read());
                    if (next() != ',') break;
                    i++;
                }
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                if (next() == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(read());
                    if (next() != ',') break;
                    i++;
                }
                expect(']');
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String number = s.substring(start, i);
            if (number.isEmpty()) throw new IllegalArgumentException("Unexpected '" + c + "' in JSON at " + i);
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw new IllegalArgumentException("Unterminated JSON string");
                char c = s.charAt(i++);
                if (c == '"') return out.toString();
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: out.append(e);
                }
            }
        }
    }
}
