/* Stand-in for the RuStore task failure listener (the RuStore SDK is not served). */
package ru.rustore.sdk.core.tasks;

public interface OnFailureListener {
    void onFailure(Throwable throwable);
}
