/*
 * Declares the application-wide Dagger graph. The five modules listed in @Component supply its
 * bindings, and the @Singleton scope gives every @Singleton binding one instance per built
 * component. The val properties are provision methods that hand out selected shared objects. The
 * overloaded inject methods fill the @Inject fields and methods of objects that Dagger did not
 * construct. Because both read from the same component instance, singletons such as the chat
 * interactors are shared by every presenter, call, worker, service and receiver injected through
 * that component.
 */
package com.fenteno.web.di.components

import android.content.Context
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.broadcastreceivers.ChatNotificationDeleteReceiver
import com.fenteno.web.broadcastreceivers.ChatQuickActionsReceiver
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ClientUserCall
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.data.sip.EchoCall
import com.fenteno.web.data.sip.P2PCall
import com.fenteno.web.data.sip.ReceivedSupportLineCall
import com.fenteno.web.di.modules.AppLocalStorageModule
import com.fenteno.web.di.modules.AppModule
import com.fenteno.web.di.modules.AppRemoteStorageModule
import com.fenteno.web.di.modules.AppUseCaseModule
import com.fenteno.web.di.modules.InMemoryStorageModule
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.web.domain.interactors.file.IFileInteractor
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor
import com.fenteno.web.domain.interactors.notifications.INotificationsInteractor
import com.fenteno.web.domain.interactors.profile.IProfileInteractor
import com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor
import com.fenteno.web.domain.interactors.systemfilesinteractor.ISystemFilesInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.services.notifications.NotificationMessageModelFabric
import com.fenteno.web.services.notifications.PushService
import com.fenteno.web.ui.app.AppPresenter
import com.fenteno.web.ui.auth.presenters.AuthPresenter
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter
import com.fenteno.web.ui.details.presenters.ClientDetailsPresenter
import com.fenteno.web.ui.details.presenters.ConferenceDetailsMemberPresenter
import com.fenteno.web.ui.details.presenters.ConferenceDetailsPresenter
import com.fenteno.web.ui.details.presenters.ConferenceSettingsDetailsPresenter
import com.fenteno.web.ui.details.presenters.ContactDetailsPresenter
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter
import com.fenteno.web.ui.files.presenters.ClientFilesPresenter
import com.fenteno.web.ui.files.presenters.ConferenceFilesPresenter
import com.fenteno.web.ui.files.presenters.P2PFilesPresenter
import com.fenteno.web.ui.files.presenters.ReceivedLineFilesPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter
import com.fenteno.web.ui.share.presenters.SharePresenter
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter
import com.fenteno.web.ui.tickets.history.presenters.TicketHistoryPresenter
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter
import com.fenteno.web.ui.tickets.management.presenters.ClientSelectionPresenter
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter
import com.fenteno.web.ui.tickets.supportline.presenters.SupportLineTicketsPresenter
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteBotOptionsListPresenter
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteFullListPresenter
import com.fenteno.web.utils.xmpp.XmppController
import com.fenteno.web.workmanagers.chat.ChatWorker
import dagger.Component
import javax.inject.Singleton

/**
 * Представляет компонент внедрения зависимостей, который предоставляет глобальные синглтоны для приложения
 * (например, интеракторы, хранилища данных и прочее),
 * а так же позволяет осуществлять установку зависимостей в различные
 * компоненты, такие как:
 *  - сервисы
 *  - бродкасты
 *  - и прочее.
 * Таким образом, инъекция зависимости, осуществляемая в компоннетах, использующих данный,
 * компонент, масштабируется на всё приложение.
 */
@Component(modules = [AppModule::class, AppRemoteStorageModule::class, AppLocalStorageModule::class, AppUseCaseModule::class, InMemoryStorageModule::class])
@Singleton
interface AppComponent {

    /**
     * Контекст приложения
     */
    val context: Context

    /**
     * Интерактор для взаимодействия со структурой файлов устройства
     */
    val systemFilesInteractor: ISystemFilesInteractor

    /**
     * Интерактор для работы с файлами, полученными от сервера
     */
    val fileInteractor: IFileInteractor

    /**
     * Хранилище общих настроек приложения
     */
    val commonSettingsLocalStorage: ICommonSettingsLocalStorage

    /**
     * Интерактор для проперовки, инициализации, подключения к серверу пуш уведомлений
     */
    val pushServiceManagerInteractor: IPushServiceManagerInteractor

    /**
     * Интерактор поставщика единственного экземпляра события печатания сообщения
     */
    val typingEventsProviderInteractor: ITypingEventProviderInteractor

    /**
     * Интерактор для взаимодействия с чатом текущего пользователя
     */
    val clientUserChatInteractor: IClientUserChatInteractor

    /**
     * Интерактор для взаимодействия с чатом участника
     */
    val businessContactChatInteractor: IBusinessContactChatInteractor

    /**
     * Интерактор для взаимодействия с чатом сотрудника
     */
    val colleagueChatInteractor: IColleagueChatInteractor

    /**
     * Интерактор для взаимодействия с чатом линии поддержки
     */
    val supportLineChatInteractor: ISupportLineChatInteractor

    /**
     * Интерактор для взаимодействия с чатом конференции
     */
    val conferenceChatInteractor: IConferenceChatInteractor

    /**
     * Интерактор для управления уведомлениями
     */
    val notificationsInteractor: INotificationsInteractor

    /**
     * Интерактор для истории действий по тикетам.
     */
    val ticketHistoryInteractor: ITicketHistoryInteractor

    /**
     * Интерактор для подсказок быстрых сообщений.
     */
    val hintForMessageInteractor: IHintForMessageInteractor

    /**
     * Информация о пользователе.
     */
    val profileInteractor: IProfileInteractor

    fun inject(clientUserCall: ClientUserCall)

    fun inject(businessContactCall: P2PCall)

    fun inject(conferenceCall: ConferenceCall)

    fun inject(supportLineCall: ReceivedSupportLineCall)

    fun inject(echoCall: EchoCall)

    /**
     * Overloads are chosen by the static type at the call site. An object passed here as Call gets
     * only the members that Call declares or inherits, even if its runtime class has more, so code
     * holding a more specific reference should call the matching overload.
     */
    fun inject(call: Call)

    fun inject(controller: CallController)

    fun inject(appPresenter: AppPresenter)

    fun inject(authPresenter: AuthPresenter)

    fun inject(mainHostPresenter: MainHostPresenter)

    fun inject(homePresenter: HomePresenter)

    fun inject(contactsContainerPresenter: ContactsContainerPresenter)

    fun inject(contactsListPresenter: ContactsListPresenter)

    fun inject(contactsSearchPresenter: ContactsSearchPresenter)

    fun inject(supportLinesListPresenter: SupportLinesListPresenter)

    fun inject(selectTreatmentInSupportLinePresenter: TreatmentRerouteFullListPresenter)

    fun inject(selectTreatmentInSupportLineBotPresenter: TreatmentRerouteBotOptionsListPresenter)

    fun inject(supportLineSearchPresenter: SupportLineSearchPresenter)

    fun inject(searchPresenter: ClientsSearchPresenter)

    fun inject(listPresenter: ClientsListPresenter)

    fun inject(containerPresenter: ClientsContainerPresenter)

    fun inject(clientDetailsPresenter: ClientDetailsPresenter)

    fun inject(conferenceDetailsPresenter: ConferenceDetailsPresenter)

    fun inject(contactDetailsPresenter: ContactDetailsPresenter)

    fun inject(receivedSupportLineDetailsPresenter: ReceivedSupportLineDetailsPresenter)

    fun inject(conferenceSettingsDetailsPresenter: ConferenceSettingsDetailsPresenter)

    fun inject(conferenceDetailsMemberPresenter: ConferenceDetailsMemberPresenter)

    fun inject(profileMainPresenter: ProfileMainPresenter)

    fun inject(profilePasswordChangePresenter: ProfilePasswordChangePresenter)

    /**
     * PushService is injected here rather than built by Dagger, so its injected members are set
     * only when this method is invoked with the shared component.
     */
    fun inject(any: PushService)

    fun inject(conferenceCreationPresenter: ConferenceCreationPresenter)

    fun inject(memberSelectionPresenter: ConferenceMemberSelectionPresenter)

    fun inject(clientFilesPresenter: ClientFilesPresenter)

    fun inject(conferenceFilesPresenter: ConferenceFilesPresenter)

    fun inject(p2PFilesPresenter: P2PFilesPresenter)

    fun inject(conferenceFilesPresenter: ReceivedLineFilesPresenter)

    fun inject(chatWorker: ChatWorker)

    fun inject(audioPlayerController: AudioPlayerController)

    fun inject(sharePresenter: SharePresenter)

    fun inject(clientTicketsPresenter: ClientTicketsPresenter)

    fun inject(supportLineTicketsPresenter: SupportLineTicketsPresenter)

    fun inject(ticketsContainerPresenter: TicketsContainerPresenter)

    fun inject(ticketsListPresenter: TicketsListPresenter)

    fun inject(ticketsFilterPresenter: TicketsFilterPresenter)

    /**
     * The name is fully qualified because the imported ClientsListPresenter is the main host
     * client lines one. This overload targets the ticket management presenter of the same simple
     * name, and Dagger treats the two as unrelated types.
     */
    fun inject(clientsListPresenter: com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter)

    fun inject(clientSelectionPresenter: ClientSelectionPresenter)

    fun inject(ticketDataPresenter: TicketDataPresenter)

    fun inject(ticketHistoryPresenter: TicketHistoryPresenter)

    /**
     * Nested work types are referenced by their qualified nested names. Each of the four upload
     * work classes below has its own overload, because an overload for a parent type would inject
     * only the parent's members.
     */
    fun inject(downloadFileWork: DownloadFileService.DownloadFileWork)

    fun inject(mutualConferencesPresenter: MutualConferencesPresenter)

    fun inject(uploadBinaryWork: UploadFileService.UploadBinaryWork)

    fun inject(uploadAudioWork: UploadFileService.UploadAudioWork)

    fun inject(uploadTicketFileWork: UploadFileService.UploadTicketFileWork)

    fun inject(uploadImageWork: UploadFileService.UploadImageWork)

    fun inject(ticketFilesPresenter: TicketFilesPresenter)

    fun inject(xmppController: XmppController)

    fun inject(messageInfoPresenter: MessageInfoPresenter)

    /**
     * The model fabrics below take their dependencies through members injection, so an instance
     * must be passed here before its injected members are used.
     */
    fun inject(notificationMessageModelFabric: NotificationMessageModelFabric)

    fun inject(homeLastMessageModelFabric: HomeLastMessageModelFabric)

    fun inject(contactModelsFabric: ContactModelsFabric)

    fun inject(messageInfoModelFabric: MessageInfoModelFabric)

    fun inject(lastMessageModelFabric: LastMessageModelFabric)

    fun inject(chatMessageModelFabric: ChatMessageModelFabric)

    fun inject(ticketModelFabric: TicketModelFabric)

    fun inject(hintsForMessageDialog: HintsForMessageDialog)

    fun inject(deepLinkPresenter: DeepLinkPresenter)

    fun inject(clientsFilterPresenter: ClientsFilterPresenter)

    /**
     * Dagger selects and generates this overload by the ChatQuickActionsReceiver type, not by the
     * parameter name.
     */
    fun inject(conferenceStateReceiver: ChatQuickActionsReceiver)

    fun inject(chatNotificationMarkAsReadReceiver: ChatNotificationDeleteReceiver)
}
