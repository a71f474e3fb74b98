// Stand-in host: plays the platform that loads the plug-ins. It opens a form for a user and takes typed commands on standard input.
package kd.bos.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.report.events.SearchEvent;
import kd.bos.report.filter.ReportFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.tmc.fbp.formplugin.qing.AbstractTmcQingAnlsListPlugin;

public class StandInHost {
    public static final String DEMO_DATA = "stubs/demo-data.json";
    private FormView view;

    /** Arguments: user id (1001) and form id (tda_decisanlsresvisual); then one command a line. */
    public static void main(String[] args) throws IOException {
        DataStore.load(DEMO_DATA);
        StandInHost host = new StandInHost();
        System.out.print(host.open(args.length > 0 ? Long.parseLong(args[0]) : 1001L,
                args.length > 1 ? args[1] : "tda_decisanlsresvisual"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print(host.execute(line));
        }
    }

    /** Opens the form for the user, whose org becomes the request's org. */
    public String open(long userId, String formId) {
        RequestContext.get().setCurrUserId(userId);
        RequestContext.get().setOrgId(DataStore.loadById("bos_user", userId).getLong("org"));
        FormView.guard(() -> view = FormView.open(formId, null));
        return FormView.drain();
    }

    public FormView getView() {
        return view;
    }

    public void setView(FormView view) {
        this.view = view;
    }

    public String execute(String line) {
        String[] words = line.trim().split("\\s+");
        FormView.guard(() -> run(words));
        return FormView.drain();
    }

    private void run(String[] words) {
        String key = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "set":
                Object value = parse(view.fields(), key, words.length > 2 ? words[2] : "");
                view.getModel().setValue(key, value);
                break;
            case "click":
                Control control = view.getControl(key);
                control.getClickListeners().forEach(plugin -> FormView.guard(() -> plugin.click(new EventObject(control))));
                break;
            case "operation":
                // Unlike the platform, only beforeDoOperation runs here: the operation itself and
                // afterDoOperation are never carried out, whatever the plug-ins do with the event.
                view.fire(plugin -> plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new AbstractOperate(key) { })));
                FormView.say("operation " + key + " done");
                break;
            case "tab":
                Tab tab = view.getControl(key);
                tab.getTabSelectListeners().forEach(l -> FormView.guard(() -> l.tabSelected(new TabSelectEvent(tab, words[2]))));
                break;
            case "f7":
                f7(key);
                break;
            case "custom":
                String args = words.length > 2 ? words[2] : "";
                view.fire(plugin -> plugin.customEvent(new CustomEventArgs(key, args)));
                break;
            case "close":
                close(words);
                break;
            case "search":
                for (Control filter : view.controls()) {
                    if (filter instanceof ReportFilter) {
                        ((ReportFilter) filter).getSearchListeners().forEach(l -> FormView.guard(() -> l.search(new SearchEvent(filter))));
                    }
                }
                break;
            case "query":
                for (AbstractFormPlugin plugin : view.plugins) {
                    if (plugin instanceof AbstractTmcQingAnlsListPlugin) {
                        FormView.say(((AbstractTmcQingAnlsListPlugin) plugin).query() ? "query run" : "query stopped");
                    }
                }
                break;
            case "child":
                FormView child = FormView.open(key, view);
                view = child == null ? view : child;
                break;
            case "show":
                FormView.say(view.describe());
                break;
            default:
                FormView.say("commands: set, click, operation, tab, f7, custom, close, search, query, child, show");
        }
    }

    /** A typed value of the field: a date, the row of a base data id, or the text itself. */
    private static Object parse(JsonObject fields, String key, String text) {
        JsonObject field = fields.getAsJsonObject(key);
        String type = field.get("type").getAsString();
        if ("basedata".equals(type)) {
            return text.isEmpty() ? null : DataStore.loadById(field.get("entity").getAsString(), Long.valueOf(text));
        }
        return "date".equals(type) && !text.isEmpty() ? DataStore.toDate(text) : text;
    }

    /** The F7 list of a base data field after its listeners; an org list given a view number keeps that view's orgs. */
    private void f7(String key) {
        BasedataEdit edit = view.getControl(key);
        ListShowParameter list = new ListShowParameter();
        edit.getBeforeF7SelectListeners().forEach(l -> FormView.guard(() ->
                l.beforeF7Select(new BeforeF7SelectEvent(edit, new DynamicProperty(key), list))));
        List<QFilter> filters = list.getListFilterParameter().getQFilters();
        // No F7 list form is opened as on the platform; the rows it would offer are read from
        // DataStore with the filters the listeners added, then printed.
        List<DynamicObject> rows = DataStore.load(view.fields().getAsJsonObject(key).get("entity").getAsString(), filters.toArray(new QFilter[0]));
        Object viewNumber = list.getCustomParams().get("orgViewSchemeNumber");
        if (viewNumber != null) {
            DynamicObject orgView = DataStore.load("bos_org_viewschema", new QFilter("number", "=", viewNumber)).get(0);
            Set<Object> orgIds = DataStore.load("bos_org_structure", new QFilter("view", "=", orgView))
                    .stream().map(node -> node.get("org")).collect(Collectors.toSet());
            rows.removeIf(row -> !orgIds.contains(row.getPkValue()));
        }
        FormView.say("f7 " + key + ": filters " + filters + ", params " + list.getCustomParams() + ", rows "
                + rows.stream().map(FormView::format).collect(Collectors.toList()));
    }

    /** Closes the last form shown with a close callback, returning key=value pairs, or nothing. */
    private void close(String[] words) {
        List<FormShowParameter> shown = view.shownForms;
        shown.removeIf(parameter -> parameter.getCloseCallBack() == null);
        if (shown.isEmpty()) {
            FormView.say("no form to close");
            return;
        }
        FormShowParameter dialog = shown.remove(shown.size() - 1);
        Map<String, Object> returnData = words.length > 1 ? new HashMap<>() : null;
        JsonObject fields = MetadataServiceHelper.getFormMetadata(dialog.getFormId()).getAsJsonObject("fields");
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            returnData.put(pair[0], parse(fields, pair[0], pair[1]));
        }
        CloseCallBack callBack = dialog.getCloseCallBack();
        ((AbstractFormPlugin) callBack.getPlugin()).closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
        FormView.say("closed " + dialog.getFormId());
    }
}
