/*
 * Stand-in for the game's config and login server, run on this machine; the system property
 * sjhx.server points the game at it. Any path that ends in andConf.properties answers the JSON of
 * config, whose addresses point back at this server; /apk/ serves the bytes of apk, from the start
 * that a Range header asks for; /login with cmd=1 answers data.userid and data.accountId for the
 * uid in the request's data. Other paths answer 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer extends StandInServer {
	public final Map<String, String> config = new ConcurrentHashMap<>();
	public volatile byte[] apk = new byte[0];

	public GameServer() throws IOException {
		config.put("game.version", "1.00.3000");
		config.put("apk_adr", url() + "/apk/");
		config.put("login_adr", url() + "/login");
		config.put("res_adr", url() + "/res/");
		config.put("res_ver", "1");
	}

	@Override
	protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
		if (path.endsWith("andConf.properties")) {
			reply(exchange, 200, new JSONObject(config).toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/apk/")) {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=([0-9]+)-.*", "$1"));
			reply(exchange, range == null ? 200 : 206, Arrays.copyOfRange(apk, start, apk.length));
		} else if (path.equals("/login") && "1".equals(params.get("cmd"))) {
			String uid = new JSONObject(params.get("data")).getString("uid");
			JSONObject answer = new JSONObject().put("result", "ok")
					.put("data", new JSONObject().put("userid", uid).put("accountId", params.get("channelid") + "_" + uid));
			reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			reply(exchange, 404, new byte[0]);
		}
	}
}
