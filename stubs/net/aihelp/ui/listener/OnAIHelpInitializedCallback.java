/*
 * Stand-in for AIHelp's init callback (net.aihelp, see AIHelpSupport): whether init succeeded.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
