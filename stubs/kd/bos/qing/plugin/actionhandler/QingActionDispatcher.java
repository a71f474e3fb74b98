// Stand-in of the platform (kd.bos): the Qing analysis engine is not here, so an action handed to it is only noted on the form's console.
package kd.bos.qing.plugin.actionhandler;

import kd.bos.form.IFormView;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.host.FormView;

public class QingActionDispatcher {

    public static void dispatch(CustomEventArgs e, IFormView view) {
        FormView.say("qing action " + e.getEventName() + " " + e.getEventArgs() + " on " + view.getPageId());
    }
}
