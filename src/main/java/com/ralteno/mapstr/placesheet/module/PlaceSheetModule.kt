/*
 * Defines the contract for place sheet sections: a module decides whether it applies to a place
 * and creates its RecyclerView view holder, which then binds a place and an optional profile.
 */
package com.ralteno.mapstr.placesheet.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace

abstract class PlaceSheetModule {

    var viewType: Int = 0

    abstract fun getViewHolder(inflater: LayoutInflater, container: ViewGroup): ViewHolder
    abstract fun isEnabledFor(mapPlace: MapPlace): Boolean

    open fun onSheetStateChanged(state: Int) {}

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindView(place: MapPlace, source: IMapProfile?, refresh: Boolean = false)
    }
}
