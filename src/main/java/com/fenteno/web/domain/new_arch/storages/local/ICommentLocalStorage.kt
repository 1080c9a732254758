/*
 * Contract for saving a batch of comments locally; it offers no read method.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.CommentData

interface ICommentLocalStorage {
    fun saveComments(comments: Collection<CommentData>)
}
