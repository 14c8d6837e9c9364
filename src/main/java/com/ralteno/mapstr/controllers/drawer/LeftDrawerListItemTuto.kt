package com.ralteno.mapstr.controllers.drawer

import com.ralteno.mapstr.data.MapTag

/**
 * The tutorial row of the tags list: it stands among the tags and opens the tag tutorial.
 */
class LeftDrawerListItemTuto : LeftDrawerListItem<MapTag>()
