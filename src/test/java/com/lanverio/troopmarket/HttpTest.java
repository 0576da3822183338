/*
 * Runs a local HTTP server for each test and checks what TroopMarket.httpGet and httpPost post as
 * sticky EventBus events. The server's one handler takes paths under /status/ and answers with
 * that status code and the text "status <code>". It answers any other POST with 201 and echoes the
 * request body and Accept header as JSON. It answers everything else with 200 and a fixed profile
 * that echoes the Authorization header. Tests start a request, then use event() to wait for the
 * sticky event carrying that exact URL, and read the parsed data, success flag and error fields
 * from it.
 */
package com.lanverio.troopmarket;

import com.lanverio.troopmarket.events.HttpGetEvent;
import com.lanverio.troopmarket.events.HttpPostEvent;
import com.lanverio.troopmarket.events.TroopMarketEvent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** TroopMarket.httpGet and httpPost against a server on this machine. */
public class HttpTest extends AppTest {

    private HttpServer server;
    /**
     * Scheme, host and chosen port, with no trailing slash; tests append paths such as "/profile".
     */
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default queue
        // length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/status/")) {
                // substring(8) drops the 8 characters of "/status/", so "/status/404" answers code
                // 404 with body "status 404"; a suffix that is not a number throws inside the
                // handler.
                answer(exchange, Integer.parseInt(path.substring(8)), "status " + path.substring(8));
            } else if (exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // The body is pasted in unquoted, so a posted JSON object comes back as a nested
                // object under "received"; a missing Accept header would show as the text "null".
                answer(exchange, 201, "{\"received\":" + body + ",\"accept\":\"" + exchange.getRequestHeaders().getFirst("Accept") + "\"}");
            } else {
                // The explicit null for "manager" lets the test tell a key parsed to null apart
                // from a missing key.
                answer(exchange, 200, "{\"name\":\"Ada\",\"skills\":[\"math\"],\"manager\":null,\"authorization\":\""
                        + exchange.getRequestHeaders().getFirst("Authorization") + "\"}");
            }
        });
        server.start();
        // Read after start(), when the port picked by the system is known.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Headers go out with the byte length, not the character count, so multi-byte UTF-8 text keeps
     * its full length; closing the stream ends the exchange.
     */
    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Waits for the sticky event of the given kind for the url, and clears it. */
    private static <T extends TroopMarketEvent> T event(Class<T> type, String url) {
        waitFor(type.getSimpleName() + " " + url, () -> {
            T event = EventBus.getDefault().getStickyEvent(type);
            // Anything that is not an HttpGetEvent is cast to HttpPostEvent, so only these two
            // types work here; matching the URL skips an older sticky event of the same type.
            return event != null && url.equals(event instanceof HttpGetEvent ? ((HttpGetEvent) event).getUrl() : ((HttpPostEvent) event).getUrl());
        });
        // Read again after the wait because the lambda's local is out of scope here; it is
        // non-null, since the wait passed.
        T event = EventBus.getDefault().getStickyEvent(type);
        event.finish();
        return event;
    }

    @Test
    public void aJsonBodyArrivesAsTheEventsData() {
        startApp();
        TroopMarket.httpGet(base + "/profile", "Bearer token-1");
        HttpGetEvent get = event(HttpGetEvent.class, base + "/profile");
        assertTrue(get.succeeded());
        assertEquals("Ada", get.getResponseData().get("name"));
        assertEquals(List.of("math"), get.getResponseData().get("skills"));
        assertTrue(get.getResponseData().containsKey("manager"));
        // Together with the containsKey check above, this shows the JSON null was kept as a null
        // value, not dropped.
        assertEquals(null, get.getResponseData().get("manager"));
        assertEquals("Bearer token-1", get.getResponseData().get("authorization"));

        Map<String, Object> json = new HashMap<>();
        json.put("code", "abc");
        json.put("count", 2);
        // The Integer 2 is expected back unchanged inside "received", so the parsed number has to
        // equal Integer 2.
        TroopMarket.httpPost(base + "/token", json);
        HttpPostEvent post = event(HttpPostEvent.class, base + "/token");
        assertTrue(post.succeeded());
        assertEquals("application/json", post.getResponseData().get("accept"));
        assertEquals("abc", ((Map<?, ?>) post.getResponseData().get("received")).get("code"));
        assertEquals(2, ((Map<?, ?>) post.getResponseData().get("received")).get("count"));
    }

    @Test
    public void errorAnswersGiveTheirErrors() {
        startApp();
        // Each status code maps to the error it should give; 503 maps to WEB_INTERNAL_SERVER.
        // HashMap order is unspecified, so each case stands alone.
        Map<Integer, TroopMarketResponse.Error> errors = new HashMap<>();
        errors.put(400, TroopMarketResponse.Error.WEB_BAD_REQUEST);
        errors.put(401, TroopMarketResponse.Error.WEB_UNAUTHORIZED);
        errors.put(403, TroopMarketResponse.Error.WEB_FORBIDDEN);
        errors.put(404, TroopMarketResponse.Error.WEB_NOT_FOUND);
        errors.put(503, TroopMarketResponse.Error.WEB_INTERNAL_SERVER);
        for (Map.Entry<Integer, TroopMarketResponse.Error> error : errors.entrySet()) {
            String url = base + "/status/" + error.getKey();
            TroopMarket.httpGet(url, null);
            HttpGetEvent get = event(HttpGetEvent.class, url);
            assertFalse(get.succeeded());
            assertEquals(error.getValue(), get.getErrorCode());
            // A failed answer gives an empty data map, not a null one.
            assertTrue(get.getResponseData().isEmpty());
            // The bodyless post overload hits the same status path and must give the same error as
            // the GET.
            TroopMarket.httpPost(url);
            assertEquals(error.getValue(), event(HttpPostEvent.class, url).getErrorCode());
        }
        // The error message is the server's response body, which the handler builds as "status "
        // plus the code.
        assertEquals("status 404", errorMessageOf(base + "/status/404"));
    }

    private static String errorMessageOf(String url) {
        TroopMarket.httpGet(url, null);
        return event(HttpGetEvent.class, url).getErrorMessage();
    }
}
