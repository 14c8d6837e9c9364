package com.ralteno.mapstr.controllers.imports

/** A tag an imported place will get: found by name in the user's map, else created with this colour. */
class SelectedTag(@JvmField val name: String, @JvmField val color: Int)
