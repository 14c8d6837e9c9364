package com.ralteno.mapstr.controllers.drawer

import com.parse.ParseObject
import com.ralteno.mapstr.data.IMapProfile

/**
 * What the maps drawer does when its rows are used.
 */
interface RightDrawerClickListener {
    fun onClickPodium()
    fun onClickInvitation()
    fun onClickFavorite(sectionType: DrawerAdapter.Section.Type, item: ParseObject)
    fun onSelectMap(mapProfile: IMapProfile)
    fun onAddFriend()
}
