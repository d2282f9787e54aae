// Stand-in for the game's analytics server (RqGame). Run: java stubs/server/RqGameServer.java PORT
// POST form action=register answers {"pid":N,"newPid":1,"newDeviceId":1} for a new device (by
// androidid, else imei) and the same pid with both flags 0 for a known one; login and event answer
// {"ec":0}. Each request is printed.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RqGameServer {

    private static final Map<String, Integer> pids = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RqGameServer::handle);
        server.start();
        System.out.println("RqGameServer listening on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply = "register".equals(form.get("action")) ? register(form) : "{\"ec\":0}";
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form + " -> " + reply);
        System.out.flush();
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized String register(Map<String, String> form) {
        String androidId = form.getOrDefault("androidid", "");
        String device = androidId.isEmpty() ? "imei:" + form.getOrDefault("imei", "") : "androidid:" + androidId;
        Integer pid = pids.get(device);
        boolean isNew = pid == null;
        if (isNew) {
            pid = pids.size() + 1;
            pids.put(device, pid);
        }
        int flag = isNew ? 1 : 0;
        return "{\"pid\":" + pid + ",\"newPid\":" + flag + ",\"newDeviceId\":" + flag + "}";
    }
}
