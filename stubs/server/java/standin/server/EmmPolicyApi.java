/*
 * Stand-in for the EMM server's policy, device and security-event endpoints that the EMM SDK
 * (com.lanretia.secure, com.lanretia.mdm) calls, and for its MDM socket. Per account it keeps the
 * policies, work plans and security events an administrator published, and records what devices
 * send (device information, policy receipts, violations, alarms and recoveries); every answer is
 * computed from the request and the caller's EMM session (EmmApi).
 * The MDM socket is a plain TCP listener on this machine at the port the SDK reads from its
 * server settings (assets/server.xml, emm-mdmservice-port): it speaks the line protocol of the
 * JBlowSnow stand-in (stubs/java/com/leagsoft/JBlowSnow/SITcpClient): "HELLO <version> <device
 * id>" answered "OK", then "<type>\t<body>" lines for the commands pushed to the device.
 * Under /standin/emm/ it answers for the administrator's console: publishing policies, work plans
 * and events, setting a device's state, reading what was recorded, pushing an MDM command.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EmmPolicyApi implements StubServer.Api {

    private static final String HOST = EmmApi.HOST;
    private static final int SUCCESS = EmmApi.SUCCESS;
    /** uploadDevice answers for a device the administrator keeps pending or refused */
    private static final int DEVICE_PENDING = 6623;
    private static final int DEVICE_REFUSED = 6630;
    /** updateDeviceInfo for a device the server does not know yet: the client uploads in full */
    private static final int DEVICE_UNKNOWN = 6625;

    /** what the administrator published for an account, and what its devices sent */
    static final class Account {
        JsonArray policies = new JsonArray();
        JsonArray workplans = new JsonArray();
        JsonArray events = new JsonArray();
        final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
        final List<Map<String, String>> receipts = new ArrayList<>();
        final List<Map<String, String>> violations = new ArrayList<>();
        final List<Map<String, String>> alarms = new ArrayList<>();
        final List<Map<String, String>> recoveries = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** device id → state set by the administrator ("pending", "refused") */
    private final Map<String, String> deviceStates = new ConcurrentHashMap<>();
    /** device id → its MDM connection */
    private final Map<String, Socket> mdm = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("POST", HOST, "/emm-api/secpolicy/getSecpolicyContent.json", this::policies);
        server.on("POST", HOST, "/emm-api/secpolicy/getSecpolicyContentByDevice.json", this::policies);
        server.on("POST", HOST, "/emm-api/secpolicy/getSecpolicyContentByID.json", this::policies);
        server.on("POST", HOST, "/emm-api/secpolicy/notifySecpolicySuccess.json", call -> record(call, a -> a.receipts));
        server.on("POST", HOST, "/emm-api/mobileillegalInfo/uploadInfo.json", call -> record(call, a -> a.violations));
        server.on("POST", HOST, "/emm-api/IssuedConfig/getWorkPlan.json", this::workplans);
        server.on("POST", HOST, "/emm-api/device/uploadDevice.json", call -> device(call, true));
        server.on("POST", HOST, "/emm-api/device/updateDeviceInfo.json", call -> device(call, false));
        server.on("POST", HOST, "/emm-api/secevent/getAllEvent.json", this::events);
        server.on("POST", HOST, "/emm-api/secevent/getEventByType.json", this::events);
        server.on("POST", HOST, "/emm-api/secevent/uploadAlarmInfo.json", call -> record(call, a -> a.alarms));
        server.on("POST", HOST, "/emm-api/secevent/uploadRecoverInfo.json", call -> record(call, a -> a.recoveries));
        server.on("POST", HOST, "/standin/emm/publish", this::publish);
        server.on("POST", HOST, "/standin/emm/device", call -> {
            deviceStates.put(call.param("uidmobiledevid"), String.valueOf(call.param("state")));
            call.text("ok");
        });
        server.on("GET", HOST, "/standin/emm/records", this::records);
        server.on("GET", HOST, "/standin/emm/mdm", call -> call.json(new ArrayList<>(mdm.keySet())));
        server.on("POST", HOST, "/standin/emm/mdm", this::push);
        // the first instance of the stand-in server listens (see StubServer.start)
        if (System.getProperty("standin.server.started") == null) {
            listenMdm();
        }
    }

    private interface Records {
        List<Map<String, String>> of(Account account);
    }

    private Account account(StubServer.Call call) {
        String user = EmmApi.user(call);
        return user == null ? null : accounts.computeIfAbsent(user, u -> new Account());
    }

    private static Map<String, Object> answer(int status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", "");
        return answer;
    }

    /** The account's policies; by ID only the one asked for. */
    private void policies(StubServer.Call call) {
        Account account = account(call);
        if (account == null) {
            return;
        }
        JsonArray list = new JsonArray();
        String id = call.param("uidsecpolicyid");
        synchronized (account) {
            for (JsonElement policy : account.policies) {
                if (!call.path.endsWith("ByID.json") || policy.getAsJsonObject().get("uidsecpolicyid").getAsString().equals(id)) {
                    list.add(policy);
                }
            }
        }
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("secpolicylist", list);
        call.json(answer);
    }

    /** The account's work plans; with uidscheduleid only that one. */
    private void workplans(StubServer.Call call) {
        Account account = account(call);
        if (account == null) {
            return;
        }
        JsonArray list = new JsonArray();
        String id = call.param("uidscheduleid");
        synchronized (account) {
            for (JsonElement plan : account.workplans) {
                if (id == null || plan.getAsJsonObject().get("uidscheduleid").getAsString().equals(id)) {
                    list.add(plan);
                }
            }
        }
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("workPlanInfo", list);
        call.json(answer);
    }

    /** The account's security events; by type only those of the type asked for. */
    private void events(StubServer.Call call) {
        Account account = account(call);
        if (account == null) {
            return;
        }
        JsonArray list = new JsonArray();
        String type = call.param("ieventtype");
        synchronized (account) {
            for (JsonElement event : account.events) {
                if (type == null || event.getAsJsonObject().get("ieventtype").getAsString().equals(type)) {
                    list.add(event);
                }
            }
        }
        Map<String, Object> answer = answer(SUCCESS);
        answer.put("datas", list);
        call.json(answer);
    }

    /**
     * A device's information: a full upload registers it (unless the administrator keeps it
     * pending or refused), an update merges into what the server holds.
     */
    private void device(StubServer.Call call, boolean full) {
        Account account = account(call);
        if (account == null) {
            return;
        }
        String id = call.param("uidmobiledevid");
        String state = deviceStates.get(id);
        synchronized (account) {
            Map<String, String> known = account.devices.get(id);
            if ("refused".equals(state) || "pending".equals(state)) {
                call.json(answer("refused".equals(state) ? DEVICE_REFUSED : DEVICE_PENDING));
            } else if (!full && known == null) {
                call.json(answer(DEVICE_UNKNOWN));
            } else {
                Map<String, String> info = full || known == null ? new LinkedHashMap<>() : known;
                info.putAll(call.form());
                info.remove("tokenid");
                account.devices.put(id, info);
                call.json(answer(SUCCESS));
            }
        }
    }

    /** Keeps what a device reports (its form without the session token). */
    private void record(StubServer.Call call, Records records) {
        Account account = account(call);
        if (account == null) {
            return;
        }
        Map<String, String> entry = new LinkedHashMap<>(call.form());
        entry.remove("tokenid");
        synchronized (account) {
            records.of(account).add(entry);
        }
        call.json(answer(SUCCESS));
    }

    /** The administrator publishes an account's policies, work plans or events (JSON arrays, each replacing the last). */
    private void publish(StubServer.Call call) {
        Account account = accounts.computeIfAbsent(call.param("loginname"), u -> new Account());
        synchronized (account) {
            if (call.param("policies") != null) {
                account.policies = JsonParser.parseString(call.param("policies")).getAsJsonArray();
            }
            if (call.param("workplans") != null) {
                account.workplans = JsonParser.parseString(call.param("workplans")).getAsJsonArray();
            }
            if (call.param("events") != null) {
                account.events = JsonParser.parseString(call.param("events")).getAsJsonArray();
            }
        }
        call.text("ok");
    }

    private void records(StubServer.Call call) {
        Account account = accounts.computeIfAbsent(call.param("loginname"), u -> new Account());
        synchronized (account) {
            JsonObject records = new JsonObject();
            records.add("devices", StubServer.Call.GSON.toJsonTree(account.devices));
            records.add("receipts", StubServer.Call.GSON.toJsonTree(account.receipts));
            records.add("violations", StubServer.Call.GSON.toJsonTree(account.violations));
            records.add("alarms", StubServer.Call.GSON.toJsonTree(account.alarms));
            records.add("recoveries", StubServer.Call.GSON.toJsonTree(account.recoveries));
            call.json(records.toString());
        }
    }

    /** Sends a command line to a connected device. */
    private void push(StubServer.Call call) throws IOException {
        Socket socket = mdm.get(call.param("uidmobiledevid"));
        if (socket == null) {
            call.status(404).text("not connected");
            return;
        }
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write((call.param("type") + "\t" + call.param("body") + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        call.text("ok");
    }

    private void listenMdm() {
        try {
            InetAddress local = InetAddress.getByName(System.getProperty("standin.server.address", "127.0.0.1"));
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(local, Integer.getInteger("standin.server.mdmPort", 8991)));
            daemon("stand-in MDM listener", () -> {
                while (true) {
                    Socket socket = server.accept();
                    daemon("stand-in MDM connection", () -> serve(socket));
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("stand-in MDM listener did not start", e);
        }
    }

    /** One device's connection: its hello registers it until it disconnects. */
    private void serve(Socket socket) throws IOException {
        String device = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String[] hello = String.valueOf(in.readLine()).split(" ");
            if (hello.length != 3 || !hello[0].equals("HELLO")) {
                return;
            }
            device = hello[2];
            mdm.put(device, s);
            synchronized (s) {
                s.getOutputStream().write("OK\n".getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().flush();
            }
            while (in.readLine() != null) {
                // the client sends nothing more; its line ends with the connection
            }
        } finally {
            if (device != null) {
                mdm.remove(device, socket);
            }
        }
    }

    private interface Body {
        void run() throws IOException;
    }

    private static void daemon(String name, Body body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (IOException ignored) {
                // the connection or listener closed
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
