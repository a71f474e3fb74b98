// Stand-in of the platform (kd.bos): an entity's fields, built from its form metadata.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.ComboProp;

public class MainEntityType {
    private final JsonObject fields;

    public MainEntityType(JsonObject fields) {
        this.fields = fields;
    }

    /** The field, a ComboProp for a combo, or null when the entity has none of that name. */
    public DynamicProperty getProperty(String name) {
        JsonObject field = fields.getAsJsonObject(name);
        if (field == null) {
            return null;
        }
        if (!"combo".equals(field.get("type").getAsString())) {
            return new DynamicProperty(name);
        }
        List<ValueMapItem> items = new ArrayList<>();
        if (field.has("items")) {
            for (Map.Entry<String, JsonElement> item : field.getAsJsonObject("items").entrySet()) {
                items.add(new ValueMapItem(item.getKey(), item.getValue().getAsString()));
            }
        }
        return new ComboProp(name, items);
    }
}
