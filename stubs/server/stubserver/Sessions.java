package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tokens issued at login. A request's token is refused with the codes of the app's
 * net/BLANetErrorCode: -11 missing, -12 expired (older than config tokenMinutes), -13 the user has
 * logged in again since (elsewhere), -14 not issued here; -15 when userID is not the token's user.
 */
final class Sessions {

	static final class Session {
		final String token;
		final String userId;
		final long issuedAt;
		boolean replaced;

		Session(String token, String userId, long issuedAt) {
			this.token = token;
			this.userId = userId;
			this.issuedAt = issuedAt;
		}
	}

	private final StandInServer server;
	private final Map<String, Session> byToken = new HashMap<>();

	Sessions(StandInServer server) {
		this.server = server;
	}

	synchronized String issue(String userId) {
		for (Session session : byToken.values()) {
			if (session.userId.equals(userId)) {
				session.replaced = true;
			}
		}
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""), userId, server.now());
		byToken.put(session.token, session);
		return session.token;
	}

	/** The session of the request's token and userID, or a refusal. */
	synchronized Session require(Request request) throws Reply.Refusal {
		String token = request.param("token");
		if (token == null || token.isEmpty()) {
			throw Reply.refuse(-11, "缺少token");
		}
		Session session = byToken.get(token);
		if (session == null) {
			throw Reply.refuse(-14, "token无效");
		}
		if (session.replaced) {
			throw Reply.refuse(-13, "已在其他地方登录");
		}
		long lifetime = server.data().config().get("tokenMinutes").getAsLong() * 60_000L;
		if (server.now() - session.issuedAt > lifetime) {
			throw Reply.refuse(-12, "请求已过期");
		}
		String userId = request.param("userID");
		if (userId != null && !userId.isEmpty() && !userId.equals(session.userId)) {
			throw Reply.refuse(-15, "参数无效");
		}
		return session;
	}
}
