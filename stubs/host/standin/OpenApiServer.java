/*
 * Stand-in for the platform's open API (a sign-in and billing service), run on this machine; the
 * system property calbefen.openapi points the middleware at it. /login signs in a numeric uid and
 * hands out a new ticket, and refuses any other uid; /order and /loginService take only a ticket
 * that it handed out, and /order makes an order from what it receives. Each request it takes is
 * kept in requests, with its path under "path".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenApiServer extends StandInServer {
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	private final Set<String> tickets = ConcurrentHashMap.newKeySet();

	public OpenApiServer() throws IOException {
	}

	@Override
	protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
		params.put("path", path);
		requests.add(params);
		JSONObject answer = new JSONObject();
		String uid = params.get("uid");
		if (path.equals("/login") && uid != null && uid.matches("[0-9]+")) {
			String ticket = UUID.randomUUID().toString();
			tickets.add(ticket);
			answer.put("success", true).put("businessResult", uid).put("ticket", ticket);
		} else if (path.equals("/login") || !tickets.contains(params.get("ticket"))) {
			answer.put("success", false).put("errorCode", new JSONObject().put("msg", "refused: " + path));
		} else if (path.equals("/order")) {
			answer.put("success", true).put("businessResult", new JSONObject()
					.put("orderId", String.valueOf(requests.size()))
					.put("gameServerId", Long.parseLong(params.get("gameServerId")))
					.put("spId", Long.parseLong(params.get("spId")))
					.put("extInfo", params.get("extInfo")));
		} else {
			answer.put("success", true);
		}
		reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}
}
