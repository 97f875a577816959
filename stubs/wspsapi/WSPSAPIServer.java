/*
 * Stand-in for the plant's WSPSAPI web service: the ASP.NET .ashx handler that
 * com.dorvevio.api.WSPSAPI posts to, which cannot be had here. It is not the plant's code.
 * It listens on 127.0.0.1, takes the body WSPSAPI posts ({"interface":"WSPSAPI","method":...,
 * "parameters":{"pStrJSONConn":"[{...}]",...}}) and answers one JSON object with Status,
 * ErrorMessage and, where the app reads data, Data as JSON text. Sites, users, lines, stations
 * and machines come from a seed data file; inserted checks are kept in memory.
 *
 * Start: java wspsapi.WSPSAPIServer PORT stubs/seed-data.json (see README.md).
 */
package wspsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WSPSAPIServer {
    /** Site code to {Connection, Users, AssyLines, AssyStations, AssyMachines}. */
    private final JSONObject sites;
    /** Every check inserted, each with the SiteCode it was sent for. */
    public final List<JSONObject> checks = new ArrayList<JSONObject>();
    private HttpServer server;

    public WSPSAPIServer(String seedFile) throws Exception {
        sites = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getJSONObject("Sites");
    }

    /** Starts listening on 127.0.0.1 at port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = new WSPSAPIServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("WSPSAPI stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = call(body.getString("method"), body.getJSONObject("parameters")).toString();
        } catch (Exception e) {
            reply = "{\"Status\":\"Failed\",\"ErrorMessage\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject call(String method, JSONObject params) throws Exception {
        if (method.equals("GetSiteConnectionDetails")) {
            JSONObject site = sites.optJSONObject(params.getString("pStrSiteCode"));
            if (site == null) {
                return reply("Failed", "Invalid Site Code", null);
            }
            return reply("Success", "", site.getJSONObject("Connection").toString());
        }
        String siteCode = new JSONArray(params.getString("pStrJSONConn")).getJSONObject(0).optString("SiteCode");
        JSONObject site = sites.optJSONObject(siteCode);
        if (site == null) {
            return reply("Failed", "Unknown site connection", null);
        }
        JSONObject users = site.getJSONObject("Users");
        switch (method) {
            case "IsLoginSuccessful":
                JSONObject user = users.optJSONObject(params.getString("pStrUserCode"));
                if (user == null || !user.getString("Password").equals(params.getString("pStrPassword"))) {
                    return reply("Failed", "Invalid User Code Or Password", null);
                }
                return reply("Success", "", null);
            case "GetAssyLines":
            case "GetAssyStations":
            case "GetAssyMachines":
                return reply("Success", "", site.getJSONArray(method.substring(3)).toString());
            case "InsertAssyWeldGunsCheck":
                JSONArray records = new JSONArray(params.getString("pStrJSON"));
                for (int i = 0; i < records.length(); i++) {
                    checks.add(records.getJSONObject(i).put("SiteCode", siteCode));
                }
                return reply("Success", "Record Saved Successfully", null);
            case "GetAssemblyWeldGunDailyEntries":
                SimpleDateFormat day = new SimpleDateFormat("d/M/yyyy");
                String date = day.format(day.parse(params.getString("pStrDate")));
                JSONArray entries = new JSONArray();
                for (JSONObject check : checks) {
                    String trnDate = check.getString("TrnDate").split(" ")[0];
                    if (check.getString("SiteCode").equals(siteCode) && day.format(day.parse(trnDate)).equals(date)
                            && check.getString("MachineCode").startsWith(params.getString("pStrMachineCode"))) {
                        String[] entryDate = check.getString("EntryDate").split(" ");
                        JSONObject entry = new JSONObject(check.toString());
                        entry.put("EntryByName", users.getJSONObject(check.getString("EntryBy")).getString("Name"));
                        entry.put("EntryDate", entryDate[0]).put("EntryTime", entryDate[1]);
                        entries.put(entry);
                    }
                }
                return reply("Success", "", entries.toString());
            default:
                return reply("Failed", "Unknown method " + method, null);
        }
    }

    private static JSONObject reply(String status, String errorMessage, String data) throws Exception {
        return new JSONObject().put("Status", status).put("ErrorMessage", errorMessage).putOpt("Data", data);
    }
}
