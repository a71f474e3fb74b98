// Stand-in of the treasury base library (kd.tmc.fbp): org views and orgs of the data store; the tree of a view is in bos_org_structure, permissions in perm_orgview and perm_org.
package kd.tmc.fbp.common.helper;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class TmcOrgDataHelper {

    /** The org views the user may use, in stored order. */
    public static DataSet getAuthorizedBankOrgViewDataSet(long userId) {
        Set<Object> ids = ids("perm_orgview", "orgview", userId);
        return new DataSet(DataStore.load("bos_org_viewschema", new QFilter("id", "in", ids)));
    }

    /** The id of the view's root org, or null when the view has no org. */
    public static String getOrgRootId(Long orgViewId) {
        QFilter filter = new QFilter("view", "=", orgViewId).and("parent", "=", null);
        List<DynamicObject> roots = DataStore.load("bos_org_structure", filter);
        return roots.isEmpty() ? null : roots.get(0).getString("org");
    }

    /**
     * The first org of the view that the user may use and whose parent the user may not, or null.
     * Permissions are kept per user and org, the same for every app, entity and permission item.
     */
    public static Long getPermRootOrgId(long userId, String appId, String entity, String permItem, Long orgViewId) {
        Set<Object> orgIds = ids("perm_org", "org", userId);
        for (DynamicObject node : DataStore.load("bos_org_structure", new QFilter("view", "=", orgViewId))) {
            if (orgIds.contains(node.get("org")) && !orgIds.contains(node.get("parent"))) {
                return node.getLong("org");
            }
        }
        return null;
    }

    private static Set<Object> ids(String permEntity, String field, long userId) {
        return DataStore.load(permEntity, new QFilter("user", "=", userId)).stream().map(perm -> perm.get(field)).collect(Collectors.toSet());
    }
}
