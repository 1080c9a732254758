/*
 * Writes the local settings repository into the receiver's field. A null instance throws
 * NullPointerException, and a second call replaces the earlier value.
 */
package com.fenteno.web.broadcastreceivers;

import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;

public final class ChatNotificationDeleteReceiver_MembersInjector {
    public static void injectLocalSettingsRepository(ChatNotificationDeleteReceiver instance, ILocalSettingsRepository localSettingsRepository) {
        instance.localSettingsRepository = localSettingsRepository;
    }
}
