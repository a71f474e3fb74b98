// Stand-in host: an open form, holding its model, the controls its metadata names and its real plug-ins, whose events it fires in the platform's order.
package kd.bos.host;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.PageCache;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.IFrame;
import kd.bos.form.control.Label;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.report.filter.ReportFilter;
import kd.bos.servicehelper.MetadataServiceHelper;

public class FormView implements IFormView {
    private static final Map<String, FormView> VIEWS = new HashMap<>();
    private static final StringBuilder CONSOLE = new StringBuilder();
    private final String pageId = UUID.randomUUID().toString();
    private final FormShowParameter parameter;
    private final JsonObject metadata;
    private final AbstractFormDataModel model;
    private final PageCache pageCache = new PageCache();
    private final Map<String, Control> controls = new LinkedHashMap<>();
    final List<AbstractFormPlugin> plugins;
    final List<FormShowParameter> shownForms = new ArrayList<>();

    private FormView(FormShowParameter parameter, JsonObject metadata) {
        this.parameter = parameter;
        this.metadata = metadata;
        model = new AbstractFormDataModel(parameter.getFormId(), fields(), this::propertyChanged) { };
        for (Map.Entry<String, JsonElement> field : fields().entrySet()) {
            controls.put(field.getKey(), newControl(field.getKey(), ((JsonObject) field.getValue()).get("type").getAsString()));
        }
        for (Map.Entry<String, JsonElement> control : metadata.getAsJsonObject("controls").entrySet()) {
            controls.put(control.getKey(), newControl(control.getKey(), control.getValue().getAsString()));
        }
        plugins = createPlugins(metadata);
        plugins.forEach(plugin -> plugin.setView(this));
        VIEWS.put(pageId, this);
    }

    /** Opens a form for the current user: preOpenForm may cancel the open or change the form id whose metadata is read. */
    public static FormView open(String formId, FormView parent) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        PreOpenFormEventArgs args = new PreOpenFormEventArgs(parameter);
        for (AbstractFormPlugin plugin : createPlugins(MetadataServiceHelper.getFormMetadata(formId))) {
            guard(() -> plugin.preOpenForm(args));
        }
        if (args.isCancel()) {
            say("open cancelled: " + args.getCancelMessage());
            return null;
        }
        return show(parameter, parent);
    }

    /** The part of the open after preOpenForm: the new view, its listeners and its data. */
    public static FormView show(FormShowParameter parameter, FormView parent) {
        JsonObject metadata = MetadataServiceHelper.getFormMetadata(parameter.getFormId());
        parameter.setAppId(metadata.get("app").getAsString());
        FormView view = new FormView(parameter, metadata);
        if (parent != null) {
            view.pageCache.put("parentPageId", parent.pageId);
        }
        // Of the open events the platform fires, initialize and beforeBindData are not fired here;
        // only these four run, in this order, after the data model exists.
        view.fire(plugin -> plugin.registerListener(new EventObject(view)));
        BizDataEventArgs bizData = new BizDataEventArgs();
        view.fire(plugin -> plugin.createNewData(bizData));
        view.model.createNewData();
        view.fire(plugin -> plugin.afterCreateNewData(new EventObject(view.model)));
        view.fire(plugin -> plugin.afterBindData(new EventObject(view)));
        say("opened " + parameter.getFormId());
        return view;
    }

    private static List<AbstractFormPlugin> createPlugins(JsonObject metadata) {
        List<AbstractFormPlugin> plugins = new ArrayList<>();
        for (JsonElement name : metadata.getAsJsonArray("plugins")) {
            try {
                plugins.add((AbstractFormPlugin) Class.forName(name.getAsString()).newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return plugins;
    }

    private static Control newControl(String key, String kind) {
        switch (kind) {
            case "label":
                return new Label(key);
            case "iframe":
                return new IFrame(key);
            case "grid":
                return new EntryGrid(key);
            case "tab":
                return new Tab(key);
            case "filter":
                return new ReportFilter(key);
            case "basedata":
                return new BasedataEdit(key);
            case "combo":
                return new ComboEdit(key);
            default:
                return new Control(key);
        }
    }

    public static FormView get(String pageId) {
        return pageId == null ? null : VIEWS.get(pageId);
    }

    public static void say(String line) {
        CONSOLE.append(line).append('\n');
    }

    static String drain() {
        String text = CONSOLE.toString();
        CONSOLE.setLength(0);
        return text;
    }

    /** Runs the action and shows its error as the platform does: a business error by its message. */
    public static void guard(Runnable action) {
        try {
            action.run();
        } catch (KDBizException e) {
            say("error: " + e.getMessage());
        } catch (RuntimeException e) {
            say("error: " + e);
        }
    }

    void fire(Consumer<AbstractFormPlugin> event) {
        for (AbstractFormPlugin plugin : plugins) {
            guard(() -> event.accept(plugin));
        }
    }

    private void propertyChanged(PropertyChangedArgs args) {
        plugins.forEach(plugin -> plugin.propertyChanged(args));
    }

    JsonObject fields() {
        return metadata.getAsJsonObject("fields");
    }

    Iterable<Control> controls() {
        return controls.values();
    }

    @Override
    public AbstractFormDataModel getModel() {
        return model;
    }

    @Override
    public String getEntityId() {
        return parameter.getFormId();
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public PageCache getPageCache() {
        return pageCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void showForm(FormShowParameter shown) {
        // Unlike the platform, which opens the shown form on the client, the form is only printed
        // and recorded in shownForms, where StandInHost's close command later finds it.
        shownForms.add(shown);
        say("form shown: " + shown);
    }

    @Override
    public void showTipNotification(String message) {
        // The tip is printed to the console text rather than shown to the user on the client.
        say("tip: " + message);
    }

    /** There is no client to push the model to. */
    @Override
    public void updateView(String key) {
    }

    static String format(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue() + " " + ((DynamicObject) value).getString("name");
        }
        return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format(value) : String.valueOf(value);
    }

    /** Field values, what each control shows, grid rows, the page cache and this user's home page entry of the app cache. */
    String describe() {
        StringBuilder text = new StringBuilder("form " + parameter.getFormId() + "\n");
        model.getDataEntity().getValues().forEach((key, value) -> text.append(key).append(" = ").append(format(value)).append('\n'));
        for (Control control : controls.values()) {
            if (control.getState() != null) {
                text.append(control.getKey()).append(": ").append(control.getState()).append('\n');
            }
            if (control instanceof EntryGrid) {
                model.getEntryRows(control.getKey()).forEach(row -> text.append("row ").append(new TreeMap<>(row)).append('\n'));
            }
        }
        text.append("page cache ").append(new TreeMap<>(pageCache.getAll())).append('\n');
        return text.append("app cache mainpageid ")
                .append(AppCache.get("tda").get(RequestContext.get().getCurrUserId() + "mainpageid", String.class)).toString();
    }
}
