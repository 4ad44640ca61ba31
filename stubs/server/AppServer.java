/*
 * Stand-in for the organisation's web API (http://appserver.example/app-admin/api/) and its PDF
 * library (http://pdf-library.example/app-pdfs/), which cannot be had here: a small working
 * server that answers as ServerRequest, ParseDataFromXML and AsyncDownload read it.
 * stubs/hosts points both names at this machine. Announcements, events and the stream settings
 * come from data.properties beside this file, read at each request; the PDFs from files/;
 * pledges and push registrations are kept while it runs.
 *
 * Run from the project's root: java stubs/server/AppServer.java [port, 80 by default]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    static final Path HOME = Path.of("stubs", "server");
    static final Path FILES = HOME.resolve("files").toAbsolutePath().normalize();
    static final Map<String, Long> PLEDGES = new ConcurrentHashMap<>();
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app-admin/api/", AppServer::api);
        server.createContext("/app-pdfs/", AppServer::pdf);
        server.start();
        System.out.println("AppServer listening on 127.0.0.1:" + port);
    }

    static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Properties data = data();
        switch (path.substring("/app-admin/api/".length())) {
            case "getStreamurl.php":
                String device = query.getOrDefault("deviceid", "");
                send(exchange, 200, "<streamurls>"
                        + fields(data, "stream.", "title", "audiourl", "videourl", "nextstreamdt")
                        + tag("pledgecount", String.valueOf(total()))
                        + fields(data, "stream.", "pledgetext", "pledgeon")
                        + tag("userpledgecount", String.valueOf(PLEDGES.getOrDefault(device, 0L)))
                        + "</streamurls>");
                break;
            case "getAnnouncement.php":
                send(exchange, 200, list(data, "announcement", "announcementid",
                        "date", "title", "shortdescription", "longdescription"));
                break;
            case "getEvent.php":
                send(exchange, 200, list(data, "event", "eventid",
                        "date", "title", "venue", "shortdescription", "longdescription"));
                break;
            case "insertpledge.php":
                String number = query.getOrDefault("PledgeNumber", "");
                if (!number.matches("\\d{1,9}")) {
                    send(exchange, 400, tag("error", "PledgeNumber must be a whole number"));
                    break;
                }
                PLEDGES.merge(query.getOrDefault("DeviceID", ""), Long.parseLong(number), Long::sum);
                send(exchange, 200, tag("response", String.valueOf(total())));
                break;
            case "push_registration.php":
                DEVICES.put(query.getOrDefault("device_id", ""), query.getOrDefault("device_token", ""));
                System.out.println("registered devices: " + DEVICES);
                send(exchange, 200, tag("response", "registered"));
                break;
            default:
                send(exchange, 404, tag("error", "no such service"));
        }
    }

    /** Serves /app-pdfs/NAME from files/NAME, with its length. */
    static void pdf(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath()
                .substring("/app-pdfs/".length()), StandardCharsets.UTF_8);
        Path file = FILES.resolve(name).normalize();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    /** Every numbered item of one kind in the data file, in order of its number. */
    static String list(Properties data, String kind, String idTag, String... names) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (String key : data.stringPropertyNames()) {
            String[] parts = key.split("\\.");
            if (parts.length == 3 && parts[0].equals(kind) && parts[1].matches("\\d+")) {
                ids.add(Integer.parseInt(parts[1]));
            }
        }
        StringBuilder xml = new StringBuilder("<" + kind + "s>");
        for (int id : ids) {
            xml.append("<").append(kind).append(">").append(tag(idTag, String.valueOf(id)))
                    .append(fields(data, kind + "." + id + ".", names))
                    .append("</").append(kind).append(">");
        }
        return xml.append("</").append(kind).append("s>").toString();
    }

    static String fields(Properties data, String prefix, String... names) {
        StringBuilder xml = new StringBuilder();
        for (String name : names) {
            xml.append(tag(name, data.getProperty(prefix + name, "")));
        }
        return xml.toString();
    }

    static String tag(String name, String value) {
        String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    static long total() {
        return PLEDGES.values().stream().mapToLong(Long::longValue).sum();
    }

    static Properties data() throws IOException {
        Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(HOME.resolve("data.properties"))) {
            data.load(reader);
        }
        return data;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
