// Stand-in for the news server, which can't be had here. Over stubs/news.tsv (newsid, time in ms, sortname, newsname)
// it serves /news/search?page=P&newsname=K (a JSON array of the news whose name holds K, newest first, 10 a page,
// P from 0) and /news/details?newsid=N (a page on that news, or 404). From the project root:
//     java stubs/NewsServer.java [port]      (default 8080, where AppClient.HOST points)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {
    static List<String[]> news;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        news = Files.readAllLines(Paths.get("stubs/news.tsv")).stream().map(l -> l.split("\t"))
                .sorted(Comparator.comparingLong(n -> -Long.parseLong(n[1]))).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/news/search", exchange -> {
            String name = query(exchange, "newsname");
            send(exchange, 200, news.stream().filter(n -> n[3].contains(name)).skip(Integer.parseInt(query(exchange, "page")) * 10L)
                    .limit(10).map(n -> String.format("{\"newsid\":%s,\"newsname\":\"%s\",\"cover\":\"/covers/%1$s.jpg\","
                            + "\"time\":\"%s\",\"sort\":{\"sortname\":\"%s\"}}", n[0], n[3].replace("\"", "\\\""), n[1], n[2]))
                    .collect(Collectors.joining(",", "[", "]")));
        });
        server.createContext("/news/details", exchange -> {
            for (String[] n : news) {
                if (n[0].equals(query(exchange, "newsid"))) {
                    send(exchange, 200, "<html><meta charset=\"utf-8\"><body><h1>" + n[3] + "</h1><p>" + n[2] + " · " + new Date(Long.parseLong(n[1])) + "</p></body></html>");
                    return;
                }
            }
            send(exchange, 404, "no such news");
        });
        server.start();
    }

    static String query(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), UTF_8);
        }
        return name.equals("page") ? "0" : "";
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
