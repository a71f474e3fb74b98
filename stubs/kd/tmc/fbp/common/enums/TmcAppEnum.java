// Stand-in of the treasury base library (kd.tmc.fbp): the treasury apps.
package kd.tmc.fbp.common.enums;

public enum TmcAppEnum {
    TDA("tda");

    private final String id;

    TmcAppEnum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
