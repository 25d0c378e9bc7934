/* Stand-in for the RuStore task success listener (the RuStore SDK is not served). */
package ru.rustore.sdk.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
