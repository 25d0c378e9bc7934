/*
 * Receives what a tracer finds: a main-thread block with its time and stack, or the tracer's own
 * thread interrupted.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import com.wellevia.android.library.crashsdk.block.BlockInfo;

public interface BlockListener {

    void onInterrupted(Tracer tracer, InterruptedException e);

    void onBlock(BlockInfo info);
}
