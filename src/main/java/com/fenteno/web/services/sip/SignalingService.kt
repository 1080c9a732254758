package com.fenteno.web.services.sip

import android.gov.nist.javax.sip.ListeningPointImpl
import android.gov.nist.javax.sip.SipStackExt
import android.gov.nist.javax.sip.SipStackImpl
import android.gov.nist.javax.sip.Utils
import android.gov.nist.javax.sip.clientauthutils.AuthenticationHelperImpl
import android.gov.nist.javax.sip.message.SIPResponse
import android.gov.nist.javax.sip.stack.SIPClientTransaction
import android.gov.nist.javax.sip.stack.SIPDialog
import android.javax.sip.DialogTerminatedEvent
import android.javax.sip.IOExceptionEvent
import android.javax.sip.InvalidArgumentException
import android.javax.sip.RequestEvent
import android.javax.sip.ResponseEvent
import android.javax.sip.ServerTransaction
import android.javax.sip.SipFactory
import android.javax.sip.SipListener
import android.javax.sip.SipProvider
import android.javax.sip.TimeoutEvent
import android.javax.sip.TransactionTerminatedEvent
import android.javax.sip.header.CSeqHeader
import android.javax.sip.message.Request
import android.javax.sip.message.Response

import com.fenteno.web.data.sip.CallType
import com.fenteno.web.data.sip.SipAccountManager
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.getLocalIp

import java.net.BindException
import java.util.Properties

import kotlin.random.Random

/** Сервис сигнальной части протокола *SIP*. */
class SignalingService : ISignalingService, SipListener {

    // Тег для логов
    private val TAG = "CONNECT:Call:Signaling"

    // Протокол
    private val protocol = "WSS"

    // Фабрика для формирования сообщений и SIP-стека
    private val sipFactory = SipFactory.getInstance().apply {
        // This path name makes the factory load the android.gov.nist implementation that the
        // SipStackImpl and ListeningPointImpl casts below rely on.
        pathName = "android.gov.nist"
    }
    // SIP стек
    private var sipStack: SipStackImpl? = null
    // Слушатель SIP-сервера
    private var listeningPoint: ListeningPointImpl? = null
    // SIP-провайдер
    private var sipProvider: SipProvider? = null
    // Помощник по аутентификации
    private var authHelper: AuthenticationHelperImpl? = null

    // Утилиты для работы с SIP
    private val sipUtils = Utils.getInstance()
    // Фабрика для создания SIP-сообщений
    private val messageFactory = sipFactory.createMessageFactory()
    // Фабрика для создания SIP-заголовков
    private val headerFactory = sipFactory.createHeaderFactory()
    // Фабрика для создания SIP-адресов
    private val addressFactory = sipFactory.createAddressFactory()
    // Слушатель событий сигнальной части протокола
    private var signalingListener: ISignalingListener? = null
    // Диалог
    private var dialog: SIPDialog? = null
    // Данные о последнем INVITE-запросе, если он был
    private var inviteRequest: RequestEvent? = null
    // Данные о последней транзакции, если она была
    private var inviteTransactionId: ServerTransaction? = null

    /** Инициализирует SIP-стек, точку прослушивания, SIP-провайдер и помощник по аутентификации. */
    override fun init(
        userName: String,
        password: String,
        hostUrl: String,
        port: Int,
        signalingListener: ISignalingListener
    ) {
        LogUtils.i(TAG, "Service initialize")
        // A live stack is reused as is, so its outbound proxy keeps the host and port from the
        // call that built it even if later calls pass others; only a missing or stopped stack is
        // rebuilt.
        if (sipStack?.isAlive != true) {
            // Если есть старый SIP-стек, останавливаем его
            sipStack?.stop()
            // The factory hands out the stack it made before under the same name, even a stopped
            // one, so it is reset first (which also resets its path name) to build a new stack.
            sipFactory.resetFactory()
            sipFactory.pathName = "android.gov.nist"
            val properties = Properties().apply {
                setProperty("android.javax.sip.STACK_NAME", "ConnectSipStack")
                setProperty(
                    "android.gov.nist.javax.sip.STACK_LOGGER",
                    "com.fenteno.web.services.sip.SipStackLogger"
                )
                // Messages for the stack are read and written by this processor factory, which
                // carries the WebSocket transport.
                setProperty(
                    "android.gov.nist.javax.sip.MESSAGE_PROCESSOR_FACTORY",
                    "com.fenteno.web.services.sip.WebsocketMessageProcessorFactory"
                )
                // The outbound proxy key joins host, port and "WSS", so requests are routed to
                // that server over WSS.
                setProperty("android.javax.sip.OUTBOUND_PROXY", ListeningPointImpl.makeKey(hostUrl, port, protocol))
            }
            // Создаем SIP-стек по настройкам
            sipStack = sipFactory.createSipStack(properties) as SipStackImpl
            sipStack?.addExtensionMethod("REGISTER")
        }
        // Слушатель событий SIP
        this.signalingListener = signalingListener
        // The old listening point drops its provider before a new point and provider are made on
        // the same stack.
        listeningPoint?.removeSipProvider()
        // Создаем слушатель SIP-сервера
        listeningPoint = createListeningPoint(seed = Random(111))
        // Создаем SIP-провайдер с данным стеком
        sipProvider = sipStack?.createSipProvider(listeningPoint)?.apply {
            // Without this listener none of the process callbacks of this class are called.
            addSipListener(this@SignalingService)
        }
        // The helper answers 401 and 407 challenges with this account name and password.
        authHelper = (sipStack as SipStackExt).getAuthenticationHelper(
            SipAccountManager(userName = userName, password = password),
            headerFactory
        ) as AuthenticationHelperImpl
    }

    /** Отправляет запрос на регистрацию SIP-аккаунта на конкретном SIP-сервере. */
    override fun register(userName: String, sipServer: String, port: Int) {
        // Создаем SIP-адрес сервера
        val requestUri = addressFactory.createSipURI(userName, sipServer).apply {
            setPort(port)
        }
        // Номер и метод
        val cSeqHeader = headerFactory.createCSeqHeader(1L, Request.REGISTER)
        // Адрес отправителя
        val fromAddress = addressFactory.createAddress(
            addressFactory.createSipURI(userName, sipServer)
        )
        // Each registration gets a new From tag, a new Call-ID and CSeq 1, so it starts a fresh
        // sequence rather than continuing an earlier one.
        val fromHeader = headerFactory.createFromHeader(fromAddress, sipUtils.generateTag())
        // Адрес получателя
        val toHeader = headerFactory.createToHeader(fromAddress, null)
        // Заголовок с информацией об адресе Via (он потребуется для корректного прохождения сообщений через разные коммутаторы)
        val viaHeaderList = arrayListOf(
            headerFactory.createViaHeader(
                sipServer, -1,
                protocol, sipUtils.generateBranchId()
            )
        )
        // Максимальное число проходов
        val maxForwards = headerFactory.createMaxForwardsHeader(70)
        // Заголовок контакта
        val contactHeader = headerFactory.createContactHeader(
            addressFactory.createAddress(
                addressFactory.createSipURI(userName, sipServer).apply {
                    setTransportParam("ws")
                }
            )
        )

        // With no provider, because init was not called, register fails here before any request is
        // built.
        val callIdHeader =
            sipProvider?.getNewCallId() ?: throw IllegalStateException("SipProvider is null")

        // Подготовим пакет для регистрации, описав все вышеперечисленные заголовки
        val registerRequest = messageFactory.createRequest(
            requestUri,
            Request.REGISTER,
            callIdHeader,
            cSeqHeader,
            fromHeader,
            toHeader,
            viaHeaderList,
            maxForwards
        ).apply {
            addHeader(contactHeader)
            // The binding is asked for 120 seconds. register has to be called again before then to
            // keep it.
            addHeader(headerFactory.createExpiresHeader(120))
            addHeader(headerFactory.createSupportedHeader("path, gruu, outbound"))
        }

        // Создаем транзакцию для регистрации
        val registerTransactionId = sipProvider?.getNewClientTransaction(registerRequest)
        registerTransactionId?.sendRequest()
    }

    /**
     * Отправляет запрос на установку соединения.
     *
     * @param userName имя пользователя аккаунта
     * @param number вызываемый номер
     * @param sipServerHost адрес сервера
     * @param sipServerPort порт сервера
     * @param serviceID ID сервиса, используемого в вызове
     * @param callType тип вызова
     * @param callId ID вызова
     * @param sdp содержимое тела сообщения в формате сессионного описания Protocol Description.
     */
    override fun invite(
        userName: String,
        number: String,
        sipServerHost: String,
        sipServerPort: Int,
        serviceID: String,
        callType: CallType,
        callId: String,
        sdp: String
    ) {
        // Создаем SIP-адрес сервера
        val requestUri = addressFactory.createSipURI(number, sipServerHost).apply {
            setPort(sipServerPort)
        }
        // Номер и метод
        dialog?.incrementLocalSequenceNumber()
        // The local sequence number is raised before CSeq is read, so a dialog at 3 gives INVITE
        // CSeq 4. Without a dialog from an earlier response or accepted call, CSeq starts at 1.
        val cSeqHeader = headerFactory.createCSeqHeader(
            dialog?.localSeqNumber ?: 1L,
            Request.INVITE
        )

        // Адрес отправителя
        val fromAddress = addressFactory
            .createAddress(addressFactory.createSipURI(userName, sipServerHost).apply {
                setPort(sipServerPort)
            })
        // From tag and Call-ID are new even though CSeq comes from the current dialog.
        val fromHeader = headerFactory.createFromHeader(fromAddress, sipUtils.generateTag())

        // Адрес получателя
        val toAddress = addressFactory.createAddress(requestUri)
        val toHeader = headerFactory.createToHeader(toAddress, null)

        // Заголовок с информацией об адресе Via (он потребуется для корректного прохождения сообщений через разные коммутаторы)
        val viaHeaderList = arrayListOf(
            headerFactory.createViaHeader(
                sipServerHost,
                sipServerPort,
                protocol,
                sipUtils.generateBranchId()
            )
        )
        // Получаем новый идентификатор вызова
        val callIdHeader =
            sipProvider?.newCallId ?: throw IllegalStateException("SipProvider is null")

        // Максимальное число проходов
        val maxForwards = headerFactory.createMaxForwardsHeader(70)

        val contentType = headerFactory.createContentTypeHeader("application", "sdp")
        // The SDP body is sent as UTF-8 bytes, the same charset used to decode incoming bodies.
        val invitePacket = messageFactory.createRequest(
            requestUri,
            Request.INVITE,
            callIdHeader,
            cSeqHeader,
            fromHeader,
            toHeader,
            viaHeaderList,
            maxForwards,
            contentType,
            sdp.toByteArray()
        )

        val contactHeader = headerFactory.createContactHeader(
            addressFactory.createAddress(
                addressFactory.createSipURI(userName, sipServerHost).apply {
                    setTransportParam("ws")
                }
            )
        )
        with(invitePacket) {
            addHeader(contactHeader)
            addHeader(headerFactory.createExpiresHeader(120))
            addHeader(
                headerFactory.createHeader("X-CallType", callType.value.toString())
            )
            addHeader(headerFactory.createHeader("X-ServiceID", serviceID))
            // callId travels only in this custom header. The Call-ID header itself comes from the
            // provider.
            addHeader(headerFactory.createHeader("X-Call-Info", callId))
        }
        // Создаем транзакцию для вызова
        val transactionId = sipProvider?.getNewClientTransaction(invitePacket)
        transactionId?.sendRequest()
    }

    /** Отправляет запрос на отмену регистрации SIP-аккаунта и сбрасывает слушатель событий. */
    override fun unregister(userName: String, sipServer: String, port: Int) {
        // Создаем SIP-адрес сервера
        val requestUri = addressFactory.createSipURI(userName, sipServer).apply {
            setPort(port)
        }
        // Номер и метод
        val cSeqNumber = dialog?.lastResponseCSeqNumber ?: 1L
        // CSeq repeats the last response CSeq of the current dialog, or 1 when there is none;
        // Call-ID below is likewise taken from that dialog first.
        val cSeqHeader = headerFactory.createCSeqHeader(
            cSeqNumber,
            Request.REGISTER
        )
        // Адрес отправителя
        val fromAddress = addressFactory.createAddress(
            addressFactory.createSipURI(userName, sipServer)
        )
        val fromHeader = headerFactory.createFromHeader(fromAddress, sipUtils.generateTag())
        // Адрес получателя
        val toHeader = headerFactory.createToHeader(fromAddress, null)
        // Заголовок с информацией об адресе Via (он потребуется для корректного прохождения сообщений через разные коммутаторы)
        val viaHeaders = arrayListOf(
            headerFactory.createViaHeader(
                sipServer,
                port,
                protocol,
                sipUtils.generateBranchId()
            )
        )
        // Максимальное число проходов
        val maxForwards = headerFactory.createMaxForwardsHeader(70)
        // Заголовок контакта
        val contactHeader = headerFactory.createContactHeader(
            addressFactory.createAddress(
                addressFactory.createSipURI(userName, sipServer).apply {
                    setTransportParam("ws")
                }
            )
        )

        val callIdHeader =
            dialog?.callId ?: sipProvider?.newCallId ?: throw IllegalStateException(
                "SipProvider is null"
            )

        // Подготовим пакет для отмены регистрации, описав все вышеперечисленные заголовки
        val registerRequest = messageFactory.createRequest(
            requestUri,
            Request.REGISTER,
            callIdHeader,
            cSeqHeader,
            fromHeader,
            toHeader,
            viaHeaders,
            maxForwards
        ).apply {
            addHeader(contactHeader)
            // Expires 0 asks the registrar to remove the binding.
            addHeader(headerFactory.createExpiresHeader(0))
        }

        // Создаем транзакцию для отмены регистрации
        val transactionId = sipProvider?.getNewClientTransaction(registerRequest)
        transactionId?.sendRequest()

        // The listener is cleared right after sending, so the 200 OK to this REGISTER never
        // reaches onRegister.
        signalingListener = null
    }

    /** Отсылает запрос BYE. */
    override fun bye() {
        val byeRequest = dialog?.createRequest(Request.BYE)
        sipProvider?.let {
            // The BYE is built from the current dialog and sent through it, so it follows that
            // dialog's route and sequence. The exception is thrown only when the provider is null.
            val dialogTransactionId = it.getNewClientTransaction(byeRequest)
            dialog?.sendRequest(dialogTransactionId)
        } ?: throw IllegalStateException("SipProvider is null")
    }

    /** Обрабатывает событие  IO exception. */
    override fun processIOException(exceptionEvent: IOExceptionEvent) {
        LogUtils.w(TAG, "IOException: $exceptionEvent")
    }

    /** Обрабатывает событие завершения диалога. */
    override fun processDialogTerminated(dialogTerminatedEvent: DialogTerminatedEvent) {
        LogUtils.i(TAG, "Dialog terminated: $dialogTerminatedEvent")
    }

    /** Обрабатывает запрос вызывающего абонента. */
    override fun processRequest(requestEvent: RequestEvent) {
        when (requestEvent.request.method) {
            Request.OPTIONS -> {
                // OPTIONS is answered 200 OK with no body on a new server transaction.
                val response = messageFactory.createResponse(Response.OK, requestEvent.request)
                val transaction = sipProvider?.getNewServerTransaction(requestEvent.request)
                transaction?.sendResponse(response)
            }

            Request.INVITE -> {
                // 180 Ringing goes out at once. The final 200 OK is sent later by inviteOK, which
                // needs inviteRequest and inviteTransactionId to still be set.
                val response = messageFactory.createResponse(Response.RINGING, requestEvent.request)
                inviteTransactionId = requestEvent.serverTransaction

                // В некоторых случаях serverTransaction равен null. Данный костыль не дает отвалиться инвайту.
                if (inviteTransactionId == null) {
                    // When the event brings no server transaction, one is made from the request so
                    // that inviteOK can later send the final answer on the same transaction.
                    inviteTransactionId = sipProvider?.getNewServerTransaction(requestEvent.request)
                }

                inviteTransactionId?.sendResponse(response)
                inviteRequest = requestEvent

                val content = requestEvent.request.rawContent.toString(charset = Charsets.UTF_8)
                signalingListener?.onInviteRequest(content)
            }

            // An ACK gets no response.
            Request.ACK -> {
                // Ничего не делаем
            }

            Request.BYE -> {
                val response = messageFactory.createResponse(Response.OK, requestEvent.request)
                // onBye gets byRemote = true here and false when the 200 OK to our own BYE arrives.
                requestEvent.serverTransaction.sendResponse(response)
                signalingListener?.onBye(byRemote = true)
            }

            else -> LogUtils.w(TAG, requestEvent.request.toString(), null, true)
        }
    }

    /**
     * Отправляет ответ-подтверждение [Response.OK] на входящий INVITE-запрос.
     *
     * @param agentId имя пользователя.
     * @param hostServer адрес SIP-сервера.
     * @param sdp содержимое тела сообщения в формате сессионного описания Protocol Description.
     */
    override fun inviteOK(
        agentId: String,
        hostServer: String,
        sdp: String
    ) {
        // Nothing is sent when no INVITE is stored, for example after releaseResource.
        inviteRequest?.let { requestEvent ->
            val response =
                messageFactory.createResponse(Response.OK, requestEvent.request).apply {
                    val toUri =
                        addressFactory.createSipURI(agentId, hostServer).apply {
                            transportParam = protocol
                        }

                    addHeader(headerFactory.createContactHeader(addressFactory.createAddress(toUri)))
                    val contentType = headerFactory.createContentTypeHeader("application", "sdp")
                    setContent(sdp, contentType)

                }
            // The dialog is taken from the incoming INVITE's transaction before the 200 OK goes
            // out, so later bye() and invite() act on this call.
            dialog = inviteTransactionId?.dialog as? SIPDialog
            inviteTransactionId?.sendResponse(response)
        }
    }

    /**
     * Обрабатывает ответ вызываемого абонента.
     *
     * [Response.TRYING] - начата обработка вызова
     * [Response.RINGING] - идет установка соединения
     * [Response.OK] - запрос OK был принят вызываемым абонентом, отправляем подтверждение ACK
     * [Response.NOT_ACCEPTABLE_HERE] - не принял инвайт
     * [Response.UNAUTHORIZED] - запрос на авторизацию
     * [Response.PROXY_AUTHENTICATION_REQUIRED] - запрос на авторизацию на прокси
     */
    override fun processResponse(responseEvent: ResponseEvent) {
        val statusCode = responseEvent.response.statusCode
        // Every response, including those to REGISTER, replaces the current dialog with its
        // transaction's dialog, so invite(), bye() and unregister() use whichever dialog answered
        // last.
        dialog = responseEvent.clientTransaction.dialog as? SIPDialog

        when (statusCode) {
            Response.TRYING, Response.RINGING -> {
                // Ничего не делаем
            }

            Response.OK -> {
                val cSeq = responseEvent.response.getHeader(CSeqHeader.NAME) as CSeqHeader
                val method = cSeq.method

                when (method) {
                    Request.INVITE -> {
                        // Формируем и отправляем запрос ack()
                        val ackRequest = responseEvent.dialog.createAck(cSeq.seqNumber)
                        responseEvent.dialog.sendAck(ackRequest)

                        // Теперь можно передать ответ клиенту
                        val content =
                            responseEvent.response.rawContent.toString(charset = Charsets.UTF_8)
                        signalingListener?.onInviteOK(content)
                    }

                    Request.BYE -> signalingListener?.onBye(byRemote = false)

                    Request.REGISTER -> {
                        // A 200 OK to REGISTER is reported whether it answers a registration or an
                        // unregistration, as long as a listener is still set.
                        signalingListener?.onRegister()
                        (responseEvent.response as? SIPResponse)?.contactHeader?.let {
                        }
                    }
                }

            }

            Response.UNAUTHORIZED, Response.PROXY_AUTHENTICATION_REQUIRED -> {
                // The helper builds a new client transaction carrying the credentials, which still
                // has to be sent. On a null result the request is not retried and the failure is
                // only logged.
                authHelper?.handleChallenge(
                    responseEvent.response,
                    responseEvent.clientTransaction,
                    sipProvider,
                    5
                )
                    ?.let { challengeRequest ->
                        challengeRequest.sendRequest()
                    }
                    ?: LogUtils.w(TAG, "Authentication handling error")
            }

            Response.NOT_ACCEPTABLE_HERE -> {
                LogUtils.w(TAG, responseEvent.response.toString(), null, true)
                // Only 488 tells the listener the call failed. Other error codes are only logged.
                signalingListener?.onInviteFailed()
            }

            else -> LogUtils.w(TAG, responseEvent.response.toString(), null, true)
        }
    }

    /** Сбрасывает слушатель событий и данные входящего вызова. */
    override fun releaseResource() {
        // The dialog is kept, so bye() still works after this.
        LogUtils.i(TAG, "Release resource")
        signalingListener = null
        inviteRequest = null
        inviteTransactionId = null
    }

    /** Останавливает SIP-стек. */
    override fun closeConnection() {
        // Only the stack is stopped. The next init sees it is not alive and builds a new one.
        sipStack?.stop()
    }

    /** Обрабатывает таймаут. */
    override fun processTimeout(timeoutEvent: TimeoutEvent) {
        LogUtils.i(TAG, "Timeout: $timeoutEvent")
    }

    /** Обрабатывает завершение транзакции. */
    override fun processTransactionTerminated(transactionTerminatedEvent: TransactionTerminatedEvent) {
        LogUtils.i(
            TAG,
            "Transaction terminated: ${(transactionTerminatedEvent.clientTransaction as? SIPClientTransaction)?.transactionId}"
        )
    }

    /** Создает точку прослушивания на локальном IP со случайным портом. */
    private tailrec fun createListeningPoint(seed: Random): ListeningPointImpl {
        try {
            // Ports run from 48654 to 48998, since until is exclusive.
            val tcpPort = seed.nextInt(from = 48654, until = 48999)
            return sipStack?.createListeningPoint(
                getLocalIp(useIPv4 = true),
                tcpPort,
                protocol
            ) as ListeningPointImpl
        } catch (ex: InvalidArgumentException) {
            // Если порт занят, пытаемся установить новый
            if (ex.cause is BindException) {
                return createListeningPoint(seed)
            } else {
                throw RuntimeException(ex)
            }
        }
    }
}
