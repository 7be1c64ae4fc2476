/*
 * Client for the open platform's HTTP API. Each public call builds form params and goes through
 * post, which sends them asynchronously to the base URL in the system property calbefen.openapi
 * plus a path. The order and server-entry calls attach the ticket held in ClientUtil, so the open
 * API refuses them until a login has stored a ticket it handed out. Replies reach the given
 * JoyCallbackHandler as the raw body, and the caller parses it.
 */
package cn.calbefen.common.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.util.ClientUtil;

//开放平台接口，地址由系统属性 calbefen.openapi 指定
public class OpenApiService {
	/**
	 * One shared instance; each getInstance call replaces its context, so every later request uses
	 * the context from the latest caller.
	 */
	private static OpenApiService instance;
	private Context ctx;

	public static OpenApiService getInstance(Context ctx) {
		if (instance == null) {
			instance = new OpenApiService();
		}
		instance.ctx = ctx;
		return instance;
	}

	/**
	 * Sends the SDK's uid and session to /login; for a numeric uid the local open API replies with
	 * a new ticket in the body.
	 */
	public void duokuLogin(String uid, String sessionId, JoyCallbackHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("sessionId", sessionId);
		post("/login", params, handler);
	}

	public void createOtherOrder(OtherOrderTO order, JoyCallbackHandler handler) {
		RequestParams params = new RequestParams();
		params.put("ticket", ClientUtil.getTicket());
		params.put("gameServerId", String.valueOf(order.getGameServerId()));
		params.put("spId", String.valueOf(order.getSpId()));
		params.put("extInfo", order.getExtInfo());
		post("/order", params, handler);
	}

	//进入游戏服
	public void loginService(Long serverId) {
		RequestParams params = new RequestParams();
		params.put("ticket", ClientUtil.getTicket());
		params.put("serverId", String.valueOf(serverId));
		// A null handler means the outcome of entering the server is dropped, whether it succeeds
		// or fails.
		post("/loginService", params, null);
	}

	/**
	 * A new client is made for each request, with a 5000 ms timeout; the base URL is read from the
	 * system property on every call.
	 */
	private void post(String path, RequestParams params, final JoyCallbackHandler handler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post(ctx, System.getProperty("calbefen.openapi") + path, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (handler != null) {
					handler.onSuccess(content, statusCode);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (handler != null) {
					// Every transport failure maps to error code 0 and status -1, with the
					// throwable's text as the message.
					handler.onFailure(new JoyCallbackException(0, -1, String.valueOf(error)));
				}
			}
		});
	}
}
