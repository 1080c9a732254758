/*
 * Keeps chat messages in two structures that are always updated together: a hash map from message
 * ID to model for lookups, and a TreeSet ordered by ChatMessagesComparator for newest, oldest and
 * sorted listing. Every public method locks on the storage instance. Readers get copies (the ID
 * set, the sorted list and the iterator snapshot), so callers can walk them after the lock is
 * released.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import java.util.TreeSet

class ChatMessagesStorage : Iterable<BaseMessageModel> {

	private val messagesByIDs: MutableMap<String, BaseMessageModel> = hashMapOf()
	private val sortedMessages: TreeSet<BaseMessageModel> = TreeSet(ChatMessagesComparator())

	/**
	 * Replacing a model under an existing ID first removes the old one from the sorted set by ID.
	 * Its position depends on status and time, and the new model's values may differ.
	 */
	fun set(messageID: String, message: BaseMessageModel) {
		synchronized(this) {
			if (messagesByIDs.containsKey(messageID)) {
				removeFromSortedMessages(messageID)
				sortedMessages.add(message)
			} else {
				if (messagesByIDs.size == Int.MAX_VALUE) {
					addMessageAndRemoveMostDistant(message)
				} else {
					sortedMessages.add(message)
				}
			}
			messagesByIDs[messageID] = message
		}
	}

	operator fun get(messageID: String): BaseMessageModel? {
		synchronized(this) {
			return messagesByIDs[messageID]
		}
	}

	fun remove(messageID: String) {
		synchronized(this) {
			messagesByIDs.remove(messageID)
			removeFromSortedMessages(messageID)
		}
	}

	fun containsMessage(messageID: String): Boolean {
		synchronized(this) {
			return messagesByIDs.containsKey(messageID)
		}
	}

	fun getMessagesIDs(): Set<String> {
		synchronized(this) {
			return messagesByIDs.keys.toSet()
		}
	}

	fun getSortedMessages(): List<BaseMessageModel> {
		synchronized(this) {
			// TODO: Возможно, не самое лучшее решение. Подумать над чем-то более эффективным.
			return sortedMessages.toList()
		}
	}

	fun getNewestMessage(): BaseMessageModel? = synchronized(this) {
		sortedMessages.firstOrNull()
	}

	fun getOldestMessage(): BaseMessageModel? = synchronized(this) {
		sortedMessages.lastOrNull()
	}

	fun isEmpty(): Boolean = synchronized(this) {
		messagesByIDs.isEmpty()
	}

	fun isNotEmpty(): Boolean = synchronized(this) {
		messagesByIDs.isNotEmpty()
	}

	fun clear() {
		synchronized(this) {
			messagesByIDs.clear()
			sortedMessages.clear()
		}
	}

	private fun addMessageAndRemoveMostDistant(model: BaseMessageModel) {
		sortedMessages.add(model)
		val messageToRemove = if (sortedMessages.indexOf(model) > Int.MAX_VALUE / 2) {
			sortedMessages.pollFirst()
		} else {
			sortedMessages.pollLast()
		}
		messagesByIDs.remove(messageToRemove.messageID)
	}

	/**
	 * Finds the entry with a linear scan by ID, removes only the first match and stops, so each
	 * call costs O(n) in the set size.
	 */
	private fun removeFromSortedMessages(messageID: String) {
		val iterator = sortedMessages.iterator()
		while (iterator.hasNext()) {
			val message = iterator.next()
			if (messageID == message.messageID) {
				iterator.remove()
				break
			}
		}
	}
	/**
	 * Iterates a snapshot of the map's values, which follows hash order rather than the sorted
	 * order.
	 */
	override operator fun iterator(): Iterator<BaseMessageModel> = synchronized(this) {
		messagesByIDs.values.toList().iterator()
	}

	private class ChatMessagesComparator: Comparator<BaseMessageModel> {

		/**
		 * When exactly one of the two messages is IN_PROGRESS, the declaration order of
		 * MessageStatus decides. Otherwise the newer messageTime sorts first, so first() is the
		 * newest and last() the oldest, and equal times fall back to ID order.
		 */
		override fun compare(o1: BaseMessageModel, o2: BaseMessageModel): Int {
			val isO1MessageInProgress = o1.status == MessageStatus.IN_PROGRESS
			val isO2MessageInProgress = o2.status == MessageStatus.IN_PROGRESS
			if ((isO1MessageInProgress && !isO2MessageInProgress)
					|| (!isO1MessageInProgress && isO2MessageInProgress)) {
				return o1.status.compareTo(o2.status)
			}
			val timeComparisonResult = o2.messageTime.compareTo(o1.messageTime)
			return if (timeComparisonResult == 0) {
				// При равном времени сравниваем по ID, чтобы TreeSet не считал разные сообщения одинаковыми.
				o1.messageID.compareTo(o2.messageID)
			} else {
				timeComparisonResult
			}
		}
	}

	companion object
}
