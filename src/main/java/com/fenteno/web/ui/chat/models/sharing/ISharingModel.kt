/*
 * Common type for sharing payloads; every implementation must be Parcelable so it can be passed
 * inside a Parcel.
 */
package com.fenteno.web.ui.chat.models.sharing

import android.os.Parcelable

interface ISharingModel : Parcelable
