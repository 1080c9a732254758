/*
 * Shows a full-height bottom-sheet dialog that hosts the file-picking screens in a navigation
 * host, and turns their selections into calls on a listener found in onAttach. Child screens reach
 * it only through fragment results on the activity's fragment manager, registered in onCreate.
 * These results retitle the toolbar, resize the sheet, toggle the source selector, update the
 * selected count and deliver the files to send. onCreateDialog configures the sheet behavior
 * first; onViewCreated then restores view state, builds the attachment counter and source selector
 * views and inserts them into the sheet's container. A single bottom-sheet callback ties sheet
 * drag and state to the divider, the toolbar and those two views, and asks for confirmation before
 * closing while files are selected.
 */
package com.fenteno.web.ui.systemfiles

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentSystemFilesDialogBinding
import com.fenteno.web.ui.base.fragments.BaseBottomSheetDialogFragment
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseFragment
import com.fenteno.web.ui.systemfiles.gallery.SystemGalleryFragmentDirections
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendible
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utilities.consumeSystemWindowBottomInset
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.custom.systemfiles.AttachmentCounterView
import com.fenteno.web.utils.custom.systemfiles.SourceImageView
import com.fenteno.web.utils.custom.systemfiles.SourceSelectorView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.parcelize.Parcelize
import kotlin.math.abs

/**
 * Implements SystemFilesDialogController, whose type member is overridden below. Sheet geometry
 * and the shared callback are fixed per instance, while views and listeners are rebuilt as the
 * fragment moves through its lifecycle.
 */
class SystemFilesDialogFragment : BaseBottomSheetDialogFragment(),
    SystemFilesDialogController {
    /**
     * Main Functions
     * */
    private var binding: FragmentSystemFilesDialogBinding? = null
    /**
     * Insets from the previous pass of the container's insets listener; only their IME bottom
     * value is read, to spot the keyboard appearing or disappearing. Null until the first pass.
     */
    private var lastInsets: WindowInsetsCompat? = null
    /**
     * Created in onViewCreated, added to the sheet's container there and cleared in onDestroy. The
     * type getter and the insets listener read it at call time, so while it is null they fall back
     * to empty text and to treating the widget as hidden.
     */
    var attachmentCounterView: AttachmentCounterView? = null
    /**
     * Source selector row created in onViewCreated. The visibility result listener, the count
     * handler and the sheet callback all change its visibility or translation, and it is cleared
     * in onDestroy.
     */
    private var sourceSelector: SourceSelectorView? = null

    /**
     * Listeners
     * */
    private var dialogListener: ISystemFilesDialogFragmentListener? = null
    /**
     * Resolved in onAttach like dialogListener; it stays null when neither the activity nor the
     * parent fragment implements the interface, and then start and stop go unreported.
     */
    private var lifecycleListener: ISystemFilesDialogFragmentLifecycle? = null

    /**
     * BottomSheetBehavior
     * */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * One shared instance, so handleAdjusting can flip its skipExpanded flag and the change
     * applies to the callback already registered in onCreateDialog.
     */
    private val bottomSheetCallback = SystemFilesDialogBottomSheetCallback()
    /**
     * Collapsed peek height without the keyboard: 60 percent of AppMetricsController.windowHeight
     * as read when the fragment is constructed, so a 2000 px window gives 1200 px.
     */
    private val defaultPeekHeight = (AppMetricsController.windowHeight * .6).toInt()
    /**
     * Peek height while the attachment widget or its keyboard is open: 80 percent of the same
     * window height, 1600 px for a 2000 px window. The two widget handlers animate between these
     * two values.
     */
    private val keyboardPeekHeight = (AppMetricsController.windowHeight * .8).toInt()

    /**
     * Interpolators
     */
    private val accelerateInterpolator by lazy { AccelerateInterpolator() }
    /**
     * Decelerate is used when raising the sheet and accelerate when lowering it; both are built on
     * first use.
     */
    private val decelerateInterpolator by lazy { DecelerateInterpolator() }

    /**
     * Типы открытия диалога
     */
    sealed class Type : Parcelable {
        /**
         * Opens the sheet for attaching files under the ticketID it carries; onViewCreated gives
         * the attachment widget the CHOICE type, without a comment field.
         */
        @Parcelize
        data class TicketFilesPicker(val ticketID: String = "") : Type()

        /**
         * Opens the sheet in chat mode; onViewCreated presets initialCommentText into the
         * attachment widget.
         */
        @Parcelize
        data class ChatPicker(val initialCommentText: String = "") : Type()

        companion object
    }

    /**
     * Builds the type from the SYSTEM_FILES_TYPE argument on every read. TicketFilesPicker comes
     * back as stored, while ChatPicker and a missing argument both yield a new ChatPicker holding
     * the widget's current text, so what the user has typed travels with it. For example,
     * arguments ChatPicker("hi") with "hi there" typed return ChatPicker("hi there"); with no
     * widget yet the text is "".
     */
    override val type: Type
        get() {
        var type = arguments?.getParcelable<Type>(SYSTEM_FILES_TYPE)
        // Если по каким либо причинам не получилось получить тип или он не поставлен явным образом
        if (type == null) {
            // Обращаемся к AttachmentCounterView на получение commentText как начальное значение для комментария
            val commentText = attachmentCounterView?.messageText ?: ""
            // Создаём дефолтный тип с commentText
            type = Type.ChatPicker(commentText)
        } else {
            // Если всё таки удалось получить тип
            type = when (type) {
                // Если это TicketPicker - оставляем
                is Type.TicketFilesPicker -> type
                // Если это ChatPicker - подставляем текущий комментарий
                is Type.ChatPicker -> {
                    val commentText = attachmentCounterView?.messageText ?: ""
                    Type.ChatPicker(commentText)
                }
            }
        }
        return type
    }

    /**
     * API Callbacks
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked before the parent fragment, so an activity that implements the
        // interface wins even when the parent fragment does too. With neither, the listener stays
        // null and every callback to it is skipped.
        dialogListener = when {
            context is ISystemFilesDialogFragmentListener -> context
            parentFragment is ISystemFilesDialogFragmentListener -> parentFragment as ISystemFilesDialogFragmentListener
            else -> null
        }
        lifecycleListener = when {
            context is ISystemFilesDialogFragmentLifecycle -> context
            parentFragment is ISystemFilesDialogFragmentLifecycle -> parentFragment as ISystemFilesDialogFragmentLifecycle
            else -> null
        }
    }

    /**
     * Every listener is registered on the activity's supportFragmentManager with this fragment as
     * lifecycle owner. Child screens must therefore set their results there rather than on this
     * fragment's child manager, and results wait until this fragment is started. Selected files
     * are forwarded only when the bundle holds both a comment string and a parcelable array. Each
     * non-null element is cast to SystemFilesSelectable, and the sheet is dismissed after the
     * listener call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // A selector-visibility result that lacks its boolean shows the selector, and a
        // message-typing result overwrites the widget text only when its string is present.
        super.onCreate(savedInstanceState)
        // Получаем Строго из Parent Activity
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_ADJUST_PARENT_BOTTOM_FRAGMENT,
            this
        ) { _, bundle ->
            handleAdjusting(bundle.getBoolean(KEY_RESULT_ADJUST_PARENT_BOTTOM_FRAGMENT))
        }
        // Открываем менеджер файлов системы
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_OPEN_SYSTEM_FILE_MANAGER,
            this
        ) { _, _ ->
            getFilesResult.launch("*/*")
        }
        // RequestTag слушатель на включение выключение selector'a
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_CHANGE_SELECTOR_VISIBILITY,
            this
        ) { _, bundle ->
            bundle.getBoolean(KEY_RESULT_SELECTOR_VISIBILITY, true).also { isVisible ->
                sourceSelector?.isVisible = isVisible
            }
        }
        // RequestTag слушатель на изменение и присвоение нового title
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_CHANGE_PARENT_TITLE,
            this
        ) { _, bundle ->
            val title = bundle.getString(KEY_RESULT_CHANGE_PARENT_TITLE)
                ?: requireContext().getString(R.string.system_files_file_title)
            // A result without a title restores the default file title, and the change goes
            // through animateTextChanges.
            binding?.tvToolbarTitle?.animateTextChanges(title)
        }
        // RequestTag слушатель на изменение количества выбранных файлов
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_SELECTED_FILES_COUNT,
            this
        ) { _, bundle ->
            handleSelectedItemsCountChange(bundle.getInt(KEY_RESULT_SELECTED_FILES_COUNT))
        }
        // RequestTag слушатель на выбранные файлы для отправки
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_SELECTED_FILES,
            this
        ) { _, bundle ->
            // Без комментария ничего не отправляем
            bundle.getString(KEY_RESULT_COMMENT)?.also { comment ->
                // Выбранные файлы
                bundle.getParcelableArray(KEY_RESULT_SELECTED_FILES)?.also { sendible ->
                    dialogListener?.onSendFiles(comment, sendible
                        .filterNotNull()
                        .map { it as SystemFilesSelectable })
                    // Закрываем только после того как всё отработало
                    dismiss()
                }
            }
        }
        // RequestTag слушатель на изменение текста сообщения
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_REQUEST_MESSAGE_TYPING,
            this
        ) { _, bundle ->
            bundle.getString(KEY_RESULT_MESSAGE_TYPING)?.also { text ->
                attachmentCounterView?.messageText = text
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Start is reported after the superclass call and stop before it, so the listener sees the
        // sheet as started only between those two points.
        lifecycleListener?.onSystemFilesStart()
    }

    override fun onStop() {
        lifecycleListener?.onSystemFilesStop()
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, because the dialog fragment installs the
        // root itself; binding is cleared in onDestroyView.
        binding = FragmentSystemFilesDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Restores the divider, toolbar, widget and selector from savedInstanceState, wires insets and
     * widget callbacks, then inserts the widget and selector into the dialog's views. The dialog
     * already exists here, since onCreateDialog runs before the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Проверка на существование разрешения на чтение
         */
        val alpha: Float
        // On API 33 and above, both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted; below
        // that, READ_EXTERNAL_STORAGE alone decides. Saved view state is restored only when this
        // is true; otherwise each view starts from its default.
        val isPermissionEnable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
        // The divider defaults to fully opaque; a restored value lets a sheet that was expanded
        // keep it hidden, since the callback sets it to 0 on expansion.
        alpha = if (isPermissionEnable) {
            if (savedInstanceState != null) {
                savedInstanceState.getFloat(DIV_ALPHA, 1f)
            } else 1f
        } else 1f
        binding?.vDiv?.alpha = alpha
        /**
         * Обработчики Toolbar
         */
        binding?.toolbar?.also { toolbar ->
            // Закрытие Bottom Sheet
            toolbar.setNavigationOnClickListener {
                // Принудительно скрываем клавиатуру
                hideSoftKeyboard(requireContext(), attachmentCounterView)
                // The return value is ignored here; handleBackAction either lets the child screen
                // handle the step, dismisses the sheet or shows the confirmation alert.
                handleBackAction()
            }
            // Выставляем исходное значение видимости если permission был разрешён
            toolbar.isVisible = if (isPermissionEnable) {
                // Defaults to hidden, so a fresh sheet opens without a toolbar; the sheet callback
                // shows it for every state except collapsed.
                if (savedInstanceState != null) {
                    savedInstanceState.getBoolean(TOOLBAR_IS_VISIBLE, false)
                } else {
                    false
                }
            } else {
                false
            }
            // Указываем начальное значение для возможного размера ActionBar
            toolbar.layoutParams.height = if (toolbar.isVisible) {
                // A hidden toolbar gets zero height so it takes no room. A visible one gets the
                // theme's actionBarSize in pixels, or 0 when the attribute cannot be resolved, and
                // onSlide later scales this height with the drag.
                getActionBarSize(requireContext()) ?: 0
            } else 0
            // Если есть сохранённое значение для Y тулбара - устанавливаем его (или дефолтное - 0f)
            // Если существует permission на READ_MEDIA
            toolbar.translationY = if (isPermissionEnable) {
                // A restored offset keeps a partly slid toolbar where it was; the default of 0
                // means no shift.
                if (savedInstanceState != null) {
                    savedInstanceState.getFloat(TOOLBAR_TRANSLATION_Y, 0f)
                } else {
                    0f
                }
            } else {
                0f
            }
        }
        /**
         * Работа с insets
         * */
        val fragmentContainer = binding?.fragmentContainer
        // When the widget is visible, the container's bottom padding is set to the widget's height
        // and the insets passed on are those from consumeSystemWindowBottomInset. When it is
        // hidden, padding goes back to 0 and the insets pass through unchanged. The widget field
        // is read on every pass, so assigning it further down still takes effect.
        fragmentContainer?.doOnApplyWindowInsets { v, insets, _ ->
            var newInsets = insets
            // Проверяем видимость attachmentCounterView
            newInsets = if (attachmentCounterView?.isVisible == true) {
                // doOnPreDraw waits until the widget is measured, so the padding uses its real
                // height instead of 0 before the first layout.
                attachmentCounterView?.doOnPreDraw {
                    v.updatePadding(bottom = it.measuredHeight)
                }
                insets.consumeSystemWindowBottomInset()
            } else {
                v.updatePadding(bottom = 0)
                insets
            }
            // Если клавиатура появилась или исчезла - запрашиваем insets заново
            if (lastInsets != null && lastInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom != insets.getInsets(
                    WindowInsetsCompat.Type.ime()
                ).bottom
            )
                // Runs only when a previous pass exists and its IME bottom differs from the
                // current one. For example, 0 before and 800 now triggers one more pass, where 800
                // equals 800 and the loop stops. The first pass never re-requests.
                v.requestApplyInsets()
            // Stored after the comparison, so the next pass compares against this one.
            lastInsets = insets
            return@doOnApplyWindowInsets newInsets
        }
        /**
         * Инициализируем AttachmentWidget
         */
        attachmentCounterView = AttachmentCounterView(requireContext()).also { attachmentView ->
            val attachmentViewLP = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Если временный флаг isVisible, который принимает значение только тогда когда permission был разрешён
            // Если savedInstanceState не null
            // Если savedInstanceState содержит text = true устанавливает VISIBLE иначе GONE
            attachmentView.isVisible = if (isPermissionEnable) {
                // Hidden by default; handleSelectedItemsCountChange shows it once at least one
                // file is selected.
                if (savedInstanceState != null) {
                    savedInstanceState.getBoolean(INPUT_VIEW_IS_VISIBLE, false)
                } else false
            } else false
            // Выставляем исходное смещение
            // Аналогично с isVisible допускается только тогда когда permission разрешён
            attachmentView.translationY = if (isPermissionEnable) {
                if (savedInstanceState != null) {
                    savedInstanceState.getFloat(INPUT_VIEW_TRANSLATION_Y, 0f)
                } else 0f
            } else 0f

            // Bottom gravity pins it to the bottom of the sheet container it is added to further
            // down.
            attachmentViewLP.gravity = Gravity.BOTTOM
            attachmentView.layoutParams = attachmentViewLP
            // Сообщаем, что пользователь печатает
            attachmentView.onTyping {
                // Each typing event is forwarded to the listener, whose default onSendTyping does
                // nothing.
                dialogListener?.onSendTyping()
            }
            // Нажатие отправки с комментарием
            attachmentView.onSendClicked { comment ->
                // Передаём комментарий текущему фрагменту для отправки
                currentSystemFilesFragment?.provideSendSelectedFiles(
                    comment
                )
            }
            // Отловили закрытие клавиатуры
            attachmentView.onKeyboardClosed {
                // Keyboard and widget events drive the same pair of handlers, which move the peek
                // height between defaultPeekHeight and keyboardPeekHeight.
                handleBottomWidgetClosed()
            }
            // Отловили открытие клавиатуры
            attachmentView.onKeyboardOpened {
                handleBottomWidgetOpened()
            }
            // Отловили закрытие виджета
            attachmentView.onWidgetClosed {
                // Widget open and close also re-run the insets listener, so the container padding
                // follows the widget's new visibility; the keyboard events do not request this
                // themselves.
                handleBottomWidgetClosed()
                binding?.fragmentContainer?.requestApplyInsets()
            }
            // Отловили открытие виджета
            attachmentView.onWidgetOpened {
                handleBottomWidgetOpened()
                binding?.fragmentContainer?.requestApplyInsets()
            }
            // Обычная кнопка отправить
            attachmentView.setSendButtonAction {
                // The plain send button hands an empty comment to the current child screen and
                // closes the sheet at once. The comment path instead waits for the
                // KEY_REQUEST_SELECTED_FILES result before dismissing.
                currentSystemFilesFragment?.provideSendSelectedFiles("")
                dismiss()
            }
            // Определяем поведения
            arguments?.also { args ->
                val type = args.getParcelable<Type>(SYSTEM_FILES_TYPE)
                // Picks the widget mode from the raw argument: ChatPicker presets its comment text
                // and uses CHOICE_WITH_COMMENT, TicketFilesPicker uses CHOICE, and a missing type
                // also gets CHOICE_WITH_COMMENT. With no arguments Bundle at all, setViewType is
                // not called.
                attachmentView.setViewType(
                    when (type) {
                        is Type.ChatPicker -> {
                            // Устанавливаем сообщение если оно есть
                            attachmentView.messageText = type.initialCommentText
                            // Возвращаем тип
                            AttachmentCounterView.Type.CHOICE_WITH_COMMENT
                        }
                        is Type.TicketFilesPicker -> {
                            // Возвращаем тип
                            AttachmentCounterView.Type.CHOICE
                        }
                        null -> AttachmentCounterView.Type.CHOICE_WITH_COMMENT
                    }
                )
            }
        }
        /**
         * Инициализируем Source селектор
         */
        sourceSelector = SourceSelectorView(requireContext()).also { selector ->
            // Получаем предпочитаемый тип
            val sourceSelector = currentSystemFilesFragment?.presenter?.sourceSelectorValue
                ?: SourceImageView.SourceSelectorItem.GALLERY

            // Вставляем в Selector
            selector.currentSource = sourceSelector

            // The local sourceSelector above shadows the field while the view is built. It holds
            // the current child screen's preferred source, or GALLERY when there is no child
            // screen or presenter yet.
            val selectorViewLP = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Если существует permission на READ_MEDIA
            selector.isVisible = if (isPermissionEnable) {
                // Unlike the widget, the selector defaults to visible, matching the no-selection
                // state that handleSelectedItemsCountChange sets.
                if (savedInstanceState != null) {
                    savedInstanceState.getBoolean(SELECTOR_IS_VISIBLE, true)
                } else true
            } else true
            selector.translationY = if (isPermissionEnable) {
                if (savedInstanceState != null) {
                    savedInstanceState.getFloat(SELECTOR_TRANSLATION_Y, 0f)
                } else 0f
            } else 0f

            selectorViewLP.gravity = Gravity.BOTTOM
            selector.layoutParams = selectorViewLP
            // Слушатель нажатий на иконки
            selector.setSourceListener { sourceItem ->
                when (sourceItem) {
                    // Returns true only when it actually navigates to the gallery; tapping the
                    // gallery while already there returns false and changes nothing.
                    SourceImageView.SourceSelectorItem.GALLERY -> {
                        var needToAdjust = false
                        val currentNavController = navController
                        // Переходим в галерею, если она ещё не открыта
                        if (currentNavController.currentDestination?.id != R.id.fragment_gallery) {
                            // When the presenter reports that all files are empty, the sheet is
                            // switched to its expanded layout with handleAdjusting(true) before
                            // navigating. With no presenter the flag stays false.
                            if (currentSystemFilesFragment?.presenter?.isAllFilesEmpty == true) {
                                needToAdjust = true
                            }
                            if (needToAdjust) {
                                handleAdjusting(true)
                            }
                            // Заголовок фрагмента
                            binding?.tvToolbarTitle?.text =
                                requireContext().getString(R.string.system_files_gallery_title)
                            // Переходим на фрагмент
                            currentNavController.navigate(
                                SystemGalleryFragmentDirections.actionGlobalToGallery()
                            )
                        } else {
                            return@setSourceListener false
                        }

                        return@setSourceListener true

                    }
                    SourceImageView.SourceSelectorItem.CAMERA -> {
                        // Camera is delegated to the dialog listener, and false is returned, as
                        // for the file picker.
                        dialogListener?.onCameraClicked()
                        return@setSourceListener false
                    }
                    SourceImageView.SourceSelectorItem.FILE -> {
                        // Opens the system content picker for any MIME type; the picked URIs
                        // arrive in getFilesResult.
                        getFilesResult.launch("*/*")
                        return@setSourceListener false
                    }
                }
            }
        }

        // The bottom-sheet frame is forced to full height so the sheet can expand over the whole
        // window.
        this.dialog?.also { dialog ->

            dialog.findViewById<FrameLayout?>(
                com.google.android.material.R.id.design_bottom_sheet
            )?.also { bottomSheet ->
                // Устанавливаем экран в match parent
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // Both views are appended after the container's existing children, so the FrameLayout
            // draws them above those children. The widget, added last, is drawn on top of the
            // selector.
            dialog.findViewById<FrameLayout?>(
                com.google.android.material.R.id.container
            )?.also { container ->
                container.addView(sourceSelector, container.childCount)
                container.addView(attachmentCounterView, container.childCount)
            }

            // Обработчик нажатия на внешнюю область (закрывает окно или спрашивает подтверждение)
            dialog.findViewById<View?>(
                R.id.touch_outside
            )?.setOnClickListener {
                // Проверяем, не пусты ли выбранные файлы в текущем фрагменте
                val isEmpty = currentSystemFilesFragment?.presenter?.isSelectedFilesEmpty() ?: true
                // With no child screen or presenter the selection counts as empty and a tap
                // outside closes the sheet at once; otherwise the confirmation alert is shown and
                // the sheet stays.
                if (isEmpty) {
                    dialog.dismiss()
                } else {
                    showSelectedExistAlertDialog()
                }
            }
        }
    }

    /**
     * SavedInstance
     * */
    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the same keys that onViewCreated reads. State is written regardless of
        // permission, but onViewCreated reads it back only when the read permission is granted.
        super.onSaveInstanceState(outState)
        // After onDestroyView the binding is null, so divider and toolbar state are then left out
        // and fall back to their defaults on restore.
        binding?.also { binding ->
            // DIV_ALPHA
            outState.putFloat(DIV_ALPHA, binding.vDiv.alpha)
            /**
             * TOOLBAR
             */
            // TOOLBAR_IS_VISIBLE
            outState.putBoolean(TOOLBAR_IS_VISIBLE, binding.toolbar.isVisible)
            // TOOLBAR_TRANSLATION_Y
            outState.putFloat(TOOLBAR_TRANSLATION_Y, binding.toolbar.translationY)
        }
        /**
         * SELECTOR
         */
        // SELECTOR_IS_VISIBLE
        outState.putBoolean(SELECTOR_IS_VISIBLE, sourceSelector?.isVisible ?: false)
        // SELECTOR_TRANSLATION_Y
        outState.putFloat(SELECTOR_TRANSLATION_Y, sourceSelector?.translationY ?: 0f)
        /**
         * INPUT VIEW
         */
        // INPUT_VIEW_IS_VISIBLE
        outState.putBoolean(
            INPUT_VIEW_IS_VISIBLE,
            attachmentCounterView?.isVisible ?: false
        )
        // INPUT_VIEW_TRANSLATION_Y
        outState.putFloat(INPUT_VIEW_TRANSLATION_Y, attachmentCounterView?.translationY ?: 0f)
    }

    /**
     * Starts collapsed at defaultPeekHeight with fitToContents off, so collapsed, half-expanded
     * and expanded are distinct states. A halfExpandedRatio of 0.01 puts the half-expanded state
     * at 1 percent of the parent height, and the callback closes the dialog on reaching it, just
     * as on hidden.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.also { behavior ->
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.skipCollapsed = false
            behavior.isHideable = true
            behavior.isFitToContents = false

            behavior.halfExpandedRatio = .01f
            behavior.peekHeight = defaultPeekHeight
            behavior.addBottomSheetCallback(bottomSheetCallback)
        }
        // Вешаем дополнительный глушитель bottomsheet и закрываем клаву на back
        dialog.setOnKeyListener { _, _, event ->
            var isConsumed = false
            // Если открыта клавиатура - прячем её, иначе обрабатываем back
            if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
                // On the back key's ACTION_UP the widget gets the first chance, where true from
                // its onBackPressed means it consumed the key. Only otherwise does
                // handleBackAction run. Other key events, including the back key's ACTION_DOWN,
                // are not consumed.
                isConsumed = attachmentCounterView?.onBackPressed() == true
                if (!isConsumed) {
                    isConsumed = handleBackAction()
                }
            }
            return@setOnKeyListener isConsumed
        }

        // Kept for the handlers and the sheet callback; it is set here, before onViewCreated runs.
        bottomSheetBehavior = dialog.behavior
        return dialog
    }

    override fun onDestroyView() {

        // Every later use goes through binding?, so those calls become no-ops once the view is
        // gone.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The widget and selector outlive onDestroyView and are dropped only here; onViewCreated
        // replaces both with new instances when the view is recreated.
        attachmentCounterView = null
        sourceSelector = null
        super.onDestroy()
    }

    /**
     * Handlers
     * */
    private fun handleSelectedItemsCountChange(count: Int) {
        // передаём значение
        attachmentCounterView?.setSelectedCount(count)
        // принимаем решение
        val selectedOption = currentSystemFilesFragment?.presenter
        // A zero or negative count means nothing is selected. The widget first tries to close
        // itself through onBackPressed, and the keyboard is hidden only if it did not; then the
        // selector returns and the widget hides. A positive count does the reverse. When the
        // presenter has its own selector-visibility logic the selector is left alone in both
        // cases, and a missing presenter does not count as having it.
        if (count <= 0) {
            //Закрываем клавиатуру и если возможно принудительно виджет
            if (attachmentCounterView?.onBackPressed() != true) {
                hideSoftKeyboard(requireContext(), attachmentCounterView)
            }
            if (selectedOption?.hasSelectorVisibilityOwnLogic() != true) {
                // Показываем селектор
                sourceSelector?.also { selector ->
                    if (!selector.isVisible) {
                        selector.isVisible = true
                    }
                }
            }
            attachmentCounterView?.also { view ->
                // Прячем виджет
                if (view.isVisible) {
                    view.isVisible = false
                }
            }

        } else {
            if (selectedOption?.hasSelectorVisibilityOwnLogic() != true) {
                // Прячем селектор
                sourceSelector?.also { selector ->
                    if (selector.isVisible) {
                        selector.isVisible = false
                    }
                }
            }
            // Показываем виджет
            attachmentCounterView?.also { view ->
                // Показываем виджет
                if (!view.isVisible) {
                    view.isVisible = true
                }
            }
        }

        // Re-runs the insets listener so the container's bottom padding matches the widget's new
        // visibility.
        binding?.fragmentContainer?.requestApplyInsets()
    }

    /**
     * Returns early when the peek height already equals keyboardPeekHeight. Otherwise it animates
     * the peek height from defaultPeekHeight up to keyboardPeekHeight over 100 ms, for a 2000 px
     * window from 1200 to 1600 px. The sheet's minimum height is set to the target at once, not
     * animated.
     */
    private fun handleBottomWidgetOpened() {
        if (bottomSheetBehavior != null &&
            bottomSheetBehavior?.peekHeight == keyboardPeekHeight
        ) return
        // анимируем повышение bottom sheet
        ValueAnimator.ofInt(defaultPeekHeight, keyboardPeekHeight).apply {
            addUpdateListener {
                bottomSheetBehavior?.peekHeight = it.animatedValue as Int
            }
            interpolator = decelerateInterpolator
            duration = SHOW_KEYBOARD_ANIMATION_DURATION
            start()
        }
        // Устанавливаем новое значение
        changeRootMinHeight(keyboardPeekHeight)
    }

    /**
     * Mirror of handleBottomWidgetOpened: it returns early at defaultPeekHeight, otherwise
     * animates down from keyboardPeekHeight with the accelerate interpolator, and sets the minimum
     * height to defaultPeekHeight immediately.
     */
    private fun handleBottomWidgetClosed() {
        if (bottomSheetBehavior != null &&
            bottomSheetBehavior?.peekHeight == defaultPeekHeight
        ) return
        // анимируем понижение bottom sheet
        ValueAnimator.ofInt(keyboardPeekHeight, defaultPeekHeight).apply {
            addUpdateListener {
                bottomSheetBehavior?.peekHeight = it.animatedValue as Int
            }
            interpolator = accelerateInterpolator
            duration = HIDE_KEYBOARD_ANIMATION_DURATION
            start()
        }
        // Устанавливаем новое значение
        changeRootMinHeight(defaultPeekHeight)
    }

    // возвращаем команду Back Action consumed в зависимости от происходящих событий
    private fun handleBackAction(): Boolean {
        // Returns whether the back action was consumed. A child screen that handles its own back
        // step wins. With no presenter or no selected files, the sheet is dismissed and false is
        // returned; with a selection, the confirmation alert is shown and true is returned.
        val selectedOption = currentSystemFilesFragment?.presenter
        if (selectedOption?.tryHandleBackNavigationSelf() == true) return true
        return if (selectedOption == null || selectedOption.isSelectedFilesEmpty()) {
            // Полностью закрываем фрагмент если презентера нет, или выбранных файлов нет
            dismiss()
            false
        } else {
            showSelectedExistAlertDialog()
            true
        }
    }

    /**
     * Asks for confirmation before closing with files selected. Cancel keeps the sheet and reset
     * dismisses it. dismissFunction, when given, is called from both buttons and from the alert's
     * dismiss listener, so it also runs when the alert is closed any other way.
     */
    private fun showSelectedExistAlertDialog(
        dismissFunction: (() -> Unit)? = null
    ) {
        val alertDialog = AlertDialog.Builder(
            requireContext(),
            R.style.DefaultAlertDialogTheme
        ).apply {
            setTitle(R.string.system_files_close_dialog_title)
            setMessage(R.string.system_files_close_dialog_message)
            setNegativeButton(R.string.system_files_close_dialog_cancel) { dialog: DialogInterface, _ ->
                dialog.cancel()
                if (dismissFunction != null) dismissFunction.invoke()
            }
            setPositiveButton(R.string.system_files_close_dialog_reset) { dialog: DialogInterface, _ ->
                dialog.cancel()
                this@SystemFilesDialogFragment.dismiss()
                if (dismissFunction != null) dismissFunction.invoke()
            }
            setOnDismissListener { _ ->
                if (dismissFunction != null) dismissFunction.invoke()
            }
        }.create()
        // Прячем клавиатуру при показе диалога
        alertDialog.setOnShowListener {
            hideSoftKeyboard(requireContext(), attachmentCounterView)
        }

        alertDialog.show()
    }

    /**
     * expand = true lets the sheet fill the window: fitToContents and skipCollapsed go off, the
     * callback's expanded handling goes on, an expanded sheet drops back to collapsed, and the
     * frame becomes MATCH_PARENT with a minimum height of the full window. expand = false reverses
     * each of these, wrapping content with a minimum of defaultPeekHeight. For a 2000 px window
     * the minimum is 2000 px versus 1200 px.
     */
    private fun handleAdjusting(expand: Boolean) {
        // Переключаем режим isFitToContents
        bottomSheetBehavior?.isFitToContents = !expand
        // Переключаем пропуск состояния collapsed
        bottomSheetBehavior?.skipCollapsed = !expand
        // Переключаем обработку expanded в callback
        bottomSheetCallback.skipExpanded = !expand
        // Из раскрытого состояния возвращаемся в collapsed
        if (expand) {
            // Only an expanded sheet is moved; any other state is kept.
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // Изменяем значение высоты содержимого
        dialog?.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
            ?.also { bottomSheet -> bottomSheet.layoutParams.height = if (expand) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT }
        // Устанавливаем новую минимальную высоту
        changeRootMinHeight(if (expand) AppMetricsController.windowHeight else defaultPeekHeight)
    }

    // Устанавливаем минимальную высоту bottom sheet
    private fun changeRootMinHeight(newHeight: Int) {
        // Does nothing if the dialog or its bottom-sheet frame is not present.
        dialog?.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
            ?.also { bottomSheet ->
                bottomSheet.minimumHeight = newHeight
            }
    }

    /**
     * Resolves the theme's actionBarSize and converts it to whole pixels for the current display
     * metrics. It returns null when the theme does not define the attribute; callers then use zero
     * height or skip the update.
     */
    private fun getActionBarSize(context: Context): Int? {
        val tv = TypedValue()
        if (context.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(
                tv.data,
                context.resources.displayMetrics
            )
        }
        return null
    }

    //Иногда нужно выключить/включить перетаскивание контента
    fun enableDraggableContent(enable: Boolean) {
        // Sheet dragging and the child screen's nested scrolling are switched together. The
        // swipe-alert path turns both off while the alert is pending and back on when it closes.
        bottomSheetBehavior?.isDraggable = enable
        currentSystemFilesFragment?.enableNestedScroll(enable)
    }

    /**
     * BottomSheet callback
     * */

    inner class SystemFilesDialogBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Set by handleAdjusting to !expand. While true, STATE_EXPANDED runs the else branch below
         * instead of hiding the divider and sliding the selector away.
         */
        var skipExpanded: Boolean = false
        /**
         * Set in onSlide when the sheet is dragged below collapsed with files selected, and
         * cleared by any upward slide. It is read when the sheet settles in STATE_COLLAPSED to
         * decide whether to show the alert.
         */
        private var shouldShowAlertDueToSwipe: Boolean = false
        /**
         * Expanded, unless skipped, hides the divider, resets the widget offset and slides the
         * selector down by its own height. Any other state shows the selector only when the widget
         * is hidden and the presenter has no selector logic of its own. Collapsed hides the
         * toolbar and restores the divider and offsets, while every other state shows the toolbar.
         * Hidden or half-expanded dismisses the sheet after hiding the keyboard.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            val selectedOption = currentSystemFilesFragment?.presenter
            // Раскрытое состояние
            if (newState == BottomSheetBehavior.STATE_EXPANDED && !skipExpanded) {
                // ExpandBottomSheet
                // Избавляемся от делителя если он попадается
                binding?.vDiv?.alpha = 0f
                // Сбрасываем смещение виджета аттача, если он виден
                attachmentCounterView?.also { view ->
                    if (view.isVisible) {
                        view.translationY = 0f
                    }
                }
                // Смещаем селектор вниз на его высоту
                sourceSelector?.also { selector ->
                    when {
                        // A selector that is not laid out yet, or has a pending layout, could
                        // report a stale or zero height, so the offset is applied after the next
                        // layout.
                        !selector.isLaidOut || selector.isLayoutRequested -> {
                            selector.doOnLayout {
                                selector.translationY = selector.height.toFloat()
                            }
                        }
                        else -> {
                            selector.translationY = selector.height.toFloat()
                        }
                    }
                }
            } else {
                // Есть ли у презентера своя логика видимости селектора
                val ignoreSource = selectedOption?.hasSelectorVisibilityOwnLogic()
                // Показываем либо прячем в зависимости от аттача
                sourceSelector?.also { selector ->
                    selector.isVisible =
                        if (ignoreSource == true) false
                        else attachmentCounterView != null && !attachmentCounterView!!.isVisible
                }

            }
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // CollapsedBottomSheet
                // Избавляемся от тулбара
                binding?.toolbar?.isVisible = false
                // Возвращаем делитель
                binding?.vDiv?.alpha = 1f

                // Сбрасываем смещение виджета аттача, если он виден
                attachmentCounterView?.also { view ->
                    if (view.isVisible) {
                        view.translationY = 0f
                    }
                }
                // Указываем translationY
                sourceSelector?.also { selector ->
                    when {
                        !selector.isLaidOut || selector.isLayoutRequested -> {
                            selector.doOnLayout {
                                selector.translationY = 0f
                            }
                        }
                        else -> {
                            selector.translationY = 0f
                        }
                    }
                }
            } else {
                binding?.toolbar?.isVisible = true
            }
            // After a blocked downward swipe, the alert's dismissFunction re-enables dragging, but
            // only while the fragment is still added, and expands the sheet again.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED && shouldShowAlertDueToSwipe) {
                showSelectedExistAlertDialog {
                    if (isAdded) enableDraggableContent(true)
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            // Закрываем диалог при скрытии или полураскрытии
            if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                // Прячем на всякий случай клавиатуру
                val context = bottomSheet.context
                hideSoftKeyboard(context, attachmentCounterView)
                // закрываем
                dismiss()
            }
        }

        /**
         * slideOffset runs from 0 at collapsed to 1 at expanded, and from 0 down to -1 toward
         * hidden. Upward, the divider fades at 1.5 times the offset: at 0.4 its alpha is 1 - 0.6 =
         * 0.4, and from about 0.67 upward it is 0. The toolbar height grows as actionBarSize times
         * the offset, while translationY shrinks by the same amount: with 168 px and an offset of
         * 0.5, the height is 84 and the shift 84.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // При подъёме: делитель исчезает, тулбар появляется, селектор уезжает вниз
            if (slideOffset > 0) {
                binding?.vDiv?.alpha = 1 - (Math.min(1.5f * slideOffset, 1f))
                binding?.toolbar?.also { toolbar ->
                    val actionBarSize = getActionBarSize(requireContext())
                    if (actionBarSize != null) {

                        val mappedHeight = actionBarSize * slideOffset
                        toolbar.layoutParams.height = mappedHeight.toInt()
                        // Устанавливаем новое исходное положение Y
                        toolbar.translationY = actionBarSize - mappedHeight
                        toolbar.requestLayout()
                    }
                }
                // Смещаем SourceSelectorView
                sourceSelector?.also { selector ->
                    if (selector.isLaidOut) {
                        // At an offset of 0.5, a 200 px selector is pushed 100 px down; at
                        // expanded it is shifted by its full height.
                        selector.translationY = (selector.height * slideOffset)
                    }
                }
                // Сбрасываем флаг показа предупреждения
                shouldShowAlertDueToSwipe = false
            }
            // При опускании прячем виджеты
            if (slideOffset < 0) {
                attachmentCounterView?.also { view ->
                    if (view.isLaidOut) {
                        // Downward, both views slide by their height times the absolute offset: at
                        // -0.3 a 150 px widget moves 45 px down.
                        view.translationY = (view.height * abs(slideOffset))
                    }
                }
                // прячем SourceSelectorView
                sourceSelector?.also { selector ->
                    if (selector.isLaidOut) {
                        selector.translationY = (selector.height * abs(slideOffset))
                    }
                }
                // Если есть выбранные файлы - возвращаем лист и готовим предупреждение
                val selectedOption = currentSystemFilesFragment?.presenter
                // With a selection present, dragging is disabled and the sheet is forced back to
                // collapsed, where onStateChanged sees the flag and shows the confirmation alert.
                // With no presenter or no selection, the drag continues toward hidden and the
                // sheet closes.
                shouldShowAlertDueToSwipe =
                    selectedOption != null && !selectedOption.isSelectedFilesEmpty()
                if (shouldShowAlertDueToSwipe) {
                    enableDraggableContent(false)
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    /**
     * Fragment containing
     */
    private val navController: NavController
        get() {
            // Unlike currentSystemFilesFragment, this getter has no null path: it requires
            // R.id.fragment_container in the child fragment manager to hold a NavHostFragment, and
            // the cast fails otherwise.
            val navHostFragment: Fragment? =
                childFragmentManager.findFragmentById(R.id.fragment_container)
            return (navHostFragment as NavHostFragment).navController
        }

    private val currentSystemFilesFragment: SystemFilesBaseFragment<*>?
        get() {
            val navHostFragment: Fragment? = childFragmentManager.findFragmentById(
                R.id.fragment_container
            )
            // The current child screen is the nav host's primary navigation fragment; the result
            // is null when the host is absent or that fragment is not a SystemFilesBaseFragment.
            return if (navHostFragment is NavHostFragment) {
                navHostFragment
                    .childFragmentManager
                    .primaryNavigationFragment as? SystemFilesBaseFragment<*>
            } else {
                null
            }

        }


    /**
     * Listeners
     * */

    interface ISystemFilesDialogFragmentLifecycle {
        /**
         * Called from onStart after the superclass call and from onStop before it.
         */
        fun onSystemFilesStart()
        fun onSystemFilesStop()
    }

    interface ISystemFilesDialogFragmentListener {
        /**
         * Receives the comment and the selected items from the KEY_REQUEST_SELECTED_FILES result;
         * the items are SystemFilesSelectable instances passed as SystemFilesSendible.
         */
        fun onSendFiles(comment: String, systemFiles: List<SystemFilesSendible>)
        fun onCameraClicked()
        /**
         * The default does nothing, so implementers need not handle typing.
         */
        fun onSendTyping() {}

        /**
         * Receives URIs from the system content picker; it is called only for a non-empty
         * selection, after the sheet is dismissed.
         */
        fun onSendSystemPickerFiles(uris: List<Uri>)
    }

    /**
     * Callbacks
     * */

    private val getFilesResult =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            if (uris.isNotEmpty()) {
                // An empty list, as when the picker is closed without choosing, is ignored and the
                // sheet stays open. The launcher is registered in a property initializer, before
                // the fragment is created, as the Activity Result API requires.
                dismiss()
                dialogListener?.onSendSystemPickerFiles(uris)
            }
        }

    override fun getTheme() = R.style.ThemeOverlay_BottomSheetDialog_SystemFiles

    companion object {
        /**
         * Argument key under which a Type is stored; both the type getter and onViewCreated read
         * it.
         */
        const val SYSTEM_FILES_TYPE = "SYSTEM_FILES_TYPE"

        /**
         * Each KEY_REQUEST key names a fragment result handled in onCreate, and the KEY_RESULT
         * keys name the values inside its bundle; KEY_REQUEST_OPEN_SYSTEM_FILE_MANAGER carries no
         * value.
         */
        const val KEY_REQUEST_ADJUST_PARENT_BOTTOM_FRAGMENT = "KEY_REQUEST_ADJUST_PARENT_BOTTOM_FRAGMENT"
        const val KEY_RESULT_ADJUST_PARENT_BOTTOM_FRAGMENT = "KEY_RESULT_ADJUST_PARENT_BOTTOM_FRAGMENT"
        const val KEY_REQUEST_OPEN_SYSTEM_FILE_MANAGER = "KEY_REQUEST_OPEN_SYSTEM_FILE_MANAGER"
        const val KEY_REQUEST_CHANGE_SELECTOR_VISIBILITY = "KEY_REQUEST_CHANGE_SELECTOR_VISIBILITY"
        const val KEY_RESULT_SELECTOR_VISIBILITY = "KEY_RESULT_SELECTOR_VISIBILITY"
        const val KEY_REQUEST_CHANGE_PARENT_TITLE = "KEY_REQUEST_CHANGE_PARENT_TITLE"
        const val KEY_RESULT_CHANGE_PARENT_TITLE = "KEY_RESULT_CHANGE_PARENT_TITLE"
        const val KEY_REQUEST_SELECTED_FILES_COUNT = "KEY_REQUEST_SELECTED_FILES_COUNT"
        const val KEY_RESULT_SELECTED_FILES_COUNT = "KEY_RESULT_SELECTED_FILES_COUNT"
        const val KEY_REQUEST_SELECTED_FILES = "KEY_REQUEST_SELECTED_FILES"
        const val KEY_RESULT_COMMENT = "KEY_RESULT_COMMENT"
        const val KEY_RESULT_SELECTED_FILES = "KEY_RESULT_SELECTED_FILES"
        const val KEY_REQUEST_MESSAGE_TYPING = "KEY_REQUEST_MESSAGE_TYPING"
        const val KEY_RESULT_MESSAGE_TYPING = "KEY_RESULT_MESSAGE_TYPING"

        /**
         * Saved-state keys written in onSaveInstanceState and read in onViewCreated.
         */
        private const val DIV_ALPHA = "DIV_ALPHA"
        private const val TOOLBAR_IS_VISIBLE = "TOOLBAR_IS_VISIBLE"
        private const val TOOLBAR_TRANSLATION_Y = "TOOLBAR_TRANSLATION_Y"
        private const val SELECTOR_IS_VISIBLE = "SELECTOR_IS_VISIBLE"
        private const val SELECTOR_TRANSLATION_Y = "SELECTOR_TRANSLATION_Y"
        private const val INPUT_VIEW_IS_VISIBLE = "INPUT_VIEW_IS_VISIBLE"
        private const val INPUT_VIEW_TRANSLATION_Y = "INPUT_VIEW_TRANSLATION_Y"

        /**
         * Durations in milliseconds for raising and lowering the peek height.
         */
        private const val SHOW_KEYBOARD_ANIMATION_DURATION = 100L
        private const val HIDE_KEYBOARD_ANIMATION_DURATION = 100L
    }
}
