/*
 * Tests the generic StateMachine on a door with Closed and Open states, a Locked state that
 * carries a code, and push events. The builder maps each state's events to a transition,
 * optionally with a side effect, and onTransition records every result in seen. JUnit creates a
 * new test instance for each test, so each test starts from Closed with an empty list.
 */
package com.dorvalin.sdk.freshdesk.core.stateManagement

import com.dorvalin.sdk.freshdesk.core.stateManagement.StateMachine.Transition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StateMachineTest {
    private sealed class Door {
        object Closed : Door()
        object Open : Door()
        data class Locked(val code: Int) : Door()
    }

    private sealed class Push {
        object Open : Push()
        object Close : Push()
        data class Lock(val code: Int) : Push()
    }

    private val seen = mutableListOf<Transition<Door, Push, String>>()

    private val machine = StateMachine.create<Door, Push, String> {
        initialState(Door.Closed)
        state<Door.Closed> {
            on<Push.Open> { transitionTo(Door.Open) }
            on<Push.Lock> { transitionTo(Door.Locked(it.code), "locked") }
            on<Push.Close> { dontTransition() }
        }
        state<Door.Open> {
            on<Push.Close> { transitionTo(Door.Closed) }
        }
        onTransition { seen += it }
    }

    @Test
    fun handledEventsMoveTheStateAndCarryTheirSideEffect() {
        assertEquals(Transition.ValidTransition(Door.Closed, Push.Open, Door.Open, null), machine.transition(Push.Open))
        machine.transition(Push.Close)
        val locked = machine.transition(Push.Lock(7)) as Transition.ValidTransition
        assertEquals(Door.Locked(7), locked.toState)
        assertEquals("locked", locked.sideEffect)
        // Three events give three recorded transitions, because the listener also gets the ones
        // without a side effect.
        assertEquals(3, seen.size)
    }

    @Test
    fun unhandledEventsAreReportedAndLeaveTheState() {
        // Close is ignored from Closed, Open opens, and Open has no handler for Lock, so the last
        // result is an InvalidTransition from Open.
        val invalid = machine.transition(Push.Close).let { machine.transition(Push.Open); machine.transition(Push.Lock(1)) }
        assertTrue(invalid is Transition.InvalidTransition)
        assertEquals(Door.Open, invalid.fromState)
        // Still open: closing is handled from there.
        assertEquals(Door.Closed, (machine.transition(Push.Close) as Transition.ValidTransition).toState)
        // The first recorded entry is the ignored Close from Closed, a ValidTransition back to
        // Closed.
        assertEquals(Door.Closed, (seen.first() as Transition.ValidTransition).toState)
    }
}
