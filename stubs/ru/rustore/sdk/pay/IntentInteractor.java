/* Stand-in for the RuStore deep-link handling: keeps the last intent the host handed on. */
package ru.rustore.sdk.pay;

import android.content.Intent;

import ru.rustore.sdk.pay.model.SdkTheme;

public class IntentInteractor {
    private Intent lastIntent;

    public void proceedIntent(Intent intent, SdkTheme theme) {
        lastIntent = intent;
    }

    public Intent getLastIntent() {
        return lastIntent;
    }
}
