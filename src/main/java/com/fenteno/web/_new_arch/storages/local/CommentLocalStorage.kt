/*
 * Saves comments only: every CommentData is wrapped in a CommentRoom, and the whole list goes to
 * CommentDao in one insertOrUpdate call.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.CommentRoom
import com.fenteno.web.domain.new_arch.data_objects.CommentData
import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage
import com.fenteno.web.services.database.dao.CommentDao

class CommentLocalStorage(private val commentDao: CommentDao): ICommentLocalStorage {

    override fun saveComments(list: Collection<CommentData>) {
        commentDao.insertOrUpdate(list.map {
            CommentRoom(it)
        })
    }
}
