/*
 * Public switch that enables or disables PreconditionCheck's checks globally.
 */
package com.wellevia.global.core;

import com.wellevia.global.core.utils.PreconditionCheck;

public class SDKCheck {

    public static void setPreconditionCheck(boolean isCheck) {
        PreconditionCheck.setEnabled(isCheck);
    }
}
