/*
 * A concrete fragment with no body; all behaviour comes from AuthFragmentCommon.
 */
package com.fenteno.web.ui.auth.fragments

class AuthFragment : AuthFragmentCommon()
