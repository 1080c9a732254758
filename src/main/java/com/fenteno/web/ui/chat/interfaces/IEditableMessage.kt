package com.fenteno.web.ui.chat.interfaces

interface IEditableMessage: IMessage {
    /**
     * Plain String, kept apart from the CharSequence shown while editing.
     */
    val originalText : String

    /**
     * @return text displayed while editing
     */
    val editableTextToDisplay : CharSequence

    /**
     * @return text to send after editing with [text]
     */
    fun getEditedTextToSend(text : String) : String
    
    /**
     * @return - true if message can be deleted
     */
    fun canBeDeleted() : Boolean

    /**
     * @return - true if message can be edited
     */
    fun canBeEdited() : Boolean

}
