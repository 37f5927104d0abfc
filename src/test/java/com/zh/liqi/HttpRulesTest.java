/*
 * Checks the headers that RequestSigner.buildHeaders produces. The sign header decodes through
 * CodecUtils to a JSON payload. That payload's time matches the time header, and its client type
 * and version are fixed values. The token header decodes back to the token set on AppConfig just
 * before.
 */
package com.zh.liqi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.HashMap;

import app.config.AppConfig;
import app.config.CodecUtils;
import app.http.RequestSigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules of the request signing that every request rests on. */
public class HttpRulesTest extends AppTest {

    @Test
    public void signedHeadersCarryTheTimeOfTheirPayloadAndTheEncodedToken() {
        // The token is set before building because the token header is checked against this exact
        // value after decoding.
        AppConfig.getInstance().setToken("tok-42");
        HashMap<String, String> headers = RequestSigner.buildHeaders();

        JsonObject payload = new Gson().fromJson(CodecUtils.decode(headers.get("sign")), JsonObject.class);
        assertEquals(headers.get("time"), payload.get("time").getAsString());
        assertEquals("Android", payload.get("client_type").getAsString());
        assertEquals("1.2.2", payload.get("version").getAsString());
        assertEquals("tok-42", CodecUtils.decode(headers.get("token")));
        // Encoded values must stay on one line, since a line break inside an HTTP header value
        // would split the header.
        assertFalse("header values are one line", headers.get("sign").contains("\n"));
    }
}
