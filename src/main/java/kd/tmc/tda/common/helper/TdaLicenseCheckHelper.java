package kd.tmc.tda.common.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.license.LicenseServiceHelper;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * 决策分析许可校验
 *
 */
public class TdaLicenseCheckHelper {

    /**
     * Cancels the form's open, with a message, unless the licence service grants the TDA app.
     */
    public static void checkTdaLicense(PreOpenFormEventArgs e) {
        if (!LicenseServiceHelper.checkAppLicense(TmcAppEnum.TDA.getId())) {
            e.setCancel(true);
            e.setCancelMessage(ResManager.loadKDString("决策分析应用未获得许可，无法打开。", "TdaLicenseCheckHelper_0",
                    "tmc-tda-common", new Object[0]));
        }
    }
}
