/*
 * Stand-in for the human/machine detection server that the sensor SDK posts its collected data to
 * (DirectOnlineMachineDetect; the host app gives the URL, here https://ias.example/detect). Not its
 * code: it decrypts and unzips the upload with the SDK's key and judges a person when the data holds
 * at least one whole touch.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class IasApi implements StubServer.Api {

    private static final String KEY = "PLACEHOLDER_KEY0";

    @Override
    public void register(StubServer server) {
        server.on("POST", "ias.example", "/detect", call -> {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] zipped = cipher.doFinal(Base64.getDecoder().decode(call.json().get("z").getAsString()));
            String json;
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject data = JsonParser.parseString(json).getAsJsonObject();
            JsonObject touch = JsonParser.parseString(data.get("touch").getAsString()).getAsJsonObject();
            int touches = touch.getAsJsonArray("sensorsDataDuringSingleTouchList").size();
            call.json(Map.of("isPerson", touches > 0 ? 1 : 0, "op_id", data.get("op_id").getAsString()));
        });
    }
}
