/*
 * Exposes one fragment's contacts as a Kotlin mutable property reference. get reads the field and
 * throws UninitializedPropertyAccessException while it is null; set writes through, and name,
 * owner and signature describe contacts on ContactsListFragment.
 */
package com.ralteno.mapstr.controllers.chat.ui

import com.ralteno.mapstr.chat.ui.ContactsListFragment
import com.ralteno.mapstr.data.MapUserProfile
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reflective reference to [ContactsListFragment.contacts].
 */
internal class ContactsPropertyReference(private val fragment: ContactsListFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return fragment.contacts ?: throw UninitializedPropertyAccessException("contacts")
    }

    override fun set(value: Any?) {
        // The cast is unchecked for element type, so a non-list throws ClassCastException.
        fragment.contacts = value as List<MapUserProfile>?
    }

    override val name: String
        get() = "contacts"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ContactsListFragment::class.java)
    }

    override fun getSignature(): String {
        return "getContacts()Ljava/util/List;"
    }
}
