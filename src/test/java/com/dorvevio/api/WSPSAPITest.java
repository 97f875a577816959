/*
 * Runs WSPSAPI against a local HttpServer that keeps the last request body and answers every
 * request with the reply field, with GlVars.Api_Link pointed at that server. One test checks the
 * posted JSON envelope and how GetData and InsertData turn values into parameters. The other
 * checks that a reply which is not a single JSON object throws.
 */
package com.dorvevio.api;

import static org.junit.Assert.assertEquals;

import com.elsazo.glvars.GlVars;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WSPSAPITest {
    private HttpServer server;
    private String posted;
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the link.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the most recent body is kept, so each assertion reads the call made just before
            // it.
            posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        GlVars.Api_Link = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/handler.ashx";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsOneCallWithTheConnectionAndMappedParameters() throws Exception {
        reply = "{\"Status\":\"Success\",\"Data\":\"[]\"}";
        WSPSAPI.JsonConnObj = new JSONObject().put("SiteCode", "10001");
        Object[] values = {"first", "second", 12, new GregorianCalendar(2020, 0, 3, 14, 5, 9).getTime(), Arrays.asList(1.5, "x")};
        // The name a is given twice and the test expects first, so the first value is the one
        // posted. 12 goes as the string "12", the date 3 January 2020 14:05:09 goes month first as
        // "01/03/2020 14:05:09", and the list goes as an array of strings.
        JSONObject result = WSPSAPI.Instance().GetData("GetSomething", new String[]{"a", "a", "n", "d", "c"}, values);

        assertEquals("Success", result.getString("Status"));
        JSONObject body = new JSONObject(posted);
        assertEquals("WSPSAPI", body.getString("interface"));
        assertEquals("GetSomething", body.getString("method"));
        JSONObject parameters = body.getJSONObject("parameters");
        // The connection object is posted under pStrJSONConn as the text of a one-element array.
        assertEquals("[{\"SiteCode\":\"10001\"}]", parameters.get("pStrJSONConn"));
        assertEquals("first", parameters.get("a"));
        assertEquals("12", parameters.get("n"));
        assertEquals("01/03/2020 14:05:09", parameters.get("d"));
        assertEquals("[\"1.5\",\"x\"]", parameters.getJSONArray("c").toString());

        // InsertData posts text or a JSONObject under pStrJSON as the same JSON text, and the
        // single-pair GetData posts its one named value.
        WSPSAPI.Instance().InsertData("PutSomething", "[{\"x\":1}]");
        parameters = new JSONObject(posted).getJSONObject("parameters");
        assertEquals("[{\"x\":1}]", parameters.get("pStrJSON"));
        WSPSAPI.Instance().InsertData("PutSomething", new JSONObject().put("x", 1));
        assertEquals("{\"x\":1}", new JSONObject(posted).getJSONObject("parameters").get("pStrJSON"));
        WSPSAPI.Instance().GetData("GetOne", "pStrDate", "17/12/2026");
        assertEquals("17/12/2026", new JSONObject(posted).getJSONObject("parameters").get("pStrDate"));
    }

    @Test(expected = JSONException.class)
    public void aReplyThatIsNotOneJsonObjectThrows() throws Exception {
        reply = "[{\"Status\":\"Success\"}]";
        WSPSAPI.Instance().GetData("GetSomething");
    }
}
