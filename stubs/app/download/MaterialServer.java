/*
 * Stand-in for the maker's material server (OkHttpHelper.host), which can't be reached here: a
 * plain HTTP file server on loopback. A GET of a path answers the file at that path under a
 * folder, 404 where there is none; each request path is printed once with its status.
 */
package app.download;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MaterialServer {

    private MaterialServer() {
    }

    /** Serves folder on a free loopback port and returns the server's address, "http://127.0.0.1:port/". */
    public static String start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Set<String> printed = ConcurrentHashMap.newKeySet();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path);
            int status = file.isFile() ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND;
            if (printed.add(path + " " + status)) {
                System.out.println("== Material server: " + path + " " + status);
            }
            if (status == HttpURLConnection.HTTP_OK) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            }
            exchange.close();
        });
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }
}
