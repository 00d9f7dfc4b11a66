/*
 * Stand-in for the bus-booking app's SOAP server (plus, on the same port, a stand-in for the
 * CCAvenue payment gateway that always answers unpaid), written for this project's tests and runs.
 * This class is the HTTP/SOAP plumbing; BusState holds the state and the operations, and
 * PaymentGateway the gateway pages. JDK only.
 *
 *   POST /Service.asmx            SOAP 1.1: Body = <op xmlns="http://tempuri.org/"><lstrinput>..</lstrinput></op>
 *   POST /ccavenue/transaction    the form WebViewActivity posts; answers a page calling AndroidFunction.gotMsg
 *
 * Run: java -cp <classes> busstub.BusStubServer [port, default 8642] [seed, default stubs/server/seed.txt]
 */
package busstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Serves SOAP calls and the payment form over HTTP on the loopback address. Each request body is
 * read whole and routed by path: SOAP goes to BusState.call with the operation element's local
 * name and its lstrinput text, the payment form goes to PaymentGateway.transaction, and any other
 * path gets 404. A SOAP answer is XML-escaped and wrapped in an opResponse/opResult envelope. A
 * body that fails to parse, or an operation for which call returns null, becomes a soap:Client
 * fault with status 500, and a runtime exception becomes a plain 500. stop halts the server
 * without delay and interrupts the pool threads.
 */
public final class BusStubServer {

    private static final String ENVELOPE_OPEN =
            "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String ENVELOPE_CLOSE = "</soap:Body></soap:Envelope>";

    private final HttpServer http;
    private final ExecutorService pool;
    private final BusState state;
    private final PaymentGateway gateway;

    private BusStubServer(HttpServer http, ExecutorService pool, BusState state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
        this.gateway = new PaymentGateway(state.rsa.getPrivate());
    }

    /** Binds 127.0.0.1:port (0 = any free port) and serves fresh state loaded from the seed file. */
    public static BusStubServer start(int port, Path seedFile) {
        try {
            BusState state = BusState.load(seedFile);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "busstub-http");
                t.setDaemon(true);
                return t;
            });
            BusStubServer s = new BusStubServer(http, pool, state);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The bound port (useful after start(0, ...)). */
    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        BusStubServer s = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("busstub: serving http://127.0.0.1:" + s.port() + "/Service.asmx from " + seed);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/Service.asmx")) {
                soap(ex, body);
            } else if (path.equals("/ccavenue/transaction")) {
                send(ex, 200, "text/html; charset=utf-8", gateway.transaction(body));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Internal error");
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex, String body) throws IOException {
        String op, input;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setExpandEntityReferences(false);
            Element env = f.newDocumentBuilder().parse(new InputSource(new StringReader(body))).getDocumentElement();
            Element soapBody = child(env, "Body");
            Element opEl = soapBody == null ? null : child(soapBody, null);
            if (opEl == null) {
                throw new IllegalArgumentException("no operation in the SOAP Body");
            }
            op = opEl.getLocalName();
            Element in = child(opEl, "lstrinput");
            input = in == null ? "" : in.getTextContent();
        } catch (Exception e) {
            fault(ex, "soap:Client", "Malformed SOAP request");
            return;
        }
        String answer = state.call(op, input);
        if (answer == null) {
            fault(ex, "soap:Client", "Unknown operation: " + op);
            return;
        }
        System.err.println("busstub: " + op + " -> " + answer.charAt(0));
        send(ex, 200, "text/xml; charset=utf-8", ENVELOPE_OPEN + "<" + op + "Response xmlns=\"http://tempuri.org/\"><"
                + op + "Result>" + escape(answer) + "</" + op + "Result></" + op + "Response>" + ENVELOPE_CLOSE);
    }

    /** First child element, with the given local name unless that is null; null when none. */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private void fault(HttpExchange ex, String code, String text) throws IOException {
        System.err.println("busstub: fault " + text);
        send(ex, 500, "text/xml; charset=utf-8", ENVELOPE_OPEN + "<soap:Fault><faultcode>" + code
                + "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>" + ENVELOPE_CLOSE);
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                b.append("&amp;");
            } else if (c == '<') {
                b.append("&lt;");
            } else if (c == '>') {
                b.append("&gt;");
            } else if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
