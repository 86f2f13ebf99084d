/*
 * Drives real requests through Xutils to the stub server and checks what reaches the XCallBack:
 * call posts an empty JSON body, waits until the callback has set answer, and returns that text.
 * The first test then sends the same request through tamperingProxy, a local HTTP server behind a
 * TLS front from ApiServer that rewrites the envelope's data field before forwarding, and expects
 * each altered request to come back as its own error code and text. The second test checks the
 * native AES and MD5 helpers directly. Each proxy lives only inside its try block.
 */
package com.meltatia.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltatia.app.AppTestBase;
import com.meltatia.app.constant.Constant;
import com.meltatia.stub.server.ApiServer;
import com.privorix.libear.jniutil.NdkJniNativeUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;

import org.json.JSONObject;
import org.junit.Test;

public class XutilsTest extends AppTestBase {

    /** What reached the callback: "ok:" + data or code + ":" + msg. */
    private String answer;

    /**
     * Both branches write answer, so call can wait on it turning non-null; success keeps the
     * payload after "ok:" so its content can be searched.
     */
    private final Xutils.XCallBack callBack = new Xutils.XCallBack() {
        @Override
        public void onResponse(String msg, String result) {
            answer = "ok:" + result;
        }

        @Override
        public void Error(int code, String msg) {
            answer = code + ":" + msg;
        }
    };

    private String call(String url) throws Exception {
        // Cleared first so the wait below cannot return the previous call's answer.
        answer = null;
        Xutils.getInstance().post(url, 1, 1, new JSONObject(), callBack);
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void signedEncryptedRequestIsAcceptedAndRejectedOnesReachErrorWithTheirTexts() throws Exception {
        launch(Activity.class);
        // only over TLS: the cleartext way to the server is shut
        System.clearProperty("http.proxyHost");
        // The untouched request must succeed and carry the project config, open_lock_timeout
        // included.
        assertTrue(call("index/projectConfig"), answer.startsWith("ok:") && answer.contains("open_lock_timeout"));

        // The same requests with their envelope altered on the way: a wrong sign, then data that is no cipher text.
        try (AutoCloseable proxy = tamperingProxy(data -> {
            // Opens the data with the native AES helper, sets the sign field to "0" by a regex
            // over the JSON text and seals it again, so the data still decrypts but its sign no
            // longer matches; the expected answer is HTTP_CODE_1001 with its text.
            String signed = new String(NdkJniNativeUtil.stringAESDecode(data.getBytes(), null));
            return new String(NdkJniNativeUtil.stringAESEncode(signed.replaceAll("\"sign\":\"\\w+\"", "\"sign\":\"0\"").getBytes(), null));
        })) {
            assertEquals(Constant.HTTP_CODE_1001 + ":" + Constant.getCode(Constant.HTTP_CODE_1001), call("index/projectConfig"));
        }
        // Data that does not decrypt at all is expected to give HTTP_CODE_1000 instead of the sign
        // error.
        try (AutoCloseable proxy = tamperingProxy(data -> "not-a-cipher-text")) {
            assertEquals(Constant.HTTP_CODE_1000 + ":" + Constant.getCode(Constant.HTTP_CODE_1000), call("index/projectConfig"));
        }
    }

    @Test
    public void nativeAesRoundTripsAndMd5IsLowercaseHex() {
        String text = "{\"nickname\":\"骑行者\",\"n\":1}";
        byte[] sealed = NdkJniNativeUtil.stringAESEncode(text.getBytes(StandardCharsets.UTF_8), null);
        // The sealed form must be Base64 text: letters, digits, + and /, with = only as trailing
        // padding.
        assertTrue(new String(sealed).matches("[A-Za-z0-9+/]+=*"));
        assertNotEquals(text, new String(sealed));
        assertEquals(text, new String(NdkJniNativeUtil.stringAESDecode(sealed, null), StandardCharsets.UTF_8));
        // Fixed 32-character lowercase hex digests, one for a short input and one for empty input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NdkJniNativeUtil.stringMD5("abc", null));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", NdkJniNativeUtil.stringMD5("", null));
    }

    /** An HTTPS proxy in front of the stub server that replaces the envelope's data with what the function makes of it. */
    private static AutoCloseable tamperingProxy(UnaryOperator<String> newData) throws Exception {
        // The stub server's plain HTTP port, where the proxy forwards after rewriting.
        int target = server.port();
        // Port 0 lets the system choose a free loopback port, read back later through getAddress.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            try {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                // The body is form-encoded as param=<url-encoded JSON>; 6 is the length of
                // "param=", so the JSON starts right after it.
                JSONObject env = new JSONObject(URLDecoder.decode(body.substring(body.indexOf("param=") + 6), "UTF-8"));
                env.put("data", newData.apply(env.getString("data")));
                // Proxy.NO_PROXY keeps the forwarded request off the proxy set by system
                // properties, which would lead back into this proxy.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + target + ex.getRequestURI().getPath())
                        .openConnection(Proxy.NO_PROXY);
                c.setDoOutput(true);
                // The access token travels as a header, so it is copied across for the stub to
                // identify the user.
                c.setRequestProperty("access-token", ex.getRequestHeaders().getFirst("access-token"));
                c.getOutputStream().write(("param=" + URLEncoder.encode(env.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
                byte[] reply = readAll(c.getInputStream());
                // Only reached when the stub answered without an error status, since
                // getInputStream throws otherwise and the catch sends 500 with no body (-1).
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            }
        });
        proxy.start();
        // The app reaches the proxy over TLS, so a TLS front forwards to the plain proxy port, and
        // https.proxyPort sends the app's HTTPS calls to that front.
        ServerSocket front = ApiServer.tlsFront(proxy.getAddress().getPort());
        System.setProperty("https.proxyPort", String.valueOf(front.getLocalPort()));
        // Closing shuts the TLS front first, then stop(0) stops the server without waiting for
        // exchanges in progress.
        return () -> {
            front.close();
            proxy.stop(0);
        };
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
