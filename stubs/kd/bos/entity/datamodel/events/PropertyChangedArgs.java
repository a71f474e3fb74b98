// Stand-in of the platform (kd.bos): the field whose value was set.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class PropertyChangedArgs {
    private final DynamicProperty property;

    public PropertyChangedArgs(DynamicProperty property) {
        this.property = property;
    }

    public DynamicProperty getProperty() {
        return property;
    }
}
