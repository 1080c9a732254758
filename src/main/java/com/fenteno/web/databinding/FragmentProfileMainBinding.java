/*
 * Holds typed references to the views of a profile screen whose root is a CoordinatorLayout, so
 * callers reach each widget through a public final field instead of looking it up by ID. The
 * static bind method is the only way to build an instance. It searches the given root for each
 * required ID in a fixed order. It then either passes every found view to the private constructor,
 * or stops at the first missing one and throws. Fields are set once in the constructor and never
 * reassigned, and getRoot returns the view that bind was given.
 */
package com.fenteno.web.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenteno.web.R;
import com.fenteno.web.utils.custom.ConnectDataInputLayout;
import com.fenteno.web.utils.custom.views.HeaderView;
import com.fenteno.web.utils.custom.views.ProgressView;
import com.fenteno.web.utils.custom.views.StatusSelectionButton;
import com.fenteno.web.utils.custom.views.UpdatableAvatarView;
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentProfileMainBinding implements ViewBinding {
  /**
   * The view handed to bind, kept private so it is read only through the getRoot override.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abLayout;

  @NonNull
  public final LinearLayout btnBirthdayNotifications;

  @NonNull
  public final TextView btnChangePassword;

  @NonNull
  public final ParameterValueView btnCompanyRegion;

  @NonNull
  public final ParameterValueView btnInn;

  @NonNull
  public final ParameterValueView btnIts;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final ParameterValueView btnSerialNumber;

  @NonNull
  public final StatusSelectionButton btnStatus;

  @NonNull
  public final LinearLayout btnTheme;

  @NonNull
  public final ImageView btnToggleMode;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextInputEditText etBirthday;

  @NonNull
  public final TextInputEditText etDepartment;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etPost;

  @NonNull
  public final TextInputEditText etSurname;

  @NonNull
  public final HeaderView hvAccount;

  @NonNull
  public final HeaderView hvCounterpart;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final ProgressView pvProgress;

  /**
   * Not found by ID like the other fields: bind casts the root view itself to CoordinatorLayout,
   * so this refers to the same object as rootView and getRoot().
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView svRoot;

  @NonNull
  public final SwitchMaterial swHidePersonalData;

  @NonNull
  public final SwitchMaterial swSearchAvailability;

  @NonNull
  public final SwitchMaterial swShowClosedConferences;

  /**
   * Declared as a plain TextInputLayout, unlike the ConnectDataInputLayout type of the other til
   * fields, so only TextInputLayout members are reachable through it without a cast.
   */
  @NonNull
  public final TextInputLayout tilBirthday;

  @NonNull
  public final ConnectDataInputLayout tilDepartment;

  @NonNull
  public final ConnectDataInputLayout tilEmail;

  @NonNull
  public final ConnectDataInputLayout tilLastName;

  @NonNull
  public final ConnectDataInputLayout tilName;

  @NonNull
  public final ConnectDataInputLayout tilPhone;

  @NonNull
  public final ConnectDataInputLayout tilPost;

  @NonNull
  public final ConnectDataInputLayout tilSurname;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBirthdayNotifications;

  @NonNull
  public final TextView tvEmojis;

  @NonNull
  public final TextView tvHidePersonalDataHint;

  @NonNull
  public final TextView tvSearchAvailabilityHint;

  @NonNull
  public final TextView tvShowClosedConferencesHint;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final UpdatableAvatarView vAvatar;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter. The argument order must match the call in bind exactly, because many parameters
   * share a type, such as eight TextInputEditText and nine TextView parameters, and a swapped pair
   * would still compile.
   */
  private FragmentProfileMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout abLayout, @NonNull LinearLayout btnBirthdayNotifications,
      @NonNull TextView btnChangePassword, @NonNull ParameterValueView btnCompanyRegion,
      @NonNull ParameterValueView btnInn, @NonNull ParameterValueView btnIts,
      @NonNull TextView btnLogout, @NonNull ParameterValueView btnSerialNumber,
      @NonNull StatusSelectionButton btnStatus, @NonNull LinearLayout btnTheme,
      @NonNull ImageView btnToggleMode, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextInputEditText etBirthday, @NonNull TextInputEditText etDepartment,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etLastName,
      @NonNull TextInputEditText etName, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etPost, @NonNull TextInputEditText etSurname,
      @NonNull HeaderView hvAccount, @NonNull HeaderView hvCounterpart,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llVersion,
      @NonNull ProgressView pvProgress, @NonNull CoordinatorLayout rootLayout,
      @NonNull NestedScrollView svRoot, @NonNull SwitchMaterial swHidePersonalData,
      @NonNull SwitchMaterial swSearchAvailability,
      @NonNull SwitchMaterial swShowClosedConferences, @NonNull TextInputLayout tilBirthday,
      @NonNull ConnectDataInputLayout tilDepartment, @NonNull ConnectDataInputLayout tilEmail,
      @NonNull ConnectDataInputLayout tilLastName, @NonNull ConnectDataInputLayout tilName,
      @NonNull ConnectDataInputLayout tilPhone, @NonNull ConnectDataInputLayout tilPost,
      @NonNull ConnectDataInputLayout tilSurname, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvAppVersion, @NonNull TextView tvBirthdayNotifications,
      @NonNull TextView tvEmojis, @NonNull TextView tvHidePersonalDataHint,
      @NonNull TextView tvSearchAvailabilityHint, @NonNull TextView tvShowClosedConferencesHint,
      @NonNull TextView tvTheme, @NonNull UpdatableAvatarView vAvatar) {
    // Plain assignments with no checks; the @NonNull annotations only document the contract that
    // bind keeps and do not enforce it at runtime.
    this.rootView = rootView;
    this.abLayout = abLayout;
    this.btnBirthdayNotifications = btnBirthdayNotifications;
    this.btnChangePassword = btnChangePassword;
    this.btnCompanyRegion = btnCompanyRegion;
    this.btnInn = btnInn;
    this.btnIts = btnIts;
    this.btnLogout = btnLogout;
    this.btnSerialNumber = btnSerialNumber;
    this.btnStatus = btnStatus;
    this.btnTheme = btnTheme;
    this.btnToggleMode = btnToggleMode;
    this.collapsingToolbar = collapsingToolbar;
    this.etBirthday = etBirthday;
    this.etDepartment = etDepartment;
    this.etEmail = etEmail;
    this.etLastName = etLastName;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etPost = etPost;
    this.etSurname = etSurname;
    this.hvAccount = hvAccount;
    this.hvCounterpart = hvCounterpart;
    this.llContainer = llContainer;
    this.llVersion = llVersion;
    this.pvProgress = pvProgress;
    this.rootLayout = rootLayout;
    this.svRoot = svRoot;
    this.swHidePersonalData = swHidePersonalData;
    this.swSearchAvailability = swSearchAvailability;
    this.swShowClosedConferences = swShowClosedConferences;
    this.tilBirthday = tilBirthday;
    this.tilDepartment = tilDepartment;
    this.tilEmail = tilEmail;
    this.tilLastName = tilLastName;
    this.tilName = tilName;
    this.tilPhone = tilPhone;
    this.tilPost = tilPost;
    this.tilSurname = tilSurname;
    this.toolbar = toolbar;
    this.tvAppVersion = tvAppVersion;
    this.tvBirthdayNotifications = tvBirthdayNotifications;
    this.tvEmojis = tvEmojis;
    this.tvHidePersonalDataHint = tvHidePersonalDataHint;
    this.tvSearchAvailabilityHint = tvSearchAvailabilityHint;
    this.tvShowClosedConferencesHint = tvShowClosedConferencesHint;
    this.tvTheme = tvTheme;
    this.vAvatar = vAvatar;
  }

  /**
   * Returns the root as a CoordinatorLayout, a narrower type than the View that
   * ViewBinding.getRoot declares, which Java allows as a covariant return.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of the inflated profile layout. Every required view must sit under it with
   * the listed ID and a compatible type, or the call throws instead of returning a partial
   * binding.
   */
  @NonNull
  public static FragmentProfileMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed and the error message can name it.
    int id;
    // A labeled block used as a single exit: each failed lookup breaks to the code after it, which
    // skips the return and reaches the throw. The String named missingId below does not clash with
    // this label, since Java keeps labels and variables in separate namespaces.
    missingId: {
      // id is assigned before each lookup, never after, so at any break it names exactly the view
      // that was not found.
      id = R.id.ab_layout;
      // findChildViewById is generic and its result is cast to the local's type on assignment, so
      // a view that exists under this ID but has another class raises ClassCastException here
      // rather than yielding null. It searches the root's children and their descendants, which is
      // why the root itself is never looked up this way.
      AppBarLayout abLayout = ViewBindings.findChildViewById(rootView, id);
      if (abLayout == null) {
        break missingId;
      }

      id = R.id.btn_birthday_notifications;
      LinearLayout btnBirthdayNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnBirthdayNotifications == null) {
        break missingId;
      }

      id = R.id.btn_change_password;
      TextView btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btn_company_region;
      ParameterValueView btnCompanyRegion = ViewBindings.findChildViewById(rootView, id);
      if (btnCompanyRegion == null) {
        break missingId;
      }

      id = R.id.btn_inn;
      ParameterValueView btnInn = ViewBindings.findChildViewById(rootView, id);
      if (btnInn == null) {
        break missingId;
      }

      id = R.id.btn_its;
      ParameterValueView btnIts = ViewBindings.findChildViewById(rootView, id);
      if (btnIts == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_serial_number;
      ParameterValueView btnSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnSerialNumber == null) {
        break missingId;
      }

      id = R.id.btn_status;
      StatusSelectionButton btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.btn_theme;
      LinearLayout btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
        break missingId;
      }

      id = R.id.btn_toggle_mode;
      ImageView btnToggleMode = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleMode == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null, so if both et_birthday and
      // til_birthday were missing, only et_birthday would be reported.
      id = R.id.et_birthday;
      TextInputEditText etBirthday = ViewBindings.findChildViewById(rootView, id);
      if (etBirthday == null) {
        break missingId;
      }

      id = R.id.et_department;
      TextInputEditText etDepartment = ViewBindings.findChildViewById(rootView, id);
      if (etDepartment == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_lastName;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_post;
      TextInputEditText etPost = ViewBindings.findChildViewById(rootView, id);
      if (etPost == null) {
        break missingId;
      }

      id = R.id.et_surname;
      TextInputEditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.hv_account;
      HeaderView hvAccount = ViewBindings.findChildViewById(rootView, id);
      if (hvAccount == null) {
        break missingId;
      }

      id = R.id.hv_counterpart;
      HeaderView hvCounterpart = ViewBindings.findChildViewById(rootView, id);
      if (hvCounterpart == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_version;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.pv_progress;
      ProgressView pvProgress = ViewBindings.findChildViewById(rootView, id);
      if (pvProgress == null) {
        break missingId;
      }

      // The root is cast directly because it is the CoordinatorLayout itself, not a child. If bind
      // receives a ViewGroup of another class whose earlier lookups all succeed, this line throws
      // ClassCastException before sv_root is checked. A root that is not a ViewGroup at all fails
      // earlier, at ab_layout, because findChildViewById returns null for it.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sv_root;
      NestedScrollView svRoot = ViewBindings.findChildViewById(rootView, id);
      if (svRoot == null) {
        break missingId;
      }

      id = R.id.sw_hide_personal_data;
      SwitchMaterial swHidePersonalData = ViewBindings.findChildViewById(rootView, id);
      if (swHidePersonalData == null) {
        break missingId;
      }

      id = R.id.sw_search_availability;
      SwitchMaterial swSearchAvailability = ViewBindings.findChildViewById(rootView, id);
      if (swSearchAvailability == null) {
        break missingId;
      }

      id = R.id.sw_show_closed_conferences;
      SwitchMaterial swShowClosedConferences = ViewBindings.findChildViewById(rootView, id);
      if (swShowClosedConferences == null) {
        break missingId;
      }

      // Assigned to a TextInputLayout local, so any TextInputLayout subclass with this ID passes,
      // while the til lookups below require a ConnectDataInputLayout.
      id = R.id.til_birthday;
      TextInputLayout tilBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tilBirthday == null) {
        break missingId;
      }

      id = R.id.til_department;
      ConnectDataInputLayout tilDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tilDepartment == null) {
        break missingId;
      }

      id = R.id.til_email;
      ConnectDataInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_lastName;
      ConnectDataInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_name;
      ConnectDataInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_phone;
      ConnectDataInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.til_post;
      ConnectDataInputLayout tilPost = ViewBindings.findChildViewById(rootView, id);
      if (tilPost == null) {
        break missingId;
      }

      id = R.id.til_surname;
      ConnectDataInputLayout tilSurname = ViewBindings.findChildViewById(rootView, id);
      if (tilSurname == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_birthday_notifications;
      TextView tvBirthdayNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayNotifications == null) {
        break missingId;
      }

      id = R.id.tv_emojis;
      TextView tvEmojis = ViewBindings.findChildViewById(rootView, id);
      if (tvEmojis == null) {
        break missingId;
      }

      id = R.id.tv_hide_personal_data_hint;
      TextView tvHidePersonalDataHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHidePersonalDataHint == null) {
        break missingId;
      }

      id = R.id.tv_search_availability_hint;
      TextView tvSearchAvailabilityHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchAvailabilityHint == null) {
        break missingId;
      }

      id = R.id.tv_show_closed_conferences_hint;
      TextView tvShowClosedConferencesHint = ViewBindings.findChildViewById(rootView, id);
      if (tvShowClosedConferencesHint == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      // Last check; reaching the return below means all 46 looked-up views were non-null, which is
      // what lets every field be marked @NonNull.
      id = R.id.v_avatar;
      UpdatableAvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      // The root appears twice in this call, once cast for rootView and once as rootLayout; both
      // arguments are the same object.
      return new FragmentProfileMainBinding((CoordinatorLayout) rootView, abLayout,
          btnBirthdayNotifications, btnChangePassword, btnCompanyRegion, btnInn, btnIts, btnLogout,
          btnSerialNumber, btnStatus, btnTheme, btnToggleMode, collapsingToolbar, etBirthday,
          etDepartment, etEmail, etLastName, etName, etPhone, etPost, etSurname, hvAccount,
          hvCounterpart, llContainer, llVersion, pvProgress, rootLayout, svRoot, swHidePersonalData,
          swSearchAvailability, swShowClosedConferences, tilBirthday, tilDepartment, tilEmail,
          tilLastName, tilName, tilPhone, tilPost, tilSurname, toolbar, tvAppVersion,
          tvBirthdayNotifications, tvEmojis, tvHidePersonalDataHint, tvSearchAvailabilityHint,
          tvShowClosedConferencesHint, tvTheme, vAvatar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so a missing btn_inn is reported as the app package followed by
    // :id/btn_inn rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers cannot receive a
    // binding with an absent view; the message carries only the first missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
