package com.ralteno.mapstr.controllers.imports

import com.ralteno.mapstr.data.MapTag

/** The tags chosen for a group of imported places, and whether they stay private. */
class TagsAndKeepPrivate(val tags: MutableList<MapTag>, var isPrivate: Boolean)
