/*
 * View contract for the audio list, adding no methods to the base file-list view.
 */
package com.fenteno.web.ui.systemfiles.files.audio

import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseView
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel

interface AudioView : SystemFilesBaseView<SystemFilesFileModel>
