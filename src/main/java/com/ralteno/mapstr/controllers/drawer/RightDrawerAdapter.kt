/*
 * Backs the right-hand drawer list, showing map sections, user profiles and official maps, with a
 * header row that switches favourite editing on and off and a filter row. Rows come from the
 * filtered sections, and each position resolves to a pair of section type and item;
 * getItemViewType maps that pair to a view type, and onCreateViewHolder uses the same number to
 * pick a holder. The editFavorite flag is shared by header, binding and item holders, and decides
 * whether map rows toggle favourites and show the reorder handle or select the map. Clicks are
 * forwarded to the RightDrawerClickListener, and holders never change data themselves.
 */
package com.ralteno.mapstr.controllers.drawer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.component.ProfilePictureComponent
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.social.FriendsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.getInviting
import com.ralteno.mapstr.data.getNewInviting
import com.ralteno.mapstr.data.getPendingCollaborations
import com.ralteno.mapstr.maps.viewmodel.MapViewModel
import com.ralteno.mapstr.utils.extensions.normalize
import com.ralteno.mapstr.utils.helpers.StringUtils
import com.parse.ParseObject
import java.util.HashSet

class RightDrawerAdapter(
  private val mapViewModel: MapViewModel,
  private val clickListener: RightDrawerClickListener
) :
  DrawerAdapter() {
  private var editFavorite = false
  /**
   * Created empty when editing starts and set back to null when it ends; its size is reported as
   * new_favorites.
   */
  var added: HashSet<IMapProfile>? = null
  /**
   * One section per index from 0 up to, but not including, the ordinal of TAG, each built through
   * Section.Type.fromInt.
   */
  var sections: Array<Section>
  /**
   * Left unset until computeFiltering runs, so reading getItems earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var filteredSections: Array<Section>

  init {
    sections = Array(Section.Type.TAG.ordinal) { Section(Section.Type.fromInt(it)) }
    // Stable ids let RecyclerView match rows across full data refreshes instead of treating every
    // row as new.
    setHasStableIds(true)
  }

  /** The rows are rebound only if the favourites were being edited. */
  fun onSliderClosed() {
    if (editFavorite) {
      // Leaving edit mode here drops the added set without sending the FavoriteEnd event that the
      // header toggle sends.
      editFavorite = false
      added = null
      notifyAdapterDataSetChanged()
    }
  }

  override fun getItems(): Array<Section> {
    return filteredSections
  }

  override fun onSectionModified(section: Section) {
    // The section items are cast unchecked to ParseObject and saved as the user's favourites.
    CurrentUser.setFavorites(section.items as List<ParseObject>)
  }

  override fun computeFiltering() {
    // With no filter text the unfiltered array is used directly, with no copy.
    if (filterText.isEmpty()) {
      filteredSections = sections
      return
    }

    // Sized to every section type, though only the first sections.size entries are filled from
    // sections below.
    filteredSections = Array(Section.Type.values().size) { Section(Section.Type.fromInt(it)) }
    repeat(sections.size) {
      // A MapInfo matches on its normalized lowercase name or its owner profile's lowercase name;
      // a MapUserProfile matches on its normalized name or caption alias; any other item is
      // dropped.
      filteredSections[it].items = sections[it].items.filter { map ->
        return@filter when (map) {
          is MapInfo -> {
            val mapInfo: MapInfo = map
            (mapInfo.name?.lowercase()?.normalize()?.contains(filterText) == true) || mapInfo.mapUserProfile.name.lowercase().contains(filterText)
          }
          is MapUserProfile -> {
            val mapUserProfile = map as MapUserProfile
            val nameContains = mapUserProfile.name.lowercase().normalize().contains(filterText)
            val aliasContains = mapUserProfile.captionAlias.lowercase().contains(filterText)
            nameContains || aliasContains
          }
          else -> false
        }
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    // These numbers must stay in step with getItemViewType: 0 header, 2 add, 3 filter, 4 podium,
    // anything else a map or profile row.
    return when (viewType) {
      0 -> DrawerSectionView(
        parent.context,
        LayoutInflater.from(parent.context)
          .inflate(R.layout.friend_list_section, parent, false)
      ) {
        // The flag flips and rows are rebound before the analytics event, so the event branch
        // below sees the new state.
        editFavorite = !editFavorite
        notifyAdapterDataSetChanged()

        if (editFavorite) {
          added = HashSet()
          // Entering edit mode reports how many favourites exist at the start.
          Analytics.send(Event(Event.Type.FavoriteStart, "favorites", CurrentUser.getFavorites().size.toString()))
        } else {
          // Leaving edit mode reports the total favourites, how many were added in this session
          // and how many of them are MapInfo maps.
          Analytics.send(Event(Event.Type.FavoriteEnd,
                               "favorites", CurrentUser.getFavorites().size.toString(),
                               "new_favorites", added?.size.toString(),
                               "officials", CurrentUser.getFavorites().filterIsInstance<MapInfo>().size.toString()))
          added = null
        }
      }
      2 -> {
        RightDrawerAddItemView(
          clickListener,
          LayoutInflater.from(parent.context).inflate(R.layout.friend_list_add, parent, false)
        )
      }
      3 -> {
        RightDrawerFilterItemView(LayoutInflater.from(parent.context).inflate(R.layout.friend_list_filter, parent, false)) {
          // Each keystroke replaces the filter text and triggers a full rebind.
          filterText = it
          notifyAdapterDataSetChanged()
        }
      }
      4 -> RightDrawerPodiumItemView(clickListener, LayoutInflater.from(parent.context).inflate(R.layout.friend_list_podium, parent, false))
      else -> RightDrawerItemView(
        parent.context,
        LayoutInflater.from(parent.context).inflate(R.layout.friends_list_item, parent, false)
      )
    }
  }

  override fun onBindViewHolder(
    viewHolder: RecyclerView.ViewHolder,
    position: Int
  ) {
    val (sectionType, item) = getItem(position)

    if (item is MapUserProfile) {
      if (viewHolder is RightDrawerItemView) {
        // A row is marked selected only in a map section and only when its item equals the source
        // of the currently displayed MapData.
        viewHolder.setFrom(item, sectionType, sectionType.isMapSection() && item == (mapViewModel.displayedMap.value as MapData?)?.source)
        onBindItem(item, viewHolder, sectionType)
      }
    }
    else if (item is MapInfo) {
      (viewHolder as RightDrawerItemView).setFrom(item, sectionType.isMapSection() && item == (mapViewModel.displayedMap.value as MapData?)?.source)
      onBindItem(item, viewHolder, sectionType)
    }
    else if (item is Section) {
      // Add, filter and podium section rows have their own holders, which need no binding here.
      if (item.type !== Section.Type.ADD_ITEM
        && item.type !== Section.Type.FILTER
        && item.type !== Section.Type.PODIUM
      ) {
        (viewHolder as DrawerSectionView).setFrom(item, filterText.isNotEmpty(), hasRelation)
      }
    }

    when (sectionType) {
      Section.Type.INVITATION -> {
        // Set after onBindItem, so invitation rows open the invitations instead of keeping any
        // listener set there.
        viewHolder.itemView.setOnClickListener { clickListener.onClickInvitation() }
      }
      else -> {}
    }
  }

  private fun onBindItem(
    item: ParseObject,
    viewHolder: RightDrawerItemView,
    sectionType: Section.Type
  ) {
    // Must run before the listeners below, because it clears the row's click listener outside map
    // editing.
    viewHolder.setFavoriteButtonActive(editFavorite, sectionType)

    if (sectionType.isMapSection()) {
      if (editFavorite) {
        // In edit mode a tap on a map row toggles its favourite state instead of opening it.
        viewHolder.itemView.setOnClickListener { clickListener.onClickFavorite(sectionType, item) }
      } else {
        viewHolder.itemView.setOnClickListener { clickListener.onSelectMap(item as IMapProfile) }
      }
    } else {
      viewHolder.itemView.setOnClickListener(null)
    }
    viewHolder.reorderView.setOnTouchListener { _, event ->
      if (event.actionMasked == MotionEvent.ACTION_DOWN) {
        // Pressing the reorder handle starts a drag at once; returning false lets the touch event
        // continue to other handlers.
        touchHelper?.startDrag(viewHolder)
      }

      return@setOnTouchListener false
    }
  }

  override fun getItemViewType(position: Int): Int {
    val target = getItem(position).second

    return when (target) {
      is Section -> when (target.type) {
        Section.Type.FILTER -> 3
        Section.Type.ADD_ITEM -> 2
        Section.Type.PODIUM -> 4
        else -> 0
      }
      else -> 1
    }
  }

  class RightDrawerFilterItemView(view: View, onTextChanged: (String) -> Unit) :
    RecyclerView.ViewHolder(view) {
    init {
      view.findViewById<EditText>(R.id.right_drawer_filter).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // A null text arrives as an empty string, so the filter callback never gets null.
          onTextChanged.invoke(s?.toString().orEmpty())
        }

        override fun afterTextChanged(s: Editable?) {}
      })
    }
  }

  class RightDrawerAddItemView(
    clickListener: RightDrawerClickListener,
    view: View
  ) : RecyclerView.ViewHolder(view) {
    init {
      view.setOnClickListener { clickListener.onAddFriend() }
    }
  }

  class RightDrawerPodiumItemView(
    clickListener: RightDrawerClickListener,
    view: View
  ) : RecyclerView.ViewHolder(view) {
    init {
      view.setOnClickListener { clickListener.onClickPodium() }
    }
  }

  /**
   * Binds a single profile or map row; every setter resets colours and visibility because holders
   * are reused across rows.
   */
  class RightDrawerItemView(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
    private val profilePicture: ProfilePictureComponent = view.findViewById(R.id.friends_list_item_profile_pic)
    private val textViewName: TextView = view.findViewById(R.id.friends_list_item_name)
    private val textViewCenteredName: TextView = view.findViewById(R.id.friends_list_item_centered_name)
    private val textViewInfo: TextView = view.findViewById(R.id.friends_list_item_info)
    private val newPlaceOutline: ImageView = view.findViewById(R.id.friend_list_item_new_outline)
    private val badge: View = view.findViewById(R.id.friends_list_item_badge)
    private val badgeText: TextView = view.findViewById(R.id.friends_list_item_badge_text)
    private val star: ImageView = view.findViewById(R.id.friends_list_item_star)
    private val selected: TextView = view.findViewById(R.id.friends_list_item_back)
    val reorderView: View = view.findViewById(R.id.reorder_map)

    fun setFavoriteButtonActive(editEnabled: Boolean, type: Section.Type) {
      // The star shows only in map sections while editing: full in FAVORITE, empty in other
      // sections.
      if (type.isMapSection() && editEnabled) {
        star.visibility = View.VISIBLE
        star.setImageResource(if (type == Section.Type.FAVORITE) R.drawable.star_full else R.drawable.star_empty)
      } else {
        star.visibility = View.GONE
        itemView.setOnClickListener(null)
      }
      // The drag handle is offered only for FAVORITE rows in edit mode.
      reorderView.visibility = if (type == Section.Type.FAVORITE && editEnabled)  View.VISIBLE else View.GONE
    }

    fun setFrom(userProfile: MapUserProfile, type: Section.Type, isSelected: Boolean) {
      val name = getTitleFrom(userProfile, type)

      profilePicture.set(userProfile)
      newPlaceOutline.visibility = View.GONE
      setBadge(type)
      // The subtitle colour is reset first because the collaborative branch below may have tinted
      // it on an earlier bind.
      textViewInfo.setTextColor(getColor(context, R.color.map_text_sub_title))

      when (type) {
        // Invitation and podium rows show a single centred title with no subtitle.
        Section.Type.INVITATION, Section.Type.PODIUM -> {
          textViewName.text = ""
          textViewCenteredName.text = name
          textViewInfo.text = ""
        }
        else -> {
          textViewName.text = name
          textViewCenteredName.text = ""
          // Pending requests say so, collaborative maps get a label in the collaborative colour,
          // and all others show their place count.
          textViewInfo.text = when {
            type == Section.Type.REQUEST -> context.getString(R.string.pending___)
            userProfile.isCollaborative -> {
              textViewInfo.setTextColor(getColor(context, R.color.collaborative))

              context.getString(R.string.collaborative_map)
            }
            else -> getFormattedPlaceCount(userProfile)
          }

          if (type != Section.Type.REQUEST) {
            // The new-places fragment holds a font tag, so the combined text is parsed as HTML.
            textViewInfo.text = HtmlCompat.fromHtml("${textViewInfo.text}${
              getFormattedNewPlaceCount(
                  userProfile
              )
            }", HtmlCompat.FROM_HTML_MODE_LEGACY)
          }
        }
      }

      // Runs last because a selected row clears the subtitle just written.
      setSelected(isSelected)
    }

    fun setFrom(mapInfo: MapInfo, isSelected: Boolean) {
      val author = mapInfo.author

      textViewInfo.setTextColor(getColor(context, R.color.map_text_sub_title))
      newPlaceOutline.visibility = View.GONE
      badge.visibility = View.INVISIBLE
      profilePicture.set(mapInfo)
      textViewName.text = mapInfo.name
      textViewCenteredName.text = ""

      var info = ""
      if (author != null) {
        // A map whose author has the same name as the map shows its place count; otherwise it
        // shows "by" and the author's name.
        info += (if (author.name == mapInfo.name) getFormattedPlaceCount(mapInfo) else context.getString(R.string.by_x, author.name)).toString()
      }
      info += getFormattedNewPlaceCount(mapInfo)
      textViewInfo.text = HtmlCompat.fromHtml(info, HtmlCompat.FROM_HTML_MODE_LEGACY)

      setSelected(isSelected)
    }

    private fun setSelected(isSelected: Boolean) {
      if (isSelected) {
        selected.visibility = View.VISIBLE
        newPlaceOutline.visibility = View.GONE
        // A selected row hides its subtitle and new-places outline behind the selected marker.
        textViewInfo.text = ""
      } else {
        selected.visibility = View.INVISIBLE
      }
    }

    private fun setBadge(type: Section.Type) {
      when (type) {
        Section.Type.INVITATION -> {
          val newInviting = getNewInviting(FriendsManager.relations).size

          // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no new
          // invitations.
          if (newInviting > 0) {
            badge.visibility = View.VISIBLE
            badgeText.text = newInviting.toString()
          } else {
            badge.visibility = View.INVISIBLE
          }
        }
        else -> badge.visibility = View.INVISIBLE
      }
    }

    private fun getTitleFrom(userProfile: MapUserProfile, type: Section.Type): String {
      return when (type) {
        // The title counts invitations plus pending collaborations, e.g. 2 invitations and 1
        // collaboration give "3 " followed by the Invites text.
        Section.Type.INVITATION -> "${
          getInviting(FriendsManager.relations).size +
            getPendingCollaborations(FriendsManager.relations).size
        } ${context.getString(R.string.Invites)}"

        Section.Type.PODIUM -> context.getString(R.string.all_maps_in_one)

        else -> userProfile.name
      }
    }

    private fun getFormattedPlaceCount(userProfile: IMapProfile): String {
      val count = userProfile.mapPlaceCount

      // Zero places uses a separate string; otherwise the plural is chosen by the raw count while
      // the number shown is formatted by formatNumberToKM.
      return if (count == 0) context.resources.getString(R.string.no_places_yet) else context.resources.getQuantityString(R.plurals.x_place, count, StringUtils.formatNumberToKM(count))
    }

    private fun getFormattedNewPlaceCount(userProfile: IMapProfile): String {
      val count = userProfile.newPlaceCount

      return if (count == 0) "" else {
        // Making the outline visible here is a side effect of building the text, so callers hide
        // it again before each bind.
        newPlaceOutline.visibility = View.VISIBLE
        " <font color='#FFC222'>• ${context.resources.getQuantityString(R.plurals.i_new, count, count)}</font>"
      }
    }
  }
}
