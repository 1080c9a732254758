/*
 * Headless fragment that requests a list of permissions and sorts the results. onCreate copies the
 * list from the arguments, and onResume either requests the permissions or removes the fragment
 * when the list is empty. The result callback puts each permission into one of three lists, gives
 * them to the listener, and removes the fragment. The listener is a plain field, not an argument,
 * so it has to be set on the instance that receives the result.
 */
package com.fenteno.web.runtimepermission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment

internal class PermissionFragment : Fragment() {
    private val permissionsList: MutableList<String> = mutableListOf()
    private var listener: PermissionListener? = null

    init {
        // Keeps this instance across configuration changes, so the listener field survives while
        // the system dialog is shown.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getStringArrayList(KEY_LIST_PERMISSIONS)?.let { list ->
                permissionsList.addAll(list)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (permissionsList.size > 0)
            requestPermissions(permissionsList.toTypedArray(), REQUEST_CODE)
        else
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // If there is no listener, or the permissions array is empty, the results are dropped
            // and the fragment stays attached.
            REQUEST_CODE -> if (permissions.isNotEmpty()) listener?.let { listener ->
                val grantedList = mutableListOf<String>()
                val deniedList = mutableListOf<String>()
                val foreverDeniedList = mutableListOf<String>()
                // Ungranted permissions are split by the rationale flag. If it is true, the user
                // can still be asked and the permission goes to denied. If it is false, it goes to
                // forever denied.
                permissions.forEachIndexed { index, permission ->
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED)
                        grantedList.add(permission)
                    else if (shouldShowRequestPermissionRationale(permission))
                        deniedList.add(permission)
                    else
                        foreverDeniedList.add(permission)
                }
                // The arguments follow the interface order: granted, then foreverDenied, then
                // denied.
                listener.onRequestPermissionsResult(grantedList, foreverDeniedList, deniedList)
                // Committing with allowed state loss lets the removal go through even after the
                // host has saved its state.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }
    }

    fun setListener(listener: PermissionListener?): PermissionFragment {
        this.listener = listener
        return this
    }

    interface PermissionListener {
        fun onRequestPermissionsResult(
            granted: List<String>,
            foreverDenied: List<String>,
            denied: List<String>
        )
    }

    companion object {
        /**
         * Results carrying any other request code are ignored.
         */
        private const val REQUEST_CODE = 23
        private const val KEY_LIST_PERMISSIONS = "LIST_PERMISSIONS"
        fun newInstance(permissions: List<String>): PermissionFragment {
            val bundle = Bundle().apply {
                // Copies the list into an ArrayList because that is the type putStringArrayList
                // accepts.
                putStringArrayList(KEY_LIST_PERMISSIONS, ArrayList(permissions))
            }
            return PermissionFragment().apply { arguments = bundle }
        }
    }
}
