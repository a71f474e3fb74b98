// Stand-in host: the in-memory database behind the platform's data services, filled from the demo data file.
package kd.bos.host;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public final class DataStore {
    private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();

    private DataStore() {
    }

    /** Replaces all rows by those of the file: entity name to rows; "yyyy-MM-dd" strings become dates. */
    public static void load(String path) throws IOException {
        TABLES.clear();
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                for (JsonElement element : table.getValue().getAsJsonArray()) {
                    DynamicObject row = new DynamicObject(table.getKey());
                    for (Map.Entry<String, JsonElement> field : ((JsonObject) element).entrySet()) {
                        row.set(field.getKey(), value(field.getValue()));
                    }
                    rows(table.getKey()).add(row);
                }
            }
        }
    }

    private static Object value(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            return number.scale() <= 0 ? (Object) number.longValueExact() : number;
        }
        return toDate(primitive.getAsString());
    }

    /** A "yyyy-MM-dd" text as a date, any other text as it is. */
    public static Object toDate(String text) {
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2}") ? new SimpleDateFormat("yyyy-MM-dd").parse(text) : text;
        } catch (ParseException e) {
            return text;
        }
    }

    private static List<DynamicObject> rows(String entity) {
        return TABLES.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    /** Copies of the rows that meet every filter, in stored order. */
    public static List<DynamicObject> load(String entity, QFilter... filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject row : rows(entity)) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                found.add(row.copy());
            }
        }
        return found;
    }

    public static DynamicObject loadById(String entity, Object id) {
        List<DynamicObject> found = load(entity, new QFilter("id", "=", id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stores the row in place of the one with its id; a row without an id gets the next free one. */
    public static void save(DynamicObject row) {
        List<DynamicObject> table = rows(row.getEntityName());
        if (row.getPkValue() == null) {
            row.set("id", table.stream().mapToLong(r -> r.getLong("id")).max().orElse(0L) + 1);
        }
        table.removeIf(r -> String.valueOf(r.getPkValue()).equals(String.valueOf(row.getPkValue())));
        table.add(row.copy());
    }
}
