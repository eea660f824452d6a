/*
 * Stand-in for the recommended-apps feed server (the real one is not reachable from here): serves
 * on loopback the feed that HomeActivity and ShareActivity read from the feed.url setting, one
 * <item> with id1..id12 (names), link1..link12 (package ids) and img1..img12 (icon URLs), and the
 * icons those URLs name, one solid colour each.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class FeedServer {
    public static final int APP_COUNT = 12;

    private final HttpServer server;

    /** Port 0 takes any free port. */
    public FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if (path.equals("/app2.xml")) {
                    body = feed().getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/xml");
                } else if (path.matches("/icon\\d+\\.png")) {
                    body = icon(Integer.parseInt(path.replaceAll("\\D", "")));
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address to give the app as feed.url. */
    public String feedUrl() {
        return baseUrl() + "/app2.xml";
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    String feed() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<apps>\n<item>\n");
        for (int i = 1; i <= APP_COUNT; i++) {
            xml.append("<id").append(i).append(">App ").append(i).append("</id").append(i).append(">\n");
            xml.append("<link").append(i).append(">com.example.app").append(i).append("</link").append(i).append(">\n");
            xml.append("<img").append(i).append('>').append(baseUrl()).append("/icon").append(i).append(".png</img")
                    .append(i).append(">\n");
        }
        return xml.append("</item>\n</apps>\n").toString();
    }

    /** A 48 px square in a colour of its own. */
    static byte[] icon(int index) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(index / (float) APP_COUNT, 0.7f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Serves on the given port (default 8089) until stopped. */
    public static void main(String[] args) throws IOException {
        FeedServer server = new FeedServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        System.out.println("feed.url=" + server.feedUrl());
    }
}
