/* Stand-in for the vendor's app_alert.php server (can't be had): a loopback HTTP server. POST app_alert.php with the form
   field pid answers the JSON app_list of the vendor's apps read from apps.json beside this file, leaving out the app whose
   package is pid; GET icons/NAME serves the icon files of this folder. */
package vendorstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VendorServer {
    /** Where the data file and icons are, from the project's root. */
    public static final File DATA_DIR = new File("stubs/vendorstub");
    private final HttpServer server;

    private VendorServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port. */
    public static VendorServer start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/www/app_alert.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String pid = formField(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), "pid");
                try {
                    JSONArray apps = new JSONObject(new String(Files.readAllBytes(new File(DATA_DIR, "apps.json").toPath()),
                            StandardCharsets.UTF_8)).getJSONArray("app_list");
                    JSONArray answer = new JSONArray();
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        if (!app.getString("package_name").equals(pid)) {
                            answer.put(new JSONObject().put("app_name", app.getString("app_name"))
                                    .put("package_name", app.getString("package_name"))
                                    .put("infinity_icon", base + "/icons/" + app.getString("icon")));
                        }
                    }
                    send(exchange, 200, new JSONObject().put("app_list", answer).toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(DATA_DIR, new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile() && icon.getName().endsWith(".png")) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    send(exchange, 200, Files.readAllBytes(icon.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
        return new VendorServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/www/app_alert.php";
    }

    public void stop() {
        server.stop(0);
    }

    static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
