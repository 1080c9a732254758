/*
 * Maps each auth screen state to a ConstraintSet id; OUT_OF_DATE and CONFLICT share the error
 * layout.
 */
package com.fenteno.web.ui.auth.model

import com.fenteno.web.R

enum class AuthState(val constraintSetID: Int) {

	ORIGINAL(R.id.cs_fragment_auth_logo),

	LOGIN(R.id.cs_fragment_auth_login),

	OUT_OF_DATE(R.id.cs_fragment_auth_error),

	CONFLICT(R.id.cs_fragment_auth_error),

	PROGRESS(R.id.cs_fragment_auth_progress)

}
