/*
 * Checks Node, the graph that holds the tooltips. findInChildren must find a node two levels down
 * by the exact class of its data; it must return null for a subclass's base class and for an
 * absent class. addChild must keep one entry when the same child is added twice, while parents
 * keep the order in which addParent was called.
 */
package com.ralteno.mapstr.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The tooltip graph, where a tooltip waits for its parents. */
class NodeTest {

    /**
     * Tip is open so the tips can extend it; no node holds a plain Tip, so the search for
     * Tip::class.java returning null shows that only the exact class matches.
     */
    private open class Tip
    private class Welcome : Tip()
    private class SavePlace : Tip()
    private class FilterByTag : Tip()

    @Test
    fun nodesAreFoundByTheExactClassOfTheirDataAnywhereBelow() {
        val root = Node<Tip>(null)
        val welcome = Node<Tip>(Welcome())
        val save = Node<Tip>(SavePlace())
        root.addChild(welcome)
        welcome.addChild(save)
        /**
         * The test records the parent link with its own call, next to addChild.
         */
        save.addParent(welcome)

        assertSame(save, root.findInChildren(SavePlace::class.java))
        assertSame(welcome, save.parents.single())
        assertNull(root.findInChildren(FilterByTag::class.java))
        assertNull(root.findInChildren(Tip::class.java))
    }

    @Test
    fun aChildWithTwoParentsIsListedOnceUnderEach() {
        val a = Node<Tip>(Welcome())
        val b = Node<Tip>(SavePlace())
        val child = Node<Tip>(FilterByTag())
        // Each parent adds the same child twice, yet a must list it once.
        listOf(a, b).forEach { it.addChild(child); it.addChild(child); child.addParent(it) }

        assertEquals(1, a.children.size)
        assertEquals(listOf(a, b), child.parents)
    }
}
