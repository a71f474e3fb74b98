/*
 * Drives the home page tda_decisanlsresvisual and the analysis list tda_decisanlsqinglist by
 * sending text commands to a StandInHost and checking the text it prints back. Demo data is loaded
 * before each test. Users 1001, 1002 and 1003 lead to the normal page, the no-organisation error
 * and the blue form. Most assertions look for exact substrings, so spacing, field order and
 * trailing newlines in the printed text matter.
 */
package kd.tmc.tda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.host.DataStore;
import kd.bos.host.FormView;
import kd.bos.host.StandInHost;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.SnapDataHelper;

/** The jobs of the three plug-ins, driven through the stand-in host on the demo data. */
class DecisionAnlsJobsTest {
    /**
     * JUnit makes a new instance of this class for each test method, so every test starts with a
     * host of its own.
     */
    private final StandInHost host = new StandInHost();

    @BeforeEach
    void loadDemoData() throws IOException {
        DataStore.load(StandInHost.DEMO_DATA);
    }

    /**
     * Runs the commands in order and joins what each prints, so one string can hold several shows.
     */
    private String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            out.append(host.execute(command));
        }
        return out.toString();
    }

    /**
     * The text printed on opening comes before that of the commands, which the startsWith checks
     * rely on.
     */
    private String home(long user, String... commands) {
        return host.open(user, "tda_decisanlsresvisual") + run(commands);
    }

    /** Opens the analysis list past its licence check, as no start can, with the given parent. */
    private String list(FormView parent, String... commands) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tda_decisanlsqinglist");
        // The shown list becomes the host's view, so the commands that follow act on it; a null
        // parent gives a list with no parent page.
        host.setView(FormView.show(parameter, parent));
        return run(commands);
    }

    /**
     * Returns the last line that begins with start, without its newline. For "a\nx: 1\nx: 2\n" and
     * start "x", the search finds the second "\nx" and returns "x: 2". When no such line follows a
     * newline, lastIndexOf gives -1, so the first line is returned; the found line must end with a
     * newline.
     */
    private static String line(String out, String start) {
        String tail = out.substring(out.lastIndexOf("\n" + start) + 1);
        return tail.substring(0, tail.indexOf('\n'));
    }

    /**
     * Reads the user's saved tda_userdefaultset row, to see what opening the home page wrote back.
     */
    private static DynamicObject userSettings(long user) {
        return DataStore.load("tda_userdefaultset", new QFilter("user", "=", user)).get(0);
    }

    @Test
    void analysisListStopsAtTheLicenceCheck() {
        String out = home(1001, "child tda_decisanlsqinglist", "show");
        assertTrue(out.contains("open cancelled: 决策分析应用未获得许可，无法打开。"));
        // The last show still prints the home form, so the cancelled list never took its place.
        assertTrue(out.contains("form tda_decisanlsresvisual\n"));
    }

    @Test
    void analysisListTakesTheParentsValuesAndCachesOnlyFullPairs() {
        // termtype is set with no term, and the assertion below requires it to stay out of the
        // list's page cache.
        home(1001, "set querydate 2026-11-15", "set amountunit 10000", "set paymentday 30", "set custsupptype cust",
                "set customtype month", "set date 3", "set termtype year");
        String out = list(host.getView(), "show");
        assertTrue(out.contains("orgview = 20 银行组织视图\norg = 100 集团本部\ncurrency = 1 人民币\n"
                + "querydate = 2026-11-15\namountunit = 10000\n"));
        // The parentPageId value is not fixed here, so the cache text is matched in two parts
        // around it.
        assertTrue(out.contains("page cache {customtype=month, custsupptype=cust, date=3, parentPageId="));
        assertTrue(out.contains(", paymentday=30}"));
        assertFalse(out.contains("termtype="));
        assertNotNull(SnapDataHelper.getQueryParam("tda_decisanlsqinglist"));
    }

    @Test
    void analysisListQueriesOnlyWithOrgViewAndQueryDate() {
        // With no parent, neither orgview nor querydate is filled; each query names the first
        // missing field and stops until both are set.
        String out = list(null, "query", "set orgview 20", "query", "set querydate 2026-11-15", "query");
        assertTrue(out.contains("tip: 请填写：orgview\nquery stopped\ntip: 请填写：querydate\nquery stopped\nquery run\n"));
    }

    @Test
    void analysisListSearchMarksThePageCache() {
        // With no parent there is no parentPageId, so search=hand is the cache's only entry.
        assertTrue(list(null, "search", "show").contains("page cache {search=hand}"));
    }

    @Test
    void liquidityGridDropsZeroRowsAndConvertsToTheFormCurrencyAndUnit() {
        String out = home(1001, "set querydate 2026-12-24", "show");
        assertEquals("realdatetext: 会计期间：2026-10", line(out, "realdatetext"));
        // Red fore colour marks three cells of row 0 and one of row 1, and both rows get the row
        // background.
        assertTrue(out.contains("styles [0:intcoverratio:rgba(255, 0, 0, 1), 0:quickratio:rgba(255, 0, 0, 1), "
                + "0:flowratio:rgba(255, 0, 0, 1), 1:intcoverratio:rgba(255, 0, 0, 1)], rows rgba(210, 234, 241, .2) [0, 1]\n"));
        // Rates print with a % sign, and ratios and amounts with two decimals; the amount is in
        // the unit opening gave this user, 100000000 as newDataCreatesOrRepairsTheUsersSettings
        // shows.
        assertTrue(out.contains("row {assetsdebtrate=45.68%, duethreemonthamt=0.01, duethreemonthratio=12.35%, flowratio=1.50, "
                + "fundduethreemthratio=0.80, intcoverratio=3.20, intdebtrate=20.10%, orgname=集团本部, quickratio=1.01}"));
        assertFalse(out.contains("华东公司"));
        // out now holds two shows, one per query date, and line below takes the realdatetext of
        // the later one.
        out = run("set amountunit 10000", "set currency 2", "show", "set querydate 2026-11-15", "show");
        assertTrue(out.contains("duethreemonthamt=14.00"), "rate of the newly chosen currency");
        assertEquals("realdatetext: 会计期间：2026-09", line(out, "realdatetext"));
        assertTrue(out.contains("styles [], rows rgba(210, 234, 241, .2) [0]\n"));

        // Row 1 of the entity whose dates LiquidityDataCheckHelper reads; saving it makes the next
        // show read the nulls.
        DynamicObject snapshot = DataStore.loadById("tda_liquidity_inddet_qing", 1);
        snapshot.set("intdebtrate", null);
        snapshot.set("quickratiomonth", null);
        DataStore.save(snapshot);
        out = run("set querydate 2026-12-24", "show");
        assertTrue(out.contains("intdebtrate=0.00%, orgname=集团本部"), "a null indicator counts as zero");
        assertTrue(out.contains("orgname=香港公司"), "the rows after it stay");
    }

    @Test
    void liquidityDetailButtonOpensTheReportInANewTab() {
        // A shown form prints as form id, show type and custom params, as
        // FormShowParameter.toString builds it; {} means none were passed.
        assertTrue(home(1001, "click inddetail").contains("form shown: tda_liquidity_inddet MainNewTabPage {}"));
    }

    @Test
    void blueSettingsOpenTheBlueFormWithBlueLabelsBoardsAndRows() {
        String out = home(1003, "show");
        // User 1003's settings send the open to the blue form, the name
        // DecisionAnlsVisualResHomePlugin returns as its blue entity.
        assertTrue(out.startsWith("opened tda_decisanlsresvisual_bl\n"));
        assertTrue(out.contains("labelorgview: 银行组织视图\nlabelorg: 集团本部\n"));
        assertTrue(out.contains("labelamountunit: 万元\nlabeltopname: 集团 - 资金分析\n"));
        assertTrue(out.contains("rows rgba(0, 59, 97, .9) [0, 1]"));
        // Each board is an iframe whose URL carries a randomStr; the blue form fills only
        // iframeap1.
        assertTrue(line(out, "iframeap1").startsWith("iframeap1: /qing/board?id=b1&randomStr="));
        assertFalse(out.contains("iframeap2:"));
    }

    @Test
    void newDataCreatesOrRepairsTheUsersSettings() {
        String out = home(1001, "show");
        assertEquals(20L, userSettings(1001).getLong("orgview.id"));
        assertTrue(out.contains("orgview = 20 银行组织视图\norg = 100 集团本部\namountunit = 100000000\ntype = fund\n"));
        assertTrue(line(out, "iframeap2").startsWith("iframeap2: /qing/board?id=w2&randomStr="));
        home(1003);
        assertEquals(20L, userSettings(1003).getLong("orgview.id"), "disabled default view replaced");
        assertEquals("100000000", userSettings(1003).getString("amountunit"));
        out = home(1002);
        // User 1002 gets the settings dialog in ADDNEW status with no pk, then the error, because
        // no organisation is available to it.
        assertTrue(out.startsWith("form shown: tda_userdefaultset Modal {} ADDNEW\nerror: 当前组织视图下无可用组织，请分配组织权限。\n"));
    }

    @Test
    void headerChangesReloadAndRenewTheAppCache() {
        // Org view 30 has no organisation, so the error appears, yet the page still stores its id
        // in the app cache under mainpageid.
        String out = home(1001, "set orgview 30", "show");
        assertTrue(out.contains("error: 当前组织视图下无可用组织，请分配组织权限。"));
        String pageId = host.getView().getPageId();
        assertTrue(out.endsWith("app cache mainpageid " + pageId + "\n"));
        String before = line(run("show"), "iframeap1");
        // randomStr changes on each reload, so a different iframeap1 line proves that btnrefresh
        // reloaded the boards.
        assertNotEquals(before, line(run("click btnrefresh", "show"), "iframeap1"));
        assertTrue(run("operation refresh", "tab tabap page2", "show").endsWith(pageId + "\n"));
    }

    @Test
    void settingsDialogReturnSetsOrgViewRootOrgItsCurrencyAndUnit() {
        // btnset opens user 1001's settings row, pk 2, for editing; closing it with orgview 8
        // fills org 100 and currency 1 on the page.
        String out = home(1001, "click btnset", "close orgview=8 amountunit=10000", "show");
        assertTrue(out.contains("form shown: tda_userdefaultset Modal {} EDIT pk 2"));
        assertTrue(out.contains("currency = 1 人民币\norgview = 8 资金组织视图\norg = 100 集团本部\namountunit = 10000\n"));
        out = home(1003, "click btnset", "close orgview=20 amountunit=1", "show");
        assertTrue(out.contains("labelamountunit: 元\n"));
    }

    @Test
    void queryDialogReturnWritesFieldsAndLabels() {
        // The query dialog opens from the currency label; the values returned on close go into the
        // fields and the labels, and the top name follows org 102.
        String out = home(1001, "click labelcurrency", "close org=102 querydate=2026-11-15 currency=2 amountunit=1", "show");
        assertTrue(out.contains("form shown: tda_userqueryset Modal {}"));
        assertTrue(out.contains("querydate = 2026-11-15\ncurrency = 2 美元\norgview = 20 银行组织视图\norg = 102 香港公司\namountunit = 1\n"));
        assertTrue(out.contains("labelcurrency: 美元\nlabelamountunit: 元\nlabeltopname: 香港 - 资金分析\n"));
    }

    @Test
    void f7ListsAreLimitedToAuthorizedViewsAndTheChosenView() {
        // "set orgview" with no value clears it, after which the org list is filtered by id -1 and
        // shows no rows.
        String out = home(1001, "f7 orgview", "f7 org", "set orgview", "f7 org");
        assertTrue(out.contains("f7 orgview: filters [id in [20, 30]], params {}, rows [20 银行组织视图, 30 空组织视图]"));
        assertTrue(out.contains("f7 org: filters [], params {orgViewSchemeNumber=BV20}"));
        assertTrue(out.contains("f7 org: filters [id = -1], params {}, rows []"));
    }

    @Test
    void linkageJumpGoesToTheQingDispatcher() {
        // Only a custom event named linkageJump is passed, with its argument and the page id, to
        // the Qing dispatcher.
        String out = home(1001, "custom linkageJump {\"board\":1}", "custom other x");
        assertTrue(out.contains("qing action linkageJump {\"board\":1} on " + host.getView().getPageId()));
        assertFalse(out.contains("qing action other"));
    }

    @Test
    void typeAndLinkCombosReloadThePage() {
        String before = line(home(1001, "show"), "iframeap1");
        String out = run("set customtype month", "show");
        assertNotEquals(before, line(out, "iframeap1"));
        before = line(out, "iframeap1");
        // DecisionAnlsVisualResHomePlugin links customtype to date and termtype to term; clearing
        // termtype reloads the page and leaves term empty, as the "term = " line checks.
        out = run("set date 3", "set termtype", "show");
        assertNotEquals(before, line(out, "iframeap1"));
        assertTrue(out.contains("term = \n"));
    }
}
