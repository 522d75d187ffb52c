/*
 * Stand-in for the chatbot server that SimsimApiHelper asks, which can't be reached from here:
 * a plain JDK HTTP server on 127.0.0.1. It reads the "text" query parameter and answers with
 * the JSON object SimsimApiHelper parses (id, response, result, msg): result "100" and a reply
 * made from the text, or result "400" and a message when the text is missing.
 *
 * Alone: java stubs/chatbot/ChatbotServer.java [port]
 */
package chatbot;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ChatbotServer {

    private static final Map<String, String> SWAPS = Map.of("i", "you", "me", "you", "my", "your",
            "am", "are", "you", "I", "your", "my", "are", "am");
    private static final AtomicLong ids = new AtomicLong();

    /** Starts the server on 127.0.0.1 at that port (0: a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ChatbotServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String text = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("text=")) {
                text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        String body = text == null || text.isBlank()
                ? json(ids.incrementAndGet(), "", "400", "Missing text.")
                : json(ids.incrementAndGet(), reply(text), "100", "OK.");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Turns the sentence back to its speaker: "I like my cat" gives "Why do you say you like your cat?" */
    static String reply(String text) {
        StringBuilder sb = new StringBuilder("Why do you say");
        for (String word : text.trim().replaceAll("[.!?]+$", "").split("\\s+")) {
            sb.append(' ').append(SWAPS.getOrDefault(word.toLowerCase(), word));
        }
        return sb.append('?').toString();
    }

    private static String json(long id, String response, String result, String msg) {
        return "{\"id\":\"" + id + "\",\"response\":\"" + escape(response) + "\",\"result\":\"" + result
                + "\",\"msg\":\"" + msg + "\"}";
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SimsimApiHelper.key2 = \"http://127.0.0.1:" + server.getAddress().getPort() + "/?text=\"");
    }
}
