// Stand-in of the platform (kd.bos): a form's data; setValue tells the form's plug-ins, except between beginInit and endInit.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.host.DataStore;

public abstract class AbstractFormDataModel {
    private final JsonObject fields;
    private final DynamicObject data;
    private final Map<String, List<Map<String, Object>>> entries = new HashMap<>();
    private final Consumer<PropertyChangedArgs> changeListener;
    private int initLevel;
    private boolean dataChanged;

    protected AbstractFormDataModel(String entity, JsonObject fields, Consumer<PropertyChangedArgs> changeListener) {
        this.data = new DynamicObject(entity);
        this.fields = fields;
        this.changeListener = changeListener;
    }

    /** Gives each field its metadata default: "today" for a date, an id for base data, a text else. */
    public void createNewData() {
        beginInit();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement value = field.getValue().getAsJsonObject().get("default");
            if (value != null) {
                setValue(field.getKey(), "today".equals(value.getAsString())
                        ? DataStore.toDate(java.time.LocalDate.now().toString()) : value.getAsString());
            }
        }
        endInit();
    }

    public DynamicObject getDataEntity() {
        return data;
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    /** A base data field given an id holds the row of that id, or null when there is none. */
    public void setValue(String key, Object value) {
        JsonObject field = fields.getAsJsonObject(key);
        if (field != null && field.has("entity") && value != null && !(value instanceof DynamicObject)) {
            value = DataStore.loadById(field.get("entity").getAsString(), value);
        }
        data.set(key, value);
        if (initLevel == 0) {
            dataChanged = true;
            changeListener.accept(new PropertyChangedArgs(new DynamicProperty(key)));
        }
    }

    public List<Map<String, Object>> getEntryRows(String entry) {
        return entries.computeIfAbsent(entry, k -> new ArrayList<>());
    }

    public void beginInit() {
        initLevel++;
    }

    public void endInit() {
        initLevel--;
    }

    public boolean getDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }
}
