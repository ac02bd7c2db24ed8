// Stand-in for the vendor's registration servers (vendor.example and www.registration-server.example),
// which can't be reached from here. It is reached as an HTTP proxy, through the dialog's own proxy
// setting, and answers the two registration scripts itself. Registrations are kept in memory only.
//
// Run: java stubs/RegistrationServer.java [port] [user:password]
// (port 8080 when none is given; with user:password it asks for Basic proxy authentication)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class RegistrationServer {
    static final String VENDOR = "vendor.example";
    static final String DEMO = "www.registration-server.example";

    static String credentials;
    static Set registered = new HashSet();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1)
            credentials = "Basic " + Base64.getEncoder().encodeToString(args[1].getBytes("UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RegistrationServer::handle);
        server.start();
        System.out.println("Registration server (proxy) on 127.0.0.1:" + port
                + (credentials != null ? ", proxy authentication required" : ""));
    }

    static void handle(HttpExchange ex) {
        try {
            if (credentials != null && !credentials.equals(ex.getRequestHeaders().getFirst("Proxy-Authorization"))) {
                ex.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"registration\"");
                reply(ex, 407, "Proxy authentication required");
                return;
            }
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            String path = uri.getPath();
            String[] key;
            if (VENDOR.equals(host))
                key = new String[] {"/register/register.php", "serial"};
            else if (DEMO.equals(host))
                key = new String[] {"/register/demo_registrator.php", "product", "email"};
            else {
                reply(ex, 502, "Unknown host " + host);
                return;
            }
            if (!key[0].equals(path)) {
                reply(ex, 404, "Not found " + path);
                return;
            }
            Map fields = decode(readAll(ex.getRequestBody()));
            System.out.println("Registration for " + host + path + ": " + fields);
            StringBuffer id = new StringBuffer(host);
            for (int i = 1; i < key.length; i++)
                id.append('\n').append(fields.get(key[i]));
            reply(ex, 200, "SystemMessage = " + (registered.add(id.toString()) ? "0" : "1"));
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    static Map decode(String body) throws Exception {
        Map fields = new LinkedHashMap();
        String[] pairs = body.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; )
            out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    static void reply(HttpExchange ex, int status, String text) throws Exception {
        byte[] b = text.getBytes("UTF-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
