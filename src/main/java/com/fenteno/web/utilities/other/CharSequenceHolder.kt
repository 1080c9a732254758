/*
 * Accumulates an ordered list of text pieces and resolves them only when get is called with a
 * Context. The pieces are literal CharSequences, string resources with format arguments, and
 * string resources whose arguments are other string resources. get parses every piece in insertion
 * order, joins them and passes the result through the modifier. Equality and hash depend only on
 * the list of pieces, so holders with different modifiers compare equal when they hold the same
 * pieces.
 */
package com.fenteno.web.utilities.other

import android.content.Context
import androidx.annotation.StringRes

private typealias Modifier = (CharSequence) -> CharSequence

class CharSequenceHolder(

	private val modifier: Modifier = { it },

): ResourceHolder<CharSequence?> {

	// Pieces in the order the put methods were called; get resolves them in this same order.
	private val content = arrayListOf<Content>()

	override fun get(context: Context): CharSequence? {

		val charSequence = when {

			// With no pieces get returns null and the modifier is not run.
			content.isEmpty() -> null

			// A single piece is returned as parsed, so spans on a CharSequence survive, while
			// joining several pieces builds a plain String.
			content.size == 1 -> content[0].parse(context)

			else -> content.joinToString(separator = "") { it.parse(context) }

		}

		return charSequence?.let(modifier)
	}

	fun putText(text: CharSequence) {

		val addNewContent: Content.Text = Content.Text(text = text)

		content.add(addNewContent)

	}

	fun putResource(@StringRes resID: Int) { //단일 resID

		val addNewContent: Content.Resource = Content.Resource(resID = resID, args = null)

		content.add(addNewContent)

	}

	// The arguments are stored as given and formatted at get time, e.g. args "Ann" and 3 become
	// getString(resID, "Ann", 3).
	fun putResource(@StringRes resID: Int, vararg args: Any?) {

		val addNewContent: Content.Resource = Content.Resource(resID = resID, args = args)

		content.add(addNewContent)
		
	}


    // Each Int is a string resource ID, resolved to its text at get time and used as a format
    // argument of the wrapper.
    fun putResourceStringArgs(@StringRes resID: Int, vararg args: Int) { 
		
		
		val addNewContent: Content.ResourceStringArgs = Content.ResourceStringArgs(wrapperResID = resID, stringResIDs = args)

		content.add(addNewContent)
		
	}

	override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as CharSequenceHolder

        if (content != other.content) return false

        return true

    }


    override fun hashCode(): Int {

        return content.hashCode()

    }

	private sealed class Content {

		abstract fun parse(context: Context): CharSequence

		class Text(

			private val text: CharSequence,

		): Content() {

			override fun parse(context: Context) = text
			
			override fun equals(other: Any?): Boolean {

				if (this === other) return true

				if (other !is Text) return false

				if (text != other.text) return false

				return true

			}

			override fun hashCode(): Int {
			
				return text.hashCode()
			
			}
			
			override fun toString(): String {
			
				return "Text(text=$text)"
			
			}

		}

		class Resource(

			private val resID: Int,

			private val args: Array<out Any?>?,

		): Content() {

			/**
			 * Null or empty args fall back to the unformatted string.
			 */
			override fun parse(context: Context): CharSequence =
                args?.takeIf { it.isNotEmpty() }?.let { context.getString(resID, *it) } ?: context.getString(resID)

			override fun equals(other: Any?): Boolean {

				if (this === other) return true

				if (javaClass != other?.javaClass) return false

				other as Resource

				if (resID != other.resID) return false

				if (!args.contentEquals(other.args)) return false

				return true

			}

			override fun hashCode(): Int {

				var result = resID

				result = 31 * result + (args?.contentHashCode() ?: 0)

				return result

			}

			override fun toString(): String {

				return "Resource(resID=$resID, args=${args.contentToString()})"
				
			}

		}

		class ResourceStringArgs(

			@StringRes private val wrapperResID: Int,
			private val stringResIDs: IntArray,

		): Content() {

			/**
			 * Example: wrapper "%1$s of %2$s" with IDs [a, b] gives the wrapper formatted with the
			 * texts of a and b, in that order.
			 */
			override fun parse(context: Context): CharSequence {

				return if (stringResIDs.isEmpty()) {

					context.getString(wrapperResID)
					
				} else context.getString(wrapperResID, *stringResIDs.map { context.getString(it) }.toTypedArray())

			}

			override fun equals(other: Any?): Boolean {

				if (this === other) return true

				if (javaClass != other?.javaClass) return false

				other as ResourceStringArgs

				if (wrapperResID != other.wrapperResID) return false

				if (!stringResIDs.contentEquals(other.stringResIDs)) return false

				return true
				
			}

			override fun hashCode(): Int {
			
				var result = wrapperResID
				result = 31 * result + stringResIDs.contentHashCode()
				return result
			
			}

			override fun toString(): String {
			
				return "ResourceStringArgs(wrapperResID=$wrapperResID, stringResIDs=${stringResIDs.contentToString()})"
			
			}

		}



	}

}
