// Stand-in of the platform (kd.bos): reads form metadata from forms/<form id>.json on the class path.
package kd.bos.servicehelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

    /** The form's metadata; a form naming a "parent" takes the parent's keys that it does not set itself. */
    public static JsonObject getFormMetadata(String formId) {
        String resource = "/forms/" + formId + ".json";
        InputStream in = MetadataServiceHelper.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("no metadata for form " + formId);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject form = JsonParser.parseReader(reader).getAsJsonObject();
            if (form.has("parent")) {
                for (Map.Entry<String, JsonElement> key : getFormMetadata(form.get("parent").getAsString()).entrySet()) {
                    if (!form.has(key.getKey())) {
                        form.add(key.getKey(), key.getValue());
                    }
                }
            }
            return form;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MainEntityType getDataEntityType(String name) {
        return new MainEntityType(getFormMetadata(name).getAsJsonObject("fields"));
    }
}
