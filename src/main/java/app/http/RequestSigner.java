/*
 * Builds the common headers: a timestamp in seconds, the encoded login token, and a sign made by
 * encoding a JSON map of time, client type and version.
 */
package app.http;

import app.config.AppConfig;
import app.config.CodecUtils;
import app.config.DateUtils;
import com.zh.liqi.other.ServerConfig;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> header_data = new HashMap<>();
        HashMap<String, String> sign_data = new HashMap<>();

        String time = DateUtils.getCurrentSeconds() + "";
        // The same time string goes into both the signed map and the plain header, so the two
        // agree.
        sign_data.put("time", time + "");
        sign_data.put("client_type", "Android");
        sign_data.put("version", ServerConfig.getVersion());

        header_data.put("time", time + "");
        header_data.put("token", CodecUtils.encode(AppConfig.getInstance().getToken()));
        header_data.put("sign", sign(sign_data));

        return header_data;
    }

    public static String sign(Map<String, String> paramsMap) {
        // Gson writes the map in its iteration order, so the signed text follows the HashMap's
        // ordering of the keys.
        return CodecUtils.encode(toJson(paramsMap));
    }

    public static String toJson(Map<String, String> params) {
        Gson gson = new Gson();
        return gson.toJson(params);
    }

}
