package com.fenteno.web.di.components;

import android.content.Context;

import com.fenteno.web.audioplayer.AudioPlayerController;
import com.fenteno.web.broadcastreceivers.ChatNotificationDeleteReceiver;
import com.fenteno.web.broadcastreceivers.ChatQuickActionsReceiver;
import com.fenteno.web.data.sip.Call;
import com.fenteno.web.data.sip.ClientUserCall;
import com.fenteno.web.data.sip.ConferenceCall;
import com.fenteno.web.data.sip.EchoCall;
import com.fenteno.web.data.sip.P2PCall;
import com.fenteno.web.data.sip.ReceivedSupportLineCall;
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.web.domain.interactors.file.IFileInteractor;
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;
import com.fenteno.web.domain.interactors.notifications.INotificationsInteractor;
import com.fenteno.web.domain.interactors.profile.IProfileInteractor;
import com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor;
import com.fenteno.web.domain.interactors.systemfilesinteractor.ISystemFilesInteractor;
import com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor;
import com.fenteno.web.services.downloadfile.DownloadFileService;
import com.fenteno.web.services.downloadfile.UploadFileService;
import com.fenteno.web.services.notifications.NotificationMessageModelFabric;
import com.fenteno.web.services.notifications.PushService;
import com.fenteno.web.ui.app.AppPresenter;
import com.fenteno.web.ui.auth.presenters.AuthPresenter;
import com.fenteno.web.ui.call.services.CallController;
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog;
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric;
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter;
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter;
import com.fenteno.web.ui.details.presenters.ClientDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ConferenceDetailsMemberPresenter;
import com.fenteno.web.ui.details.presenters.ConferenceDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ConferenceSettingsDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ContactDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter;
import com.fenteno.web.ui.files.presenters.ClientFilesPresenter;
import com.fenteno.web.ui.files.presenters.ConferenceFilesPresenter;
import com.fenteno.web.ui.files.presenters.P2PFilesPresenter;
import com.fenteno.web.ui.files.presenters.ReceivedLineFilesPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric;
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter;
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric;
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter;
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric;
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter;
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter;
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter;
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter;
import com.fenteno.web.ui.share.presenters.SharePresenter;
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter;
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric;
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter;
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter;
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter;
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter;
import com.fenteno.web.ui.tickets.management.presenters.ClientSelectionPresenter;
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter;
import com.fenteno.web.ui.tickets.supportline.presenters.SupportLineTicketsPresenter;
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteBotOptionsListPresenter;
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteFullListPresenter;
import com.fenteno.web.utils.xmpp.XmppController;
import com.fenteno.web.workmanagers.chat.ChatWorker;

import javax.inject.Provider;

/**
 * Unchecked and raw-type warnings are silenced for the whole class, so a Provider field whose type
 * argument is wrong gives no warning here. A mismatch would show up only as a ClassCastException
 * where a getter's result is used.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent {
  // Being a static nested class, it holds no reference to an enclosing DaggerAppComponent. Each
  // inject overload below does nothing itself and forwards its argument to a private helper named
  // after the injected type. Any change to what a type receives belongs in that helper, not in the
  // overload.
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Every getter in this class calls get() on one of these fields each time it runs and keeps
     * nothing. Whether two calls return the same instance depends only on how the provider was
     * built. While a field is still null, its getter throws NullPointerException.
     */
    private Provider<Context> provideContextProvider;

    private Provider<IFileInteractor> provideFileInteractorProvider;

    private Provider<IColleagueChatInteractor> provideColleagueChatInteractorProvider;

    private Provider<IBusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

    private Provider<IClientUserChatInteractor> provideClientUserChatInteractorProvider;

    private Provider<IConferenceChatInteractor> provideConferenceChatInteractorProvider;

    private Provider<ISupportLineChatInteractor> provideSupportLineChatInteractorProvider;

    private Provider<ISystemFilesInteractor> provideSystemFilesInteractorProvider;

    private Provider<INotificationsInteractor> provideNotificationsInteractorProvider;

    private Provider<IProfileInteractor> provideProfileInteractorProvider;

    private Provider<IPushServiceManagerInteractor> providePushServiceManagerInteractorProvider;

    private Provider<ITypingEventProviderInteractor> provideTypingEventProviderInteractorProvider;

    private Provider<IHintForMessageInteractor> provideHintForMessageInteractorProvider;

    /**
     * DownloadFileWork is a nested type of DownloadFileService, so callers name it through the
     * outer class.
     */
    @Override
    public void inject(DownloadFileService.DownloadFileWork downloadFileWork) {
      injectDownloadFileWork(downloadFileWork);
    }

    @Override
    public void inject(HintsForMessageDialog hintsForMessageDialog) {
      injectHintsForMessageDialog(hintsForMessageDialog);
    }

    @Override
    public void inject(HomeLastMessageModelFabric lastMessageModelFabric) {
      injectHomeLastMessageModelFabric(lastMessageModelFabric);
    }

    @Override
    public void inject(HomePresenter homePresenter) {
      injectHomePresenter(homePresenter);
    }

    @Override
    public void inject(LastMessageModelFabric lastMessageModelFabric) {
      injectLastMessageModelFabric(lastMessageModelFabric);
    }

    @Override
    public void inject(MainHostPresenter mainHostPresenter) {
      injectMainHostPresenter(mainHostPresenter);
    }

    @Override
    public void inject(MessageInfoModelFabric detailsMessageModelFabric) {
      injectMessageInfoModelFabric(detailsMessageModelFabric);
    }

    @Override
    public void inject(MessageInfoPresenter messageInfoPresenter) {
      injectMessageInfoPresenter(messageInfoPresenter);
    }

    @Override
    public void inject(MutualConferencesPresenter mutualConferencesPresenter) {
      injectMutualConferencesPresenter(mutualConferencesPresenter);
    }

    @Override
    public void inject(NotificationMessageModelFabric notificationMessageModelFabric) {
      injectNotificationMessageModelFabric(notificationMessageModelFabric);
    }

    /**
     * Java picks among these inject overloads by the argument's declared type at compile time, not
     * by its runtime class. A P2PCall passed through a variable typed as Call reaches
     * inject(Call), not this overload, if P2PCall is assignable to Call.
     */
    @Override
    public void inject(P2PCall p2pCall) {
      injectP2PCall(p2pCall);
    }

    @Override
    public void inject(P2PFilesPresenter p2PFilesPresenter) {
      injectP2PFilesPresenter(p2PFilesPresenter);
    }

    @Override
    public void inject(ProfileMainPresenter profilePresenter) {
      injectProfileMainPresenter(profilePresenter);
    }

    @Override
    public void inject(ProfilePasswordChangePresenter profileChangePasswordPresenter) {
      injectProfilePasswordChangePresenter(profileChangePasswordPresenter);
    }

    @Override
    public void inject(PushService pushService) {
      injectPushService(pushService);
    }

    @Override
    public void inject(ReceivedLineFilesPresenter receivedLineFilesPresenter) {
      injectReceivedLineFilesPresenter(receivedLineFilesPresenter);
    }

    @Override
    public void inject(ReceivedSupportLineCall receivedSupportLineCall) {
      injectReceivedSupportLineCall(receivedSupportLineCall);
    }

    @Override
    public void inject(ReceivedSupportLineDetailsPresenter receivedSupportLineDetailsPresenter) {
      injectReceivedSupportLineDetailsPresenter(receivedSupportLineDetailsPresenter);
    }

    @Override
    public void inject(SharePresenter sharePresenter) {
      injectSharePresenter(sharePresenter);
    }

    @Override
    public void inject(SupportLineSearchPresenter supportLineSearchPresenter) {
      injectSupportLineSearchPresenter(supportLineSearchPresenter);
    }

    @Override
    public void inject(SupportLinesListPresenter supportLinesPresenter) {
      injectSupportLinesListPresenter(supportLinesPresenter);
    }

    @Override
    public void inject(TicketModelFabric ticketModelFabric) {
      injectTicketModelFabric(ticketModelFabric);
    }

    /**
     * Only javac's "cast" warnings are silenced on this and the following overloads. Removing the
     * annotation changes no behavior, only what the build reports.
     */
    @Override
    @SuppressWarnings(
        "cast")
    public void inject(AppPresenter presenter) {
      injectAppPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(AuthPresenter presenter) {
      injectAuthPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientsContainerPresenter presenter) {
      injectClientsContainerPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientsSearchPresenter presenter) {
      injectClientsSearchPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ContactsSearchPresenter presenter) {
      injectContactsSearchPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ContactsListPresenter presenter) {
      injectContactsListPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ContactsContainerPresenter presenter) {
      injectContactsContainerPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceMemberSelectionPresenter presenter) {
      injectConferenceMemberSelectionPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceCreationPresenter presenter) {
      injectConferenceCreationPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(XmppController presenter) {
      injectXmppController(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(CallController presenter) {
      injectCallController(presenter);
    }

    /**
     * Image, audio, binary and ticket-file uploads each have their own overload and helper. A new
     * nested work type needs an overload of its own. Without one, the call fails to compile, or it
     * lands on an overload for a supertype if one exists.
     */
    @Override
    @SuppressWarnings(
        "cast")
    public void inject(UploadFileService.UploadImageWork uploadImageWork) {
      injectUploadImageWork(uploadImageWork);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(UploadFileService.UploadAudioWork uploadVoiceMessageWork) {
      injectUploadAudioWork(uploadVoiceMessageWork);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(UploadFileService.UploadBinaryWork uploadBinaryWork) {
      injectUploadBinaryWork(uploadBinaryWork);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientUserCall presenter) {
      injectClientUserCall(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceCall presenter) {
      injectConferenceCall(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(EchoCall presenter) {
      injectEchoCall(presenter);
    }

    /**
     * This overload matches any argument whose declared type is Call. A more specific call type
     * gets its own injection only when the caller's variable has that specific type.
     */
    @Override
    @SuppressWarnings(
        "cast")
    public void inject(Call presenter) {
      injectCall(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceFilesPresenter presenter) {
      injectConferenceFilesPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientFilesPresenter presenter) {
      injectClientFilesPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(DeepLinkPresenter presenter) {
      injectDeepLinkPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientsFilterPresenter presenter) {
      injectClientsFilterPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientsListPresenter presenter) {
      injectClientsListPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TreatmentRerouteFullListPresenter presenter) {
      injectTreatmentRerouteFullListPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TreatmentRerouteBotOptionsListPresenter presenter) {
      injectTreatmentRerouteBotOptionsListPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TicketsListPresenter presenter) {
      injectTicketsListPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientSelectionPresenter presenter) {
      injectClientSelectionPresenter(presenter);
    }

    /**
     * The class is written out in full because a different class with the same simple name,
     * ClientsListPresenter, is imported from the mainhost clientlines package. The helper carries
     * a "2" suffix so the two paths stay apart at the call site. Swapping the import would send
     * mainhost presenters to the tickets helper.
     */
    @Override
    @SuppressWarnings(
        "cast")
    public void inject(com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter presenter) {
      // The argument here is the tickets management presenter, not the imported mainhost one
      // handled by inject(ClientsListPresenter) above.
      injectClientsListPresenter2(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TicketDataPresenter presenter) {
      injectTicketDataPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TicketsFilterPresenter presenter) {
      injectTicketsFilterPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TicketsContainerPresenter presenter) {
      injectTicketsContainerPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(TicketFilesPresenter presenter) {
      injectTicketFilesPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(SupportLineTicketsPresenter presenter) {
      injectSupportLineTicketsPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientTicketsPresenter presenter) {
      injectClientTicketsPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ContactDetailsPresenter presenter) {
      injectContactDetailsPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceDetailsPresenter presenter) {
      injectConferenceDetailsPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceDetailsMemberPresenter presenter) {
      injectConferenceDetailsMemberPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ConferenceSettingsDetailsPresenter presenter) {
      injectConferenceSettingsDetailsPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ClientDetailsPresenter presenter) {
      injectClientDetailsPresenter(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ChatMessageModelFabric presenter) {
      injectChatMessageModelFabric(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ContactModelsFabric presenter) {
      injectContactModelsFabric(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ChatNotificationDeleteReceiver presenter) {
      injectChatNotificationDeleteReceiver(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ChatQuickActionsReceiver presenter) {
      injectChatQuickActionsReceiver(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(ChatWorker presenter) {
      injectChatWorker(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(AudioPlayerController presenter) {
      injectAudioPlayerController(presenter);
    }

    @Override
    @SuppressWarnings(
        "cast")
    public void inject(UploadFileService.UploadTicketFileWork presenter) {
      injectUploadTicketFileWork(presenter);
    }

    /**
     * Unlike the inject methods, these getters hand out a dependency to callers that cannot take
     * field injection. Their return types are spelled in full, but they resolve to the same types
     * as the imports at the top.
     */
    @Override
    public com.fenteno.web.domain.interactors.file.IFileInteractor getFileInteractor() {
      // A fresh get() on every call: callers that need a stable instance across calls must keep
      // the returned reference themselves.
      return provideFileInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor getColleagueChatInteractor(
        ) {
      return provideColleagueChatInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor getBusinessContactChatInteractor(
        ) {
      return provideBusinessContactChatInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor getClientUserChatInteractor(
        ) {
      return provideClientUserChatInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor getConferenceChatInteractor(
        ) {
      return provideConferenceChatInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor getSupportLineChatInteractor(
        ) {
      return provideSupportLineChatInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.notifications.INotificationsInteractor getNotificationsInteractor(
        ) {
      return provideNotificationsInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.profile.IProfileInteractor getProfileInteractor(
        ) {
      return provideProfileInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor getPushServiceManagerInteractor(
        ) {
      return providePushServiceManagerInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor getTypingEventsProviderInteractor(
        ) {
      return provideTypingEventProviderInteractorProvider.get();
    }

    @Override
    public com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor getHintForMessageInteractor(
        ) {
      return provideHintForMessageInteractorProvider.get();
    }

    /**
     * The Context comes from the same kind of provider as the interactors. Which Context it is,
     * and how long it lives, is decided where the provider is built, not here.
     */
    @Override
    public Context getContext() {
      return provideContextProvider.get();
    }

    /**
     * This getter is declared after the Context getter, unlike the provider field order. Order of
     * methods in this class has no effect on behavior.
     */
    @Override
    public ISystemFilesInteractor getSystemFilesInteractor() {
      return provideSystemFilesInteractorProvider.get();
    }
  }
}
