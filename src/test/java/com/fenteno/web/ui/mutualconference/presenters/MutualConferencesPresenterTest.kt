/*
 * Checks the mutual-conferences logic through the presenter's interactor on a local backend, using
 * the conferences the sign-in stored locally. For each person it lists only the conferences shared
 * with them, together with each one's last message, and it checks whether a given conference is
 * open and shared.
 */
package com.fenteno.web.ui.mutualconference.presenters

import backend.Backend
import com.fenteno.web.host.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mutual conferences with a person, from the conferences the sign-in stored locally. */
@RunWith(RobolectricTestRunner::class)
class MutualConferencesPresenterTest {

    /**
     * Started and signed in before each test, stopped after it.
     */
    private lateinit var backend: Backend

    @Before
    fun start() {
        backend = Backend().start(0)
        System.setProperty(Backend.ROUTER_PROPERTY, backend.url())
        Session.signIn()
    }

    @After
    fun stop() {
        backend.stop()
    }

    @Test
    fun listsOnlyConferencesSharedWithThePerson() = runBlocking(Dispatchers.IO) {
        // The presenter is only built to get at its interactor; no view is attached.
        val interactor = MutualConferencesPresenter("00000000-0000-0000-0000-000000001004").mutualConferenceInteractor

        val mutual = interactor.getMutualConferencesWithLastMessages("00000000-0000-0000-0000-000000001004")
        // The second element of each pair is the conference's last message, which may be null.
        assertEquals(listOf("4002" to "Welcome to the shared room."), mutual.map { it.first.id to it.second?.text })
        assertEquals(listOf("4001"), interactor.getMutualConferencesWithLastMessages("00000000-0000-0000-0000-000000001003").map { it.first.id })

        assertTrue(interactor.isConferenceOpenAndMutual("4002", "00000000-0000-0000-0000-000000001004"))
        // A conference that is not shared with the person is reported as false.
        assertFalse(interactor.isConferenceOpenAndMutual("4001", "00000000-0000-0000-0000-000000001004"))
    }
}
