/*
 * Three request kinds: GetRoute, DownloadFile and RequestForITS.
 */
package com.fenteno.web.data.enums

enum class RequestType {
    GetRoute,
    DownloadFile,
    RequestForITS,
}
