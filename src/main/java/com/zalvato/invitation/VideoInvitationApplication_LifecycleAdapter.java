/*
 * Forwards process lifecycle events to VideoInvitationApplication's ON_START handlers. On a
 * non-onAny pass with ON_START, it calls onMoveToForeground and then onStart. When a logger is
 * supplied, each call first needs logger.approveCall, so a handler that was already approved is
 * not run twice.
 */
package com.zalvato.invitation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.MethodCallsLogger;

public class VideoInvitationApplication_LifecycleAdapter implements GeneratedAdapter {
    final VideoInvitationApplication mReceiver;

    VideoInvitationApplication_LifecycleAdapter(VideoInvitationApplication receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ON_START handlers run only on the specific-event pass, never on the onAny pass.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.mReceiver.onMoveToForeground();
                }

                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                }

            }
        }
    }
}
