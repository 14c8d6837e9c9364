/*
 * Draws the bottom bar in Compose from four LiveData sources, each read with observeAsState, so a
 * new value from any of them recomposes the bar. The highlighted tab is whatever
 * NavigationBarViewModel holds, not the last tap, so the highlight changes only when MainActivity
 * updates that view model. Each tab's icon comes from iconOf. Inbox wraps its icon in BadgedIcon,
 * and Profile may replace its icon with the user's picture.
 */
package com.ralteno.mapstr.navbar.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralteno.mapstr.chat.viewmodel.ChatViewModel
import com.ralteno.mapstr.chat.viewmodel.NotificationViewModel
import com.ralteno.mapstr.navbar.model.NavigationItem
import com.ralteno.mapstr.navbar.viewmodel.NavigationBarViewModel
import com.ralteno.mapstr.ui.composable.RoundedProfilePicture
import com.ralteno.mapstr.ui.theme.MapSubtitleTextColor
import com.ralteno.mapstr.user.viewmodel.UserViewModel

/**
 * MainActivity's bottom bar: the five tabs of [NavigationItem] in order, the tab of the screen
 * shown highlighted. The Inbox tab carries the number of unread conversations and notifications,
 * the Profile tab the user's picture once the profile is loaded. A tap only reports the tab to
 * [onItemClicked]; MainActivity navigates.
 */
@Composable
fun BottomNavigationBar(
    navigationBarViewModel: NavigationBarViewModel,
    userViewModel: UserViewModel,
    chatViewModel: ChatViewModel,
    notificationViewModel: NotificationViewModel,
    onItemClicked: (NavigationItem) -> Unit,
) {
    // observeAsState yields null until the LiveData has a value; a null selectedItem matches no
    // tab, so no tab is highlighted.
    val selectedItem by navigationBarViewModel.selectedItem.observeAsState()
    val unreadMessages by chatViewModel.unreadMessageCount.observeAsState()
    // Either count may still be null here; the Inbox badge below treats null as 0.
    val unreadNotifications by notificationViewModel.unreadCount.observeAsState()
    val profile by userViewModel.profile.observeAsState()

    BottomNavigation(backgroundColor = MaterialTheme.colors.surface) {
        // values() keeps declaration order, so the tabs' left-to-right order is the enum's order.
        NavigationItem.values().forEach { item ->
            BottomNavigationItem(
                selected = item == selectedItem,
                onClick = { onItemClicked(item) },
                icon = {
                    when (item) {
                        // Messages and notifications add up into one badge, with null counted as
                        // 0. For example, 3 unread messages and no notification value yet show
                        // "3".
                        NavigationItem.Inbox -> BadgedIcon(iconOf(item), (unreadMessages ?: 0) + (unreadNotifications ?: 0))
                        NavigationItem.Profile -> {
                            // Before the profile loads, profile is null, so pictureUrl is null and
                            // the plain Person icon shows.
                            val pictureUrl = profile?.pictureUrl
                            // A blank URL also falls back to the icon. For example, "" or "  "
                            // gives the Person icon rather than an empty picture.
                            if (pictureUrl.isNullOrBlank()) Icon(iconOf(item), contentDescription = null)
                            else RoundedProfilePicture(24.dp, pictureUrl)
                        }
                        else -> Icon(iconOf(item), contentDescription = null)
                    }
                },
                label = { Text(stringResource(item.label), fontSize = 10.sp) },
                selectedContentColor = MaterialTheme.colors.primary,
                unselectedContentColor = MapSubtitleTextColor,
            )
        }
    }
}

/**
 * This `when` is an expression over the enum, so it must cover every constant. A new
 * NavigationItem without an icon here will not compile.
 */
private fun iconOf(item: NavigationItem): ImageVector = when (item) {
    NavigationItem.Home -> Icons.Filled.Home
    NavigationItem.Explore -> Icons.Filled.Search
    NavigationItem.Map -> Icons.Filled.Place
    NavigationItem.Inbox -> Icons.Filled.Email
    NavigationItem.Profile -> Icons.Filled.Person
}

/** The icon with a red count at its top end; no count when it is 0. Above 99 it reads "99+". */
@Composable
private fun BadgedIcon(icon: ImageVector, count: Int) {
    Box {
        Icon(icon, contentDescription = null)
        // Zero and negative counts draw no badge. For example, 99 reads "99", 100 reads "99+", and
        // -1 shows nothing.
        if (count > 0) {
            // The offset shifts the badge 8dp right and 4dp up, past the icon's corner. The
            // background comes before the padding, so the red circle covers the padded text, and
            // the 16dp minimum width keeps a single digit round.
            Text(
                text = if (count > 99) "99+" else count.toString(),
                color = Color.White,
                fontSize = 9.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 8.dp, y = (-4).dp)
                    .background(Color(0xFFE53935), CircleShape)
                    .defaultMinSize(minWidth = 16.dp)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
            )
        }
    }
}
