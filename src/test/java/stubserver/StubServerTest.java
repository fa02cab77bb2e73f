package stubserver;

import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The backend stand-in's rules the sign-in and chat jobs rest on, over HTTP on the app's own paths. */
public class StubServerTest {
    private StubServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        base = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path.replaceAll("/{2,}", "/")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes(StandardCharsets.UTF_8)); }
        assertEquals(200, c.getResponseCode());
        return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String signIn(String phone) throws Exception {
        assertEquals(0, post(ApiUrls.SEND_LOGIN_CAPTCHA, "{\"phoneNumber\":\"" + phone + "\",\"_s\":\"1\",\"_sig\":\"x\"}").get("code").getAsInt());
        JsonObject r = post(ApiUrls.CAPTCHA_LOGIN, "{\"account\":\"" + phone + "\",\"loginCaptcha\":\"" + server.captchaFor(phone) + "\",\"verifyAuth\":\"1\",\"_identity\":\"1\"}");
        assertEquals(0, r.get("code").getAsInt());
        return r.get("t").getAsString();
    }

    @Test
    public void captchaSignIn() throws Exception {
        String phone = "13800000001";
        assertEquals(6, post(ApiUrls.SEND_LOGIN_CAPTCHA, "{\"phoneNumber\":\"" + phone + "\"}").get("code").getAsInt());
        assertEquals(8, post(ApiUrls.CAPTCHA_LOGIN, "{\"account\":\"" + phone + "\",\"loginCaptcha\":\"1\"}").get("code").getAsInt());
        // sign-up with the code the server sent
        post(ApiUrls.BASE_URL + "/account/authcode/regSendAuthCode", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject reg = post(ApiUrls.BASE_URL + "/account/reg/fastregister",
                "{\"phoneNumber\":\"" + phone + "\",\"authenticode\":\"" + server.captchaFor(phone) + "\",\"password\":\"pw123456\",\"name\":\"Li\"}");
        assertEquals(0, reg.get("code").getAsInt());
        post(ApiUrls.SEND_LOGIN_CAPTCHA, "{\"phoneNumber\":\"" + phone + "\"}");
        String right = server.captchaFor(phone);
        String wrong = right.equals("000000") ? "111111" : "000000";
        assertEquals(12, post(ApiUrls.CAPTCHA_LOGIN, "{\"account\":\"" + phone + "\",\"loginCaptcha\":\"" + wrong + "\"}").get("code").getAsInt());
        JsonObject ok = post(ApiUrls.BASE_URL + "/account/login/loginbycaptcha", "{\"account\":\"" + phone + "\",\"loginCaptcha\":\"" + right + "\"}");
        assertEquals(0, ok.get("code").getAsInt());
        assertFalse(ok.get("t").getAsString().isEmpty());
        assertEquals("Li", ok.get("userName").getAsString());
        assertEquals(1, post(ApiUrls.BASE_URL + "/account/login/userlogin", "{\"account\":\"" + phone + "\",\"password\":\"bad\"}").get("code").getAsInt());
    }

    @Test
    public void messageReachesTheOtherUserByPollAndPush() throws Exception {
        server.createUser("13800000002", null, 1);
        String bUid = server.createUser("13800000003", null, 2);
        String a = signIn("13800000002");
        String b = signIn("13800000003");

        CompletableFuture<String> pushed = new CompletableFuture<>();
        String data = URLEncoder.encode("{_t=" + b + ", _identity=2}", "UTF-8");
        WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create(base.replace("http", "ws") + "/api/im/websocket?data=" + data), new WebSocket.Listener() {
                    public CompletionStage<?> onText(WebSocket w, CharSequence text, boolean last) {
                        if (text.toString().contains("\"message\"")) pushed.complete(text.toString());
                        w.request(1);
                        return null;
                    }
                }).get(5, TimeUnit.SECONDS);

        JsonObject sent = post(ApiUrls.IM_MESSAGE_SEND, "{\"_t\":\"" + a + "\",\"toUid\":\"" + bUid + "\",\"sid\":\"0\",\"msgType\":\"1001\",\"clientMsgId\":\"c1\",\"text\":\"hello\"}");
        assertEquals(0, sent.get("code").getAsInt());
        int id = sent.getAsJsonObject("data").get("id").getAsInt();
        assertTrue(pushed.get(5, TimeUnit.SECONDS).contains("\"apiName\":\"message\""));

        JsonObject poll = post(ApiUrls.IM_MESSAGE_POLLING, "{\"_t\":\"" + b + "\",\"id\":\"0\"}").getAsJsonObject("data");
        JsonObject msg = poll.getAsJsonArray("chatMsgList").get(0).getAsJsonObject();
        assertEquals(id, msg.get("id").getAsInt());
        assertEquals("hello", msg.getAsJsonObject("content").get("text").getAsString());
        assertEquals(0, post(ApiUrls.IM_MESSAGE_POLLING, "{\"_t\":\"" + b + "\",\"id\":\"" + id + "\"}")
                .getAsJsonObject("data").getAsJsonArray("chatMsgList").size());
        assertEquals(0, post(ApiUrls.IM_MESSAGE_POLLING, "{\"_t\":\"" + a + "\",\"id\":\"0\"}")
                .getAsJsonObject("data").getAsJsonArray("chatMsgList").size());
        ws.abort();
    }

    @Test
    public void publishedPositionIsFoundAppliedForAndSeenByBothSides() throws Exception {
        server.createUser("13800000004", null, 2);
        server.createUser("13800000005", null, 1);
        String hr = signIn("13800000004");
        String ee = signIn("13800000005");
        String jid = post(ApiUrls.BASE_URL + "/business/job/publish/submit", "{\"_t\":\"" + hr + "\",\"name\":\"Android engineer\",\"cityName\":\"Hangzhou\"}")
                .getAsJsonObject("data").get("jid").getAsString();
        JsonObject found = post(ApiUrls.JOB_BASE_URL + ApiUrls.JOB_LIST_PATH, "{\"_t\":\"" + ee + "\",\"keyword\":\"Android\"}");
        assertEquals(jid, found.getAsJsonArray("chanceList").get(0).getAsJsonObject().get("jid").getAsString());
        assertEquals(0, post(ApiUrls.BASE_URL + ApiUrls.APPLY_POSITION, "{\"_t\":\"" + ee + "\",\"jid\":\"" + jid + "\"}").get("code").getAsInt());
        JsonObject candidates = post(ApiUrls.BASE_URL + "/business/recruit/apply/list", "{\"_t\":\"" + hr + "\"}");
        assertEquals(1, candidates.getAsJsonObject("data").getAsJsonArray("list").size());
        JsonObject detail = post(ApiUrls.JOB_HOST + ApiUrls.JOB_DETAIL, "{\"_t\":\"" + ee + "\",\"jid\":\"" + jid + "\"}");
        assertEquals(1, detail.getAsJsonObject("data").getAsJsonObject("jobDetailBottom").get("isApply").getAsInt());
        post(ApiUrls.BASE_URL + "/business/job/operate/stopJob", "{\"_t\":\"" + hr + "\",\"jid\":\"" + jid + "\"}");
        assertEquals(0, post(ApiUrls.JOB_BASE_URL + ApiUrls.JOB_LIST_PATH, "{\"_t\":\"" + ee + "\"}").getAsJsonArray("chanceList").size());
    }
}
